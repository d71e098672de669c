package unnamed;

/**
 * DAO of FD_LinksInCustomer (RoomDB_Impl's type); its methods are LinkDao's.
 */
public interface LinksInCustomerDao extends CacheDao {
}
