/*
 * One tag row inflated from a layout: a selection icon, a title and a signed count, each held in a
 * field looked up by id after inflation. The owner sets the title, text size, count and selection
 * state and receives taps through setOnTapListener; SoTagUI builds its tag list from these rows
 * and tracks which one is selected.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

import unnamed.PriceFormat;

public class SoUtUI extends ConstraintLayout {

    public Activity activity;
    public boolean selected =false;
    public ConstraintLayout container;
    public ImageView icon;
    public TextView titleView;
    public TextView countView;
    public int count=0;
    /**
     * The context must be an Activity, because both constructors cast it and the cast throws
     * ClassCastException otherwise.
     */
    public SoUtUI(Context context) {
        super(context);
        activity =(Activity)context;
        initViews();
    }
    public SoUtUI(Context context, AttributeSet attr){
        super(context,attr);
        activity =(Activity)context;
        initViews();
    }




    /**
     * Swaps only this row's icon and records the flag; other rows are left alone, so a caller that
     * keeps a single selection must deselect the previous row itself.
     */
    public void setIconSelected(boolean selected){
        if (selected){
            icon.setImageResource(R.drawable.ic_dan_xuan_zhong);
        }else {
            icon.setImageResource(R.drawable.ic_xuan_kuang);
        }
        this.selected = selected;
    }

    /**
     * The listener goes on the inflated container rather than on this view, and each call replaces
     * the previous one.
     */
    public void setOnTapListener(Runnable listener){
        container.setOnClickListener((v)->listener.run());
    }

    /**
     * Positive counts show "+" before the PriceFormat text, negative counts show "-" before it,
     * and zero clears the text.
     */
    public void setCount(int c){
        if (c>0){
            countView.setText("+"+ PriceFormat.format(c));
        }else if (c<0){
            countView.setText("-"+PriceFormat.format(c));
        }else {
            countView.setText(null);
        }
        count=c;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setTitleTextSize(int unit,float textSize){
        titleView.setTextSize(unit, textSize);
        countView.setTextSize(unit, textSize);
    }

    private void initViews(){
        // Passing this as the root attaches the layout's children here, so the findViewById calls
        // below can find them; every setter relies on these fields.
        LayoutInflater.from(activity).inflate(R.layout.unit_soitem,this);
        container=findViewById(R.id.layout_sou_tag_container);
        icon=findViewById(R.id.layout_sou_tag_icon);
        titleView=findViewById(R.id.layout_sou_tag_text);
        countView=findViewById(R.id.layout_sou_tag_count);
    }
}
