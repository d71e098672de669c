package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns GoodsGroupDao (FD_GoodsGroup) in its place.
 */
public interface SyncDao {
}
