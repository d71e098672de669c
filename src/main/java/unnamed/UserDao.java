package unnamed;

/**
 * RoomDB's getter type from an older schema, kept as a name only:
 * RoomDB_Impl returns QuestionnaireDao (FD_Questionnaire) in its place.
 */
public interface UserDao {
}
