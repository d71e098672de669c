/*
 * The shop page's bottom order bar. It inflates its layout into itself and keeps the child views
 * in public fields. Taps on the cart area and on the left and right buttons go to Runnable
 * callbacks that the host may set at any time. Callers drive the display through setMode,
 * setActive and setPrice, and none of these touch the callbacks. A tap on the order-info area only
 * writes a log entry.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

import unnamed.Logger;
import unnamed.PriceFormat;

// 商店底部下单条(购物车、订单信息)
public class Ls_ShopBottom extends ConstraintLayout {

    public ConstraintLayout cartLayout;
    public ConstraintLayout orderLayout;
    public ImageView stateIcon;
    public TextView priceText;
    public ImageView modeIcon;
    public TextView modeText;
    public View leftButton;
    public View rightButton;
    public TextView labelText;
    public ImageView labelIcon;

    public Runnable cartClickListener = null;
    public Runnable leftClickListener = null;
    public Runnable rightClickListener = null;

    public Activity activity;

    public Ls_ShopBottom(Context context) {
        super(context);
        // The context must be an Activity, because the cast throws for any other context;
        // initViews later inflates the layout with this Activity.
        this.activity = (Activity) context;
        initViews();
    }

    public Ls_ShopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initViews();
    }


    private void initViews() {
        // With attachToRoot true, the layout's views become children of this bar, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(activity).inflate(R.layout.layout_shop_bottom, this, true);
        cartLayout = findViewById(R.id.cart_module);
        orderLayout = findViewById(R.id.order_info);
        stateIcon = findViewById(R.id.icon_state);
        priceText = findViewById(R.id.price_buttom);
        modeIcon = findViewById(R.id.icon_mode);
        modeText = findViewById(R.id.text_mode);
        leftButton = findViewById(R.id.button_left);
        rightButton = findViewById(R.id.button_right);
        labelText = findViewById(R.id.text_label);
        labelIcon = findViewById(R.id.icon_label);

        // Each handler reads its callback field when the click happens. A callback set after
        // construction therefore still takes effect, and a null one makes the click do nothing.
        cartLayout.setOnClickListener(this::handleCartClick);
        orderLayout.setOnClickListener(Ls_ShopBottom::trackOrderClick);
        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);

    }

    private void handleCartClick(View view) {
        if (cartClickListener != null) {
            cartClickListener.run();
        }
    }

    /**
     * Only modes 1 to 4 pick an icon and label. Any other value leaves both as they were, so until
     * a valid mode is set the bar shows whatever the layout defines.
     */
    public void setMode(int mode){
        if(mode==1){
            modeIcon.setImageResource(R.drawable.ic_storeorder);
            modeText.setText("店内就餐");
        } else if(mode==2){
            modeIcon.setImageResource(R.drawable.ic_deliveryorder);
            modeText.setText("商家配送");
        } else if(mode==3){
            modeIcon.setImageResource(R.drawable.ic_selforder);
            modeText.setText("打包自取");
        }else if(mode==4){
            modeIcon.setImageResource(R.drawable.ic_platformorder);
            modeText.setText("平台配送");
        }
    }

    /**
     * When inactive, the cart icon switches to its closed drawable and the label pair is dimmed to
     * half opacity. When active, the pair is at 0.95.
     */
    public void setActive(boolean ative){
        if(ative){
            stateIcon.setImageResource(R.drawable.ic_cartbutton_open);
            labelText.setAlpha(0.95f);
            labelIcon.setAlpha(0.95f);
        } else {
            stateIcon.setImageResource(R.drawable.ic_cartbutton_close);
            labelText.setAlpha(0.5f);
            labelIcon.setAlpha(0.5f);
        }
    }

    private static void trackOrderClick(View view){ Logger.log("right"); }

    public void setCartClickListener(Runnable clickListener){
        this.cartClickListener = clickListener;
    }

    public void setLeftClickListener(Runnable clickListener){
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(Runnable clickListener){
        this.rightClickListener = clickListener;
    }

    /**
     * A price of zero or less never reaches PriceFormat: an active bar shows ¥0 and an inactive
     * one shows ¥--. Only a positive price is formatted and prefixed with ¥.
     */
    public void setPrice(int price,boolean active){
        if(price<=0){
            if(active){
                priceText.setText("¥0");
            }else{
                priceText.setText("¥--");
            }
        } else{
            priceText.setText("¥"+ PriceFormat.format(price));
        }
    }


    public final void onLeftClick(View view) {
        if (leftClickListener != null) {
            leftClickListener.run();
        }
    }

    public final void onRightClick(View view) {
        if (rightClickListener != null) {
            rightClickListener.run();
        }
    }


}
