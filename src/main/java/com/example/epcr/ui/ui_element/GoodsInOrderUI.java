/*
 * Fills an order goods row inherited from GoodsInPagePayUI. Text setters write the name, an
 * "x"-prefixed count and a "¥"-prefixed price into the inherited views. Image setters pass the
 * shop, goods and image stamp on to AppUtils.loadGoodsImage. The tag adders build one view per
 * chosen option and append it to the flow layout. Several methods are alternate names that forward
 * to another setter.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;

import com.example.epcr.R;

import unnamed.AppUtils;
import unnamed.PriceFormat;

/** A goods row of an order (pay page, order lists, order detail): image, name, price, count and the chosen options. */
public class GoodsInOrderUI extends GoodsInPagePayUI {
    public DynamicTagUI tags;

    public GoodsInOrderUI(Context context) {
        super(context);
        // tags is looked up in the layout the superclass inflated, and every tag adder needs it to
        // be non-null.
        tags = findViewById(R.id.goods_tags);
    }

    public void setName(String name) { nameText.setText(name); }

    /**
     * Example: a count of 3 shows "x3".
     */
    public void setCount(int count) { countText.setText(String.format("x%d", count)); }

    public void setQuantity(int count) { setCount(count); }

    /** A price in fen. */
    public void setPrice(int fen) { setPriceText(PriceFormat.format(fen)); }

    /** A price already formatted. */
    public void setPrice(String formatted) { setPriceText(formatted); }

    /**
     * setPrice(int) first formats the fen value through PriceFormat; both overloads then end here.
     */
    public void setPriceText(String formatted) { priceText.setText("¥" + formatted); }

    /** The shop's price style and the original price are not shown. */
    public void setPrice(int priceStyle, int price, int originalPrice) { setPrice(price); }

    public void setImage(String shopId, String imageStamp, String goodsId) {
        AppUtils.loadGoodsImage(activity, image, shopId, goodsId, imageStamp);
    }

    /**
     * This takes shop, goods, stamp, while setImage takes shop, stamp, goods, so the arguments are
     * passed on in a new order.
     */
    public void setGoodsImage(String shopId, String goodsId, String imageStamp) {
        setImage(shopId, imageStamp, goodsId);
    }

    public void setImage(String goodsId) {
        // Only the goods id is given here; the shop id and image stamp are passed as empty
        // strings.
        AppUtils.loadGoodsImage(activity, image, "", goodsId, "");
    }

    public void addSingleTag(boolean selected, String label, int value, int unit, float size) {
        // Each call makes a new view with activity as its context and appends it after the tags
        // already added.
        SoUtUI tag = new SoUtUI(activity);
        tag.setIconSelected(selected);
        tag.setTitle(label);
        tag.setTitleTextSize(unit, size);
        tag.setCount(value);
        tags.addTagView(tag);
    }

    public void addSingleOption(boolean selected, String label, int value, int unit, float size) {
        addSingleTag(selected, label, value, unit, size);
    }

    public void addMultiTag(String label, int value, int unit, float size, boolean checked) {
        SmUtUI tag = new SmUtUI(activity);
        tag.setChecked(checked);
        tag.setName(label);
        tag.setTextSize(unit, size);
        tag.setCount(value);
        tags.addTagView(tag);
    }

    public void addMultiOption(String label, int value, int unit, float size, boolean checked) {
        addMultiTag(label, value, unit, size, checked);
    }
}
