package unnamed;

/**
 * A row of FD_LinksInShopGroup: one pair thisID -> nextID of a shop group's shop chain. Fields
 * start null.
 */
public class ShopGroupLinkEntity {
    /** shopGroupID */
    public String a;
    /** thisID */
    public String b;
    /** nextID */
    public String c;

    public ShopGroupLinkEntity() {
    }

    @Override
    public String toString() {
        return "{\"ShopGroupID\":\"" + a + "\",\"ThisID\":\"" + b + "\",\"NextID\":\"" + c + "\"}";
    }
}
