package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns GoodsDaoInterface (FD_Goods) in its place.
 */
public interface TaskDao {
}
