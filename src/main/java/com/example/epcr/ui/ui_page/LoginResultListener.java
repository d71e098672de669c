/*
 * Reports the outcome of a login request back to a WelcomePage. On result 1 it hides the keyboard,
 * passes 2 and the page's handler to Logger.send (the handler's case 2 opens the main page) and
 * gives the JSON to AccountLoginHandler. Any other result only shows a network-congestion toast.
 */
package com.example.epcr.ui.ui_page;

import android.widget.Toast;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import unnamed.AccountLoginHandler;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.LoginCallback;

public class LoginResultListener implements LoginCallback {

    public final WelcomePage welcomePage;

    public LoginResultListener(WelcomePage page) {
        welcomePage = page;
    }

    @Override
    public void onLoginResult(int result, @Nullable JSONObject json) {
        if ( result == 1) { //登录成功
            AppUtils.hideKeyboard(welcomePage.checkboxView, welcomePage);
            Logger.send(2, welcomePage.getHandler());
            AccountLoginHandler.handle(json, welcomePage, null);
        } else {    // 登录失败
            Toast.makeText(welcomePage, "网络拥堵!", Toast.LENGTH_SHORT).show();
        }
    }
}
