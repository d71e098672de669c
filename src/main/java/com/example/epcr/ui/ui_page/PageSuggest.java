/*
 * Activity that only shows the page_suggest layout and adds no behaviour of its own.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;

import com.example.epcr.R;

public class PageSuggest extends __Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_suggest);
    }
}
