/*
 * Robolectric tests drive the account pages of a logged-in customer against the in-process backend
 * server. They check the texts the pages show, the pages they start, what they leave in Customer
 * and on the server, and the local broadcasts they send. setUp resets the shared server and logs a
 * returning customer in before each test. listen and received collect broadcasts, and
 * Backend.await idles the main looper while server replies arrive.
 */
package com.example.epcr;

import static com.example.epcr.StartLoginTest.awaitStarted;
import static com.example.epcr.StartLoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.base.bs_jpush.JPushReceiver;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.SettingUI;
import com.example.epcr.ui.ui_page.PageAccountSetting;
import com.example.epcr.ui.ui_page.PageAccountZhuXiaoHint;
import com.example.epcr.ui.ui_page.PageAdressManage;
import com.example.epcr.ui.ui_page.PageFeedback;
import com.example.epcr.ui.ui_page.PageKeFu;
import com.example.epcr.ui.ui_page.PageOfflineMap;
import com.example.epcr.ui.ui_page.PageOrders;
import com.example.epcr.ui.ui_page.PageSelf;
import com.example.epcr.ui.ui_page.PageShopHistory;
import com.example.epcr.ui.ui_page.PageThemeSetting;
import com.example.epcr.ui.ui_page.PageTotalYiJianAndWenJuan;
import com.example.epcr.ui.ui_page.PageUserSetting;
import com.example.epcr.ui.ui_page.PageWebView;
import com.example.epcr.ui.ui_page.WelcomePage;
import com.example.epcr.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import unnamed.Customer;

/**
 * Area A, the account pages as a logged-in customer reaches them (personal page, profile, display
 * and account settings, cancel-account hint, customer service, web page), the WeChat pay result
 * entry and the order push.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Phone of the returning customer that setUp logs in; the personal page shows it masked.
     */
    static final String PHONE = "13800000002";

    BackendServer server;
    JSONObject account;
    /**
     * Every intent a listen receiver gets, in delivery order; JUnit builds a new test instance for
     * each test, so the list starts empty each time.
     */
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Backend.get keeps one server for the whole sandbox and points the epcr.server property
        // at it, so reset runs before every test.
        server = Backend.get();
        server.reset();
        StartLoginTest.fresh();
        // The customer JSON for the phone supplies CustomerID; setting it and the server's session
        // on the Customer singleton makes every page act as this logged-in customer.
        account = StartLoginTest.returningUser(server, PHONE);
        Customer.getInstance().setSessionId(server.session(PHONE));
        Customer.getInstance().setCustomerId(account.getString("CustomerID"));
    }

    /**
     * Registers one receiver for all given actions on the app's LocalBroadcastManager and never
     * unregisters it, so a test calls it once, before the step that sends.
     */
    void listen(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, f);
    }

    /** Local broadcasts are delivered through the main looper. */
    List<Intent> received() {
        ShadowLooper.idleMainLooper();
        return broadcasts;
    }

    /**
     * The value text of the SettingUI row with this id; any other view type there gives a
     * ClassCastException.
     */
    static String value(Activity page, int id) {
        return ((SettingUI) page.findViewById(id)).valueText.getText().toString();
    }

    @Test
    public void personalPageShowsTheCustomerAndOpensItsRows() {
        // setup() runs the activity through create, start and resume, so the page has filled its
        // views from Customer before the assertions.
        PageSelf page = Robolectric.buildActivity(PageSelf.class).setup().get();
        // The name text shows the phone with digits four to seven starred: 138 + **** + 0002.
        assertEquals("138****0002", page.nameText.getText().toString());
        assertEquals("个性签名: 未设置", page.signatureText.getText().toString());
        assertEquals("共0个", value(page, R.id.ctrl_sui_shop_history));
        assertEquals("没有进行中的订单", value(page, R.id.ctrl_sui_orders));
        // rows and pages are parallel arrays: clicking rows[i] must start pages[i], so a new row
        // needs its page at the same index.
        int[] rows = {R.id.ctrl_sui_orders, R.id.ctrl_sui_yijian, R.id.ctrl_sui_feedback, R.id.ctrl_sui_shop_history,
                R.id.ctrl_sui_address, R.id.ctrl_sui_map, R.id.ctrl_sui_account, R.id.ctrl_lyt_head};
        Class<?>[] pages = {PageOrders.class, PageTotalYiJianAndWenJuan.class, PageFeedback.class, PageShopHistory.class,
                PageAdressManage.class, PageOfflineMap.class, PageAccountSetting.class, PageUserSetting.class};
        for (int i = 0; i < rows.length; i++) {
            click(page, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // the intent from its own click.
            assertEquals(pages[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        // The back button finishes the page instead of starting another one.
        click(page, R.id.ctrl_ibtn_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void clearCacheAsksFirstThenKeepsOnlyTheAccount() {
        Customer.getInstance().setName("旧名字");
        Customer.getInstance().setPassword("rejected"); // the login after the clear fails: no exit
        PageSelf page = Robolectric.buildActivity(PageSelf.class).setup().get();
        // Clearing the cache asks first: a dialog must be showing, and its right button confirms.
        click(page, R.id.ctrl_sui_clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), R.id.dialog_right);
        // await polls the latest toast while idling the main looper, until the error toast from
        // the login after the clear appears.
        Backend.await(() -> "网络异常!".equals(ShadowToast.getTextOfLatestToast()));
        Customer c = Customer.getInstance();
        // The clear empties the name but keeps phone, password and a valid session, and App then
        // reports four settings.
        assertEquals("", c.getName());
        assertEquals(PHONE, c.getPhone());
        assertEquals("rejected", c.getPassword());
        assertTrue(App.isSessionValid());
        assertEquals(4, App.getSettingsCount());
    }

    @Test
    public void checkUpdateReportsTheLatestVersion() {
        // Setting the server's latest version to the app's own version makes the update check end
        // with the up-to-date toast.
        server.setLatestVersion(App.getVersionName());
        PageSelf page = Robolectric.buildActivity(PageSelf.class).setup().get();
        click(page, R.id.ctrl_sui_update);
        Backend.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nameChangeIsSentStoredAndShownOnThePersonalPage() throws Exception {
        // PageSelf is built first and kept alive, so the last assertion checks it shows the new
        // name without being recreated.
        PageSelf self = Robolectric.buildActivity(PageSelf.class).setup().get();
        PageUserSetting page = Robolectric.buildActivity(PageUserSetting.class).setup().get();
        click(page, R.id.NAME_ITEM);
        assertTrue(page.nameDialog.isShowing());
        ((EditText) page.nameDialog.findViewById(R.id.edt_string_input)).setText("小明");
        click(page.nameDialog.getWindow().getDecorView(), R.id.bt_edit_confirm);
        // The row shows the new name only after the server replies, so await polls the row text.
        Backend.await(() -> "小明".equals(value(page, R.id.NAME_ITEM)));
        assertFalse(page.nameDialog.isShowing());
        assertEquals("小明", Customer.getInstance().getName());
        // The name is also stored in the server's customer record under Name.
        assertEquals("小明", new JSONObject(server.customerJson(PHONE)).getString("Name"));
        assertEquals("小明", self.nameText.getText().toString());
    }

    @Test
    public void signatureChangeRefusedByTheServerShowsTheFailure() throws Exception {
        // A session the server does not know makes it refuse the change.
        Customer.getInstance().setSessionId("expired");
        PageUserSetting page = Robolectric.buildActivity(PageUserSetting.class).setup().get();
        click(page, R.id.SIGNATURE_ITEM);
        ((EditText) page.signatureDialog.findViewById(R.id.edt_string_input)).setText("你好");
        click(page.signatureDialog.getWindow().getDecorView(), R.id.bt_edit_confirm);
        Backend.await(() -> "设置失败!".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the dialog stays open, and neither Customer nor the server record keeps the
        // new signature.
        assertTrue(page.signatureDialog.isShowing());
        assertEquals("", Customer.getInstance().getSignature());
        assertEquals("", new JSONObject(server.customerJson(PHONE)).getString("Signature"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsCompressedUploadedAndAnnounced() throws Exception {
        listen("LBC_USER_IMAGE_CHANGED");
        PageUserSetting page = Robolectric.buildActivity(PageUserSetting.class).setup().get();
        File picked = new File(page.getCacheDir(), "picked.png");
        Backend.drawPicture(picked, 40, 30);
        // The picker's result is delivered by calling onActivityResult directly with request code
        // 0, RESULT_OK and the drawn file's uri.
        page.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Once the LBC_USER_IMAGE_CHANGED broadcast is in, the picture must be stored under the
        // customer's id as a PNG still showing the red and blue halves.
        Backend.await(() -> !broadcasts.isEmpty());
        Backend.assertStoresPicture("customer/" + account.getString("CustomerID") + ".png");
        // The upload also leaves a non-empty icon stamp on Customer.
        assertFalse(Customer.getInstance().getIconStamp().isEmpty());
    }

    @Test
    public void displaySettingsAreStoredAndAnnounced() {
        // Both actions are recorded from the start, but the theme-image one is only expected once
        // the page is destroyed.
        listen("LBC_SHOW_MAP_TEXT_CHANGED", "LBC_SHOW_THEME_IMAGE_CHANGED");
        ActivityController<PageThemeSetting> c = Robolectric.buildActivity(PageThemeSetting.class).setup();
        PageThemeSetting page = c.get();
        // The background row starts as shown and the hide-map row as not shown.
        assertEquals("显示", value(page, R.id.theme_items_background));
        assertEquals("不显示", value(page, R.id.theme_items_hide_map));
        // A click flips a row's value; the background row is kept in App as setting 0, which is
        // then off.
        click(page, R.id.theme_items_background);
        assertEquals("不显示", value(page, R.id.theme_items_background));
        assertFalse(App.isSettingEnabledAt(0));
        click(page, R.id.theme_items_hide_map);
        assertEquals("显示", value(page, R.id.theme_items_hide_map));
        assertTrue(App.isSettingsEnabled());
        // While the page is open only the map-text change is broadcast, once.
        assertEquals(1, received().size());
        assertEquals("LBC_SHOW_MAP_TEXT_CHANGED", received().get(0).getAction());
        click(page, R.id.btn_back);
        assertTrue(page.isFinishing());
        // Destroying the page sends the theme-image broadcast, which lands second in the list.
        c.pause().stop().destroy();
        assertEquals("LBC_SHOW_THEME_IMAGE_CHANGED", received().get(1).getAction());
    }

    @Test
    public void accountSettingsOpenPoliciesServiceAndLogOut() {
        PageAccountSetting page = Robolectric.buildActivity(PageAccountSetting.class).setup().get();
        click(page, R.id.si_privacy_policy);
        // A policy row starts PageWebView with the address under the URL key of the Args bundle.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(PageWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app-site.example/Files/PrivacyPolicy.html", web.getBundleExtra("Args").getString("URL"));
        click(page, R.id.bt_customer_service);
        assertEquals(PageKeFu.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page, R.id.si_zhuxiao);
        assertEquals(PageAccountZhuXiaoHint.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Logging out starts WelcomePage, finishes this page and clears phone and session id from
        // Customer.
        click(page, R.id.si_logout);
        assertEquals(WelcomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertNull(Customer.getInstance().getPhone());
        assertNull(Customer.getInstance().getSessionId());
    }

    @Test
    public void cancelAccountNeedsTheAgreementFirst() {
        PageAccountZhuXiaoHint page = Robolectric.buildActivity(PageAccountZhuXiaoHint.class).setup().get();
        // Confirming before agreeing only shows the agree-first toast.
        click(page, R.id.bt_confirm_zhuxiao);
        assertEquals("请先同意注销政策", ShadowToast.getTextOfLatestToast());
        // Clicking the move view sets agreed.
        click(page, R.id.move);
        assertTrue(page.agreed);
        // With agreement given, confirming shows no further toast: the count of shown toasts stays
        // the same.
        int toasts = ShadowToast.shownToastCount();
        click(page, R.id.bt_confirm_zhuxiao);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The policy button opens the cancel-account policy address, passed in the Args bundle.
        click(page, R.id.bt_policy);
        assertEquals("http://www.app-site.example/Files/SignOutPolicy.html",
                shadowOf(page).getNextStartedActivity().getBundleExtra("Args").getString("URL"));
    }

    @Test
    public void customerServiceListsReasonsThatOpenTheHelpPage() {
        PageKeFu page = Robolectric.buildActivity(PageKeFu.class).setup().get();
        RecyclerView list = page.findViewById(R.id.list_view_reason);
        // Measuring and laying the list out makes it create view holders; without that
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Seven reasons are listed; position 4 is the cannot-log-in reason, which opens the help
        // page.
        assertEquals(7, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(4);
        assertEquals("账号无法登录", ((TextView) row.itemView.findViewById(R.id.reason_text_view)).getText().toString());
        row.itemView.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://docs.example/help/faq", web.getBundleExtra("Args").getString("URL"));
        // Starting PageWebView with that same intent checks the address reaches its WebView as the
        // last loaded URL.
        PageWebView webPage = Robolectric.buildActivity(PageWebView.class, web).setup().get();
        assertEquals("https://docs.example/help/faq", shadowOf(webPage.webView).getLastLoadedUrl());
    }

    @Test
    public void weChatPayResultAnnouncesTheOrderOrShowsTheFailure() {
        listen("MSG_NEW_ORDER");
        // errCode 0 finishes the entry activity and sends one MSG_NEW_ORDER broadcast.
        WXPayEntryActivity ok = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        ok.onResp(resp);
        assertTrue(ok.isFinishing());
        assertEquals(1, received().size());

        // A second activity gets the same response object with errCode -2: it shows the failure
        // toast and finishes, and the broadcast count stays at one.
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = -2;
        failed.onResp(resp);
        assertEquals("支付失败,请重试.", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        assertEquals(1, received().size());
    }

    @Test
    public void orderPushIsPassedOnToThePages() {
        listen("MSG_ORDER_STATE");
        // The push carries its payload as JSON under JPushInterface.EXTRA_EXTRA; the receiver is
        // called directly instead of through the system.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"OrderID\":\"o1\",\"State\":300}");
        new JPushReceiver().onReceive(App.getAppContext(), push);
        // The receiver passes the push on as one MSG_ORDER_STATE broadcast, OrderID as a string
        // extra and State as an int extra.
        assertEquals(1, received().size());
        assertEquals("o1", received().get(0).getStringExtra("OrderID"));
        assertEquals(300, received().get(0).getIntExtra("State", 0));
    }
}
