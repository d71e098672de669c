/*
 * Screen for browsing and managing offline map data through OfflineMapManager. onCreate binds the
 * tabs, back button and pager, creates the manager with this activity as its download and loaded
 * listener, and shows a blocking progress dialog. When the manager reports onVerifyComplete, the
 * province list, the downloaded-city list and the pager are built in that order and the dialog is
 * closed. Download, update-check and removal callbacks post messages to handler, which refreshes
 * the visible page's adapter or shows a toast. Tab clicks and page swipes keep the two tab
 * backgrounds in step with the current page.
 */
package com.example.epcr.ui.ui_page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.example.epcr.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.OfflineCityExpandableAdapter;
import unnamed.OfflineCityListAdapter;
import unnamed.OfflinePagerAdapter;

public class OfflineMapActivity_Old extends __Activity implements
        OfflineMapManager.OfflineMapDownloadListener,
        View.OnClickListener,
        ViewPager.OnPageChangeListener, OfflineMapManager.OfflineLoadedListener
{

    /**
     * Stays null if its constructor throws, in which case initViews finishes the activity;
     * onDestroy checks for null before destroying it.
     */
    public OfflineMapManager offlineMapManager=null;


    public TextView tabFirst,tabSecond;
    public ImageView backButton;
    public ViewPager viewPager;

    public ExpandableListView expandableListView;
    public ListView listView;
    public OfflineCityExpandableAdapter expandableAdapter;
    public PagerAdapter pagerAdapter;
    public OfflineCityListAdapter listAdapter;

    // 城市列表
    public List cityGroup = new ArrayList();
    public ProgressDialog progDialog;


    /**
     * 离线地图TAB
     */
    public final void initViews(){
        tabFirst=(TextView)  findViewById(R.id.tab_first);
        tabSecond=(TextView) findViewById(R.id.tab_second);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        backButton=(ImageView)findViewById(R.id.offline_map_back_button);
        backButton.setOnClickListener(this);
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        try {
            // If construction throws, the error is printed and the screen is closed, since it
            // cannot work without the manager.
            offlineMapManager = new OfflineMapManager(this, this);
            offlineMapManager.setOnOfflineLoadedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The dialog cannot be cancelled by the user, so it stays up until onVerifyComplete
        // dismisses it.
        showProgressDialog();
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructs the
     * activity, and callbacks reach the views through it. what 0 refreshes the adapter of the
     * visible page, 1 shows message.obj as a toast, 2 dismisses the dialog and then queues a
     * refresh, and 3 shows the dialog if it exists.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0: {
                    // Page 0 is treated as the province list and any other page as the downloaded
                    // list.
                    if (viewPager.getCurrentItem() == 0) {
                        expandableAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.refresh();
                    }
                    break;
                }
                case 1: {
                    String msg = (String) message.obj;
                    AppUtils.showToast(msg, OfflineMapActivity_Old.this);
                    break;
                }
                case 2: {
                    progDialog.dismiss();
                    // The refresh is queued, not run inline, so it is handled after the dismiss on
                    // a later pass of the handler.
                    handler.sendEmptyMessage(0);
                    break;
                }
                case 3: {
                    if (progDialog != null) {
                        progDialog.show();
                    }
                    break;
                }
            }
        }
    };


    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        // Only posts the text, for example "CheckUpdate name : true", so the toast is shown from
        // the handler's thread.
        Message message = new Message();
        message.what = 1;
        message.obj = "CheckUpdate " + name + " : " + hasNew;
        handler.sendMessage(message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
        // The refresh is sent before the toast message, so the list is updated first when the
        // handler processes them in order.
        handler.sendEmptyMessage(0);

        Message message = new Message();
        message.what = 1;
        message.obj =
                "onRemove " + name
                        + " : " + success
                        + " , " + describe;
        handler.sendMessage(message);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public final void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 初始化ExpandableListView
     */
    public void initExpandableList() {
        LayoutInflater inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.offline_province_listview, null);
        expandableListView = (ExpandableListView) view.findViewById(R.id.offlee_expandableListView);

        // Must run before the adapter is built, because the adapter receives cityGroup filled by
        // it.
        buildProvinceGroups();

        expandableAdapter = new OfflineCityExpandableAdapter(cityGroup, offlineMapManager, this);
        expandableListView.setAdapter(expandableAdapter);
        // The adapter serves as both the collapse listener and the expand listener of the list it
        // backs.
        expandableListView.setOnGroupCollapseListener(expandableAdapter);
        expandableListView.setOnGroupExpandListener(expandableAdapter);
        expandableListView.setGroupIndicator(null);
    }

    public final void showProgressDialog() {
        // Reuses an existing dialog, so repeated calls never stack a second one.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setMessage("正在获取离线城市列表");
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.show();
    }

    /**
     * 初始化ListView
     */
    public void initListView() {
        LayoutInflater inflate = LayoutInflater.from(this);
        // The inflated root is the ListView itself; inflating with a null parent drops the XML
        // layout parameters, so they are set explicitly below.
        listView = (ListView) inflate.inflate(R.layout.offline_downloaded_list, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        listAdapter = new OfflineCityListAdapter(this, offlineMapManager);
        listView.setAdapter(listAdapter);
    }

    /**
     * 解析离线城市列表，获取所有的省，直辖市及港澳
     */
    public final void buildProvinceGroups() {

        // Relies on cityGroup being empty on entry: the three null placeholders must land at
        // indexes 0 to 2 for the set calls below to replace them.
        List province = offlineMapManager.getOfflineMapProvinceList();

        cityGroup.add(null);
        cityGroup.add(null);
        cityGroup.add(null);
        ArrayList<OfflineMapCity> commoncities = new ArrayList<>();
        ArrayList<OfflineMapCity> hmcities = new ArrayList<>();
        ArrayList<OfflineMapCity> gcities = new ArrayList<>();

        for (int i = 0; i < province.size(); i++) {
            OfflineMapProvince mapprovince = (OfflineMapProvince) province.get(i);
            // Provinces with any city count other than one keep their own group after the three
            // fixed ones, in source order. Single-city provinces are pooled by name into Hong Kong
            // and Macau, the nationwide overview map, or the rest.
            if (mapprovince.getCityList().size() != 1) {
                cityGroup.add(mapprovince);
            } else {
                String name = mapprovince.getProvinceName();
                if (name.contains("香港")) {
                    hmcities.addAll(mapprovince.getCityList());
                } else if (name.contains("澳门")) {
                    hmcities.addAll(mapprovince.getCityList());
                } else if (name.contains("全国概要图")) {
                    gcities.addAll(mapprovince.getCityList());
                } else {
                    commoncities.addAll(mapprovince.getCityList());
                }
            }
        }

        // Example: input [A with 1 city, B with 21 cities, 香港 with 1 city] gives [概要图 with no
        // cities, 直辖市 with A's city, 港澳 with the 香港 city, B].
        OfflineMapProvince gprovince = new OfflineMapProvince();
        gprovince.setProvinceName("概要图");
        gprovince.setCityList(gcities);
        cityGroup.set(0, gprovince);

        OfflineMapProvince province1 = new OfflineMapProvince();
        province1.setProvinceName("直辖市");
        province1.setCityList(commoncities);
        cityGroup.set(1, province1);


        OfflineMapProvince hmprovince = new OfflineMapProvince();
        hmprovince.setProvinceName("港澳");
        hmprovince.setCityList(hmcities);
        cityGroup.set(2, hmprovince);
    }

    /**
     * Needs expandableListView and listView to exist already, which is why onVerifyComplete calls
     * the two list builders first.
     */
    public final void initViewPager(){
        pagerAdapter=new OfflinePagerAdapter(viewPager,expandableListView,listView);
        viewPager.setAdapter((OfflinePagerAdapter) pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Padding is read from the second tab before the background swap and then applied
        // symmetrically to both tabs, the same restoration that onClick performs.
        int leftPad=tabSecond.getPaddingLeft();
        int topPad=tabSecond.getPaddingTop();
        switch (position) {
            case 0: {
                tabFirst.setBackgroundResource(R.drawable.offlinearrow_tab1_pressed);
                tabSecond.setBackgroundResource(R.drawable.offlinearrow_tab2_normal);
                break;
            }
            case 1: {
                tabFirst.setBackgroundResource(R.drawable.offlinearrow_tab1_normal);
                tabSecond.setBackgroundResource(R.drawable.offlinearrow_tab2_pressed);
                break;
            }
        }
        // Refreshes the adapter of the page that just became visible.
        handler.sendEmptyMessage(0);

        tabSecond.setPadding(leftPad,topPad,leftPad,topPad);
        tabFirst.setPadding(leftPad,topPad,leftPad,topPad);
    }
    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(tabFirst)) {

            // 切换背景会重置内间距，所以每次toggle时需要重新设置一次Padding
            int leftPad = tabFirst.getPaddingLeft();
            int topPad = tabFirst.getPaddingTop();

            // Switching the page also calls onPageSelected through the listener that initViewPager
            // registers, which swaps the backgrounds and restores padding again.
            viewPager.setCurrentItem(0);
            tabFirst.setBackgroundResource(R.drawable.offlinearrow_tab1_pressed);
            tabSecond.setBackgroundResource(R.drawable.offlinearrow_tab2_normal);

            tabSecond.setPadding(leftPad, topPad, leftPad, topPad);
            tabFirst.setPadding(leftPad, topPad, leftPad, topPad);
            // The downloaded list is refreshed on either tab, whichever page is shown.
            listAdapter.refresh();
        } else if (view.equals(tabSecond)) {
            int leftPad = tabSecond.getPaddingLeft();
            int topPad = tabSecond.getPaddingTop();
            viewPager.setCurrentItem(1);
            tabFirst.setBackgroundResource(R.drawable.offlinearrow_tab1_normal);
            tabSecond.setBackgroundResource(R.drawable.offlinearrow_tab2_pressed);

            tabSecond.setPadding(leftPad, topPad, leftPad, topPad);
            tabFirst.setPadding(leftPad, topPad, leftPad, topPad);
            listAdapter.refresh();
        }else if (view.equals(backButton)){
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_map_layout);
        AppUtils.setLightStatusBar(this,true);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager only if construction succeeded in initViews.
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
        // Dismissed here so the dialog does not outlive the activity window.
        if (progDialog != null) {
            progDialog.dismiss();
            progDialog.cancel();
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        switch (status) {
            // On a network error, downloads are paused after the toast; every other status only
            // falls through to the refresh below.
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
                Toast.makeText(OfflineMapActivity_Old.this, "网络异常", Toast.LENGTH_SHORT).show();
                offlineMapManager.pause();
                break;
            default:
                break;
        }
        // Sent for every status, so each download progress report updates the visible list.
        handler.sendEmptyMessage(0);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVerifyComplete() {
        // The order matters: the pager adapter takes the two lists built by the first two calls,
        // and the dialog shown by initViews is closed only once everything exists.
        initExpandableList();
        initListView();
        initViewPager();
        dismissProgressDialog();
    }
}
