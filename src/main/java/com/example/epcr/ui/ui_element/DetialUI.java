/*
 * Inflates a title-and-content row layout into itself and keeps its two text views, which
 * setContent then fills. titleView and contentView are null until initView has run, and both
 * constructors run it at once.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

/** One detail row of the goods page: an optional title and its content. */
public class DetialUI extends ConstraintLayout {
    public Activity activity;
    public TextView titleView;
    public TextView contentView;

    public DetialUI(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public DetialUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.item_goods_detial_item, this, true);
        titleView = findViewById(R.id.detial_item_title);
        contentView = findViewById(R.id.detial_item_content);
    }

    /** An empty title is hidden. */
    public void setContent(String title, String content) {
        titleView.setText(title);
        // A null or empty title is hidden with GONE, so the row takes no space for it. The content
        // is set in every case.
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        contentView.setText(content);
    }
}
