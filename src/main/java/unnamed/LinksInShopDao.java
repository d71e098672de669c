package unnamed;

/**
 * DAO of FD_LinksInShop (RoomDB_Impl's type); its methods are ExAddressLinkDao's.
 */
public interface LinksInShopDao extends DispatchDao {
}
