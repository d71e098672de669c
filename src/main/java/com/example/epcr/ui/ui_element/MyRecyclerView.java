/*
 * A RecyclerView that reports zero strength for its bottom fading edge. When edge fading is
 * enabled, only the top edge fades and the bottom edge stays sharp.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

// 下方不显示阴影
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }
}
