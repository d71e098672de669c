package unnamed;

import java.util.List;

/**
 * DAO of FD_Shop.
 */
public interface ShopDao extends LogDao {

    /** Inserts or replaces the shop. */
    void upsert(ShopEntity shop);

    void upsertAll(List<ShopEntity> shops);

    void insertAll(List<ShopEntity> shops);

    /** Inserts the shops whose id is not stored yet; stored rows stay as they are. */
    void insertIds(List<ShopEntity> shops);

    void update(ShopEntity shop);

    /** The shop with this id, or null. */
    ShopEntity getById(String id);

    List<ShopEntity> getAll();

    void clear();
}
