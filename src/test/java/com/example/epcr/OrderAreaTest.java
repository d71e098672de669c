/*
 * Drives the order, address and option pages the way the app opens them, with intents carrying an
 * "Args" bundle, against a local backend that each test resets. Setup builds a fresh Customer
 * singleton with a new session. Helpers browse shops, submit orders and sync through tasks, then
 * tests start pages with Robolectric. RecyclerViews are laid out at a fixed size so their rows
 * exist, views are clicked, and texts, toasts, started intents and the server's stored JSON are
 * compared. Asynchronous replies are awaited by Backend.await polling a condition. The closing
 * tests check pure rules: order state labels and progress steps, price formatting in fen, and
 * option pricing and copying.
 */
package com.example.epcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.ui.ui_element.OrderInPageDetial;
import com.example.epcr.ui.ui_element.SmTagUI;
import com.example.epcr.ui.ui_element.SmUtUI;
import com.example.epcr.ui.ui_element.SoTagUI;
import com.example.epcr.ui.ui_element.SoUtUI;
import com.example.epcr.ui.ui_element.VerticalText;
import com.example.epcr.ui.ui_page.PageAdressAdd;
import com.example.epcr.ui.ui_page.PageAdressManage;
import com.example.epcr.ui.ui_page.PageOrderDetial;
import com.example.epcr.ui.ui_page.PageOrders;
import com.example.epcr.ui.ui_page.PagePay;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.PageShopOrders;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.AddAddressRequest;
import unnamed.AddAreaRequest;
import unnamed.Address;
import unnamed.BrowseShopTask;
import unnamed.Customer;
import unnamed.Goods;
import unnamed.GoodsTag;
import unnamed.JsonCallback;
import unnamed.MultiTag;
import unnamed.PriceFormat;
import unnamed.ProductViewHolder;
import unnamed.ResultCallback;
import unnamed.Shop;
import unnamed.ShopCollectRequest;
import unnamed.ShopGroup;
import unnamed.ShopOrder;
import unnamed.SingleTag;
import unnamed.SubmitOrderTask;
import unnamed.SyncOrderTask;
import unnamed.Visitor;

/** Area E: the order, address and option pages and rules, started as the app starts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderAreaTest {
    /**
     * Phone the session is opened for; server.customerJson(PHONE) reads back this customer's
     * orders and addresses.
     */
    static final String PHONE = "13800000011";
    static final String SHOP = "5e0000000000000000000001";      // seed: open; points 401 (type 1, fee 0), 402 (type 0, fee 500)
    static final String NOODLES = "5e0000000000000000000701";   // 1800, bag 100; size 常规/大份 +500; extra 加蛋 +200 / 加肉 +400
    static final String TEA = "5e0000000000000000000703";       // 800, bag 0
    static final String PLAIN = "5e0000000000000000000702";     // 葱油拌面 1200, bag 100, no options
    static final String CLOSED = "5e0000000000000000000003";    // seed: State 100

    /**
     * All three are rebuilt in setUp for every test; host is a plain activity passed to the tasks.
     */
    BackendServer server;
    Customer customer;
    Activity host;

    @Before
    public void setUp() {
        server = Backend.get();
        // The reset puts the server back to its seed, so shops, goods, delivery points and prices
        // match the constants above.
        server.reset();
        // Clearing the singleton makes getInstance build a new Customer, which is then initialized
        // and given a fresh session id.
        Customer.instance = null;
        customer = Customer.getInstance();
        Customer.initialize();
        customer.setSessionId(server.session(PHONE));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Object[] run(Visitor<ResultCallback> task) {
        // The callback arrives asynchronously and fills r; r[0] stays null until then, which is
        // what await polls for.
        Object[] r = new Object[2];
        customer.accept(task, (code, msg) -> { r[0] = code; r[1] = msg; });
        Backend.await(() -> r[0] != null);
        return r;
    }


    /** Submits a take-away order of noodles (大份 + 加蛋) and tea with tips; returns its id (unpaid, State 100). */
    String submitOrder(String tips) throws Exception {
        // The shop must be browsed first so its goods are in the customer's browse list to be
        // copied.
        assertEquals(1, run(new BrowseShopTask(SHOP, host))[0]);
        Shop shop = customer.getShopByKey(SHOP);
        ShopOrder order = new ShopOrder(SHOP);
        // Take-away: noodles 1800 + 500 + 200 = 2500 and tea 800 make 3300 in goods, plus the
        // noodles' 100 bag, which gives the ¥34 totals checked below.
        order.setCatchModel(3);
        Goods noodles = shop.getGoodsById(NOODLES).copy();
        ((SingleTag) noodles.getTag(0)).select(1);
        ((MultiTag) noodles.getTag(1)).setSelected(0, true);
        order.addGoods(noodles);
        order.addGoods(shop.getGoodsById(TEA).copy());
        order.setTips(tips);
        Object[] r = new Object[2];
        customer.accept(new SubmitOrderTask(order, host), (JsonCallback) (code, json) -> { r[0] = code; r[1] = json; });
        Backend.await(() -> r[0] != null);
        assertEquals(1, r[0]);
        // The reply JSON carries the new order's id, which the tests use to change and look up the
        // order on the server.
        return ((JSONObject) r[1]).getString("OrderID");
    }

    void sync() {
        // Syncs from the current order op head and requires code 1000, which the tests get after
        // orders were added or changed on the server.
        assertEquals(1000, run(new SyncOrderTask(customer.getOrderOpHead(), host))[0]);
    }

    /**
     * Starts a page as the app does, with an explicit intent holding the page's arguments under
     * "Args"; the extra activity only supplies the intent's context. The page is set up and made
     * visible so layout and clicks work.
     */
    static <T extends Activity> T start(Class<T> page, Bundle args) {
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), page);
        if (args != null) intent.putExtra("Args", args);
        return Robolectric.buildActivity(page, intent).setup().visible().get();
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static RecyclerView.ViewHolder row(RecyclerView list, int pos) {
        // A RecyclerView binds no rows until it is measured and laid out, so the list gets a fixed
        // 1080 by 4000 size first; the holder is then looked up by adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos);
    }

    /** Opens a shop as the shop list does: browsed first, then OpenMode 2. */
    PageShop openShop(String shopId) {
        assertEquals(1, run(new BrowseShopTask(shopId, host))[0]);
        Bundle args = new Bundle();
        args.putString("ShopID", shopId);
        args.putInt("OpenMode", 2);
        return start(PageShop.class, args);
    }

    /**
     * Same as the activity version, for views inside a list row.
     */
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    // ---------------------------------------------------------------- the shop page, cart, submit, pay

    @Test
    public void shopPageListsGroupsAndQuickAddsToTheCart() {
        assertEquals(1, run(new BrowseShopTask(SHOP, host))[0]);           // a favourite shop, opened as the
        ShopGroup group = new ShopGroup();                                  // map's area popup opens it: no OpenMode
        group.setName("午饭");
        assertEquals(1, run(new AddAreaRequest(group, host))[0]);
        assertEquals(1, run(new ShopCollectRequest(SHOP, group.getId(), host))[0]);
        Bundle args = new Bundle();
        args.putString("ShopID", SHOP);
        PageShop page = start(PageShop.class, args);
        Backend.await(() -> page.orderCarPopup.secondButton.getAlpha() == 0.9f); // its info synced from the server
        RecyclerView groups = page.goodsPage.goodsGroupList.recyclerView;
        // The group list has 全部, one row per group and a footer, so two groups show as four items.
        assertEquals(4, groups.getAdapter().getItemCount());                // 全部, 主食, 饮品 and the footer
        assertEquals("全部", ((VerticalText) row(groups, 0).itemView.findViewById(R.id.txtGroupName)).getText());
        RecyclerView goods = page.goodsPage.groupGoodsList.recyclerView;
        assertEquals(4, goods.getAdapter().getItemCount());                 // all three goods and the footer

        // Choosing a group filters the goods list: 饮品 holds one goods plus the footer.
        row(groups, 2).itemView.performClick();                            // 饮品
        assertEquals(2, goods.getAdapter().getItemCount());
        row(groups, 1).itemView.performClick();                            // 主食
        // Row 1 under 主食 is the plain noodles, which has no options, so its plus button adds it to
        // the cart at once.
        View plain = row(goods, 1).itemView;
        assertEquals("葱油拌面", text(plain, R.id.tx_goods_name));
        // Prices are kept in fen: 1200 shows as ¥ 12.
        assertEquals("¥ 12", text(plain, R.id.txtPrice));
        assertEquals("制作时间: 5分钟", text(plain, R.id.txtMakeTime));

        plain.findViewById(R.id.button_plus).performClick();
        assertEquals(1, page.shopOrder.countGoods(PLAIN));
        assertEquals("¥13", text(page, R.id.price_buttom));                // 1200 + its bag 100 (take-away)
        assertEquals("打包自取", text(page, R.id.text_mode));
        // Minus on the only piece empties the cart, and the bottom price falls back to ¥--.
        plain.findViewById(R.id.button_minus).performClick();
        assertEquals(0, page.shopOrder.getGoodsCount());
        assertEquals("¥--", text(page, R.id.price_buttom));
    }

    @Test
    public void goodsPageOptionsAddTheirExtrasThenTheCartPanelEditsTheLines() {
        PageShop page = openShop(SHOP);
        RecyclerView goods = page.goodsPage.groupGoodsList.recyclerView;
        row(goods, 0).itemView.findViewById(R.id.button_plus).performClick(); // goods with options: opens its page
        assertEquals(0, page.shopOrder.getGoodsCount());
        // The pager moves to page 1, the goods info page, instead of adding to the cart.
        assertEquals(1, page.pager.getCurrentItem());
        ProductViewHolder info = page.infoPage;
        assertEquals("片儿川", info.titleView.getText().toString());
        SoTagUI size = (SoTagUI) info.pageView.pageViews.get(0);
        SmTagUI extra = (SmTagUI) info.pageView.pageViews.get(1);
        // Option prices show in yuan with a sign: 500 fen as +5.
        assertEquals("+5", ((SoUtUI) size.tagList.getChildAt(1)).countView.getText().toString());
        // The option views are measured at a fixed width with free height so their heights can be
        // compared before and after the changes below.
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        size.measure(width, free);
        size.layout(0, 0, 600, size.getMeasuredHeight());
        extra.measure(width, free);
        extra.layout(0, 0, 600, extra.getMeasuredHeight());
        int sizeHeight = size.getMeasuredHeight(), extraHeight = extra.getMeasuredHeight();
        size.addTag("特大", 8, false);                                      // changes after a layout are measured
        // New inner padding must also be picked up by the next measure; both views grow taller.
        size.setInnerPadding(20, 0, 15, 40);
        extra.setInnerPadding(20, 0, 15, 40);
        size.measure(width, free);
        extra.measure(width, free);
        // The tag added after layout gets a real width in the next measure, not zero.
        assertTrue(size.tagList.getChildAt(size.tagList.getChildCount() - 1).getMeasuredWidth() > 0);
        assertTrue(size.getMeasuredHeight() > sizeHeight);
        assertTrue(extra.getMeasuredHeight() > extraHeight);
        ((SoUtUI) size.tagList.getChildAt(1)).container.performClick();    // 大份 +500
        ((SmUtUI) extra.tagContainer.getChildAt(0)).clickArea.performClick(); // 加蛋 +200
        // The order button adds the configured goods: 1800 + 500 + 200 = 2500 in goods, shown as
        // ¥26 with the 100 bag.
        info.orderButton.performClick();
        assertEquals(2500, page.shopOrder.getGoodsPrice());
        assertEquals("¥26", text(page, R.id.price_buttom));
        // Back from the info page returns the pager to the goods page.
        page.onBackPressed();
        assertEquals(0, page.pager.getCurrentItem());

        page.findViewById(R.id.cart_module).performClick();                 // the cart panel
        assertTrue(page.orderCarPopup.isOpen());
        View line = row(page.orderCarPopup.orderList, 0).itemView;
        // The line's description joins the chosen option names with '/'.
        assertEquals("大份/加蛋", text(line, R.id.order_item_desc_text));
        // Plus on a cart line adds one more with the same options: 2 × 2500 = 5000, and two bags
        // make ¥52.
        line.findViewById(R.id.button_plus).performClick();
        assertEquals(5000, page.shopOrder.getGoodsPrice());
        assertEquals("¥52", text(page, R.id.price_buttom));
        // Two minus clicks take the line from 2 to 0, which removes it.
        line.findViewById(R.id.button_minus).performClick();
        line.findViewById(R.id.button_minus).performClick();
        assertEquals(0, page.shopOrder.getGoodsCount());
        assertFalse(page.orderCarPopup.isOpen());                           // an empty cart closes the panel
        page.findViewById(R.id.cart_module).performClick();
        assertFalse(page.orderCarPopup.isOpen());                           // and never opens
    }

    @Test
    public void catchModelsSetTheBagPriceAndTheDeliveryPointItsFee() throws Exception {
        PageShop page = openShop(SHOP);
        // Submitting with an empty cart shows a toast and goes no further.
        page.findViewById(R.id.button_right).performClick();
        assertEquals("请先选择要购买的商品", ShadowToast.getTextOfLatestToast());
        // Row 1 of the full list is the plain noodles, 1200 with a 100 bag.
        row(page.goodsPage.groupGoodsList.recyclerView, 1).itemView.findViewById(R.id.button_plus).performClick();

        // button_left opens the cart popup's checkout layout, where the four buttons pick the
        // catch model.
        page.findViewById(R.id.button_left).performClick();
        assertTrue(page.orderCarPopup.checkoutLayout.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.first_button).performClick();                // 店内就餐: no bag
        assertEquals("店内就餐", text(page, R.id.text_mode));
        assertEquals("¥12", text(page, R.id.price_buttom));
        page.findViewById(R.id.button_left).performClick();
        page.findViewById(R.id.fourth_button).performClick();               // 平台配送
        // Platform delivery charges the bag again: 1200 + 100 shows as ¥13.
        assertEquals("¥13", text(page, R.id.price_buttom));

        page.findViewById(R.id.button_left).performClick();
        page.findViewById(R.id.second_button).performClick();               // 商家配送: the shop's delivery points
        RecyclerView points = page.orderCarPopup.tagList;
        // The seed shop has two delivery points; row 1 is the type-0 point with a 500 fee, shown
        // as ￥5.
        assertEquals(2, points.getAdapter().getItemCount());
        View south = row(points, 1).itemView;
        assertEquals("西湖区南片", text(south, R.id.shop_tag_title));
        assertEquals("￥5", text(south, R.id.shop_tag_price));
        // Choosing a point sets catch model 2 and saves it in the page's preferences under
        // CatchModel.
        south.performClick();
        assertEquals(2, page.shopOrder.getCatchModel());
        assertEquals("商家配送", text(page, R.id.text_mode));
        assertEquals(2, page.prefs.getInt("CatchModel", 0));

        // submit: a type-0 point also needs one of the customer's addresses
        page.findViewById(R.id.button_right).performClick();
        // With no address chosen, submitting opens the address manager in pick mode (EnType 2)
        // instead of the pay page.
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PageAdressManage.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getBundleExtra("Args").getInt("EnType"));
        Address home = address("张三");
        Bundle result = new Bundle();
        result.putString("AddressID", home.getId());
        // The picked address comes back as a result bundle holding its AddressID; the same submit
        // button then goes on to the pay page.
        shadowOf(page).receiveResult(pick, 1, new Intent().putExtra("Result", result));
        page.findViewById(R.id.button_right).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PagePay.class.getName(), pay.getComponent().getClassName());
        // The receive address id joins the delivery point id and the address id with '-'.
        assertEquals("5e0000000000000000000402-" + home.getId(), PageShop.payOrder.getReceiveAddressId());
        assertEquals(500, PageShop.payOrder.getPeiSongFee());
        assertEquals(100, PageShop.payOrder.getBagPrice());

        // pay: the order is submitted; without WeChat it stays unpaid and the page closes
        PagePay payPage = Robolectric.buildActivity(PagePay.class, pay).setup().visible().get();
        assertEquals("店家自主配送", text(payPage, R.id.text_delivery_type));
        assertEquals("总金额: ¥ 18", text(payPage, R.id.order_price));     // 1200 + bag 100 + fee 500
        assertEquals("¥ 12", text(payPage, R.id.fee_goods));
        View btn = payPage.findViewById(R.id.btn_pay);
        // The pay button is enabled only once the order has been submitted, so the server state is
        // read after this wait: State 100, unpaid, with the 500 fee stored.
        Backend.await(btn::isEnabled);
        JSONObject state = new JSONObject(server.customerJson(PHONE)).getJSONArray("Orders").getJSONObject(0);
        assertEquals(100, state.getInt("State"));
        assertEquals(500, state.getInt("PeiSongFee"));
        btn.performClick();
        Backend.await(payPage::isFinishing);
        assertEquals(100, new JSONObject(server.orderJson(state.getString("_id"))).getInt("State"));
        assertEquals(1, page.shopOrder.getGoodsCount());                    // not paid: the cart stays
    }

    @Test
    public void submitChecksTheShopIsOpen() {
        PageShop page = openShop(CLOSED);
        // The goods are put straight into the cart so that the submit reaches the shop-open check.
        page.shopOrder.addGoods(page.shopInfo.getGoodsById("5e0000000000000000000706").copy());
        page.findViewById(R.id.button_right).performClick();
        assertEquals("商户未营业", ShadowToast.getTextOfLatestToast());
        // No page is started while the shop is closed.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- order list

    @Test
    public void ordersListShowsOnlyPaidOrdersAfterTheSync() throws Exception {
        // Two orders are placed and only one is marked paid, so the list must leave the other out.
        String paid = submitOrder("少辣");
        submitOrder("");                                                   // stays unpaid: WeChat never pays here
        assertTrue(server.markPaid(paid));
        sync();
        // After the sync the customer holds both orders, paid or not.
        assertEquals(2, customer.getBrowseEntryCount());

        PageOrders page = start(PageOrders.class, null);
        RecyclerView list = page.findViewById(R.id.view_pager).findViewById(R.id.order_recycler);
        assertEquals(2, list.getAdapter().getItemCount());                  // the paid order and the trailing row
        View card = row(list, 0).itemView;
        assertEquals("西湖小馆", text(card, R.id.order_shop_name));
        assertEquals("已支付", text(card, R.id.status_text));
        assertEquals("¥34", text(card, R.id.order_price)); // 2500 + 800 + bag 100
        // The count label counts only the shown paid order.
        assertEquals("共1条", text(page, R.id.count_text));

        // Tapping a card opens the detail page with the order id in its Args.
        card.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PageOrderDetial.class.getName(), next.getComponent().getClassName());
        assertEquals(paid, next.getBundleExtra("Args").getString("OrderID"));
    }

    // ---------------------------------------------------------------- order detail, confirm receipt

    @Test
    public void orderDetailConfirmsReceiptOfAnAcceptedOrder() throws Exception {
        String id = submitOrder("");
        assertTrue(server.markPaid(id));
        // A test endpoint moves the order to State 300, accepted, before the sync brings that
        // state into the customer.
        assertEquals("OK", Backend.call("/Test/SetOrderState?OrderID=" + id + "&State=300").getString("Result"));
        sync();

        Bundle args = new Bundle();
        args.putString("OrderID", id);
        PageOrderDetial page = start(PageOrderDetial.class, args);
        assertEquals("已接单", text(page, R.id.status_label));
        assertEquals("打包自取", text(page, R.id.text_view_delivery_state));
        assertEquals("总金额: ¥34", text(page, R.id.text_view_total));        // 2500 + 800 + bag 100
        // The goods value ¥33 is 2500 + 800 without the bag; the take-away order has no delivery
        // fee.
        assertEquals("¥33", text(page, R.id.valueGoodsPrice));
        assertEquals("¥0", text(page, R.id.valueShippingFee));
        TextView confirm = page.findViewById(R.id.button_confirm);
        assertTrue(confirm.isEnabled());

        // Confirming receipt goes to the server; on its reply the label becomes 已收货, the button is
        // disabled and the server holds State 500.
        confirm.performClick();
        Backend.await(() -> text(page, R.id.status_label).equals("已收货"));
        assertFalse(confirm.isEnabled());
        assertEquals(500, new JSONObject(server.orderJson(id)).getInt("State"));
    }

    // ---------------------------------------------------------------- a shop's orders, order again

    @Test
    public void shopOrdersListTheShopsPaidOrdersAndOrderAgainRefillsTheCart() throws Exception {
        String id = submitOrder("不要葱");
        assertTrue(server.markPaid(id));
        sync();
        PageShop shop = openShop(SHOP);
        shop.findViewById(R.id.bt_order_history).performClick();          // the shop card's orders button
        // The orders page is started from the intent the shop page recorded.
        PageShopOrders page = Robolectric.buildActivity(PageShopOrders.class, shadowOf(shop).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rv_orders_list);
        View card = row(list, 0).itemView;
        assertEquals("¥34", text(card, R.id.tv_order_total_amount));
        assertEquals("已支付", text(card, R.id.tv_order_status));
        // The card has one row per order line, noodles and tea.
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ll_goods_container)).getChildCount());

        // Order again closes the orders page and refills the shop's cart asynchronously.
        card.findViewById(R.id.bv_order_again).performClick();
        assertTrue(page.isFinishing());
        Backend.await(() -> shop.shopOrder.getGoodsCount() == 2);           // the old lines, options included
        // Goods 3300 = 2500 + 800; with the 100 bag the bottom shows ¥34.
        assertEquals(3300, shop.shopOrder.getGoodsPrice());
        assertEquals("¥34", text(shop, R.id.price_buttom));
        assertTrue(shop.orderCarPopup.isOpen());
        // The cart panel opens in state 1 with the old order's tips in its input.
        assertEquals(1, shop.orderCarPopup.getState());
        assertEquals("不要葱", text(shop, R.id.input));
    }

    // ---------------------------------------------------------------- manage addresses

    Address address(String name) {
        // Adds an address for this customer through the server; the request gives the passed
        // object the id the tests use later.
        Address a = new Address();
        a.setReceiverName(name);
        a.setReceiverPhone("13811112222");
        a.setRegion("浙江省 杭州市 西湖区");
        a.setDetail("南山路 2 号");
        assertEquals(1, run(new AddAddressRequest(a, host))[0]);
        return a;
    }

    @Test
    public void manageAddressesListsSetsTheDefaultAndDeletes() throws Exception {
        Address home = address("张三");
        Address work = address("李四");
        customer.setAddresses(new JSONArray());                             // the page reloads them from the server

        PageAdressManage page = start(PageAdressManage.class, null);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The page loads the addresses asynchronously, so the item count is awaited.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0).itemView;
        assertEquals("张三", text(first, R.id.tv_name));

        ((SwitchCompat) first.findViewById(R.id.sw_address_default)).performClick();
        // Switching a row on makes that address the customer's default.
        assertEquals(home.getId(), customer.getDefaultAddress());

        // Deleting asks first; the dialog's right button confirms, and the address leaves both the
        // list and the server's copy.
        row(list, 1).itemView.findViewById(R.id.bt_delete).performClick();
        assertTrue(page.deleteDialog.isShowing());
        page.deleteDialog.findViewById(R.id.dialog_right).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(page.deleteDialog.isShowing());
        assertFalse(server.customerJson(PHONE).contains(work.getId()));

        Bundle pick = new Bundle();                                         // PageShop's pick mode
        pick.putInt("EnType", 2);
        // In pick mode the page shows another title, and tapping a row returns result code 1 with
        // the address id.
        PageAdressManage picker = start(PageAdressManage.class, pick);
        assertEquals("选择收货地址", text(picker, R.id.tv_title));
        RecyclerView pickList = picker.findViewById(R.id.rv_list);
        Backend.await(() -> pickList.getAdapter().getItemCount() == 1);
        row(pickList, 0).itemView.performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(home.getId(), shadowOf(picker).getResultIntent().getBundleExtra("Result").getString("AddressID"));
    }

    // ---------------------------------------------------------------- add an address

    @Test
    public void addAddressFillsTheRegionFromTheMapAndSaves() throws Exception {
        // A location is set first so the map's camera target has a place to reverse geocode.
        customer.setLocation(30.274, 120.155);
        PageAdressAdd page = start(PageAdressAdd.class, null);
        EditText region = page.findViewById(R.id.et_region);
        Backend.await(() -> region.getText().length() > 0);                 // reverse geocoded from the camera target

        // Saving without a receiver name shows a toast and keeps the page open.
        page.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入收货人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_name)).setText("王五");
        ((EditText) page.findViewById(R.id.et_phone)).setText("13833334444");
        ((EditText) page.findViewById(R.id.et_address1)).setText("湖滨路 5 号");
        // With name, phone and detail filled, saving finishes the page with result 1 and stores
        // the geocoded region unchanged.
        page.findViewById(R.id.bt_save).performClick();
        Backend.await(page::isFinishing);
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals(1, customer.getAddressCount());
        JSONObject saved = new JSONObject(server.customerJson(PHONE)).getJSONArray("Addresses").getJSONObject(0);
        assertEquals("王五", saved.getString("ReceiverName"));
        assertEquals(region.getText().toString(), saved.getString("Region"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void orderStatesMapToLabelsAndProgress() {
        OrderInPageDetial view = new OrderInPageDetial(host);
        // Each row is state, label and expected step; 300, 301 and 500 all sit on step 3, 400,
        // -400 and 600 fall back to step 1, and -200 gives -2.
        Object[][] cases = {{-200, "未接单", -2}, {200, "已支付", 2}, {300, "已接单", 3}, {301, "已完成", 3},
                {400, "已退单", 1}, {-400, "已退单", 1}, {500, "已收货", 3}, {600, "已结束", 1}};
        for (Object[] c : cases) {
            view.setStatus((Integer) c[0]);
            assertEquals(c[1], view.statusText.getText().toString());
            // The state is put into the failure message so a failing row can be told apart.
            assertEquals("state " + c[0], c[2], view.progressBar.currentStep);
        }
    }

    @Test
    public void optionExtrasAndPricesInFen() throws Exception {
        // PriceFormat divides fen by 100 and drops trailing zeros: 2600 gives 26, 2650 gives 26.5,
        // 5 gives 0.05.
        assertEquals("26", PriceFormat.format(2600));
        assertEquals("26.5", PriceFormat.format(2650));
        assertEquals("0.05", PriceFormat.format(5));
        assertEquals("1.5", PriceFormat.format(-150));                      // no sign: the option rows add it

        Goods g = new Goods();
        // Default picks the single tag's unit, Selected marks a multi-tag unit as chosen, and
        // ShowTitle 0 hides the multi tag's title.
        g.setTags(new JSONArray("[{\"Type\":2,\"SoTag\":\"size\",\"Title\":\"份量\",\"ShowTitle\":1,\"Default\":1,"
                + "\"Units\":[{\"Name\":\"常规\",\"Price\":0},{\"Name\":\"大份\",\"Price\":500}]},"
                + "{\"Type\":3,\"SmTag\":\"extra\",\"Title\":\"加料\",\"ShowTitle\":0,"
                + "\"Units\":[{\"Name\":\"加蛋\",\"Price\":200,\"Selected\":1},{\"Name\":\"加肉\",\"Price\":400}]},"
                + "{\"Type\":9}]"));
        assertEquals(2, g.getTagCount());                                   // an unknown type is dropped
        SingleTag size = (SingleTag) g.getTag(0);
        MultiTag extra = (MultiTag) g.getTag(1);
        assertFalse(extra.isTitleVisible());
        assertEquals(700, g.getExtraPrice());                               // the default 大份 + the preselected 加蛋
        size.select(0);
        size.select(7);                                                     // out of range: ignored
        extra.setSelected(1, true);
        // After select(0) and adding 加肉 the extras are 0 + 200 + 400 = 600.
        assertEquals(600, g.getExtraPrice());
        assertEquals("[0,[1,1]]", PriceFormat.format(g));                   // the selection PageShop stores per goods

        Goods copy = g.copy();
        ((MultiTag) copy.getTag(1)).setSelected(0, false);
        assertEquals(600, g.getExtraPrice());                               // a copy owns its options
        // hasSameOptions compares the selections, which now differ in 加蛋.
        assertFalse(g.hasSameOptions(copy));
        // A single tag serialises only its SoTag key and the chosen index.
        assertEquals("{\"SoTag\":\"size\",\"Default\":0}", size.toJson());
        // fromJson returns null for a tag type it does not know, while a multi tag with no units
        // still parses.
        GoodsTag unknown = GoodsTag.fromJson(new JSONObject("{\"Type\":1}"));
        assertNull(unknown);
        assertNotNull(GoodsTag.fromJson(new JSONObject("{\"Type\":3,\"Units\":[]}")));
    }
}
