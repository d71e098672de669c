package unnamed;

import java.util.List;

/**
 * DAO of FD_Order (implemented by OrderDao2).
 */
public interface OrderDao {

    void insertAll(List<OrderEntity> orders);

    void deleteAll();

    /** All orders, newest id first. */
    List<OrderEntity> getAllOrders();

    /** At most limit orders, newest id first. */
    List<OrderEntity> getLatestOrders(int limit);
}
