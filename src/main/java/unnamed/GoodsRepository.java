package unnamed;

import java.util.List;

/**
 * DAO of FD_Goods (implemented by GoodsDao).
 */
public interface GoodsRepository extends GoodsDaoInterface {

    void deleteAll();

    void insert(Goods goods);

    List<Goods> getByShopId(String shopId);

    List<Goods> getAll();
}
