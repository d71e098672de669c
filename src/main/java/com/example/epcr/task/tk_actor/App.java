/*
 * Holds process-wide state in static fields: the app context, screen metrics, map style bytes read
 * from assets and a list of open activities. onCreate registers lifecycle callbacks in every
 * process. The rest of its setup runs only in the main process, and the third-party SDKs start
 * there only when the stored privacy flag is true; otherwise initSdks or initSdksWithVerify has to
 * be called later. The callbacks count started activities. When an activity starts from zero and
 * the customer is expired, they re-login, and on failure they open WelcomePage and finish every
 * tracked activity. The settings getters and setters pass straight through to AppPrefs.
 */
package com.example.epcr.task.tk_actor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.example.epcr.R;
import com.example.epcr.ui.ui_page.WelcomePage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountLoginHandler;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.CatchModelListener;
import unnamed.Customer;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.StartupTask;
import unnamed.WxApiFactory;

public class App extends Application {
    /**
     * Set only by onCreate, and only in the main process.
     */
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDensity;
    public static int statusBarHeight;
    public static byte[] mapStyleData;
    public static byte[] mapStyleExtraData;
    /**
     * Raw list of Activity. Activities add and remove themselves through addActivity and
     * removeActivity, because the lifecycle callbacks never touch it.
     */
    public static List activityStack=new ArrayList();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Finishes each entry that is not already finishing, then empties the list, so it no longer
     * refers to any activity.
     */
    public static void finishAllActivities() {
        for (Activity activity:(List<Activity>)activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public static byte[] getMapStyleData(){
        return mapStyleData;
    }

    public static byte[] getMapStyleExtraData(){
        return mapStyleExtraData;
    }

    /**
     * Returns the stored privacy-policy flag, which onCreate uses to decide whether to call
     * initSdks.
     */
    public static boolean isSessionValid() {
        return AppPrefs.Companion.getInstance().getPrivacyPolicy();
    }

    public static String getVersionName() {
        return "1.0.0";
    }

    /**
     * Needs appContext to be set first. Push registration uses the customer's phone from Customer,
     * so Customer must already be initialised.
     */
    public static void initSdks() {
        JVerificationInterface.setDebugMode(false);
        JVerificationInterface.init(appContext);
        initMap(appContext);
        LocationHelper.init();
        JPushInterface.setDebugMode(false);
        JCollectionAuth.setAuth(appContext, true);
        JPushInterface.init(appContext);
        JPushInterface.setMobileNumber(appContext, 1, Customer.getInstance().getPhone());
        WxApiFactory.register(appContext);
    }

    /**
     * The listener is called later from the verification callback, with 1 for result code 8000 and
     * 0 otherwise. The map, location, push and WeChat setup below starts without waiting for that
     * callback.
     */
    public static void initSdksWithVerify(CatchModelListener listener) {
        JVerificationInterface.setDebugMode(false);
        JVerificationInterface.init(appContext, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                if(code==8000){
                    listener.onResult(1);
                }else{
                    listener.onResult(0);
                }
            }
        });
        initMap(appContext);
        LocationHelper.init();
        JCollectionAuth.setAuth(appContext, true);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(appContext);
        JPushInterface.setMobileNumber(appContext, 1, Customer.getInstance().getPhone());
        WxApiFactory.register(appContext);
    }

    public static int getSettingsValue() {
        return AppPrefs.Companion.getInstance().getHasRequestCameraPermission();
    }

    public static int getSettingsCount() {
        return AppPrefs.Companion.getInstance().getHasRequestLocationPermission();
    }

    public static boolean isSettingsEnabled() {
        return AppPrefs.Companion.getInstance().getMainMapText();
    }

    public static boolean isSettingEnabledAt(int vt) {
        return AppPrefs.Companion.getInstance().getThemeImage(vt);
    }

    /**
     * Called from both initSdks variants. Sets the map and location privacy consent before
     * LocationHelper.init and before the style data is loaded.
     */
    public static void initMap(Context context) {
        //隐私合规：调用地图、定位功能之前先设置隐私政策的展示与同意状态
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);

        LocationHelper.init();

        AssetManager assets = context.getAssets();
        try {
            // Any IOException is logged and swallowed, so mapStyleData and mapStyleExtraData can
            // stay null and callers of their getters must handle null.
            InputStream file = assets.open("style.data");
            InputStream extraFile = assets.open("style_extra.data");

            mapStyleData = Logger.readBytes(file);
            mapStyleExtraData = Logger.readBytes(extraFile);
            file.close();
            extraFile.close();

        } catch (IOException e) {
            Logger.log("@@ initMap style file read error!");
            e.printStackTrace();
        }
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The settings setters from here down write straight to AppPrefs, in the same pairs the
     * getters above read.
     */
    public static void setSettingValue(int vt) {
        AppPrefs.Companion.getInstance().setHasRequestCameraPermission(vt);
    }

    public static void setSettingCount(int count) {
        AppPrefs.Companion.getInstance().setHasRequestLocationPermission(count);
    }

    public static void setSettingFlagA(boolean flagA) {
        AppPrefs.Companion.getInstance().setPrivacyPolicy(flagA);
    }

    public static void setSettingFlagB(boolean flagB) {
        AppPrefs.Companion.getInstance().setMainMapText(flagB);
    }

    public static void setSettingAt(int pos, boolean b) {
        AppPrefs.Companion.getInstance().setThemeImage(pos, b);
    }

    //捕获应用程序生命周期, 统一处理所有Activity的启动与停止
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        //已启动的Activity数量
        public int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        // Checks before incrementing, so only the start that takes the count up from zero can
        // trigger a re-login. Example: after the app was in the background the count is 0; the
        // returning activity checks expiry and raises the count to 1, and a second activity
        // starting then sees 1 and skips the check.
        @Override
        public void onActivityStarted(Activity activity) {
            //首次进入应用时,还没有任何本应用的Activity
            if (startedCount <= 0 && Customer.getInstance().isExpired()) {
                Logger.log("@@ 执行重新登录...");
                AccountLoginHandler.handleRelogin(activity, result -> {
                    if (result == 1) {
                        Logger.log("@@ 登录成功...");
                    } else {
                        // Read when the re-login result arrives, not when the activity started.
                        int count = activityStack.size();
                        if (count > 0) {
                            //重新登录失败则关闭所有页面, 跳转到启动页
                            Activity firstAct = (Activity) activityStack.get(count - 1);
                            // Starts WelcomePage from the last tracked activity, then
                            // finishAllActivities closes every activity in the list.
                            AppUtils.startActivity(firstAct, WelcomePage.class);
                            firstAct.overridePendingTransition(R.anim.activity_option_in, R.anim.activity_option_out);
                            finishAllActivities();
                        }
                    }
                });
            }

            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When the count drops to zero (no started activity is left), Customer's expiry is
            // refreshed, ready for the check on the next start from zero.
            startedCount--;
            if (startedCount <= 0) {
                Customer.getInstance().refreshExpiry();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the process check, so the callbacks run in every process.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        //判断进程名是否匹配，只有主进程才需要初始化各类信息
        String processName = getProcessName(this);
        // A null name from getProcessName, or any process other than the main one, skips all
        // remaining setup.
        if (TextUtils.isEmpty(processName) || !processName.equals("com.example.epcr"))
            return;

        Logger.log("App.onCreate...");

        appContext = getApplicationContext();
        // Must come before isSessionValid and the other preference reads further down.
        AppPrefs.init();

        StartupTask.run();
        Customer.getInstance();
        Customer.initialize();

        AppUtils.createOrderNotificationChannel(appContext);

        int[] arr = Logger.getScreenInfo();
        // The array holds width, height, density and status bar height in that order; the static
        // fields are assigned through this.
        this.screenWidth = arr[0];
        this.screenHeight = arr[1];
        this.screenDensity = arr[2];
        this.statusBarHeight = arr[3];

        //判断是否开启隐私政策
        boolean pp = isSessionValid();
        Logger.log("@@ App.onCreate pp: " + pp);
        if(pp) {
            App.initSdks();
        }
    }

    /**
     * Finds this process's name by matching its pid against the running processes; returns null if
     * no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static int getScreenWidth() {
        return App.screenWidth;
    }

    /**
     * Returns the live list, so changes made by callers show up in App's own list.
     */
    public static List getActivityStack(){
        return activityStack;
    }
}
