package unnamed;

import java.util.List;

/**
 * DAO of FD_LinksInCustomer: the customer's chains, one pair thisID -> nextID a row, named by key.
 */
public interface LinkDao {

    List<LinkEntity> getByTable(String key);

    /** The pair whose source is thisID in the chain key, or null. */
    LinkEntity findLink(String key, String thisID);

    /** Inserts or replaces the pair. */
    void insert(LinkEntity link);

    void insertAll(List<LinkEntity> links);

    /** Rewrites the stored pair with the same key and thisID. */
    void update(LinkEntity link);

    void delete(LinkEntity link);

    void deleteByTable(String key);

    void clear();
}
