package unnamed;

import java.util.List;

/**
 * DAO of FD_ShopGroup.
 */
public interface ShopGroupDao extends ConfigDao {

    /** Inserts or replaces the group. */
    void insert(ShopGroupEntity shopGroup);

    void update(ShopGroupEntity shopGroup);

    void delete(ShopGroupEntity shopGroup);

    /** The group with this id, or null. */
    ShopGroupEntity getById(String id);

    List<ShopGroupEntity> getAll();

    void clear();
}
