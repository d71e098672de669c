package unnamed;

/**
 * DAO of FD_LinksInShopGroup (RoomDB_Impl's type); its methods are ShopGroupLinkDao's.
 */
public interface LinksInShopGroupDao extends MessageDao {
}
