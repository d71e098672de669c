package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns SuggestDao (FD_Suggest) in its place.
 */
public interface OrderInfoDao {
}
