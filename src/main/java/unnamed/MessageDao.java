package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns LinksInShopGroupDao (FD_LinksInShopGroup) in its place.
 */
public interface MessageDao extends ShopGroupLinkDao {
}
