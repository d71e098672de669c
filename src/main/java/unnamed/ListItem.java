package unnamed;

/**
 * A row of the suggestion/questionnaire lists: its type (31 a suggestion, 32 a questionnaire) and
 * its index in the page's list of that type.
 */
public class ListItem {
    public final int type;
    public final int index;

    public ListItem(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
