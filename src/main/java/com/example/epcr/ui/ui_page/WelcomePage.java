/*
 * Acts as the launch screen that chooses between automatic login and a manual SMS login form. With
 * a valid App session, onCreate configures the JVerification page and tries a password login. If
 * that fails, it falls back to preLogin, then loginAuth, then a OneKeyLoginTask. Without a
 * session, gaining focus shows a consent popup whose agree action starts SDK initialisation with
 * onSmsResult as the callback. These chains report back by passing 1 and the handler to
 * Logger.sendDelayed. The handler's case 1 then reads loggedIn to open the main page or reveal the
 * form, whose button runs an SmsLoginTask answered by LoginResultListener.
 */
package com.example.epcr.ui.ui_page;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.LoginBox;

import org.json.JSONObject;

import unnamed.AccountLoginHandler;
import unnamed.AppUtils;
import unnamed.ConsentPopup;
import unnamed.Customer;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.LoginCallback;
import unnamed.OneKeyLoginTask;
import unnamed.PasswordLoginTask;
import unnamed.SmsLoginTask;

public class WelcomePage extends Activity {

    /**
     * Full-screen, non-focusable popup window created in initViews and used by the consent popup.
     */
    public PopupWindow popupWindow;
    public ConsentPopup verifyHelper;

    public ConstraintLayout topLayout;
    public View mainView;
    public View progressView;
    public LoginBox loginBox;
    public ConstraintLayout bottomLayout;
    public ImageView checkboxIcon;
    public TextView agreementText;
    public View checkboxView;

    public boolean loggedIn = false;   // 是否已登录账号
    public boolean agreed = false;     // 是否已同意服务条款

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity. what 1 opens the main page when loggedIn is set and otherwise reveals the login
     * views. what 2 opens the main page unconditionally. Other values are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (loggedIn) {
                        startMainPage();
                    } else {
                        showLoginViews();
                    }
                    break;
                case 2:
                    startMainPage();
            }
        }
    };

    /**
     * Lets LoginResultListener reach this page's handler.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Needs the layout already set by setContentView, since every field here comes from
     * findViewById.
     */
    public final void initViews() {

        topLayout = findViewById(R.id.top_layout);
        mainView = findViewById(R.id.welcome_img);
        progressView = findViewById(R.id.progress_container);
        loginBox = findViewById(R.id.login_box);
        bottomLayout = findViewById(R.id.bottom_layout);
        checkboxIcon = findViewById(R.id.checkbox_img);
        agreementText = findViewById(R.id.agreement_text);
        checkboxView = findViewById(R.id.agreement_btn);

        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        // Not focusable, so the popup does not take key input away from the activity.
        popupWindow.setFocusable(false);

        verifyHelper = new ConsentPopup(popupWindow, this);
        // Agreeing starts login through onLoginStarted, while disagreeing finishes the activity.
        verifyHelper.setOnAgreeListener(this::onLoginStarted);
        verifyHelper.setOnDisagreeListener(this::closeActivity);

        //设置文本
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the default tap highlight on the two links.
        agreementText.setHighlightColor(android.graphics.Color.TRANSPARENT);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("我已阅读并同意《用户服务协议》和《隐私政策》");
        // Opens the user service agreement in PageWebView, passing its address under the key
        // "URL".
        ClickableSpan userServicePolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle b = new Bundle();
                b.putString("URL", "http://www.policy.example/Files/UserPolicy.html");
                AppUtils.startActivityWithArgs(WelcomePage.this, PageWebView.class, b);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in rgb(241,115,38) with no underline. The privacy link repeats
                // the same styling.
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }
        };
        // Opens the privacy policy in PageWebView the same way, under the key "URL".
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle b = new Bundle();
                b.putString("URL", "http://www.policy.example/Files/PrivacyPolicy.html");
                AppUtils.startActivityWithArgs(WelcomePage.this, PageWebView.class, b);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }
        };
        // Offsets count the chars of the 22-char text. 7..15 covers 《用户服务协议》 (chars 7 to 14) and
        // 16..22 covers 《隐私政策》 (chars 16 to 21). Any change to the text means recomputing both
        // ranges.
        spannableStringBuilder.setSpan(userServicePolicy, 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicy, 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableStringBuilder);

        checkboxView.setOnClickListener(this::onCheckboxClick);
        loginBox.setOnLoginListener(this::onLoginClick);
    }

    /**
     * Finishing after the start means Back does not return here. overridePendingTransition has to
     * follow startActivity to apply to that transition.
     */
    public final void startMainPage() {
        AppUtils.startActivity(this, PageMain.class);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
        finish();
    }

    public final void closeActivity() {
        finish();
    }

    /**
     * Callback for SDK initialisation from onLoginStarted. Result 1 goes on to one-key login,
     * which reports to onVerifyResult. Any other result sends message 1 right away, which shows
     * the login form unless loggedIn was already set.
     */
    public final void onSmsResult(int result) {
        if (result == 1) {
            AppUtils.startOneKeyLogin(this, this::onVerifyResult);
        } else {
            Logger.sendDelayed(1, handler, 0);
        }
    }

    /**
     * Both outcomes send message 1. Only result 1 sets loggedIn first, so the handler opens the
     * main page instead of the login views.
     */
    public final void onVerifyResult(int result) {
        if (result == 1) {
            loggedIn = true;
            Logger.sendDelayed(1, handler, 0);
        } else {
            Logger.sendDelayed(1, handler, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocationHelper.init();
        if (App.isSessionValid()) {
            LocationHelper.start(this, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_welcome_page);
        AppUtils.setLightStatusBar(this, true);
        Logger.log("@@ WelcomePage.onCreate...");
        initViews();
        // Without a valid session nothing is started here, and onWindowFocusChanged shows the
        // consent popup instead.
        if (App.isSessionValid()) {
            JVerifyUIConfig cfg = new JVerifyUIConfig.Builder()
                    .setStatusBarHidden(true)
                    .setNavHidden(true)
                    .setLogoWidth(100).setLogoHeight(100)
                    .setNumberColor(Color.argb(224, 0, 0, 0))
                    .setNumberSize(30)
                    .setLogBtnOffsetY(350).setLogBtnHeight(50)
                    .setLogBtnTextSize(16)
                    .setPrivacyMarginL(20).setPrivacyTextSize(12)
                    .setPrivacyCheckboxSize(12)
                    .build();
            // Set before any loginAuth call, so the one-key auth page uses this layout.
            JVerificationInterface.setCustomUIWithConfig(cfg);

            // First attempt is password login through Customer. Only its failure leads on to
            // JVerification.
            PasswordLoginTask task = new PasswordLoginTask(this);
            Customer.getInstance().accept(task, new LoginCallback(){
                @Override
                public void onLoginResult(int code, JSONObject result) {
                    if (1 == code) {
                        Logger.log("PasswordLogin.OK...");
                        // loggedIn is set before the message is sent, so the handler's case 1
                        // picks the main page.
                        loggedIn = true;
                        AccountLoginHandler.handle(result, WelcomePage.this, null);
                        Logger.sendDelayed(1, handler, 0);
                    } else {
                        // Fallback preLogin with a 3000 ms timeout, whose result code arrives as
                        // i.
                        JVerificationInterface.preLogin(WelcomePage.this, 3000, new PreLoginListener() {
                            @Override
                            public void onResult(int i, String s) {

                                Logger.log("JVerify.preLogin.onResult i: " + i + " s: " + s);


                                // Any code other than 7000 ends the chain here and sends message
                                // 1. Because loggedIn is still false on this path, the login views
                                // appear.
                                if (i != 7000) {
                                    Logger.sendDelayed(1, handler, 0);
                                    return;
                                }

                                // Opens the one-key auth page. The VerifyListener receives the
                                // result, while the AuthPageEventListener only logs page events.
                                JVerificationInterface.loginAuth(WelcomePage.this, true, new VerifyListener() {
                                    @Override
                                    public void onResult(int i, String s, String s1) {

                                        Logger.log("@@ onResult i: " + i + " s: " + s + " s1: " + s1);

                                        // On code 6000 the string s is handed to a OneKeyLoginTask
                                        // run by Customer. ii equal to 1 sets loggedIn and
                                        // processes the JSON, and every outcome ends with message
                                        // 1.
                                        if (6000 == i) {
                                            OneKeyLoginTask task = new OneKeyLoginTask(s, WelcomePage.this);
                                            Customer.getInstance().accept(task, (ii, result) -> {
                                                if (1 == ii) {
                                                    loggedIn = true;
                                                    AccountLoginHandler.handle(result, WelcomePage.this, null);
                                                    Logger.sendDelayed(1, handler, 0);
                                                } else {
                                                    Logger.sendDelayed(1, handler, 0);
                                                }
                                            });
                                        } else {
                                            Logger.sendDelayed(1, handler, 0);
                                        }
                                    }
                                }, new AuthPageEventListener() {
                                    @Override
                                    public void onEvent(int i, String s) {
                                        Logger.log("@@ onEvent i: " + i + " s: " + s);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs each time focus is gained, so coming back from a policy page while still without a
        // session calls show on the consent popup again.
        if (!hasFocus) return;
        if (!App.isSessionValid()) {
            verifyHelper.show();
        }
    }

    /**
     * Starts SDK initialisation with onSmsResult as the callback, sets App's flag A and closes the
     * consent popup.
     */
    public final void onLoginStarted() {
        App.initSdksWithVerify(this::onSmsResult);
        App.setSettingFlagA(true);
        verifyHelper.dismiss();
    }

    /**
     * Toggles agreed and swaps the checkbox icon to match. onLoginClick refuses to proceed while
     * agreed is false.
     */
    public final void onCheckboxClick(View view) {
        if (!agreed) {
            checkboxIcon.setBackgroundResource(R.drawable.checkbox_checked_icon);
            agreed = true;
        } else {
            checkboxIcon.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
            agreed = false;
        }
    }

    /**
     * Checks run in order: an empty code is reported first, then missing agreement. Only when both
     * pass is an SmsLoginTask sent with the phone and code from loginBox. getCode must not return
     * null, since isEmpty is called on it.
     */
    public final void onLoginClick() {
        String verifyCode = loginBox.getCode();
        if (verifyCode.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreed) {
            AppUtils.showToast("请阅读并同意《用户服务协议》和《隐私政策》", this);
            return;
        }

        SmsLoginTask task = new SmsLoginTask(loginBox.getPhone(), verifyCode, this);
        Customer.getInstance().accept(task, new LoginResultListener(this));
    }

    /**
     * Hides the progress view while keeping its space (INVISIBLE), and shows the welcome image,
     * login box and bottom bar.
     */
    public final void showLoginViews() {
        progressView.setVisibility(View.INVISIBLE);
        mainView.setVisibility(View.VISIBLE);
        loginBox.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }
}
