package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns ExAddressDao (FD_ExAddress) in its place.
 */
public interface PatientDao {
}
