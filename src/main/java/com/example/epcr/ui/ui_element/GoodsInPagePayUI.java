/*
 * Compound view for one goods row on the pay page. It inflates its layout into itself and exposes
 * the image, name, price and count views as public fields. It sets no text or image itself, so the
 * caller fills them in.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.google.android.material.imageview.ShapeableImageView;

public class GoodsInPagePayUI extends ConstraintLayout {

    public ShapeableImageView image;
    public TextView nameText;
    public TextView priceText;
    public TextView countText;

    /**
     * Both constructors cast the context to Activity, so this view can only be built with an
     * Activity context; any other Context throws ClassCastException.
     */
    public Activity activity;

    public GoodsInPagePayUI(@NonNull Context context) {
        super(context);
        this.activity = (Activity)context;
        initView();
    }

    private void initView() {
        // Passing this with attachToRoot true adds the layout's children under this
        // ConstraintLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(activity).inflate(R.layout.ui_goods_in_page_pay, this, true);
        image = findViewById(R.id.image);
        nameText = findViewById(R.id.name_text);
        priceText = findViewById(R.id.price_text);
        countText = findViewById(R.id.count_text);
    }

    public GoodsInPagePayUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
        initView();
    }
}
