package unnamed;

/**
 * A row of FD_LinksInCustomer: one pair thisID -> nextID of the chain named by key ("ShopLink",
 * "BrowseShopLink", "CommonPlaceLink", "ShopGroupLink", "SuggestLink"). Fields start null: the
 * append code tests c == null on a new object.
 */
public class LinkEntity {
    /** key */
    public String a;
    /** thisID */
    public String b;
    /** nextID */
    public String c;

    public LinkEntity() {
    }

    @Override
    public String toString() {
        return "{\"Key\":\"" + a + "\",\"ThisID\":\"" + b + "\",\"NextID\":\"" + c + "\"}";
    }
}
