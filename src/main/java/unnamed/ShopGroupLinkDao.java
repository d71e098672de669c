package unnamed;

import java.util.List;

/**
 * DAO of FD_LinksInShopGroup: each shop group's chain of shops.
 */
public interface ShopGroupLinkDao {

    /** Inserts or replaces the pair. */
    void insert(ShopGroupLinkEntity link);

    void insertAll(List<ShopGroupLinkEntity> links);

    /** The pair whose source is thisID in the group, or null. */
    ShopGroupLinkEntity findLink(String shopGroupID, String thisID);

    void delete(ShopGroupLinkEntity link);

    List<ShopGroupLinkEntity> findByGroup(String shopGroupID);

    List<ShopGroupLinkEntity> getAll();

    void clear();
}
