package unnamed;

/** One option of a goods' option group: its label, its extra price in fen and whether it is selected. */
public class TagUnit {
    public String label;
    public int value;
    public boolean selected;

    public TagUnit() {}

    public TagUnit(String label, int value, boolean selected) {
        this.label = label;
        this.value = value;
        this.selected = selected;
    }
}
