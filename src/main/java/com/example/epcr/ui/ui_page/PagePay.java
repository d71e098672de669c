/*
 * Shows an order about to be paid, taken from PageShop.payOrder in onCreate, and drives its
 * payment. initViews fills the delivery mode, address, fees, shop contact and goods from the
 * order, and leaves the pay button disabled. When the window attaches, a SubmitOrderTask is handed
 * to Customer.accept with onPayResult as its callback. Result code 1 stores the WxBody payment
 * fields, may replace the delivery fee and enables the button. A tap then passes those fields to
 * WxApiFactory.sendPayRequest and closes the page three seconds later.
 */
package com.example.epcr.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.GoodsInOrderUI;

import org.json.JSONObject;

import unnamed.MultiTag;
import unnamed.AppUtils;
import unnamed.TagUnit;
import unnamed.Shop;
import unnamed.Logger;
import unnamed.Goods;
import unnamed.GoodsTag;
import unnamed.SingleTag;
import unnamed.Address;
import unnamed.Customer;
import unnamed.ShopOrder;
import unnamed.PriceFormat;
import unnamed.WxApiFactory;
import unnamed.ShopAddress;
import unnamed.SubmitOrderTask;
import unnamed.SingleTagUnit;

public class PagePay extends __Activity {

    public LinearLayout goodsContainer;
    public ImageView shopLogo;
    public ImageView typeIcon;
    public TextView typeText;

    public TextView orderTimeText;
    public TextView deliveryTimeText;
    public TextView receiverNameText;
    public TextView receiverPhoneText;
    public TextView totalText;
    public TextView goodsFeeText;
    public TextView deliveryFeeText;
    public TextView remarkText;
    public TextView areaText;
    public TextView extraText;
    public TextView rangeText;


    public View deliveryRow;
    public View payButton;

    public ShopOrder order;

    public JSONObject wxBody = null;

    private void initViews() {
        typeIcon = findViewById(R.id.icon_delivery_type);
        typeText = findViewById(R.id.text_delivery_type);

        shopLogo = findViewById(R.id.icon_shop);
        orderTimeText = findViewById(R.id.order_time);
        receiverPhoneText = findViewById(R.id.receiver_phone);
        receiverNameText = findViewById(R.id.receiver_name);
        deliveryTimeText = findViewById(R.id.delivery_time);
        totalText = findViewById(R.id.order_price);
        goodsFeeText = findViewById(R.id.fee_goods);
        deliveryFeeText = findViewById(R.id.fee_delivery);
        remarkText = findViewById(R.id.order_date);
        areaText = findViewById(R.id.shop_area);
        extraText = findViewById(R.id.order_time_remark);
        rangeText = findViewById(R.id.shop_deliver_range);

        goodsContainer = findViewById(R.id.order_goods_layout);

        deliveryRow = findViewById(R.id.row_delivery);
        payButton = findViewById(R.id.btn_pay);
        // Stays disabled until onPayResult receives result code 1, which also stores the payment
        // fields.
        payButton.setEnabled(false);

        String shopID = order.getShopId();
        Shop shop = Customer.getInstance().getFavouriteShopByKey(shopID);
        // The second lookup is only needed when the first one returned null (a shop that is not a
        // favourite); the delivery area below needs the shop.
        if( shop == null)
            shop = Customer.getInstance().getShopByKey(shopID);
        int goodsFee = order.getGoodsPrice();
        int packFee = order.getBagPrice();
        int deliveryFee = order.getPeiSongFee();

        // Catch models 1 and 3 hide the delivery row and show a same-day time. Models 2 and 4 keep
        // the row and describe the delivery address. Any other value leaves the type icon and text
        // as laid out.
        if( order.getCatchModel() == 1) {
            typeIcon.setImageResource(R.drawable.icon1);
            typeText.setText("店内就餐");
            deliveryRow.setVisibility(View.GONE);
            deliveryTimeText.setText("即日");
        }
        else if( order.getCatchModel() == 2) {
            typeIcon.setImageResource(R.drawable.icon5);
            typeText.setText("店家自主配送");

            String deliveryAddress = order.getReceiveAddressId();
            if( deliveryAddress.length() >= 49) {
                // Long keys hold an area key and an address key joined by '-'
                String[] segs = deliveryAddress.split("-");
                ShopAddress area = shop.findArea(segs[0]);
                if( area != null) {
                    areaText.setVisibility(View.VISIBLE);
                    areaText.setText(String.format("区域: %s", area.getName()));
                }
                // The address key is read only when the split gave at least two parts.
                if( segs.length >= 2) {
                    Address address = Customer.getInstance().getAddressByKey(segs[1]);
                    if( address != null) {
                        String remark = String.format("地址: %s %s", address.getLocation(), address.getDetail());
                        extraText.setText(remark);
                    }
                }
            }
            else {
                // Shorter ids are looked up directly as one of the shop's delivery areas.
                ShopAddress area = shop.findArea(deliveryAddress);
                if( area != null) {
                    String remark = String.format("地址: %s", area.getName());
                    extraText.setText(remark);
                }
            }
        }
        else if( order.getCatchModel() == 3) {
            typeIcon.setImageResource(R.drawable.icon4);
            typeText.setText("打包自取");
            deliveryRow.setVisibility(View.GONE);
            deliveryTimeText.setText("即日");
        }
        else if( order.getCatchModel() == 4) {
            typeIcon.setImageResource(R.drawable.icon6);
            typeText.setText("平台配送");

            // For platform delivery, the receive address id is used as a customer address key.
            String deliveryAddress = order.getReceiveAddressId();
            Address address = Customer.getInstance().getAddressByKey(deliveryAddress);
            if( address != null) {
                String remark = String.format("地址: %s %s", address.getLocation(), address.getDetail());
                extraText.setText(remark);
            }
        }

        // The total includes the bag fee, which has no line of its own: goods 2000, bag 200 and
        // delivery 500 show as PriceFormat.format(2700).
        totalText.setText(String.format("总金额: \u00a5 %s", PriceFormat.format(goodsFee+packFee+deliveryFee)));
        String goodsFeeStr = String.format("\u00a5 %s", PriceFormat.format(goodsFee));
        goodsFeeText.setText(goodsFeeStr);
        String deliveryFeeStr = String.format("\u00a5 %s", PriceFormat.format(deliveryFee));
        deliveryFeeText.setText(deliveryFeeStr);

        // The order tips fill the remark field, with "无" shown when they are null or empty.
        String listTime = order.getTips();
        if( listTime == null || listTime.isEmpty())
            listTime = "无";
        remarkText.setText(listTime);

        String orderTime = order.getOrderTime();
        orderTimeText.setText(orderTime);

        // Contact details and the logo are set only when a shop is found.
        if( shop != null) {
            String name = shop.getContactName();
            String phone = shop.getContactPhone();
            receiverNameText.setText(name);
            receiverPhoneText.setText(phone);

            AppUtils.loadShopImage(shopID, shopLogo, this, shop.getImageName());
        }

        int count = order.getGoodsCount();
        for( int i = 0; i < count; i++) {
            Goods goods = order.getGoodsAt(i);
            GoodsInOrderUI goodsUI = new GoodsInOrderUI(this);
            goodsUI.setName(goods.getName());
            goodsUI.setPrice(goods.getPrice());
            goodsUI.setCount(goods.getCount());
            goodsUI.setImage(shopID,
                    goods.getCategoryId(),
                    goods.getGoodsId());

            int tagGroupCount = goods.getTagGroupCount();
            for( int j = 0; j < tagGroupCount; j++) {
                GoodsTag tag = goods.getTagGroup(j);
                if( tag.getType() == 2) {
                    SingleTag singleTag = (SingleTag)tag;
                    int tagCount = singleTag.getUnitCount();
                    for( int k = 0; k < tagCount; k++) {
                        SingleTagUnit t = singleTag.getUnit(k);
                        if( t.selected) {
                            goodsUI.addSingleTag(true, t.label, t.value, 3, 7.0f);
                        }
                    }
                }
                else if( tag.getType() == 3) {
                    MultiTag multiTag = (MultiTag)tag;
                    int tagCount = multiTag.getUnitCount();
                    for( int k = 0; k < tagCount; k++) {
                        TagUnit t = multiTag.getUnit(k);
                        if( t.selected) {
                            goodsUI.addMultiTag(t.label, t.value, 3, 7.0f, true);
                        }
                    }
                }
            }

            // Unlike the order list page, tags are added before the goods view goes into the
            // container.
            goodsContainer.addView(goodsUI);
        }
        payButton.setOnClickListener(this::onPayClick);
    }

    private void onPayClick(View view) {
        // wxBody stays null until a successful submit result arrives, so an early tap only asks
        // the user to retry.
        if(wxBody ==null) {
            AppUtils.showToast("操作频繁,请重试!", this);
            return;
        }

        // CallPay defaults to 1 when absent; a value of zero or less closes the page without any
        // external payment.
        int callPay = Logger.getInt(wxBody, "CallPay", 1);
        if( callPay <= 0) {
            AppUtils.showToast("Debug模式,无需跳转到外部支付!", this);
            finish();
            return;
        }

        // Disabling first keeps a second tap from sending another request during the three-second
        // wait.
        payButton.setEnabled(false);
        callWxPay(
                Logger.getString(wxBody, "wx_shop_id"),
                Logger.getString(wxBody, "time_stamp"),
                Logger.getString(wxBody, "nonce_str"),
                Logger.getString(wxBody, "prepay_id"),
                Logger.getString(wxBody, "client_sign")
        );
        // The page closes after 3000 ms whatever the payment outcome.
        AppUtils.runDelayed(3000, this::closeAfterPay);
    }

    /**
     * pkg carries the prepay_id field of the payment body.
     */
    public final void callWxPay(String shopID, String timeStamp, String nonce, String pkg, String sign) {
        WxApiFactory.sendPayRequest(shopID, timeStamp, nonce, pkg, sign);
    }

    public final void closeAfterPay() {
        this.finish();
    }

    /**
     * Callback for the submit task; code 1 is success. ShanSongFee defaults to -1 when absent, so
     * only a value of 0 or more replaces the order's delivery fee and the total; goods 2000 and
     * bag 200 with a new fee of 800 give 3000. Any other code disables the button and shows
     * BreakPoint, or "网络拥堵!" when that is empty.
     */
    public final void onPayResult(int requestCode, JSONObject jsonArgs) {
        if( requestCode == 1) {
            wxBody = Logger.getObject(jsonArgs, "WxBody");
            Logger.log(jsonArgs.toString());
            String orderTime = Logger.getString(jsonArgs, "OrderTime");
            if(  orderTime != null) {
                orderTimeText.setText(orderTime);
            }
            String orderNO = Logger.getString(jsonArgs, "ShanSongOrderNo");
            int newDeliveryFee = Logger.getInt(jsonArgs, "ShanSongFee", -1);
            int goodsFee = order.getGoodsPrice();
            int packFee = order.getBagPrice();
            if( newDeliveryFee >= 0) {
                order.setPeiSongFee(newDeliveryFee);
                deliveryFeeText.setText(PriceFormat.format(newDeliveryFee));
                totalText.setText(String.format("总金额: \u00a5%s", PriceFormat.format(goodsFee+packFee+newDeliveryFee)));
            }
            payButton.setEnabled(true);
            payButton.setAlpha(0.9f);
        }
        else {
            String breakPoint = Logger.getStringOr(jsonArgs, "BreakPoint", "");
            if( breakPoint.isEmpty())
                breakPoint = "网络拥堵!";
            payButton.setEnabled(false);
            payButton.setAlpha(0.5f);
            AppUtils.showToast(breakPoint, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; payment results arrive through onPayResult instead.
        super.onActivityResult(requestCode, resultCode, data);

        Logger.log("@@ PagePay.onActivityResult...");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The submit starts once the window is attached, after onCreate has set order and bound
        // the views that the callback updates.
        Logger.log(order.toString());
        SubmitOrderTask task = new SubmitOrderTask(order, this);
        Customer.getInstance().accept(task, this::onPayResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setLightStatusBar(this, true);
        setContentView(R.layout.page_pay);

        // initViews reads order, so it must be set first.
        order = PageShop.payOrder;
        initViews();
    }
}
