/*
 * Shows one checkable tag entry inflated from item_sm_ue_ui, with a check icon, a name and a
 * signed count. The fields checked and count mirror what setChecked and setCount last displayed. A
 * click on the inner container runs the action given to setOnClickAction.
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

import unnamed.PriceFormat;

// class SmUtUI extends ConstraintLayout
public class SmUtUI extends ConstraintLayout {
    public Activity activity;

    public ConstraintLayout clickArea;
    public ImageView checkIcon;
    public TextView nameText;
    public TextView countText;

    /**
     * Starts false, but only setChecked sets the icon, so until it is called the icon shows the
     * layout's own image.
     */
    public boolean checked = false;
    public int count = 0;

    public SmUtUI(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public SmUtUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }
    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.item_sm_ue_ui, this);

        clickArea = findViewById(R.id.sm_ue_container);

        checkIcon = findViewById(R.id.sm_ue_check);
        nameText = findViewById(R.id.sm_ue_name);
        countText = findViewById(R.id.sm_ue_count);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (checked == true) {
            checkIcon.setImageResource(R.drawable.shop_tag_finished);
        } else {
            checkIcon.setImageResource(R.drawable.shop_tag_not_finished);
        }

        this.checked = checked;
    }

    public static void runOnClick(Runnable action, View view) {
        action.run();
    }

    public void setOnClickAction(Runnable action) {
        // Only the inner container takes clicks; the clicked view is ignored and the action runs
        // as given.
        clickArea.setOnClickListener((view) -> { runOnClick(action, view); });
    }

    public void setCount(int count) {
        // Positive counts get a plus sign, negative counts a minus sign, and zero clears the text.
        // For example, 3 shows a plus sign followed by PriceFormat.format(3).
        if (count > 0) {
            countText.setText("+" + PriceFormat.format(count));
        } else if (count < 0) {
            countText.setText("-" + PriceFormat.format(count));
        } else {
            countText.setText(null);
        }
        this.count = count;
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setTextSize(int unit, float size) {
        // The name and the count share one size; the check icon is not scaled.
        nameText.setTextSize(unit, size);
        countText.setTextSize(unit, size);
    }
}
