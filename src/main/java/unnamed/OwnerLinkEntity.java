package unnamed;

/**
 * A row of FD_LinksInShop: one pair thisID -> nextID of a shop's chain named by key
 * ("ExAddressLink", "GoodsGroupLink", "GoodsLink"). Fields start null.
 */
public class OwnerLinkEntity {
    /** shopID */
    public String a;
    /** key */
    public String b;
    /** thisID */
    public String c;
    /** nextID */
    public String d;

    public OwnerLinkEntity() {
    }

    @Override
    public String toString() {
        return "{\"ShopID\":\"" + a + "\",\"Key\":\"" + b + "\",\"ThisID\":\"" + c + "\",\"NextID\":\"" + d + "\"}";
    }
}
