package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * DAO for the FD_Questionnaire table. The table is created and checked with the others; nothing
 * reads or writes it yet, so this DAO has no queries.
 */
public final class QuestionnaireDaoImpl implements QuestionnaireDao {
  public final AppDatabase __db;

  public QuestionnaireDaoImpl(AppDatabase __db) {
    this.__db = __db;
  }

  /**
   * The type converters this DAO needs: none. The list is immutable.
   */
  public static List create() {
    return Collections.emptyList();
  }
}
