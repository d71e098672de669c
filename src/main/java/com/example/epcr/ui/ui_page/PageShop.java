/*
 * Shows one shop as a two-page pager (shop card with goods, then product detail), with swiping
 * turned off, plus a bottom bar and a cart/order popup. All of them share the one Shop and
 * ShopOrder resolved from the launch arguments. onCreate calls readArguments, which binds the
 * popup and opens SharedPreferences named after the shop id before the pager and bottom bar are
 * built, because initBottomBar reads those preferences. Bottom-bar clicks switch popup states, and
 * ShopOrder listeners keep the shown price and pickup mode in step. submitOrder checks the address
 * each mode needs, then hands the order to PagePay through the static payOrder field.
 */
package com.example.epcr.ui.ui_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.Ls_ShopBottom;
import com.example.epcr.ui.ui_element.PopOrderCarUI;

import org.json.JSONArray;

import unnamed.AccountLoginHandler;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.Customer;
import unnamed.Goods;
import unnamed.Logger;
import unnamed.PriceFormat;
import unnamed.ProductViewHolder;
import unnamed.Shop;
import unnamed.ShopAddress;
import unnamed.ShopCardHolder;
import unnamed.ShopOrder;

public class PageShop extends __Activity {
    /**
     * Static hand-off slot: submitOrder stores the current shopOrder here just before starting
     * PagePay, so the pay page reads the same object this page built.
     */
    public static ShopOrder payOrder = null;

    public ViewPager2 pager = null;
    public Shop shopInfo = null;
    public ShopOrder shopOrder = null;
    public Ls_ShopBottom bottomBar = null;
    /**
     * Stays null until the pager adapter creates the page-0 holder; the receiver, onActivityResult
     * and showGoodsDetail all reach the shop card through this field.
     */
    public ShopCardHolder goodsPage = null;
    /**
     * Stays null until the adapter creates the page-1 holder; onBrowseSyncResult resets it and
     * showGoodsDetail binds goods into it.
     */
    public ProductViewHolder infoPage = null;
    public PopOrderCarUI orderCarPopup = null;

    // Background Receiver
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "LBC_SYNC_SHOP_GOODSLINK":
                    Logger.log("@@ PageShop.onReceive.LBC_SYNC_SHOP_GOODSLINK...");
                    PageShop.this.goodsPage.reloadGroupGoods();
                    break;
                case "MSG_SYNC_SHOP_EXADDRESS": {
                    Logger.log("@@ PageShop.onReceive.MSG_SYNC_SHOP_EXADDRESS...");
                    boolean enabled = PageShop.this.shopInfo.isExAddressEnabled();
                    PageShop.this.orderCarPopup.setSecondButtonEnabled(enabled);
                    break;
                }
                case "LBC_SYNC_SHOP_INFO":
                    Logger.log("@@ PageShop.onReceive.LBC_SYNC_SHOP_INFO...");
                    PageShop.this.goodsPage.refreshShopName();
                    break;
                case "MSG_NEW_ORDER":
                    Logger.log("@@ PageShop.onReceive.MSG_NEW_ORDER...");
                    PageShop.this.shopOrder.clearGoods();
                    break;
                case "LBC_SYNC_SHOP_GROUP":
                    Logger.log("@@ PageShop.onReceive.LBC_SYNC_SHOP_GROUP...");
                    PageShop.this.goodsPage.reloadGoodsGroups();
                    break;
                case "LBC_ORDER_AGAIN": {
                    // 再来一单：把历史订单的商品复制到当前购物车...
                    String orderId = intent.getStringExtra("OrderID");
                    String tips = intent.getStringExtra("Tips");
                    ShopOrder order = Customer.getInstance().getBrowseEntryByKey(orderId);
                    // An OrderID with no history entry stops here, leaving the current cart and
                    // popup note untouched.
                    if (order == null) {
                        return;
                    }
                    PageShop.this.shopOrder.refreshGoods(PageShop.this.shopInfo, order);
                    PageShop.this.orderCarPopup.setInputText(tips);
                    // Forces state 1, the cart panel, so the copied goods and the restored note
                    // are what the user sees when the popup opens.
                    if (PageShop.this.orderCarPopup.getState() != 1) {
                        PageShop.this.orderCarPopup.setState(1);
                    }
                    PageShop.this.orderCarPopup.show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    public PopupWindow popupWindow = new PopupWindow();

    public ShopPagerAdapter pagerAdapter = new ShopPagerAdapter();

    public SharedPreferences prefs = null;
    /**
     * Stays -1 until readArguments, which defaults it to 1 when no "OpenMode" extra is given; 1, 2
     * and 3 choose where shopInfo comes from and which resync onAttachedToWindow runs.
     */
    public int openMode = -1;
    public double lat = 0.0;
    public double lng = 0.0;
    /**
     * Restored from preferences in initBottomBar only if the shop still lists that address, and
     * replaced by onAddressPicked.
     */
    public String defAddressId = null;  // 外送地址的默认选项
    /**
     * Filled from the customer's default address or from the address-manager result (request
     * 1001); in mode 2 with a type-0 shop address it is joined after defAddressId.
     */
    public String tempAddressId = null; // 外送地址的临时地址栏
    public ImageView shopImage = null;
    public String shopId = null;

    /**
     * Only modes 1 to 3 assign shopInfo and shopOrder: mode 1 looks the shop up among favourites,
     * modes 2 and 3 in the general shop list, and each builds a new ShopOrder keyed by that shop's
     * id.
     */
    private void readArguments() {
        BaseBundle args = AppUtils.getArgsBundle(this);
        this.shopId = args.getString("ShopID");
        this.openMode = args.getInt("OpenMode", 1);
        this.lat = args.getDouble("Lat", 0);
        this.lng = args.getDouble("Lng", 0);

        if (this.openMode == 1) {   // 表示是从 [我的收藏] 进来的...
            Logger.log("@@ PageShop.COLLECTED_SHOP...");
            this.shopInfo = Customer.getInstance().getFavouriteShopByKey(this.shopId);
            this.shopOrder = new ShopOrder(this.shopInfo.getShopId());
        } else if (this.openMode == 2) {    // 表示是从 [商户列表] 进来的...
            Logger.log("@@ PageShop.BROWSING_SHOP...");
            this.shopInfo = Customer.getInstance().getShopByKey(this.shopId);
            this.shopOrder = new ShopOrder(this.shopInfo.getShopId());
        } else if (this.openMode == 3) {    // 表示是从 [浏览记录] 进来的...
            Logger.log("@@ PageShop.BROWSED_SHOP...");
            this.shopInfo = Customer.getInstance().getShopByKey(this.shopId);
            this.shopOrder = new ShopOrder(this.shopInfo.getShopId());
        }

        // 设定 PopOrderCarUI 控件
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setFocusable(true);
        this.orderCarPopup = (PopOrderCarUI) findViewById(R.id.ls_pop_placeholder);
        // The popup gets the same shopInfo and shopOrder objects that the pager holders receive
        // later in onCreateViewHolder.
        this.orderCarPopup.bind(this.shopInfo, this.shopOrder);
        // Picking an address entry in the popup goes through onAddressPicked, which switches the
        // order to mode 2 and saves the choice.
        this.orderCarPopup.setSelectListener((index) -> {
            onAddressPicked(index);
        });

        // 准备保存 [购物车] 数据的文件...
        this.prefs = App.getAppContext().getSharedPreferences(this.shopId, Context.MODE_PRIVATE);

        // initBottomBar runs last because it needs prefs, orderCarPopup and shopOrder to be ready.
        this.bindShopImage();
        this.initViewPager();
        this.initBottomBar();
    }

    public static void notifyBrowsedShopChanged() {
        // Sent 500 ms after a browse-history resync returns code 1000.
        Intent it = new Intent("LBC_BROWSEDSHOP_CHANGED");
        AppUtils.sendLocalBroadcast(it);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids turn off the exit transition for this page.
        this.overridePendingTransition(0, 0);
    }

    public final void bindShopImage() {
        this.shopImage = (ImageView) this.findViewById(R.id.ls_image_shop);
    }

    /**
     * Restores the last pickup mode (3 when none is saved) and the default address, then drops to
     * mode 3 when the shop no longer allows the saved mode. Example: a saved mode 2 with external
     * addresses disabled disables popup button 2 and uses mode 3; a saved mode 4 with delivery off
     * disables button 4 and also uses mode 3.
     */
    public final void initBottomBar() {
        this.bottomBar = (Ls_ShopBottom) this.findViewById(R.id.ls_shop_bottom);

        int model = prefs.getInt("CatchModel", 3);
        // The key embeds the shop id, e.g. shop "S1" gives "S1.TP_DIAN_SONG.DefExAddressID";
        // onAddressPicked writes the same key.
        String key = String.format("%s.TP_DIAN_SONG.DefExAddressID", this.shopId);
        String id = prefs.getString(key, "");
        if (this.shopInfo.findAddress(id) != null) {
            this.defAddressId = id;
            this.orderCarPopup.selectTag(id);
        }
        if (!this.shopInfo.isExAddressEnabled()) {
            this.orderCarPopup.setSecondButtonEnabled(false);
            if (model == 2) {
                model = 3;
            }
        }
        if (!this.shopInfo.isDeliverable()) {
            this.orderCarPopup.setFourthButtonEnabled(false);
            if (model == 4) {
                model = 3;
            }
        }

        // The mode callback is registered only after this call, so restoring the mode here cannot
        // reach onCatchModeChanged and re-save it.
        this.shopOrder.setCatchModel(model);
        this.bottomBar.setMode(model);

        this.bottomBar.setCartClickListener(() -> {
            onCartClicked();
        });
        this.bottomBar.setLeftClickListener(() -> {
            onOrderClicked();
        });
        this.bottomBar.setRightClickListener(() -> {
            submitOrder();
        });
        this.shopOrder.addListener((dummy) -> {
            onCartChanged(dummy);
        });
        this.shopOrder.setCallback((m) -> {
            onCatchModeChanged(m);
        });
    }

    public final void initViewPager() {
        // 设定 Pager适配器
        this.pager = (ViewPager2) this.findViewById(R.id.ls_pager_container);
        this.pager.setAdapter(this.pagerAdapter);
        // With only two items, a limit of 3 keeps both pages attached, so goodsPage and infoPage
        // stay available to the other methods.
        this.pager.setOffscreenPageLimit(3);
        this.pager.setUserInputEnabled(false);  // 禁止左右滑动翻页
    }

    /**
     * Cart button: with the popup open in state 2 or 3 it switches to the cart panel when there
     * are goods, otherwise it hides; open in state 1 it hides. When closed it opens the cart panel
     * only if the cart has goods.
     */
    public final void onCartClicked() {
        if (this.orderCarPopup.isOpen()) {  // 关闭，或是切换到 STATE_ORDER_CAR
            int state = this.orderCarPopup.getState();
            if (state == 2) {
                if (this.shopOrder.getGoodsCount() > 0) {
                    this.orderCarPopup.setState(1);
                } else {
                    this.orderCarPopup.hide();
                }
            } else if (state == 3) {
                if (this.shopOrder.getGoodsCount() > 0) {
                    this.orderCarPopup.setState(1);
                } else {
                    this.orderCarPopup.hide();
                }
            } else if (state == 1) {
                this.orderCarPopup.hide();
            }
        } else {    // 协助弹出 STATE_ORDER_CAR 面板...
            if (this.shopOrder.getGoodsCount() <= 0 ) {
                return;
            }
            this.orderCarPopup.setState(1);  // 固定显示 [购物车] 面板
            this.orderCarPopup.show();
        }
    }

    /**
     * Order button: state 1 goes to 2, state 2 hides, and state 3 is set to 2 and then hidden, so
     * the next opening shows panel 2. When closed it selects state 2 and shows the popup.
     */
    public final void onOrderClicked() {
        if (this.orderCarPopup.isOpen()) {  // 关闭或切换到 STATE_ORDER_INFO
            int state = this.orderCarPopup.getState();
            if (state == 1) {
                this.orderCarPopup.setState(2);
            } else if (state == 2) {
                this.orderCarPopup.hide();
            } else if (state == 3) {
                this.orderCarPopup.setState(2);
                this.orderCarPopup.hide();
            }
        } else {    // 协助弹出 STATE_ORDER_INFO 面板...
            this.orderCarPopup.setState(2);
            if (this.orderCarPopup.isOpen()) {
                this.orderCarPopup.hide();
            } else {
                this.orderCarPopup.show();
            }
        }
    }

    // 提交订单...
    public final void submitOrder() {
        // 检查 当前商店 营业状态...
        if (this.shopInfo.getStatusCode() != 200) {
            AppUtils.showToast("商户未营业", this);
            return;
        }

        // kind is the number of goods entries, and is also the loop bound when prices are saved at
        // the end.
        int kind = this.shopOrder.getGoodsCount();
        if (kind <= 0) {
            AppUtils.showToast("请先选择要购买的商品", this);
            return;
        }

        // 取出留言
        String tips = this.orderCarPopup.getText();
        this.shopOrder.setTips(tips);

        // Mode 1 never pays for a bag; every other mode recomputes the bag price from the current
        // goods.
        if (this.shopOrder.getCatchModel() == 1) {
            this.shopOrder.setBagPrice(0);
        } else {
            this.shopOrder.recomputeBagPrice();
        }

        // The fee is reset first, so only the mode-2 branch below can leave a non-zero delivery
        // fee.
        this.shopOrder.setPeiSongFee(0);
        // Mode 4 needs a customer address: the page's temporary one, else the customer default.
        // With neither, the address manager opens under request 1001 and submission stops;
        // onActivityResult stores the returned id, and the user must submit again.
        if (this.shopOrder.getCatchModel() == 4) {
            // 看看页面是否有选择过店内地址...
            if (this.tempAddressId == null || this.tempAddressId.isEmpty()) {
                this.tempAddressId = Customer.getInstance().getDefaultAddress();
            }

            // 判断还有没有地址可用...
            if (this.tempAddressId == null || this.tempAddressId.isEmpty()) {
                // 跳转到[地址管理]页面进行[添加]
                Bundle args = new Bundle();
                args.putInt("EnType", 2);
                AppUtils.startActivityForResultWithArgs(this, PageAdressManage.class, 1001, args);
                return;
            }
            this.shopOrder.setReceiveAddressId(this.tempAddressId);
        } else if (this.shopOrder.getCatchModel() == 2) {
            // 检查指定的 [外送地址] 是否有效...
            if (this.defAddressId == null || this.defAddressId.isEmpty()) {
                // Mode 2 without a chosen shop address opens the popup in state 3 and stops before
                // any hand-off.
                this.orderCarPopup.setState(3);
                this.orderCarPopup.show();
                return;
            } else {
                ShopAddress adrs = this.shopInfo.findAddress(this.defAddressId);
                // A type-0 shop address also needs a customer address, and the receive id joins
                // both, e.g. "A7" and "C2" give "A7-C2". Other types use the shop address id
                // alone. Either way the fee comes from the shop address.
                if (adrs.getType() == 0) {
                    // 看看页面是否有选择过店内地址...
                    if (this.tempAddressId == null || this.tempAddressId.isEmpty()) {
                        this.tempAddressId = Customer.getInstance().getDefaultAddress();
                    }

                    // 判断还有没有地址可用...
                    if (this.tempAddressId == null || this.tempAddressId.isEmpty()) {
                        // 跳转到[地址管理]页面进行[添加]
                        Bundle args = new Bundle();
                        args.putInt("EnType", 2);
                        AppUtils.startActivityForResultWithArgs(this, PageAdressManage.class, 1001, args);
                        return;
                    }

                    String demo = String.format("%s-%s", this.defAddressId, this.tempAddressId);
                    this.shopOrder.setReceiveAddressId(demo);
                } else {
                    this.shopOrder.setReceiveAddressId(this.defAddressId);
                }
                this.shopOrder.setPeiSongFee(adrs.getPeiSongFee());
            }
        }

        // payOrder must be set before PagePay starts so the new page finds the order.
        payOrder = this.shopOrder;
        AppUtils.startActivity(this, PagePay.class);
        if (this.orderCarPopup.isOpen()) {
            this.orderCarPopup.hide();
        }

        // 记录本次选中的商品信息...(只记录各商品的：[基价]+[做法价])
        for (int i = 0; i < kind; i++) {
            Goods goods = this.shopOrder.getGoodsAt(i);
            String demo = PriceFormat.format(goods);
            Logger.saveString(goods.getGoodsId(), demo, this.prefs);
        }
    }

    public final void onCartChanged(final String sender) {
        if (this.shopOrder.getGoodsCount() > 0) {  // 激活 [购物袋] 控件
            this.bottomBar.setActive(true);
            // The shown total is goods price plus bag price, e.g. 1200 and 100 give 1300; the
            // second setPrice argument follows whether the cart has goods.
            int amt = this.shopOrder.getGoodsPrice() + this.shopOrder.getBagPrice();
            this.bottomBar.setPrice(amt, true);
        } else {
            this.bottomBar.setActive(false);
            int amt = this.shopOrder.getGoodsPrice() + this.shopOrder.getBagPrice();
            this.bottomBar.setPrice(amt, false);
        }
    }

    /**
     * The bar always shows the new mode, but the bag price and total are recomputed only for a
     * non-empty cart. The mode is saved under "CatchModel", which initBottomBar reads the next
     * time the page opens.
     */
    public final void onCatchModeChanged(final int catchMode) {
        this.bottomBar.setMode(catchMode);
        if (this.shopOrder.getGoodsCount() > 0) {
            this.shopOrder.recomputeBagPrice();
            int amt = this.shopOrder.getGoodsPrice() + this.shopOrder.getBagPrice();
            this.bottomBar.setPrice(amt, true);
        }
        Logger.saveInt("CatchModel", catchMode, this.prefs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // Request 1001 comes from submitOrder. A missing result leaves tempAddressId
            // unchanged; a result without "AddressID" sets it to "", which submitOrder treats as
            // no address. All other request codes go to goodsPage.
            case 1001:
                BaseBundle result = AppUtils.getResultBundle(data);
                if (result != null) {
                    this.tempAddressId = result.getString("AddressID", "");
                }
                break;
            default:
                this.goodsPage.handleActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The resync depends on openMode: 3 refetches the browsed shop and then shop info, 1
        // refetches the collected shop and then shop info, and 2 fetches shop info directly. Each
        // path ends by re-enabling or disabling popup buttons 2 and 4 from the updated shopInfo.
        if (this.openMode == 3) {  // 表示是从[浏览历史]进来的，需要同步信息...
            // Captured before the refetch so onBrowseSyncResult can tell whether the
            // external-address flag changed.
            boolean stateAddress = this.shopInfo.isExAddressEnabled();
            boolean stateDeliver = this.shopInfo.isDeliverable();
            AccountLoginHandler.regetBrowsedShop(this.shopInfo, this, (code, name) -> {
                onBrowseSyncResult(stateAddress, code, name);
            });
        } else if (this.openMode == 1) {  // 表示是从[我的收藏]进来的
            boolean stateDeliver = this.shopInfo.isDeliverable();
            AccountLoginHandler.regetCollectedShop(this.shopInfo.getShopId(), this, (code, name) -> {
                onRegetBrowsed(code, name);
            });
        } else if (this.openMode == 2) {  // 表示是从[可浏览商户]进来的...
            AccountLoginHandler.regetShopInfo(this.shopInfo, this, (state) -> {
                onBrowsedSynced(state);
            });
        }
    }

    // 同步[商家信息]...
    public final void onRegetBrowsed(int code, final String msg) {
        // The code and msg are ignored; the shop-info refetch runs whatever the collected-shop
        // result was.
        AccountLoginHandler.regetShopInfo(this.shopInfo, this, (state) -> {
            this.refreshCartSummary(state);
        });
    }

    public final void onBrowsedSynced(int state) {
        this.orderCarPopup.setSecondButtonEnabled(this.shopInfo.isExAddressEnabled());
        this.orderCarPopup.setFourthButtonEnabled(this.shopInfo.isDeliverable());
    }

    /**
     * Does the same button refresh as onBrowsedSynced and refreshCartSummary; the state argument
     * is not read.
     */
    public final void refreshCartInfo(int state) {
        this.orderCarPopup.setSecondButtonEnabled(this.shopInfo.isExAddressEnabled());
        this.orderCarPopup.setFourthButtonEnabled(this.shopInfo.isDeliverable());
    }

    public final void onBrowseSyncResult(boolean stateAddress, int code, final String msg) {
        // Code 1 only logs. Code 1000 reloads the goods list, resets the product page, updates
        // button 2 only if the flag changed, and notifies others after 500 ms. Any other code
        // shows a toast. In every case shop info is refetched afterwards.
        if (code == 1) {
            Logger.log("@@ Part.RegetBrowsedShop.NO.OK...");
        } else if (code == 1000) {
            Logger.log("@@ Part.RegetBrowsedShop.NO.OK_1000...");

            // 刷新[商品列表]
            this.goodsPage.refreshGoodsList();
            // 重设 [商品选购]界面
            this.infoPage.reset();
            if (stateAddress != this.shopInfo.isExAddressEnabled()) {
                this.orderCarPopup.setSecondButtonEnabled(this.shopInfo.isExAddressEnabled());
            }
            AppUtils.runDelayed(500, () -> notifyBrowsedShopChanged());
        } else {
            AppUtils.showToast("@@ SyncBrowseShop error@", this);
        }

        // 同步[商家信息]...
        AccountLoginHandler.regetShopInfo(this.shopInfo, this, (state) -> {
            this.refreshCartInfo(state);
        });
    }

    public final void refreshCartSummary(int state) {
        this.orderCarPopup.setSecondButtonEnabled(this.shopInfo.isExAddressEnabled());
        this.orderCarPopup.setFourthButtonEnabled(this.shopInfo.isDeliverable());
    }

    /**
     * index points into the shop's address list. The mode becomes 2, and the chosen id is saved
     * under the key initBottomBar reads, then used by submitOrder as the default.
     */
    public final void onAddressPicked(int index) {
        this.shopOrder.setCatchModel(2);
        ShopAddress adrs = this.shopInfo.getAddressAt(index);
        Logger.saveString(String.format("%s.TP_DIAN_SONG.DefExAddressID", this.shopId),
                adrs.getAddressId(), this.prefs);

        this.defAddressId = adrs.getAddressId();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the popup, then returns from the product page to the shop card, and
        // only on the shop card finishes the page.
        if (this.orderCarPopup.isOpen()) {
            this.orderCarPopup.hide();
            return;
        }

        if (this.pager.getCurrentItem() == 1) {
            this.pager.setCurrentItem(0);
        } else {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设定[状态栏]样式...
        AppUtils.setLightStatusBar(this, true);
        this.setContentView(R.layout.ui_page_shop);

        // 读取界面参数
        this.readArguments();

        // 注册[后台广播接收器]
        String[] arry = {
                "MSG_SYNC_SHOP_EXADDRESS",
                "LBC_SYNC_SHOP_INFO",
                "MSG_NEW_ORDER",
                "LBC_SYNC_SHOP_GROUP",
                "LBC_SYNC_SHOP_GOODSLINK",
                "LBC_ORDER_AGAIN",
        };
        // Registered after readArguments so the handlers find shopInfo, shopOrder and the popup
        // set; onDestroy unregisters the same receiver.
        AppUtils.registerActionReceiver(arry, this.receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.unregisterReceiver(this.receiver);
    }

    /**
     * Provides exactly two pages whose view type equals their position; each created holder is
     * also stored on the activity so other methods can reach it.
     */
    public class ShopPagerAdapter extends RecyclerView.Adapter {
        ShopPagerAdapter() {
            super();
        }

        public void bindPage(BaseViewHolder holder, int position) {
            // DO-NOTHING
            if (position == 0) {    // 商家主页
                ShopCardHolder temp = (ShopCardHolder) holder;
            } else if (position == 1) {  // 商品选购
                ProductViewHolder temp = (ProductViewHolder) holder;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder ret = null;
            if (viewType == 0) {
                // 加载 [商品区]
                View root = LayoutInflater.from(PageShop.this).inflate(R.layout.ui_card_shop, parent, false);
                PageShop.this.goodsPage = new ShopCardHolder(root, shopInfo, shopOrder, popupWindow, PageShop.this);
                PageShop.this.goodsPage.setCollectType(openMode);
                PageShop.this.goodsPage.setLocation(PageShop.this.lat, PageShop.this.lng);
                PageShop.this.goodsPage.setRefreshCallback(() -> {
                    this.showGoodsDetail();
                });

                ret = PageShop.this.goodsPage;
            } else if (viewType == 1) {
                // 加载 [商品信息]
                View root = LayoutInflater.from(PageShop.this).inflate(R.layout.ui_card_product, parent, false);
                PageShop.this.infoPage = new ProductViewHolder(root, shopOrder, PageShop.this);
                // The product page receives openMode, the same value the shop card gets through
                // setCollectType.
                PageShop.this.infoPage.setPosition(openMode);

                ret = PageShop.this.infoPage;
            }

            return ret;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            BaseViewHolder temp = (BaseViewHolder) holder;
            this.bindPage(temp, position);
        }

        /**
         * Moves to page 1, takes the goods currently held by the shop card, and parses its saved
         * price record from prefs (null when submitOrder never stored one for that goods id)
         * before binding the product page with it.
         */
        public final void showGoodsDetail() {
            // 跳转到[商品信息]界面
            PageShop.this.pager.setCurrentItem(1);

            // 取出曾经的规格信息
            Goods goods = PageShop.this.goodsPage.getGoodsInfo();
            JSONArray parts = Logger.parseArray(prefs.getString(goods.getGoodsId(), null));
            PageShop.this.infoPage.bind(shopInfo, goods, parts);
        }
    }
}
