/*
 * Settings page that flips four display switches held by App and shows each one as one of two
 * labels. Three of them are indexed settings 0, 1 and 2; toggling any of them only marks
 * settingChanged, so a single LBC_SHOW_THEME_IMAGE_CHANGED broadcast goes out when the page is
 * destroyed. The fourth uses isSettingsEnabled and setSettingFlagB and sends
 * LBC_SHOW_MAP_TEXT_CHANGED on each click. initViews sets all four labels from App's current
 * values before attaching the listeners.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.View;

import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.SettingUI;

import unnamed.AppUtils;

public class PageThemeSetting extends __Activity
{
    public View rootView;

    public SettingUI themeImageItem;

    public SettingUI themeTitleItem;

    public SettingUI themeColorItem;

    public SettingUI mapTextItem;

    /**
     * Set by any of the three indexed toggles and read once in onDestroy. The map text toggle does
     * not set it.
     */
    public boolean settingChanged = false;

    /**
     * Writes back the opposite of the stored value, then redraws the label with that same new
     * value so the label matches the stored setting.
     */
    private void onImageSettingClicked(View view)
    {
        if (App.isSettingEnabledAt(0))
        {
            App.setSettingAt(0, false);

            updateImageView(false);
        } else
        {
            App.setSettingAt(0, true);

            updateImageView(true);
        }

        settingChanged = true;
    }

    private void onTitleSettingClicked(View view)
    {
        if (App.isSettingEnabledAt(1))
        {
            App.setSettingAt(1, false);

            updateTitleView(false);
        } else
        {
            App.setSettingAt(1, true);

            updateTitleView(true);
        }

        settingChanged = true;
    }

    private void onColorSettingClicked(View view)
    {

        if (App.isSettingEnabledAt(2))
        {
            App.setSettingAt(2, false);

            updateColorView(false);
        } else
        {
            App.setSettingAt(2, true);

            updateColorView(true);
        }

        settingChanged = true;
    }

    private void onMapTextClicked(View view)
    {
        // Unlike the indexed toggles, this one broadcasts right away on every click and leaves
        // settingChanged untouched.
        if (App.isSettingsEnabled())
        {
            App.setSettingFlagB(false);

            updateMapTextView(false);

        } else
        {
            App.setSettingFlagB(true);

            updateMapTextView(true);
        }

        AppUtils.sendActionBroadcast("LBC_SHOW_MAP_TEXT_CHANGED");
    }

    private void initViews()
    {
        // Holds the back button view, and clicking it finishes the page.
        rootView = findViewById(R.id.btn_back);
        rootView.setOnClickListener(v -> finish());

        themeImageItem = findViewById(R.id.theme_items_background);

        themeTitleItem = findViewById(R.id.theme_items_title);

        themeColorItem = findViewById(R.id.theme_items_color);

        mapTextItem = findViewById(R.id.theme_items_hide_map);

        // Labels start from the stored values so the page opens showing the current state. The
        // listeners are attached only afterwards.
        updateImageView(App.isSettingEnabledAt(0));

        updateTitleView(App.isSettingEnabledAt(1));

        updateColorView(App.isSettingEnabledAt(2));

        updateMapTextView(App.isSettingsEnabled());

        themeImageItem.setOnClickListener(this::onImageSettingClicked);

        themeTitleItem.setOnClickListener(this::onTitleSettingClicked);

        themeColorItem.setOnClickListener(this::onColorSettingClicked);

        mapTextItem.setOnClickListener(this::onMapTextClicked);
    }

    /**
     * true shows the first label and false shows the second. The other three update methods use
     * the same mapping for their own items.
     */
    public final void updateTitleView(boolean enabled)
    {
        if (enabled)
        {
            themeTitleItem.setValue("显示");
        } else
        {
            themeTitleItem.setValue("不显示");
        }
    }

    public final void updateColorView(boolean enabled)
    {
        if (enabled)
        {
            themeColorItem.setValue("显示");
        } else
        {
            themeColorItem.setValue("不显示");
        }
    }

    public final void updateMapTextView(boolean enabled)
    {
        if (enabled)
        {
            mapTextItem.setValue("显示");
        } else
        {
            mapTextItem.setValue("不显示");
        }
    }

    public final void updateImageView(boolean enabled)
    {
        if (enabled)
        {
            themeImageItem.setValue("显示");
        } else
        {
            themeImageItem.setValue("不显示");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppUtils.setTransparentStatusBar(this);

        setContentView(R.layout.fragment_page_theme_setting);

        AppUtils.setLightStatusBar(this, true);

        initViews();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // One broadcast covers any number of toggles made while the page was open. For example,
        // two clicks that return the title item to its original value still send it once.
        if (settingChanged)
        {
            AppUtils.sendActionBroadcast("LBC_SHOW_THEME_IMAGE_CHANGED");
        }
    }
}
