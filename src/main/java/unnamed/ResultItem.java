package unnamed;

/**
 * A row of FD_ExAddress (a shop's extra delivery address). Text fields start "": the columns are
 * NOT NULL and saveExAddresses stores bare ids.
 */
public class ResultItem {
    /** id */
    public String a = "";
    /** shopID */
    public String b = "";
    /** type */
    public int c;
    /** address */
    public String d = "";
    /** price */
    public int e;

    public ResultItem() {
    }

    @Override
    public String toString() {
        return "{\"ID\":\"" + a + "\",\"ShopID\":\"" + b + "\",\"Type\":" + c + ",\"Address\":\"" + d
                + "\",\"Price\":" + e + "}";
    }
}
