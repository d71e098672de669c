package unnamed;

import java.util.List;

/**
 * DAO of FD_GoodsGroup.
 */
public interface GoodsGroupDao extends SyncDao {

    /** Inserts or replaces the goods group. */
    void upsert(GoodsGroupEntity goodsGroup);

    List<GoodsGroupEntity> getByShop(String shopID);

    List<GoodsGroupEntity> getAll();

    void clear();
}
