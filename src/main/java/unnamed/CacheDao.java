package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns LinksInCustomerDao (FD_LinksInCustomer) in its place.
 */
public interface CacheDao extends LinkDao {
}
