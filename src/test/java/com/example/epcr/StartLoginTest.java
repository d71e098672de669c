/*
 * Exercises the app's start path under Robolectric against a shared BackendServer: the consent
 * popup on the launcher, one-key login switched on by a system property, SMS-code login,
 * stored-password login with the syncs that follow, and re-login after the idle expiry. setUp
 * resets the server and rebuilds the app-side singletons through fresh(), so each test begins as a
 * new process would. returningUser, agreeConsent and smsViews build the common starting states.
 * Results that arrive asynchronously are polled with Backend.await, and started activities are
 * read from the shadow's intent queue.
 */
package com.example.epcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.ItemGoodsInMainLeft;
import com.example.epcr.ui.ui_element.Ls_DongTai;
import com.example.epcr.ui.ui_page.PageMain;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.PageWebView;
import com.example.epcr.ui.ui_page.WelcomePage;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.AppPrefs;
import unnamed.Customer;
import unnamed.FoodDataRepository;

/**
 * Area A, the program's start: App, then WelcomePage (the launcher) with its consent gate, one-key,
 * SMS and stored-password logins, and the re-login after the 60 s idle expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    /**
     * The phone used as the test customer throughout; returningUser registers it on the server
     * through server.session before its password is copied to the app side.
     */
    static final String PHONE = "13800000001";

    /**
     * One server shared by all tests via Backend.get(). It is reset before each test so sent
     * codes, sessions and orders from an earlier test are not seen.
     */
    BackendServer server;

    @Before
    public void setUp() {
        server = Backend.get();
        server.reset();
        // Clearing the one-key property keeps a value set by an earlier test from reaching this
        // test's launcher; tearDown clears it again together with the location property.
        System.clearProperty("epcr.onekey.phone");
        fresh();
    }

    @After
    public void tearDown() {
        System.clearProperty("epcr.onekey.phone");
        System.clearProperty("epcr.location");
    }

    /**
     * The JVM keeps the statics of an earlier test's App (customer, prefs object, activity list):
     * rebuild them on this test's App context, as App.onCreate does in a new process.
     */
    static void fresh() {
        // The singletons are nulled first so the calls below build new objects instead of
        // returning the previous ones. The long returning-user test relies on this to read the
        // customer back from storage on its second pass.
        Customer.instance = null;
        FoodDataRepository.AppPrefs.instance = null;
        App.activityStack.clear();
        AppPrefs.init();
        Customer.getInstance();
        Customer.initialize();
    }

    /** A customer the server knows, its stored phone and password on the app side (a returning user). */
    static JSONObject returningUser(BackendServer server, String phone) throws Exception {
        // session(phone) makes the server hold a customer for the phone, whose server-side
        // password is then stored on the app side. With that and App.setSettingFlagA(true),
        // building WelcomePage goes straight to login without the consent popup, as
        // returningUserLogsInWithTheStoredPasswordAndSyncs asserts.
        server.session(phone);
        JSONObject c = new JSONObject(server.customerJson(phone));
        App.setSettingFlagA(true);
        Customer.getInstance().setPhone(phone);
        Customer.getInstance().setPassword(c.getString("Password"));
        return c;
    }

    static void click(View root, int id) {
        // performClick returns true only when a click listener is set, so the assert also fails on
        // a view with no handler. A missing id throws a NullPointerException.
        assertTrue(root.findViewById(id).performClick());
    }

    static void click(Activity page, int id) {
        click(page.getWindow().getDecorView(), id);
    }

    static Class<?> awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The one-element array lets the polled lambda hand the found intent out.
        // getNextStartedActivity removes the intent it returns, so a later check on the same
        // activity sees only newer starts.
        Backend.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return shadowOf(next[0]).getIntentClass();
    }

    /** New user: the consent popup appears on focus; returns the page after "agree". */
    WelcomePage agreeConsent() {
        // The popup is only shown from the focus callback, so focus is given after setup(). Before
        // that the popup is not showing, as disagreeingClosesTheAppAndKeepsTheGate checks.
        ActivityController<WelcomePage> c = Robolectric.buildActivity(WelcomePage.class).setup();
        WelcomePage page = c.get();
        c.windowFocusChanged(true);
        assertTrue(page.popupWindow.isShowing());
        // The agree button lives in the popup's content view, not in the activity's decor view, so
        // the click is looked up there.
        click(page.verifyHelper.contentView, R.id.bt_tong_yi);
        return page;
    }

    WelcomePage smsViews() {
        WelcomePage page = agreeConsent();
        // The login box is made visible asynchronously, after the one-key attempt fails or is not
        // available, so it is polled rather than checked at once.
        Backend.await(() -> page.loginBox.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void appStartsTheDataLayerAndTheLauncher() {
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication(), App.getAppContext()); // App.onCreate ran
        assertTrue(App.getScreenWidth() > 0);
        Intent launch = App.getAppContext().getPackageManager().getLaunchIntentForPackage("com.example.epcr");
        assertEquals(WelcomePage.class.getName(), launch.getComponent().getClassName());
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class, launch).setup().get();
        // Before consent the progress view shows and the login box is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, page.progressView.getVisibility());
        assertEquals(View.INVISIBLE, page.loginBox.getVisibility());
        assertEquals(0, Customer.getInstance().getBrowseEntryCount());
    }

    @Test
    public void disagreeingClosesTheAppAndKeepsTheGate() {
        ActivityController<WelcomePage> c = Robolectric.buildActivity(WelcomePage.class).setup();
        WelcomePage page = c.get();
        assertFalse(page.popupWindow.isShowing());
        c.windowFocusChanged(true);
        assertTrue(page.popupWindow.isShowing());
        click(page.verifyHelper.contentView, R.id.bt_bu_tong_yi);
        assertTrue(page.isFinishing());
        assertFalse(page.popupWindow.isShowing());
        assertFalse(App.isSessionValid());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void consentPolicyLinkOpensTheWebPage() {
        ActivityController<WelcomePage> c = Robolectric.buildActivity(WelcomePage.class).setup();
        c.windowFocusChanged(true);
        TextView text = c.get().verifyHelper.policyText;
        android.text.Spanned s = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] spans = s.getSpans(0, s.length(), android.text.style.ClickableSpan.class);
        // The policy text carries two clickable spans. The second opens PageWebView with the
        // privacy policy URL under "URL" in the "Args" bundle extra.
        assertEquals(2, spans.length);
        spans[1].onClick(text);
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PageWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.policy.example/Files/PrivacyPolicy.html", web.getBundleExtra("Args").getString("URL"));
    }

    @Test
    public void agreeingWithoutOneKeyFallsBackToSmsViews() {
        WelcomePage page = smsViews();
        assertTrue(App.isSessionValid());
        assertFalse(page.popupWindow.isShowing());
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void agreeingWithOneKeyLogsInAndOpensTheMainPage() throws Exception {
        System.setProperty("epcr.onekey.phone", PHONE);
        WelcomePage page = agreeConsent();
        // One-key login needs no typed input: with the property set, agreeing alone logs in and
        // starts PageMain, finishing the launcher.
        assertEquals(PageMain.class, awaitStarted(page));
        assertTrue(page.isFinishing());
        JSONObject c = new JSONObject(server.customerJson(PHONE));
        assertEquals(PHONE, Customer.getInstance().getPhone());
        assertEquals(c.getString("Password"), Customer.getInstance().getPassword());
        assertNotNull(Customer.getInstance().getSessionId());
        // the login's syncs end with the orders; none may land in the next test
        Backend.await(() -> c.optString("OrderOpHead").equals(Customer.getInstance().getOrderOpHead()));
        assertEquals(c.getString("CustomerID"), Customer.getInstance().getCustomerId());
    }

    @Test
    public void aFailedOneKeyLoginFallsBackToSmsViews() {
        System.setProperty("epcr.onekey.phone", "12345"); // no token is issued for it
        WelcomePage page = smsViews();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() {
        WelcomePage page = smsViews();
        EditText phone = page.findViewById(R.id.edittext_phone);
        TextView send = page.findViewById(R.id.bt_send_code);
        phone.setText(PHONE);
        send.performClick();
        // The button turns unclickable once the countdown starts, which only happens after the
        // send request returns.
        Backend.await(() -> !send.isClickable());
        assertNotNull(server.lastCode(PHONE));
        assertTrue(send.getText().toString().endsWith("S"));
        // Seven seconds of main-looper time carry the button past the end of its countdown, back
        // to its starting label and clickable again.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // A three-digit number is rejected and reported with the failure toast. The clear button
        // then empties the phone field.
        phone.setText("123");
        send.performClick();
        Backend.await(() -> "发送失败!".equals(ShadowToast.getTextOfLatestToast()));
        click(page.loginBox, R.id.bt_clear);
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void smsLoginChecksCodeAndAgreementThenOpensTheMainPage() throws Exception {
        WelcomePage page = smsViews();
        ((EditText) page.findViewById(R.id.edittext_phone)).setText(PHONE);
        click(page, R.id.bt_send_code);
        Backend.await(() -> server.lastCode(PHONE) != null);

        // Both checks run before any request: first a missing code, then the unticked agreement,
        // each with its own toast and no activity started.
        click(page, R.id.bt_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edittext_code)).setText(server.lastCode(PHONE));
        click(page, R.id.bt_login);
        assertEquals("请阅读并同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        click(page, R.id.agreement_btn);
        assertTrue(page.agreed);
        click(page, R.id.bt_login);
        assertEquals(PageMain.class, awaitStarted(page));
        JSONObject c = new JSONObject(server.customerJson(PHONE));
        assertEquals(PHONE, Customer.getInstance().getPhone());
        assertEquals(c.getString("Password"), Customer.getInstance().getPassword());
        assertNotNull(Customer.getInstance().getSessionId());
    }

    @Test
    public void smsLoginWithAWrongCodeStaysOnTheLoginViews() {
        WelcomePage page = smsViews();
        ((EditText) page.findViewById(R.id.edittext_phone)).setText(PHONE);
        click(page, R.id.bt_send_code);
        Backend.await(() -> server.lastCode(PHONE) != null);
        // Picks whichever of two fixed codes differs from the one the server sent, so the login is
        // always made with a wrong code.
        String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) page.findViewById(R.id.edittext_code)).setText(wrong);
        click(page, R.id.agreement_btn);
        click(page, R.id.bt_login);
        // A rejected code shows the same toast and leaves the session id null.
        Backend.await(() -> "网络拥堵!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(Customer.getInstance().getSessionId());
    }

    @Test
    public void returningUserLogsInWithTheStoredPasswordAndSyncs() throws Exception {
        returningUser(server, PHONE);
        String session = server.session(PHONE); // on another device: browsed a shop, kept another, added a place
        // These calls use a second server session directly over HTTP, as another device would.
        // Each must answer with Result OK before the app starts.
        for (String op : new String[] {"BrowseShop?ShopID=5e0000000000000000000001", "CollectShop?ShopID=5e0000000000000000000002",
                "AddCommonPlace?Name=Home&Latitude=30.25&Longitude=120.16"}) {
            java.net.URLConnection c = new java.net.URL(server.url() + "/Customer/" + op + "&SessionID=" + session).openConnection();
            assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"Result\":\"OK\""));
        }
        for (String goods : new String[] {"5e0000000000000000000702", "5e0000000000000000000704"}) { // and paid an order at each
            // The shop id is built from the goods id: goods ending in 2 goes to the shop ending
            // 01, the other to the one ending 02. For example goods ...0702 gives ShopID
            // 5e0000000000000000000001.
            String car = "{\"ShopID\":\"5e00000000000000000000" + (goods.endsWith("2") ? "01" : "02") + "\",\"CatchModel\":1,"
                    + "\"Goods\":[{\"GoodsID\":\"" + goods + "\",\"Count\":1}]}";
            // Each submitted order is marked paid on the server so it is among the orders the app
            // syncs after login.
            assertTrue(server.markPaid(Backend.call("/Customer/SubmitOrder?SessionID=" + session + "&OrderCar=" + Backend.enc(car)).getString("OrderID")));
        }
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        assertEquals(PageMain.class, awaitStarted(page));
        // PageMain is built right after the launch, so its order and shop lists must fill in as
        // the syncs land, not only at creation.
        PageMain main = Robolectric.buildActivity(PageMain.class).setup().get(); // open before the syncs land
        assertNotNull(Customer.getInstance().getSessionId());
        assertFalse(page.popupWindow.isShowing());
        Backend.await(() -> Customer.getInstance().getShopCount() == 1);
        assertEquals("5e0000000000000000000001", Customer.getInstance().getShopId(0));
        assertEquals(new JSONObject(server.customerJson(PHONE)).getString("CustomerID"), Customer.getInstance().getCustomerId());
        // Three children means two order cards followed by one trailing entry.
        Backend.await(() -> main.dynamicList.ordersLayout.getChildCount() == 3); // both paid orders' cards, then the entry
        Ls_DongTai.OrderCard card = (Ls_DongTai.OrderCard) main.dynamicList.ordersLayout.getChildAt(0);
        assertEquals("x1", ((ItemGoodsInMainLeft) card.goodsContainer.getChildAt(0)).quantityText.getText().toString());
        main.menuButton.performClick();
        MapScreensTest.frames(main.drawerLayout);
        assertTrue(main.drawerLayout.isOpen());
        assertEquals(2, main.dynamicList.shopLayout.getChildCount()); // the browsed shop's card, then the entry
        assertEquals("西湖小馆", ((Ls_DongTai.ShopCard) main.dynamicList.shopLayout.getChildAt(0)).nameText.getText().toString());
        // fresh() runs in the update clause, so run 0 checks the customer as synced and run 1
        // checks the one rebuilt from storage.
        for (int run = 0; run < 2; run++, fresh()) { // the synced customer, then the one the next start reads from the DB
            Customer c = Customer.getInstance();
            assertEquals("Home", c.getCommonPlace(0).getName());
            assertEquals(30.25, c.getCommonPlace(0).getLatitude(), 1e-9);
            assertEquals(2, c.getShopGroupCount()); // "全部" and the area made for the kept shop
            assertEquals("河坊街点心", c.getShopGroup(1).getName());
            assertEquals("5e0000000000000000000002", c.getShopGroup(1).getShopId(0));
            assertEquals("河坊街点心", c.getFavouriteShop(0).getName());
            assertEquals("葱油拌面", c.getShopByKey("5e0000000000000000000001").getGoodsById("5e0000000000000000000702").getName());
            assertNotNull(c.getFavouriteShop(0).getGoodsById("5e0000000000000000000704"));
        }
    }

    @Test
    public void aShopCollectedIntoANewAreaOrUncollectedStaysSoAfterARestart() throws Exception {
        String[] shops = {"5e0000000000000000000001", "5e0000000000000000000002", "5e0000000000000000000003"};
        returningUser(server, PHONE);
        String session = server.session(PHONE);
        for (String shop : shops) Backend.call("/Customer/BrowseShop?SessionID=" + session + "&ShopID=" + shop);
        Robolectric.buildActivity(WelcomePage.class).setup();
        Backend.await(() -> Customer.getInstance().getShopCount() == 3); // browsed 03, 02, 01
        // Opens the middle shop (02) and collects it into a new area. The icon change shows the
        // collect has taken effect.
        PageShop card = ShopGroupsTest.startShop(shops[1], 3);
        card.goodsPage.collectButton.performClick();
        ShopGroupsTest.popup(card, R.id.collect_dialog_collect).performClick(); // 收藏到新区域
        Backend.await(() -> ShopGroupsTest.icon(card.goodsPage.collectButton) == R.drawable.ic_shou_cang_1);

        fresh(); // the next start: read from the DB, then logged in again with nothing to sync
        // After the restart, the first two browse entries are 03 and then 01, so shop 02 is no
        // longer among them.
        assertEquals(shops[2] + shops[0], Customer.getInstance().getShopId(0) + Customer.getInstance().getShopId(1));
        Robolectric.buildActivity(WelcomePage.class).setup();
        Backend.await(() -> Customer.getInstance().getSessionId() != null);
        // The permission, the location property and the customer's location all point at the same
        // spot. Tapping the map there opens the area popup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("epcr.location", "30.243,120.168");
        Customer.getInstance().setLocation(30.243, 120.168); // where the map was left
        PageMain main = new MapScreensTest().startMain();
        MapScreensTest.tapMap(main.mapView, new LatLng(30.243, 120.168));
        Backend.await(() -> main.areaShopsPopup.getVisibility() == View.VISIBLE);
        MapScreensTest.layout(main.areaShopsPopup.shopList);
        // The first shop in the area list is opened by building PageShop from the intent the click
        // started.
        main.areaShopsPopup.shopList.findViewHolderForAdapterPosition(0).itemView.performClick();
        PageShop shop = Robolectric.buildActivity(PageShop.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        MapScreensTest.layout(shop.pager);
        // The goods page is created later than the pager, so the wait covers both its existence
        // and its three goods.
        Backend.await(() -> shop.goodsPage != null && shop.goodsPage.groupGoodsList.recyclerView.getAdapter().getItemCount() == 3);
        shop.goodsPage.collectButton.performClick();
        ShopGroupsTest.popup(shop, R.id.collect_dialog_collect).performClick(); // 取消收藏
        Backend.await(() -> ShopGroupsTest.icon(shop.goodsPage.collectButton) == R.drawable.ic_shou_cang_3);

        fresh();
        // After uncollecting and restarting, shop 02 is no longer a favourite. It is now the first
        // browse entry, being the last one opened, and the count stays three.
        assertNull(Customer.getInstance().getFavouriteShopByKey(shops[1]));
        assertEquals(shops[1], Customer.getInstance().getShopId(0));
        assertEquals(3, Customer.getInstance().getShopCount());
    }

    @Test
    public void returningUserWithARejectedPasswordGetsTheSmsViews() throws Exception {
        returningUser(server, PHONE);
        // With a wrong stored password the login is refused: no activity starts, the SMS views
        // show, and the phone field is pre-filled with the stored phone.
        Customer.getInstance().setPassword("wrong");
        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        Backend.await(() -> page.loginBox.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(PHONE, ((EditText) page.findViewById(R.id.edittext_phone)).getText().toString());
    }

    @Test
    public void afterTheIdleExpiryTheAppLogsInAgain() throws Exception {
        returningUser(server, PHONE);
        Customer.getInstance().setSessionId("old");
        // An expiry time of 1 ms lies long before now, so the next activity start finds the
        // session expired and logs in again with the stored password, replacing "old".
        Customer.getInstance().expiryTime = 1; // long past
        assertTrue(Customer.getInstance().isExpired());
        Robolectric.buildActivity(PageWebView.class).setup();
        Backend.await(() -> !"old".equals(Customer.getInstance().getSessionId()));
        assertNotNull(Customer.getInstance().getSessionId());
    }

    @Test
    public void afterTheIdleExpiryAFailedLoginReturnsToTheLauncher() throws Exception {
        returningUser(server, PHONE);
        // When that re-login fails, the page starts WelcomePage, finishes itself and leaves App's
        // activity stack empty.
        Customer.getInstance().setPassword("wrong");
        Customer.getInstance().expiryTime = 1; // long past
        PageWebView page = Robolectric.buildActivity(PageWebView.class).setup().get();
        assertEquals(WelcomePage.class, awaitStarted(page));
        assertTrue(page.isFinishing());
        assertTrue(App.getActivityStack().isEmpty());
    }

    @Test
    public void leavingTheAppStartsTheExpiryClock() {
        ActivityController<PageWebView> c = Robolectric.buildActivity(PageWebView.class).setup();
        assertFalse(Customer.getInstance().isExpired());
        // pause and stop set expiryTime about 60 s ahead. The bound above 50 000 ms leaves room
        // for time spent between setting and reading it.
        c.pause().stop();
        long left = Customer.getInstance().expiryTime - System.currentTimeMillis();
        assertTrue(left > 50_000 && left <= 60_000);
        assertFalse(Customer.getInstance().isExpired());
    }
}
