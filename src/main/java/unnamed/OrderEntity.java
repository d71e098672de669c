package unnamed;

/**
 * A row of FD_Order (a snapshot of one order). Text fields of NOT NULL columns start "";
 * receiveAddressId and tips may be null.
 */
public class OrderEntity {
    public String orderId = "";
    public String shopId = "";
    public String orderNo = "";
    public String orderTime = "";
    public String shopName = "";
    public String goodsStr = "";
    public int goodsPrice;
    public int bagPrice;
    public int peiSongFee;
    public int state;
    public int catchModel;
    public String receiveAddressId;
    public String tips;

    public OrderEntity() {
    }

    @Override
    public String toString() {
        return "{\"OrderID\":\"" + orderId + "\",\"ShopID\":\"" + shopId + "\",\"OrderNo\":\"" + orderNo
                + "\",\"OrderTime\":\"" + orderTime + "\",\"ShopName\":\"" + shopName + "\",\"Goods\":\"" + goodsStr
                + "\",\"GoodsPrice\":" + goodsPrice + ",\"BagPrice\":" + bagPrice + ",\"PeiSongFee\":" + peiSongFee
                + ",\"State\":" + state + ",\"CatchModel\":" + catchModel + ",\"ReceiveAddressID\":\""
                + receiveAddressId + "\",\"Tips\":\"" + tips + "\"}";
    }
}
