/*
 * Shows one settings row with an icon, a title, a value text and an arrow from the item_setting_ui
 * layout. The row is filled either with defaults or with XML attributes, and both constructors end
 * in init, which inflates the layout and finds its views.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epcr.R;

// class SettingUI extends ConstraintLayout
// this ui have a predefined layout, and
// allows adding different views inside
public class SettingUI extends ConstraintLayout {
    public Activity activity;

    public ConstraintLayout container;
    public ImageView icon;
    public TextView titleText;
    public TextView valueText;
    public ImageView arrowIcon;

    public SettingUI(Context context) {
        super(context);
        activity = (Activity) context;
        // With iconId -1 and null texts, the icon is hidden and the title and value keep whatever
        // the layout defines.
        init(-1, null, null);
    }

    public void setValue(String value) {
        valueText.setText(value);
    }

    public final void init(int iconId, String title, String value) {
        // Each call attaches a new copy of the layout, so init runs exactly once per constructor.
        LayoutInflater.from(activity).inflate(R.layout.item_setting_ui, this, true);

        container = findViewById(R.id.setting_container);
        icon = findViewById(R.id.setting_icon);
        titleText = findViewById(R.id.setting_title);
        valueText = findViewById(R.id.setting_content);
        arrowIcon = findViewById(R.id.setting_arrow);

        // A negative id means no icon, and GONE also removes the icon's space from the row.
        if (iconId >= 0)
            icon.setImageResource(iconId);
        else
            icon.setVisibility(GONE);

        if (title != null)
            titleText.setText(title);
        if (value != null)
            valueText.setText(value);
    }

    public SettingUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.item_setting_ui);
        // Attributes are read by position in the item_setting_ui styleable. A missing icon gives
        // -1 and missing texts give null, which init treats as absent.
        int iconId = t.getResourceId(0, -1);
        String title = t.getString(1);
        String value = t.getString(2);
        // The TypedArray is recycled before init, since only the three values already read are
        // needed.
        t.recycle();
        init(iconId, title, value);
    }
}
