package unnamed;

import java.util.List;

/**
 * DAO of FD_Suggest.
 */
public interface SuggestDao extends OrderInfoDao {

    /** Inserts or replaces the suggestion. */
    void insert(SuggestEntity suggest);

    void insertAll(List<SuggestEntity> suggests);

    List<SuggestEntity> getAll();

    void clear();
}
