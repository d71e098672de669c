package unnamed;

/** One option of a single-choice group (SingleTag). */
public class SingleTagUnit extends TagUnit {
    public SingleTagUnit() {}

    public SingleTagUnit(String label, int value, boolean selected) {
        super(label, value, selected);
    }
}
