/*
 * Compound view that pairs an icon with a label. It can be configured from XML attributes, or left
 * at the layout defaults when built in code. Both constructors end in bind, which inflates the
 * layout and applies whichever values were supplied.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

public class ItemUseType extends ConstraintLayout {

    public ImageView icon;
    public TextView label;

    public Activity activity;

    public ItemUseType(@NonNull Context context) {
        super(context);
        this.activity = (Activity)context;
        // Passing -1 and null makes bind skip both setters, so the layout's own icon and label
        // stay in place.
        bind(-1, null);
    }

    /**
     * Inflates the layout into this view on every call, then applies the icon only when iconId is
     * positive and the label only when labelText is non-null.
     */
    public final void bind(int iconId, String labelText) {
        LayoutInflater.from(activity).inflate(R.layout.item_use_type, this, true);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.label);
        if (iconId > 0) {
            icon.setImageResource(iconId);
        }
        if (labelText != null) {
            label.setText(labelText);
        }
    }

    public ItemUseType(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
        // Reads the styleable by index: 0 is the icon resource, defaulting to -1 when absent, and
        // 1 is the label string. The TypedArray is recycled before bind, which uses only the
        // values copied out of it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.item_use_type);
        int iconId = a.getResourceId(0, -1);
        String labelText = a.getString(1);
        a.recycle();
        bind(iconId, labelText);
    }
}
