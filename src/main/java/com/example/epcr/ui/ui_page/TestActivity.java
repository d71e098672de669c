/*
 * Builds a test screen with a grid of 21 sample goods items, a button that pops up a ColorPicker
 * to tint a swatch, and a text trigger that pops up an AlphaPicker. onCreate sets the layout, then
 * initViews looks up the views and creates the adapter and both pickers. Only then does
 * setupListeners wire the clicks and the layout manager, because it reads fields that initViews
 * fills. Both pickers are given the same PopupWindow instance, and clipping on that window is
 * switched off at the end of setupListeners.
 */
package com.example.epcr.ui.ui_page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_data.ShopLayoutManager;
import com.google.android.material.imageview.ShapeableImageView;

import unnamed.AlphaPicker;
import unnamed.AppUtils;
import unnamed.ColorPicker;
import unnamed.DrawableUtils;
import unnamed.Logger;

public class TestActivity extends com.example.epcr.ui.ui_page.__Activity {

    public View pickerButton;

    public LinearLayout container;
    public ColorPicker colorPicker;
    public PopupWindow popupWindow = new PopupWindow();

    public View colorSwatch;

    public RecyclerView recyclerView;
    public ShopAdapter adapter;

    public TextView menuTrigger;

    public AlphaPicker menuPresenter;

    /**
     * The adapter has a fixed count of 21 positions, with no backing data. Each bound item gets a
     * random goods image and the caption "shop " plus its position, so position 3 shows "shop 3".
     */
    public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {
        @NonNull
        @Override
        public ShopAdapter.ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed so the item gets layout params, but attachToRoot is false
            // because RecyclerView adds the item view itself and fails if the view already has a
            // parent.
            View v = LayoutInflater.from(TestActivity.this).inflate(R.layout.item_goods_grid, parent, false);
            return new ShopViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
            AppUtils.loadRandomGoodsImage(holder.image, TestActivity.this);
            holder.title.setText("shop " + position);
        }

        @Override
        public int getItemCount() {
            // Fixed, so positions always run from 0 to 20.
            return 21;
        }

        public class ShopViewHolder extends RecyclerView.ViewHolder {

            public ShapeableImageView image;
            public TextView title;

            /**
             * Looks up the image and title once per holder, so onBindViewHolder only sets content
             * on recycled views.
             */
            public ShopViewHolder(@NonNull View itemView) {
                super(itemView);
                bindViews();
            }

            private void bindViews() {
                image = itemView.findViewById(R.id.goods_grid_image);
                title = itemView.findViewById(R.id.goods_grid_title);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        AppUtils.setLightStatusBar(this, true);
        // initViews must run before setupListeners, because setupListeners reads pickerButton,
        // colorPicker, recyclerView and container, which initViews assigns.
        initViews();
        setupListeners();
    }

    private void initViews() {
        container = findViewById(R.id.root_container);
        pickerButton = findViewById(R.id.select_color_btn);
        colorSwatch = findViewById(R.id.color_swatch);
        recyclerView = findViewById(R.id.shop_list);
        menuTrigger = findViewById(R.id.menu_trigger);
        adapter = new ShopAdapter();
        recyclerView.setAdapter(adapter);
        menuTrigger.setOnClickListener(this::onMenuClick);
        // Both pickers receive the same popupWindow instance and this activity.
        colorPicker = new ColorPicker(popupWindow, this);
        menuPresenter = new AlphaPicker(popupWindow, this);
    }

    public final void onMenuClick(View view) {
        // Anchors the AlphaPicker popup to the trigger text view.
        menuPresenter.showAt(menuTrigger);
    }

    private void setupListeners() {
        pickerButton.setOnClickListener(this::onPickerClick);
        // Choosing a color runs onColorSelected, which also dismisses the picker.
        colorPicker.setOnColorSelectedListener(this::onColorSelected);

        // 创建LayoutManager
        ShopLayoutManager layoutManager = new ShopLayoutManager();

// 设置RecyclerView的LayoutManager
        recyclerView.setLayoutManager(layoutManager);

// 设置适配器
        recyclerView.setAdapter(adapter);

        // Inflated without a parent, so its size comes only from p below: full width of the
        // container and height wrapping its content.
        View v = LayoutInflater.from(this).inflate(R.layout.vsl_temp, null);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, //width
                LinearLayout.LayoutParams.WRAP_CONTENT); //height
        container.addView(v, p);

        // Lets the shared popup be placed beyond the screen edges.
        popupWindow.setClippingEnabled(false);
    }

    private void onPickerClick(View view) {
        colorPicker.showAt(pickerButton);
    }

    /**
     * Loads the white icon, tints it with the chosen color int and sets it as the swatch
     * background. The color is logged as a plain decimal int.
     */
    private void onColorSelected(int color) {
        Logger.log("Color: " + color);
        Drawable dr = getResources().getDrawable(R.drawable.white_icon);
        DrawableUtils.tint(dr, color);
        colorSwatch.setBackground(dr);
        colorPicker.dismiss();
    }
}
