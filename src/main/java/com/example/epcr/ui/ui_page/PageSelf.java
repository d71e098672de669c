/*
 * Shows the signed-in customer's profile header and a list of setting entries, each opening
 * another page, plus cache clearing and update checking. onCreate fills the views from Customer
 * data, builds the confirm dialog and the update helper, then registers a receiver for name,
 * signature and avatar change broadcasts; onDestroy unregisters it. Clearing the cache saves the
 * phone, password, session, location and zoom, wipes the stored data and the Customer, writes
 * those values back, and logs in again. A successful login exits the process after a short delay.
 */
package com.example.epcr.ui.ui_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.SettingUI;

import unnamed.AccountLoginHandler;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.Customer;
import unnamed.FoodDataRepository;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.UpdateCheckRequest;

public class PageSelf extends __Activity {

    public ImageView backButton;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView signatureText;
    public View userInfoView;
    public SettingUI ordersSetting;//订单
    public SettingUI yiJianSetting;//意见
    public SettingUI shopHistorySetting;//商铺历史
    public SettingUI addressSetting;//地址管理
    public SettingUI offlineMapSetting;
    public SettingUI feedbackSetting;
    public SettingUI clearCacheSetting;
    public SettingUI updateSetting;
    public SettingUI accountSetting;

    /*在onCreate中注册,在onDestroy中注销*/
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "LBC_USER_IMAGE_CHANGED": {
                    AppUtils.loadCustomerAvatar(avatarImage, PageSelf.this);
                    break;
                }
                case "LBC_USER_NAME_CHANGED": {
                    String name = Customer.getInstance().getName();
                    if (name == null || name.isEmpty()) {
                        String phone = Customer.getInstance().getPhone();
                        // Without a name, the phone is shown with its middle masked: the first
                        // three characters, four asterisks, then everything from index 7, e.g.
                        // 12345678901 becomes 123****8901.
                        name = String.format("%s****%s", phone.substring(0, 3), phone.substring(7));
                    }
                    nameText.setText(name);
                    break;
                }
                case "LBC_USER_SIGNATURE_CHANGED": {
                    String signature = Customer.getInstance().getSignature();
                    // An empty or null signature is replaced by placeholder text rather than shown
                    // blank.
                    if (signature == null || signature.isEmpty()) signature = "个性签名: 未设置";
                    signatureText.setText(signature);
                    break;
                }
            }
        }
    };

    /**
     * Created in initDialog; onUpdateResult uses it to download and install when the check returns
     * code 1000.
     */
    public PermissionHelper updater;
    public ConfirmDialog confirmDialog;

    /**
     * Goes through the overridden finish, so back also closes the page without a transition
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Finds every view, fills the header from Customer, and wires each setting entry to its click
     * handler.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ctrl_ibtn_back);
        avatarImage = (ImageView) findViewById(R.id.ctrl_img_avatar);
        nameText = (TextView) findViewById(R.id.ctrl_txt_name);
        signatureText = (TextView) findViewById(R.id.ctrl_txt_sign);
        userInfoView = findViewById(R.id.ctrl_lyt_head);
        ordersSetting = (SettingUI) findViewById(R.id.ctrl_sui_orders);
        yiJianSetting = (SettingUI) findViewById(R.id.ctrl_sui_yijian);
        feedbackSetting = (SettingUI) findViewById(R.id.ctrl_sui_feedback);
        shopHistorySetting = (SettingUI) findViewById(R.id.ctrl_sui_shop_history);
        addressSetting = (SettingUI) findViewById(R.id.ctrl_sui_address);
        offlineMapSetting = (SettingUI) findViewById(R.id.ctrl_sui_map);
        clearCacheSetting = (SettingUI) findViewById(R.id.ctrl_sui_clear_cache);
        updateSetting = (SettingUI) findViewById(R.id.ctrl_sui_update);
        accountSetting = (SettingUI) findViewById(R.id.ctrl_sui_account);

        AppUtils.loadCustomerAvatar(avatarImage, this);
        String name = Customer.getInstance().getName();
        if (name == null || name.isEmpty()) {
            String phone = Customer.getInstance().getPhone();
            name = String.format("%s****%s", phone.substring(0, 3), phone.substring(7));
        }
        nameText.setText(name);
        String signature = Customer.getInstance().getSignature();
        if (signature == null || signature.isEmpty()) signature = "个性签名: 未设置";
        signatureText.setText(signature);
        backButton.setOnClickListener(this::onBackClick);
        userInfoView.setOnClickListener(this::onUserInfoClick);
        ordersSetting.setValue("没有进行中的订单");
        ordersSetting.setOnClickListener(this::onOrdersClick);
        yiJianSetting.setOnClickListener(this::onYiJianClick);
        feedbackSetting.setOnClickListener(this::onFeedbackClick);
        // The history count is the sum of favourite and normal shop counts.
        shopHistorySetting.setValue(
                String.format("共%d个", Customer.getInstance().getFavouriteShopCount()
                        + Customer.getInstance().getShopCount()));
        shopHistorySetting.setOnClickListener(this::onShopHistoryClick);
        addressSetting.setOnClickListener(this::onAddressClick);
        offlineMapSetting.setOnClickListener(this::onOfflineMapClick);
        clearCacheSetting.setOnClickListener(this::onClearCacheClick);
        updateSetting.setOnClickListener(this::onCheckUpdateClick);
        accountSetting.setOnClickListener(this::onAccountClick);
    }

    @Override
    public void finish() {
        super.finish();
        //关闭页面时不使用切换动画
        overridePendingTransition(0, 0);
    }


    private void onOrdersClick(View view) {
        /*显示用户的订单列表*/
        AppUtils.startActivity(this, PageOrders.class);
    }

    private void onYiJianClick(View view) {
        /*显示意见和问卷列表*/
        AppUtils.startActivity(this, PageTotalYiJianAndWenJuan.class);
    }

    public final void onClearCacheClick(View view) {
        // Sets clearCacheAndRestart as the action the dialog runs on confirm; confirmDialog must
        // already exist, which initDialog ensures in onCreate.
        confirmDialog.setOnConfirm(this::clearCacheAndRestart);
    }

    public final void initDialog(){
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("刷新缓存数据");
        confirmDialog.setDetail("\t\t确认后会清除所有缓存的用户数据"+
                "并重启,某些用户的偏好设置可能会丢失.");
        confirmDialog.setMessage("\t\t您确定要刷新缓存数据吗?");
        confirmDialog.setPositiveText("确定");
        confirmDialog.setNegativeText("取消");
        // The update helper is created alongside the dialog, so both exist once onCreate has run.
        updater = new PermissionHelper(this);
    }

    public final void clearCacheAndRestart(){
        // Account and map values are read before the clears and Customer.reset, then written into
        // the instance returned after the reset.
        String phone = Customer.getInstance().getPhone();
        String sessionId = Customer.getInstance().getSessionId();
        String password = Customer.getInstance().getPassword();
        double latitude = Customer.getInstance().getLatitude();
        double longitude = Customer.getInstance().getLongitude();
        float zoom = Customer.getInstance().getZoom();
        FoodDataRepository.clearAll();
        FoodDataRepository.AppPrefs.clearPrefs();
        Customer.reset();
        App.setSettingFlagA(true);
        App.setSettingCount(4);
        //保留账户信息
        Customer.getInstance().setPhone(phone);
        Customer.getInstance().setPassword(password);
        Customer.getInstance().setSessionId(sessionId);
        Customer.getInstance().setLocation(latitude,longitude);
        Customer.getInstance().setZoom(zoom);
        confirmDialog.dismiss();
        // Dismisses the dialog first, then starts a fresh login whose result code decides in
        // onExitResult whether the process exits.
        AccountLoginHandler.startLogin(this, this::onExitResult);
    }

    /*结束所有activity并退出进程*/
    public static void exitApp(){
        // Finishes every tracked activity before System.exit(0) ends the process with status 0.
        App.finishAllActivities();
        System.exit(0);
    }

    public final void onExitResult(int code){
        // Code 1 exits after 300 ms on the UI thread; any other code shows a network toast and
        // leaves the app running.
        if(code == 1){
            AppUtils.runDelayedOnUiThread(300,
                    ()->{exitApp();},this);
        }else{
            AppUtils.showToast("网络异常!",this);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onUserInfoClick(View view) {
        AppUtils.startActivity(this, PageUserSetting.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_self_view);
        AppUtils.setLightStatusBar(this, true);
        initViews();
        initDialog();
        // Registered after initViews, because the receiver writes to the header views found there.
        AppUtils.registerActionReceiver(new String[]{
                "LBC_USER_NAME_CHANGED",
                "LBC_USER_SIGNATURE_CHANGED",
                "LBC_USER_IMAGE_CHANGED",
        }, receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so broadcasts stop reaching this destroyed
        // page.
        AppUtils.unregisterReceiver(receiver);
    }

    /**
     * Only logs the array lengths; no result changes the page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Logger.log("@@ onRequestionPermissionsResult...");
        Logger.log("permissions.lenght: "+permissions.length+
                " grantResults.length: "+grantResults.length);
    }

    public final void onUpdateResult(int code, String msg){
        // Code 1 means already up to date; code 1000 hands msg to startDownload and then calls
        // install; any other code shows a congestion toast.
        if(code == 1){
            AppUtils.showToast("已是最新版本", this);
        }else if(code == 1000) {
            updater.startDownload(msg);
            updater.install();
        } else {
            AppUtils.showToast("网络拥堵!", this);
        }
    }

    public final void onCheckUpdateClick(View view) {
        // Passes this page as context, with onUpdateResult as the callback.
        Customer.getInstance().accept(new UpdateCheckRequest(this),
                this::onUpdateResult);
    }

    public final void onAccountClick(View view) {
        AppUtils.startActivity(this, PageAccountSetting.class);
    }

    public final void onFeedbackClick(View view) {
        AppUtils.startActivity(this, PageFeedback.class);
    }

    public final void onShopHistoryClick(View view) {
        AppUtils.startActivity(this, PageShopHistory.class);
    }

    public final void onAddressClick(View view) {
        AppUtils.startActivity(this, PageAdressManage.class);
    }

    public final void onOfflineMapClick(View view) {
        AppUtils.startActivity(this, PageOfflineMap.class);
    }
}
