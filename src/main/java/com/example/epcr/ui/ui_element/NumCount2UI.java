/*
 * A plus/minus counter. Each tap changes the count by one through setCount. A ChangeGuard can veto
 * the change, and the number and minus button are shown only while the count is above zero.
 * onChangeListener runs on every change the guard allows, and separate callbacks run after each
 * plus or minus tap.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

import unnamed.ChangeGuard;

// 增加和减少的按钮
public class NumCount2UI extends ConstraintLayout {
    public TextView plusButton;
    public TextView countText;
    public TextView minusButton;
    public ChangeGuard changeGuard=null;
    public Runnable onChangeListener=null;
    public Runnable onIncreaseListener=null;
    public Runnable onDecreaseListener=null;
    public int count = 0;

    public Activity activity;

    public NumCount2UI(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public NumCount2UI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_countbutton_in_shoppage, this, true);
        plusButton = findViewById(R.id.button_plus);
        countText = findViewById(R.id.text_num);
        minusButton = findViewById(R.id.button_minus);

        plusButton.setOnClickListener(this::onPlusClick);
        minusButton.setOnClickListener(this::onMinusClick);
    }

    /**
     * The increase and decrease callbacks run after setCount returns, whether or not the guard
     * allowed the change.
     */
    private void onPlusClick(View view) {
        setCount(count + 1);
        if(onIncreaseListener!=null){
            onIncreaseListener.run();
        }
    }

    private void onMinusClick(View view) {
        setCount(count - 1);
        if(onDecreaseListener!=null){
            onDecreaseListener.run();
        }
    }

    public int getCount(){ return count;}

    public void setChangeGuard(ChangeGuard guard){
        changeGuard=guard;
    }

    /**
     * Visibility changes only when the count crosses zero. Going from 0 to 1 shows the text and
     * minus button, going from 1 to 0 hides them, and going from 2 to 3 only rewrites the text. A
     * new value of zero or less leaves the text as it was. Values below zero are stored as given.
     */
    public void setCount(int newcount){
        if(changeGuard!=null){
            // When the guard refuses, the count, the views and the change listener are all left
            // untouched.
            if(!changeGuard.canChange()){
                return;
            }
        }
        if (newcount > 0) {
            countText.setText(String.valueOf(newcount));
            if (count <= 0) {
                countText.setVisibility(VISIBLE);
                minusButton.setVisibility(VISIBLE);
            }
        } else if(count>0){
            countText.setVisibility(INVISIBLE);
            minusButton.setVisibility(INVISIBLE);
        }
        count = newcount;
        if(onChangeListener!=null){
            onChangeListener.run();
        }
    }

    public void setOnChangeListener(Runnable newformer){
        onChangeListener = newformer;
    }
}
