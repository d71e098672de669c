package unnamed;

/**
 * A row of FD_Suggest. Text fields start "".
 */
public class SuggestEntity {
    /** suggestID */
    public String a = "";
    /** shopID */
    public String b = "";
    /** date */
    public String c = "";
    /** content */
    public String d = "";

    public SuggestEntity() {
    }

    @Override
    public String toString() {
        return "{\"SuggestID\":\"" + a + "\",\"ShopID\":\"" + b + "\",\"Date\":\"" + c + "\",\"Content\":\"" + d + "\"}";
    }
}
