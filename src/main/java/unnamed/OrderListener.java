package unnamed;

/** Told when the count of a goods id in a ShopOrder changes. */
@FunctionalInterface
public interface OrderListener {
    void onGoodsChanged(String goodsId);
}
