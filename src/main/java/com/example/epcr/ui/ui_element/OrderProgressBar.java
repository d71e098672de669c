/*
 * A three-step progress indicator for an order card, made of three node views joined by two lines.
 * setProgress recolors the lines, swaps the node drawables for a given step and records a matching
 * currentStep. The three colors are read from resources on every call.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

// 订单描述表的进度条
public class OrderProgressBar extends ConstraintLayout {
    public View lineOne;
    public View nodeTwo;
    public View lineTwo;
    public View nodeOne;
    public View nodeThree;
    public int currentStep=1;

    public Activity activity;

    public OrderProgressBar(Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public OrderProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    public void setProgress(int x){// x代表进度,-2表示未接单
        int selectedColor = getResources().getColor(R.color.colorPrimary);
        int unSelectedColor = getResources().getColor(R.color.gray_muted);
        int lineUnSelectedColor = getResources().getColor(R.color.grey_light3);
        // This check must come before x<=0, which would otherwise catch -2. Nodes one and two get
        // the weak2 drawable and node three gets weak1. The first line uses the muted gray instead
        // of the lighter line gray.
        if (x == -2){
            lineOne.setBackgroundColor(unSelectedColor);
            lineTwo.setBackgroundColor(lineUnSelectedColor);
            nodeOne.setBackgroundResource(R.drawable.drawable_node_cycle_weak2);
            nodeTwo.setBackgroundResource(R.drawable.drawable_node_cycle_weak2);
            nodeThree.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            currentStep=-2;
        }
        else if (x<=0) {
            lineOne.setBackgroundColor(lineUnSelectedColor);
            lineTwo.setBackgroundColor(lineUnSelectedColor);
            nodeOne.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            nodeTwo.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            nodeThree.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            currentStep=1;
        }
        else if (x<=1) {
            lineOne.setBackgroundColor(lineUnSelectedColor);
            lineTwo.setBackgroundColor(lineUnSelectedColor);
            nodeOne.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeTwo.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            nodeThree.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            currentStep=1;
        }
        else if (x==2) {
            lineOne.setBackgroundColor(selectedColor);
            lineTwo.setBackgroundColor(lineUnSelectedColor);
            nodeOne.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeTwo.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeThree.setBackgroundResource(R.drawable.drawable_node_cycle_weak1);
            currentStep=2;
        }
        else if (x==3) {
            lineOne.setBackgroundColor(selectedColor);
            lineTwo.setBackgroundColor(selectedColor);
            nodeOne.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeTwo.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeThree.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            currentStep=3;
        } else {
            lineOne.setBackgroundColor(selectedColor);
            lineTwo.setBackgroundColor(selectedColor);
            nodeOne.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeTwo.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            nodeThree.setBackgroundResource(R.drawable.drawable_node_cycle_strong1);
            currentStep=0;
        }
    }

    public void initView(){
        // Because a parent is passed, the layout is attached as this view's child before the node
        // and line lookups.
        LayoutInflater.from(activity).inflate(R.layout.layout_order_in_page_progressbar, this);
        lineOne = findViewById(R.id.line_1);
        lineTwo = findViewById(R.id.line_2);
        nodeOne = findViewById(R.id.green_node1);
        nodeTwo = findViewById(R.id.green_node2);
        nodeThree = findViewById(R.id.green_node3);
    }
}
