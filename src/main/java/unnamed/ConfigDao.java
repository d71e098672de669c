package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns ShopGroupDao (FD_ShopGroup) in its place.
 */
public interface ConfigDao {
}
