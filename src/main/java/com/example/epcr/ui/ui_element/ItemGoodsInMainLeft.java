/*
 * Compound view for a goods entry in the main left list. It inflates its layout into itself, and
 * callers set its name, quantity and image through the setters. Image loading is handed to
 * AppUtils.loadGoodsImage together with the owning Activity.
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

import unnamed.AppUtils;

public class ItemGoodsInMainLeft extends ConstraintLayout {
    public ShapeableImageView image;
    public TextView nameText;
    public TextView quantityText;

    /**
     * Set by the Activity cast in each constructor, so an Activity context is required; it is used
     * for inflation and passed to image loading.
     */
    public Activity activity;

    public ItemGoodsInMainLeft(@NonNull Context context) {
        super(context);
        this.activity = (Activity)context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.item_goods_in_main_left, this, true);
        image = findViewById(R.id.image);
        nameText = findViewById(R.id.name_text);
        // The quantity field is bound to the layout's count_text id.
        quantityText = findViewById(R.id.count_text);
    }

    public void setQuantity(int quantity) {
        // Renders the count with an "x" prefix, so a quantity of 3 shows as "x3" and 0 shows as
        // "x0".
        quantityText.setText("x" + quantity);
    }

    public void loadImage(String shopId, String goodsGuid, String imageUid) {
        AppUtils.loadGoodsImage(this.activity, image, shopId, goodsGuid, imageUid);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public ItemGoodsInMainLeft(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
        initView();
    }
}
