/*
 * Phone login form with a send-code button and a login button. Construction inflates the views
 * first and then wires the listeners, since setupListeners dereferences every view field. Send
 * code submits a CodeRequest with the typed phone through the shared Customer instance. On result
 * 1 the button is disabled and a six-second countdown relabels it each second until onFinish
 * re-enables it. Login only runs the listener given to setOnLoginListener, which can read the
 * inputs back with getPhone and getCode.
 */
package com.example.epcr.ui.ui_element;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

import unnamed.CodeRequest;
import unnamed.Customer;
import unnamed.Logger;
import unnamed.ResultCallback;

public class LoginBox extends ConstraintLayout {

    public ConstraintLayout container;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    public View clearButton;
    public View loginButton;

    public CountDownTimer countDownTimer;
    /**
     * Stays null until setOnLoginListener is called; a login tap with no listener does nothing.
     */
    public Runnable onLoginListener = null;

    public Activity activity;

    public LoginBox(@NonNull Context context) {
        super(context);
        this.activity = (Activity)context;
        initViews();
        setupListeners();
    }

    private void setupListeners() {
        // Prefills the phone field with the stored customer phone when there is one, so a
        // returning user need not retype it.
        String phone = Customer.getInstance().getPhone();
        if (phone != null) {
            phoneInput.setText(phone);
        }

        phoneInput.setTypeface(TextHY55.getFont());
        codeInput.setTypeface(TextHY55.getFont());

        clearButton.setOnClickListener(this::onClearClicked);
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("bt_send_code clicked...");
                // The phone text is read at click time, so later edits are used; no format check
                // happens here before the request is sent.
                CodeRequest request = new CodeRequest(phoneInput.getText().toString(), activity);
                Customer.getInstance().accept(request, new ResultCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResult(int result, String message) {
                        // Only a result of exactly 1 counts as success. Any other code shows a
                        // short failure toast and leaves the button clickable.
                        if (result == 1) {
                            sendCodeButton.setClickable(false);
                            sendCodeButton.setTextColor(getResources().getColor(R.color.dark_gray));
                            // countDownTimer is assigned further down in this same method, before
                            // any click can reach this callback, so it is non-null here.
                            countDownTimer.start();
                        } else {
                            Toast.makeText(activity, "发送失败!", Toast.LENGTH_SHORT).show();
                        }
                    }


                });
            }
        });

        // 倒计时时间为 6*1000，单位为毫秒，6 秒后完成计时
        countDownTimer = new CountDownTimer(6000, 1000) {

            // 间隔时间结束后调用
            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setText("发送验证码");
                sendCodeButton.setTextColor(getResources().getColor(R.color.dark_gray));
            }

            /**
             * 间隔时间内按照指定的时间间隔回调一次 onTick 方法
             *
             * @param millisUntilFinished 距离计时结束的时间
             */
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so with 5400 ms left the label reads "5S".
                sendCodeButton.setText(millisUntilFinished / 1000 + "S");
            }
        };
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginListener != null) {
                    onLoginListener.run();
                }
            }
        });
    }

    private void onClearClicked(View v) {
        Logger.log("@@ bt clicked...");
        // Clears only the phone field; the code field keeps its text.
        phoneInput.setText(null);
    }

    public String getPhone() {
        return phoneInput.getText().toString();
    }

    public String getCode() {
        return codeInput.getText().toString();
    }

    public void setOnLoginListener(Runnable listener) {
        onLoginListener = listener;
    }

    /**
     * Must run before setupListeners. The child views are looked up inside the container view
     * rather than on this view directly.
     */
    public final void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.ui_login_box, this, true);
        container = findViewById(R.id.container);
        clearButton = container.findViewById(R.id.bt_clear);
        phoneInput = container.findViewById(R.id.edittext_phone);
        codeInput = container.findViewById(R.id.edittext_code);
        sendCodeButton = container.findViewById(R.id.bt_send_code);
        loginButton = container.findViewById(R.id.bt_login);
    }

    public LoginBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
        initViews();
        setupListeners();
    }

    public LoginBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity)context;
        initViews();
        setupListeners();
    }
}
