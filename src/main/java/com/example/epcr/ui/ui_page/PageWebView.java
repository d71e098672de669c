/*
 * Shows a web page whose address is passed under the "URL" launch argument, and clears the
 * WebView's cache, including its disk files, when the activity is destroyed.
 */
package com.example.epcr.ui.ui_page;

import android.os.BaseBundle;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.epcr.R;

import unnamed.AppUtils;

public class PageWebView extends __Activity {

    public WebView webView;

    //------------------
    // Web View
    //------------------
    private void initWebView() {
        webView = findViewById(R.id.WEB_VIEW);

        BaseBundle bdl = AppUtils.getArgsBundle(this);
        // Without an arguments bundle no address is loaded.
        if (bdl == null) return;

        String url = bdl.getString("URL", "");
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_web_view);
        AppUtils.setLightStatusBar(this, true);

        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
    }
}
