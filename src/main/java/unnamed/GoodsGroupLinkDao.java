package unnamed;

import java.util.List;

/**
 * DAO of FD_LinksInGoodsGroup: each goods group's chain of goods.
 */
public interface GoodsGroupLinkDao {

    void insertAll(List<GoodsGroupLinkEntity> links);

    List<GoodsGroupLinkEntity> findLinks(String shopID, String goodsGroupID);

    List<GoodsGroupLinkEntity> getAll();

    void clear();
}
