package unnamed;

/**
 * A row of FD_LinksInGoodsGroup: one pair thisID -> nextID of a goods group's goods chain.
 * Fields start null.
 */
public class GoodsGroupLinkEntity {
    /** shopID */
    public String a;
    /** goodsGroupID */
    public String b;
    /** thisID */
    public String c;
    /** nextID */
    public String d;

    public GoodsGroupLinkEntity() {
    }

    @Override
    public String toString() {
        return "{\"ShopID\":\"" + a + "\",\"GoodsGroupID\":\"" + b + "\",\"ThisID\":\"" + c + "\",\"NextID\":\"" + d + "\"}";
    }
}
