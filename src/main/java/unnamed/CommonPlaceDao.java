package unnamed;

import java.util.List;

/**
 * DAO of FD_CommonPlace.
 */
public interface CommonPlaceDao extends VehicleDao {

    /** Inserts or replaces the place. */
    void insert(CommonPlaceEntity place);

    void update(CommonPlaceEntity place);

    void delete(CommonPlaceEntity place);

    /** The place with this id, or null. */
    CommonPlaceEntity getById(String id);

    List<CommonPlaceEntity> getAll();

    void clear();
}
