/*
 * View holder for a shop card that fills a Shop's name, logo, open dot, price and address into the
 * layout and wires two linked lists, where picking a goods group swaps the goods source shown
 * below it. Buttons open the order history, questionnaire and suggestion pages, or open a
 * PopupHelper whose type decides whether a collect or a delete request goes to the Customer
 * singleton. Result callbacks update the collect icon, dismiss the popup and send local broadcasts
 * or toasts. setRefreshCallback must be called before any goods item or remove click, because
 * those handlers run refreshCallback directly.
 */
package unnamed;

import com.example.epcr.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.example.epcr.ui.ui_element.Ls_GoodsGroup;
import com.example.epcr.ui.ui_element.Ls_GroupGoods;
import com.example.epcr.ui.ui_page.PageShopOrders;
import com.example.epcr.ui.ui_page.PageShopSelectGroup;
import com.example.epcr.ui.ui_page.PageShopYiJianWenJuan;
import com.example.epcr.ui.ui_page.PageSuggest;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import org.json.JSONObject;

public class ShopCardHolder extends BaseViewHolder {
    public Shop shopData;
    public ShopOrder callbackListener;
    public PopupWindow popupWindow;
    public Activity activity;
    /**
     * Set from Customer.getInstance in bindViews; it serves favourite lookups and the collect and
     * delete requests.
     */
    public Customer shopManager;

    public ShapeableImageView shopLogo;
    public TextView statusText, shopNameText, distanceText, scoreText, addressText, suggestText;
    public ImageView ordersButton, questionnaireButton, collectButton, groupButton;
    public View statusBackground;
    public Ls_GoodsGroup goodsGroupList;
    public Ls_GroupGoods groupGoodsList;
    public Runnable refreshCallback;
    public PopupHelper dialogController;
    /**
     * Stays -1 until setCollectType is called. The value goes to the questionnaire page as EnType,
     * and 2 also makes that click send a BrowseShopTask.
     */
    public int collectType = -1;
    /**
     * Fallback point for the collect rectangle, set by setLocation and replaced by the shop's own
     * position when both of its coordinates are positive.
     */
    public double latitude, longitude;

    public ShopCardHolder(View rootView,
                          Shop shop,
                          ShopOrder orderListener,
                          PopupWindow popup,
                          Activity context) {
        super(rootView);
        this.activity = context;
        this.popupWindow = popup;
        this.shopData = shop;
        this.callbackListener = orderListener;
        // The fields above must be set first, because bindViews reads shopData, activity,
        // popupWindow and callbackListener.
        bindViews(rootView);
    }

    @Override
    public int getViewType() {
        return -1;
    }

    public Goods getGoodsInfo() {
        // Returns null while the goods list is unbound; otherwise it looks up the goods by the id
        // that consumeGoodsId returns.
        if (groupGoodsList == null) return null;
        String goodsKey = groupGoodsList.consumeGoodsId();
        Goods goods = shopData.getGoodsById(goodsKey);
        return goods;
    }

    public void reloadGroupGoods() {
        groupGoodsList.refresh();
    }

    public void reloadGoodsGroups() {
        goodsGroupList.refresh();
    }

    public void refreshShopName() {
        shopNameText.setText(shopData.getShopName());
        AppUtils.loadShopImage(shopData.getShopId(), shopLogo, activity, shopData.getLogoUrl());
    }

    public void refreshGoodsList() {
        goodsGroupList.refresh();
        // A goods list with no source yet gets the default source -1 instead of a refresh.
        if (groupGoodsList.getGoodsList() == null) {
            BaseListSource defGoodlist = shopData.getGoodsSource(-1);
            groupGoodsList.setGoodsList(defGoodlist);
            return;
        }
        groupGoodsList.refresh();
    }

    public void setCollectType(int type) {
        this.collectType = type;
    }

    public void setLocation(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public void setRefreshCallback(Runnable callback) {
        this.refreshCallback = callback;
    }

    private void showCollectPopup() {
        // Type 1 collects the shop and type 2 removes it; onCollectButtonClick picks the type from
        // whether the shop is already a favourite.
        if (dialogController.getType() == 1) {
            double lat = shopData.getLatitude();
            double lng = shopData.getLongitude();
            // Both coordinates must be positive to replace the fallback. For example, lat 31.2
            // with lng 0.0 keeps the values from setLocation.
            if (lat > 0.0 && lng > 0.0) {
                latitude = lat;
                longitude = lng;
            }
            String shopId = shopData.getShopId();
            String groupId = "";
            // The rectangle built around the chosen point is sent with half-transparent black
            // (alpha 128) and an empty group id.
            int color = Color.argb(128, 0, 0, 0);
            LatLng latLng = new LatLng(latitude, longitude);
            List rect = AppUtils.buildRectangle(latLng);
            CollectShopRequest request = new CollectShopRequest(shopId, groupId, color, rect, activity);
            // The result arrives in onCollectGroupResult, where 1 means success.
            shopManager.accept(request, this::onCollectGroupResult);
        } else if (dialogController.getType() == 2) {
            //취소
            String shopId = shopData.getShopId();
            DeleteShopRequest shopRequest = new DeleteShopRequest(shopId, activity);
            // The result arrives in onBrowseShopResult, where success is 1000 rather than 1.
            shopManager.accept(shopRequest, this::onBrowseShopResult);
        }
    }

    private void showGroupSelect() {
        int type = dialogController.getType();
        // Only type 1 opens the group picker, started for a result with request code 1 and the
        // shop id.
        if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("ShopID", shopData.getShopId());
            AppUtils.startActivityForResultWithArgs(activity,
                    PageShopSelectGroup.class, 1, bundle);
        }
    }

    private void bindViews(View rootView) {
        // Must run before setupButtons, which queries favourites through shopManager.
        shopManager = Customer.getInstance();
        statusBackground = rootView.findViewById(R.id.dot_shop_open_state);
        statusText = rootView.findViewById(R.id.tx_shop_open_state);
        shopNameText = rootView.findViewById(R.id.tx_shop_name_6);
        distanceText = rootView.findViewById(R.id.tx_shop_open_time);
        scoreText = rootView.findViewById(R.id.tx_shop_position_2);
        addressText = rootView.findViewById(R.id.tx_announcement);
        // setupGroupList looks this view up again by the same id and replaces the field with the
        // result.
        goodsGroupList = rootView.findViewById(R.id.ls_goods_group_in_vpagewode);
        goodsGroupList.setShop(shopData);
        shopLogo = rootView.findViewById(R.id.img_shop_icon_3);

        // A collected shop shows the shape_dot_3 dot, and any other shop shows the gray one.
        if (shopData.isCollected()) {
            statusBackground.setBackgroundResource(R.drawable.shape_dot_3);
            statusText.setText("");
        } else {
            statusBackground.setBackgroundResource(R.drawable.shape_dot_gray);
            statusText.setText("");
        }
        shopNameText.setText(shopData.getShopName());
        distanceText.setText(String.format("", shopData.getDistance()));
        scoreText.setText(String.format("", PriceFormat.format(shopData.getBasePrice(), shopData.getDeliveryFee())));
        String address = shopData.getAddress();
        // Null or empty addresses leave the layout's text unchanged.
        if (address != null && !address.isEmpty()) {
            addressText.setText(address);
        }
        AppUtils.loadShopImage(shopData.getShopId(), shopLogo, activity, shopData.getLogoUrl());

        // The group list's item handler uses groupGoodsList, which setupGoodsList assigns next.
        // The button handlers use dialogController, created below, and run only on later clicks.
        setupButtons(rootView);
        setupGroupList(rootView);
        setupGoodsList(rootView);
        setupCustomViews(rootView);

        dialogController = new PopupHelper(this.popupWindow, this.activity);
        // Collect and group choices in the popup call back into showCollectPopup and
        // showGroupSelect.
        dialogController.setOnCollectClick(this::showCollectPopup);
        dialogController.setOnGroupClick(this::showGroupSelect);
    }

    public final void setupCustomViews(View v) {
    }

    public final void setupButtons(View rootView) {
        ordersButton = rootView.findViewById(R.id.bt_order_history);
        questionnaireButton = rootView.findViewById(R.id.bt_yi_jian_wen_juan);
        collectButton = rootView.findViewById(R.id.bt_collect);
        groupButton = rootView.findViewById(R.id.bt_all);
        suggestText = rootView.findViewById(R.id.bt_suggest);

        // Shops that are not favourites get the ic_shou_cang_3 icon, while favourites keep the
        // layout's icon.
        if (shopManager.getFavouriteShopByKey(shopData.getShopId()) == null) {
            collectButton.setImageResource(R.drawable.ic_shou_cang_3);
        }

        collectButton.setOnClickListener(this::onCollectButtonClick);
        questionnaireButton.setOnClickListener(this::onQuestionnaireClick);
        ordersButton.setOnClickListener(this::onOrdersClick);
        groupButton.setOnClickListener(this::onGroupButtonClick);
        suggestText.setOnClickListener(this::onSuggestClick);
    }

    public final void setupGroupList(View parentView) {
        goodsGroupList = parentView.findViewById(R.id.ls_goods_group_in_vpagewode);
        // Group positions are shifted by one. Index 0 maps to source -1, which is also the initial
        // list and the one restored by onGroupButtonClick, and index n maps to source n-1.
        goodsGroupList.setOnItemClick(new Runnable() {
            @Override
            public void run() {
                int selectedIndex = goodsGroupList.getSelectedIndex();
                BaseListSource goodsSource = shopData.getGoodsSource(selectedIndex - 1);
                groupGoodsList.setGoodsList(goodsSource);
            }
        });

        goodsGroupList.setOnFooterClick(() -> logFooterClick());
    }

    public final void setupGoodsList(View parentView) {
        groupGoodsList = parentView.findViewById(R.id.ls_group_goods_in_vpageshangpin);
        BaseListSource source = shopData.getGoodsSource(-1);
        groupGoodsList.setData(shopData, source, callbackListener);
        groupGoodsList.setOnItemClick(() -> notifyGoodsChanged());
        groupGoodsList.setOnRemoveClick(() -> notifyGoodsRemoved());
        groupGoodsList.setOnAddClick(() -> onGoodsAddToCart());
        groupGoodsList.setOnClearClick(() -> onGoodsRemove());
        // Each goods key the order listener reports refreshes that item's count in the goods list.
        callbackListener.addListener(goodsKey -> onGroupSelected(goodsKey));
    }

    public static void logFooterClick() {
        Logger.log("@@ VPageShop.ls_goodsGroup.footclickedCB...");
    }

    public final void onGroupButtonClick(View view) {
        int selectedIndex = goodsGroupList.getSelectedIndex();
        // Index 0 already shows source -1, so nothing is reset.
        if (selectedIndex != 0) {
            goodsGroupList.setSelectedIndex(0);
            BaseListSource goodsSource = shopData.getGoodsSource(-1);
            groupGoodsList.setGoodsList(goodsSource);
        }
    }

    public final void onSuggestClick(View view) {
        AppUtils.startActivity(activity, PageSuggest.class);
    }

    public final void notifyGoodsChanged() {
        refreshCallback.run();
    }

    public final void notifyGoodsRemoved() {
        refreshCallback.run();
    }

    public final void onGoodsAddToCart() {
        String goodsKey = groupGoodsList.consumeGoodsId();
        Goods goods = shopData.getGoodsById(goodsKey);
        // Only status code 200 lets the goods into the order; any other code shows a toast and
        // returns.
        if (goods.getStatusCode() != 200) {
            AppUtils.showToast("", activity);
            return;
        }
        callbackListener.addGoods(goods.getGoods());
    }

    public final void onGoodsRemove() {
        String goodsKey = groupGoodsList.consumeGoodsId();
        Goods goods = shopData.getGoodsById(goodsKey);
        callbackListener.removeGoods(goods.getGoods());
    }

    public final void onGroupSelected(String s) {
        int count = callbackListener.countGoods(s);
        groupGoodsList.setCount(s, count);
    }

    public final void onCollectButtonClick(View view) {
        if (shopManager.getFavouriteShopByKey(shopData.getShopId()) == null) {
            dialogController.show(1);
        } else {
            dialogController.show(2);
        }
    }

    public final void onQuestionnaireClick(View view) {
        // For type 2 a BrowseShopTask is sent asynchronously first; the page opens without
        // waiting, and the result only triggers a broadcast.
        if (collectType == 2) {
            String shopKey = shopData.getShopId();
            BrowseShopTask browseRequest = new BrowseShopTask(shopKey, activity);
            Customer instance = Customer.getInstance();
            instance.acceptAsync(browseRequest, (code, message) -> onCollectResult(code, null));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("EnType", collectType);
        bundle.putString("ShopID", shopData.getShopId());

        AppUtils.startActivityWithArgs(activity, PageShopYiJianWenJuan.class, bundle);
        // Called right after starting the page so the zoom animations apply to that transition.
        activity.overridePendingTransition(com.example.epcr.R.anim.zoomin, com.example.epcr.R.anim.zoomout);
    }

    public static void onCollectResult(int status, JSONObject json) {
        // Only status 1 sends LBC_GET_BROWSE_SHOP_QUESTIONNAIRE; the JSON argument is not read.
        if (status == 1) {
            Intent intent = new Intent("LBC_GET_BROWSE_SHOP_QUESTIONNAIRE");
            AppUtils.sendLocalBroadcast(intent);
        }
    }

    public final void onOrdersClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("ShopID", shopData.getShopId());
        AppUtils.startActivityWithArgs(activity, PageShopOrders.class, bundle);
        activity.overridePendingTransition(com.example.epcr.R.anim.zoomin, com.example.epcr.R.anim.zoomout);
    }

    public final void onCollectGroupResult(int resultCode, String message) {
        // On success message carries the new group id, sent as ShopGroupID; otherwise it is the
        // text shown in the toast.
        if (resultCode == 1) {
            collectButton.setImageResource(R.drawable.ic_shou_cang_1);
            dialogController.dismiss();
            Intent intent = new Intent("LBC_COLLECT_SHOP_WITH_GROUP");
            intent.putExtra("ShopGroupID", message);

            ShopGroup shopGroup = shopManager.getShopGroupByKey(message);
            // Lat and Lng are added only when the group is found locally.
            if (shopGroup != null) {
                LatLng latLng = shopGroup.getLatLng();
                intent.putExtra("Lat", latLng.latitude);
                intent.putExtra("Lng", latLng.longitude);
            }
            AppUtils.sendLocalBroadcast(intent);
        } else {
            AppUtils.showToast(message, activity);
        }
    }

    public final void onBrowseShopResult(int resultCode, String message) {
        // On success the icon returns to ic_shou_cang_3 and LBC_BROWSEDSHOP_CHANGED is broadcast.
        if (resultCode == 1000) {
            collectButton.setImageResource(R.drawable.ic_shou_cang_3);
            dialogController.dismiss();
            AppUtils.sendLocalBroadcast(new Intent("LBC_BROWSEDSHOP_CHANGED"));
        } else {
            AppUtils.showToast(message, activity);
        }
    }

    // handle Activity Result from Sub Activity
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 is handled, whatever the request code. The icon changes only when
        // CustomerCollectShop.r is 1, because a missing key yields Integer.MIN_VALUE, but the
        // popup is dismissed either way.
        if (resultCode == 1) {
            Bundle bundle = AppUtils.getResultBundle(data);
            int value = bundle.getInt("CustomerCollectShop.r", Integer.MIN_VALUE);
            if (value == 1) {
                collectButton.setImageResource(R.drawable.ic_shou_cang_1);
            }
            dialogController.dismiss();
        }
    }
}
