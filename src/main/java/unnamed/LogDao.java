package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns ShopDao (FD_Shop) in its place.
 */
public interface LogDao {
}
