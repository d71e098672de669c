/*
 * A card for one order on the order page. It inflates its layout, keeps the child views in fields
 * and has setters for the order number, time, shop image, remark and status. addGoods appends
 * goods rows to the container. setStatus turns a status code into a label, a pair of colors and a
 * step of the embedded OrderProgressBar.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;

import unnamed.AppUtils;
import unnamed.CatchModelListener;

// 订单页面中订单的详细
public class OrderInPageDetial extends ConstraintLayout {

    public ConstraintLayout contentLayout;
    public TextView orderNumberText;
    public TextView timeText;
    public ImageView image;

    public OrderProgressBar progressBar;
    public TextView statusText;
    public LinearLayout goodsContainer;
    public TextView extraText;
    public TextView remarkText;


    public CatchModelListener onClickListener=null;
    public CatchModelListener onActionListener=null;

    /**
     * Both colors are resolved once, when the class is first loaded, through the application
     * context. App.getAppContext() must therefore already return a context at that point.
     */
    public static int colorPrimary = App.getAppContext().getResources().getColor(R.color.colorPrimary);
    public static int colorMuted = App.getAppContext().getResources().getColor(R.color.gray_muted);

    public Activity activity;

    public OrderInPageDetial(Context context) {
        super(context);
        // The cast requires an Activity; initView inflates through it and loadImage passes it on.
        activity = (Activity) context;
        initView();
    }

    public OrderInPageDetial(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    /**
     * Goods rows are appended in call order after any rows already added, and nothing in this
     * class clears the container.
     */
    public void addGoods(GoodsInOrderUI goods){
        goodsContainer.addView(goods);
    }

    public void initView(){
        LayoutInflater.from(activity).inflate(R.layout.layout_orderitem_in_page, this,true);
        contentLayout = findViewById(R.id.order_item_layout);
        orderNumberText = findViewById(R.id.text_ordernumber);
        image = findViewById(R.id.image_orderpage);
        timeText = findViewById(R.id.text_time);
        goodsContainer = findViewById(R.id.goods_container_layout);
        progressBar = findViewById(R.id.order_progress_bar);
        statusText = findViewById(R.id.status_label);
        extraText = findViewById(R.id.extra_bottom);
        remarkText = findViewById(R.id.remark_buttom);
    }

    public void setOrderNumber(String number) {
        orderNumberText.setText(String.format("单号: %s", number));
    }

    public void loadImage(String imgUrl){
        AppUtils.loadShopImage(imgUrl,image,activity,"");
    }

    public void setTime(String timeStamp) {
        timeText.setText(timeStamp);
    }

    /**
     * Status -200 is handled on its own: it shows 未接单 with progress -2. Every other code is
     * bucketed by its absolute value, so a code and its negative get the same label. Up to 200 is
     * 已支付 at step 2, 201 to 300 is 已接单 at step 3, and 301 is 已完成 at step 3. 302 to 400 is 已退单 at
     * step 0, 401 to 500 is 已收货 at step 3, and anything larger is 已结束 at step 0. For example, -250
     * and 250 both show 已接单, and 0 shows 已支付.
     */
    public void setStatus(int status){
        if(status==-200){
            statusText.setBackgroundResource(R.drawable.background_grey);
            statusText.setTextColor(getResources().getColor(R.color.gray_low));
            statusText.setText("未接单");
            progressBar.setProgress(-2);
        }
        else {
            // The -200 check must stay first, because its absolute value would otherwise land in
            // the 已支付 bucket.
            int pure_status = Math.abs(status);
            if (pure_status<=200) {
                statusText.setBackgroundResource(R.drawable.background_waitring);
                statusText.setTextColor(getResources().getColor(R.color.bright_gray_low));
                statusText.setText("已支付");
                progressBar.setProgress(2);
            } else if (pure_status<=300) {
                statusText.setBackgroundResource(R.drawable.background_rider_green);
                statusText.setTextColor(getResources().getColor(R.color.color_rider_green));
                statusText.setText("已接单");
                progressBar.setProgress(3);
            } else if (pure_status<=301) {
                statusText.setBackgroundResource(R.drawable.background_green);
                statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                statusText.setText("已完成");
                progressBar.setProgress(3);
            } else if (pure_status<=400) {
                statusText.setBackgroundResource(R.drawable.background_grey);
                statusText.setTextColor(getResources().getColor(R.color.gray_low));
                statusText.setText("已退单");
                progressBar.setProgress(0);
            }else if(pure_status<=500) {
                statusText.setBackgroundResource(R.drawable.background_grey);
                statusText.setTextColor(getResources().getColor(R.color.gray_low));
                statusText.setText("已收货");
                progressBar.setProgress(3);
            }else{
                statusText.setBackgroundResource(R.drawable.background_grey);
                statusText.setTextColor(getResources().getColor(R.color.gray_low));
                statusText.setText("已结束");
                progressBar.setProgress(0);
            }
        }
    }



    public void setRemark(String remark) {
        // A null or empty remark keeps whatever text the view already shows.
        if(remark!=null && !remark.isEmpty()){
            remarkText.setText(remark);
        }
    }

}
