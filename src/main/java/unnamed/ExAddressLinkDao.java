package unnamed;

import java.util.List;

/**
 * DAO of FD_LinksInShop: a shop's chains (ExAddressLink, GoodsGroupLink, GoodsLink).
 */
public interface ExAddressLinkDao {

    /** Inserts or replaces the pair. */
    void upsert(OwnerLinkEntity link);

    void insertAll(List<OwnerLinkEntity> links);

    void delete(OwnerLinkEntity link);

    void deleteByOwner(String shopID, String key);

    List<OwnerLinkEntity> findLinks(String shopID, String key);

    List<OwnerLinkEntity> getAll();

    void clear();
}
