package unnamed;

import java.util.List;

/**
 * DAO of FD_ExAddress (a shop's extra delivery addresses).
 */
public interface ExAddressDao extends PatientDao {

    void insertAll(List<ResultItem> exAddresses);

    /** Inserts the addresses whose id is not stored yet; stored rows stay as they are. */
    void insertIds(List<ResultItem> exAddresses);

    List<ResultItem> getByOwner(String shopID);

    void deleteByShop(String shopID);

    void clear();
}
