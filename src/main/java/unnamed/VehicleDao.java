package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns CommonPlaceDao (FD_CommonPlace) in its place.
 */
public interface VehicleDao {
}
