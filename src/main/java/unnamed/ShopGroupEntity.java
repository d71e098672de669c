package unnamed;

/**
 * A row of FD_ShopGroup. Text fields start "".
 */
public class ShopGroupEntity {
    /** id */
    public String a = "";
    /** version */
    public String b = "";
    /** shopGroupName */
    public String c = "";
    /** color */
    public String d = "";
    /** points */
    public String e = "";

    public ShopGroupEntity() {
    }

    @Override
    public String toString() {
        return "{\"ID\":\"" + a + "\",\"Version\":\"" + b + "\",\"ShopGroupName\":\"" + c + "\",\"Color\":\"" + d
                + "\",\"Points\":\"" + e + "\"}";
    }
}
