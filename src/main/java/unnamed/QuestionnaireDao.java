package unnamed;

/**
 * DAO of FD_Questionnaire; nothing reads or writes the table yet.
 */
public interface QuestionnaireDao extends UserDao {
}
