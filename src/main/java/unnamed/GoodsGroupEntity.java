package unnamed;

/**
 * A row of FD_GoodsGroup. Text fields start "".
 */
public class GoodsGroupEntity {
    /** shopID */
    public String a = "";
    /** goodsGroupID */
    public String b = "";
    /** version */
    public String c = "";
    /** name */
    public String d = "";

    public GoodsGroupEntity() {
    }

    @Override
    public String toString() {
        return "{\"ShopID\":\"" + a + "\",\"GoodsGroupID\":\"" + b + "\",\"Version\":\"" + c + "\",\"Name\":\"" + d + "\"}";
    }
}
