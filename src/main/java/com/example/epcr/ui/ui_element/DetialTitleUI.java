/*
 * Inflates a fixed title layout into this ConstraintLayout once, when it is built; there are no
 * setters, so the title text comes from the layout file itself.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

/** The section title ("商品详情") above the detail rows of the goods page. */
public class DetialTitleUI extends ConstraintLayout {
    public Activity activity;

    public DetialTitleUI(Context context) {
        super(context);
        // The cast needs an Activity as context; any other Context, such as the application,
        // throws ClassCastException here.
        activity = (Activity) context;
        initView();
    }

    public DetialTitleUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.item_goods_detial_title, this, true);
    }
}
