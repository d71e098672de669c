package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns LinksInShopDao (FD_LinksInShop) in its place.
 */
public interface DispatchDao extends ExAddressLinkDao {
}
