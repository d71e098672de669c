/*
 * Runs the main map screen. It creates an AMap map inside a MapView, draws each shop group of the
 * Customer singleton as a polygon, and turns a short tap inside a visible group's bounds into the
 * area-shops popup. The activity lifecycle callbacks forward to the MapView, and onPause writes
 * the camera target and zoom back to Customer so that setupMap and onMapLoaded can restore them.
 * Broadcasts handled by PageReceiver, and results from the group and common-place managers, redraw
 * polygons, reload the drawer's list or store a pending camera target that onResume applies.
 * visibleShops is recomputed after every camera move and read on each tap; polygonMap, keyed by
 * group id, is rebuilt when the map loads and patched afterwards.
 */
package com.example.epcr.ui.ui_page;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.Ls_DongTai;
import com.example.epcr.ui.ui_element.PopAreaShops;
import com.example.epcr.ui.ui_element.PopCommonPlace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.CommonPlace;
import unnamed.CameraHelper;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PermissionPrompt;
import unnamed.ShopGroup;
import unnamed.SyncOrderTask;

public class PageMain extends __Activity {

    /**
     * Side drawer. Back press and several broadcasts close it when it is open before doing
     * anything else.
     */
    public DrawerLayout drawerLayout;

    public CoordinatorLayout topCoordinator;
    /**
     * Its width is forced to 58% of the screen width in initViews.
     */
    public CoordinatorLayout sideCoordinator;

    public ConstraintLayout rootLayout;
    public ImageView themeImage0;
    public ImageView themeImage1;
    public ImageView themeImage2;
    public ImageView menuButton;

    public ImageView avatarImage;
    public TextView nameText;
    public TextView signatureText;
    public Ls_DongTai dynamicList;

    public View overlayView;
    public ImageView locateButton;
    public ImageView toggleButton;

    public ImageView scanButton;
    public ImageView placeholderButton;
    public ImageView groupButton;
    public ImageView selfButton;

    public com.example.epcr.ui.ui_element.PopCommonPlace commonPlacePopup;
    public com.example.epcr.ui.ui_element.PopAreaShops areaShopsPopup;

    public MapView mapView = null;
    public AMap aMap = null;
    public UiSettings uiSettings;
    /**
     * Non-clickable marker at the device fix. setupMap adds it, and onResume adds it again if it
     * is still null, because addMarker can return null.
     */
    public Marker locationMarker = null;
    /**
     * Persistent map-text setting. A long press flips the map text only for a while and then
     * restores this value, and LBC_SHOW_MAP_TEXT_CHANGED rereads it.
     */
    public boolean showMapText = false;

    /**
     * Camera target stored by the receiver and consumed by onResume. It is applied only when both
     * pendingLat and pendingLng are above zero, and both are reset to zero afterwards.
     */
    public double pendingLat;
    public double pendingLng;

    /**
     * Chooses how onResume applies the pending target: true jumps the camera, false animates it.
     * onResume clears it after a jump.
     */
    public boolean pendingImmediate = false;

    public PermissionPrompt permissionPrompt = null;

    /**
     * ShopGroup entries whose center lay inside the viewport after the last finished camera move.
     * onCameraChangeFinish clears and refills the list, and selectShopAt scans it on each tap.
     */
    public List visibleShops = null;
    /**
     * TreeMap from shop-group id to its drawn Polygon. rebuildPolygons creates it when the map has
     * loaded, and it stays null until then.
     */
    public Map polygonMap = null;

    public PageReceiver receiver = new PageReceiver();

    /**
     * The MapView must receive the saved bundle before getMap is called. setupMap and initViews
     * both read aMap, so they run only after it is assigned, and receivers are registered last,
     * once every view field is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_main);
        AppUtils.setLightStatusBar(this, true);

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        aMap  = mapView.getMap();
        uiSettings = aMap.getUiSettings();

        setupMap();
        initViews();
        registerReceivers();

        // While the settings count is below 3, waits for the drawer's first layout pass, then
        // shows prompt type 1 and asks for location permission. The listener removes itself, so
        // this happens once per creation.
        if(App.getSettingsCount()<3) {
            this.drawerLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        permissionPrompt =new PermissionPrompt(PageMain.this);
                        permissionPrompt.show(1);
                        AppUtils.requestLocationPermission(PageMain.this);
                        drawerLayout.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    }
            });}

        // Once the area popup has been laid out, preloads it with the group at index 0 and fills
        // the common-place list. This listener is also one-shot.
        this.areaShopsPopup.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                areaShopsPopup.setArea(
                    Customer.getInstance().getShopGroup(0));
                commonPlacePopup.refreshPlaces();
                areaShopsPopup.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        mapView.onResume();
    }

    /**
     * The pending move is skipped when either coordinate is zero or negative. For example, a
     * broadcast with Lat 31.2, Lng 121.4 and Immediately true makes this call moveCamera and clear
     * the flag; both coordinates then drop to zero, so the next resume leaves the camera alone.
     */
    @Override
    public  void onResume() {
        super.onResume();
        mapView.onResume();
        if(this.pendingLat > 0L)
        if(this.pendingLng > 0L) {
            if(this.pendingImmediate) {
                CameraHelper.moveCamera(
                    pendingLat, pendingLng, aMap);
                pendingImmediate = false;
            } else {
                CameraHelper.animateCamera(
                    pendingLat, pendingLng, aMap);
            }
            pendingLat = 0L;
            pendingLng = 0L;
        }
        if (locationMarker == null) {
            locationMarker  = aMap
                .addMarker(LocationHelper.getMarkerOptions());
            if (locationMarker != null)
                locationMarker.setClickable(false);
        }
        AppUtils.loadShopImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the camera to Customer on every pause. The location is written even when the zoom
        // has not changed.
        CameraPosition cam = aMap.getCameraPosition();
        LatLng latLng = cam.target;
        double lts = latLng.latitude;
        double lgs = latLng.longitude;
        float zoom = cam.zoom;
        if (Customer.getInstance().getZoom() != zoom) {
            // A changed zoom below 14.8 is replaced by 16.5, and the target by the fixed fallback
            // coordinate. For example, 14.0 is stored as 16.5 at the fallback point, while 15.2 is
            // stored as is with the real target.
            if (zoom < 14.8) {
                zoom = 16.5F;
                lts = 31.253315;
                lgs = 121.489482;
            }
            Customer.getInstance().setZoom(zoom);
        }
        //更新位置
        Customer.getInstance().setLocation(lts, lgs);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also drops the receiver registered in registerReceivers, so no broadcast reaches the
        // destroyed views.
        mapView.onDestroy();
        AppUtils.unregisterReceiver(receiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes the page close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int req, int resCount, Intent intent) {
        // Code 1 comes back from PageShopGroupManager, started by onGroupClick or openShopGroup;
        // code 10 comes back from PageCommonPlaceManager, started by openCommonPlaces. Case 1
        // ignores the result code.
        switch(req) {
            case 1: {
                Logger.log("@@ PageMain.onActivityResult: check AreaChanges...");
                // shopStates maps a group id to -1 for deleted, 1 for created and 0 for modified.
                // Each entry patches both the map drawing and polygonMap, so the cache matches the
                // polygons on screen.
                Iterator iter = PageShopGroupManager.shopStates.entrySet().iterator();
                while(iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    String key = (String)entry.getKey();
                    int state = (int)entry.getValue();

                    //删除了
                    if(state==-1) {
                        Polygon polygon = (Polygon)polygonMap.get(key);
                        polygon.remove();
                        polygonMap.remove(key);
                    }

                    //新建了
                    else if(state==1) {
                        final ShopGroup shopGroup = Customer
                            .getInstance().getShopGroupByKey(key);

                        Polygon polygon = shopGroup.drawPolygon(aMap);
                        shopGroup.setPolygon(polygon);
                        polygonMap.put(key, polygon);
                    }

                    //或者修改了...
                    else if(state==0) {
                        // The group is redrawn in place. The popup is refreshed only when it holds
                        // this same ShopGroup instance, since the test compares references.
                        final ShopGroup shopGroup = Customer
                            .getInstance().getShopGroupByKey(key);

                        //重画
                        shopGroup.redraw(aMap);

                        //重新加载内容
                        if(shopGroup==areaShopsPopup.getArea())
                            areaShopsPopup.refresh();
                    }
                }

                break;
            }
            case 10: {
                if(resCount > 0) {
                    commonPlacePopup.refreshPlaces();
                }

                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int req
        , String[] permissions, int[] results) {
        Logger.log("@@ onRequestionPermissionsResult...");

        // Request code 1 is for location, from onCreate or refreshLocation; code 2 is for the
        // camera, from onScanClick.
        switch (req) {

            case 1: {

                if(results.length > 0 && results[0]
                    == PackageManager.PERMISSION_GRANTED) {

                    Logger.log("@@ 允许了定位权限...");

                    // A grant sets the counter to 4, and the increment below then brings it to 5,
                    // so the check against 3 in onCreate and refreshLocation never prompts again.
                    // A denial only adds one: starting from 0, three denials reach 3 and the
                    // prompts stop.
                    App.setSettingCount(4);

                    //定位
                    LocationHelper.requestLocation(
                        this, () -> {
                            moveToLocation();
                    });

                } else {

                    Logger.log("@@ 拒绝了定位权限...");
                }

                // The prompt is dismissed on both grant and denial.
                if(permissionPrompt != null) {
                    permissionPrompt.dismiss();
                }

                App.setSettingCount(App.getSettingsCount() + 1);

                break;
            }

            case 2: {
                if(results.length > 0 && results[0]
                    == PackageManager.PERMISSION_GRANTED){

                    Logger.log("@@ 允许了相机权限...");

                    // A granted camera permission continues straight into the scan page, passing
                    // the current camera target, just as onScanClick does when the permission is
                    // already held.
                    LatLng latLng = aMap
                        .getCameraPosition().target;
                    Bundle args = new Bundle();
                    args.putDouble("Lat", latLng.latitude);
                    args.putDouble("Lng", latLng.longitude);
                    AppUtils.startActivityWithArgs(this,
                        PageCamareScan.class, args);
                    overridePendingTransition(R.anim.flow_to_activity,
                        R.anim.page_hold);
                } else {

                    Logger.log("@@ 拒绝了相机权限...");
                }

                if(permissionPrompt != null) {
                    permissionPrompt.dismiss();
                }

                // Counts camera prompts. onScanClick asks only while this value is below 3, so
                // after three answers a scan tap without the permission does nothing.
                App.setSettingValue(
                    (App.getSettingsValue() + 1));

                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer, in this order: drawer, common-place popup, area popup.
        // Only when all of them are closed does the activity handle it.
        if(drawerLayout.isOpen()) {
            drawerLayout.close();
            return;
        }

        if(this.commonPlacePopup.isShowing()) {
            this.commonPlacePopup.hide();
            return;
        }

        if(this.areaShopsPopup.getVisibility()
            == View.VISIBLE) {
            setPopupsVisible(false);
            return;
        }

        super.onBackPressed();
    }

    public final void setupMap() {
        this.showMapText = App.isSettingsEnabled();

        // The custom style data and extra data both come from App and are applied before any
        // overlays are added.
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
            .setEnable(true)
            .setStyleData(App.getMapStyleData())
            .setStyleExtraData(App.getMapStyleExtraData()));


        aMap.setTrafficEnabled(false);
        aMap.showIndoorMap(false);
        aMap.showBuildings(false);

        aMap.showMapText(this.showMapText);

        // 长按临时切换地图文字, 5秒后恢复
        aMap.setOnMapLongClickListener(
            new AMap.OnMapLongClickListener() {
                // Ignores further long presses while a flip is in effect. Without it, a second
                // press within 5 s would flip the text back and queue a second reset.
                public boolean longPressBlocked = false;

                public final void resetLongPressBlock() {
                    aMap.showMapText(showMapText);
                    longPressBlocked = false;
                }

                // The flip is the negation of showMapText, not of what is currently shown. The
                // delayed reset restores showMapText and clears the block.
                @Override
                public void onMapLongClick(LatLng latLng) {
                    if(longPressBlocked) return;

                    aMap.showMapText(!showMapText);

                    AppUtils.runDelayed(5000,
                        ()-> resetLongPressBlock());
                    longPressBlocked = true;
                }
            });

        // Zoom is clamped to the 14.8 to 16.5 range. onPause and onMapLoaded rely on these limits
        // when they substitute zoom levels.
        aMap.setMaxZoomLevel(16.5f);
        aMap.setMinZoomLevel(14.8f);

        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);

        uiSettings.setLogoBottomMargin(Logger.dpToPx(this, 20.0F));
        uiSettings.setLogoLeftMargin(Logger.dpToPx(this, 20.0F));

        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        // A stored coordinate that is zero or negative counts as unset, and the camera starts at
        // the fallback coordinate at zoom 16.5.
        double lts=Customer.getInstance().getLatitude();
        double lgs=Customer.getInstance().getLongitude();
        if(lts <= 0 || lgs <= 0.0) {
            lts=31.253315;
            lgs=121.489482;
        }

        //camera
        CameraHelper.moveCameraWithZoom(lts, lgs
            , 16.5F, aMap);

        // The marker is placed before the first location request. The request's callback,
        // updateLocationMarker, moves it and saves the fix to Customer.
        this.locationMarker = aMap
            .addMarker(LocationHelper.getMarkerOptions());
        if(this.locationMarker != null) {
            this.locationMarker.setClickable(false);
        }

        //定位
        LocationHelper.requestLocation(
            this, ()-> updateLocationMarker());

        // Polygons are drawn, and polygonMap is created, only once the map reports it has loaded.
        aMap.setOnMapLoadedListener(
            ()-> onMapLoaded());

        //监听移动
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // Only groups whose center is non-null and lies inside the current view are kept. Taps
            // outside them are therefore never matched, even if a polygon edge is visible on
            // screen.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //清空
                visibleShops.clear();

                final int count = Customer.getInstance()
                    .getShopGroupCount();
                for(int i=0;i<count;i++) {
                    final ShopGroup shopGroup = Customer.getInstance()
                        .getShopGroup(i);
                    LatLng latLng = shopGroup.getCenter();
                    if(latLng==null) continue;

                    //在范围内的
                    if(CameraHelper.isInView(latLng, aMap))
                        visibleShops.add(shopGroup);
                }
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });

        // clickState counts events since ACTION_DOWN, which sets it to 1, and every move adds one.
        // On ACTION_UP a value above 3 means a drag and resets it. For example, down plus two
        // moves gives 3 and counts as a tap, while three moves give 4 and count as a drag.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            public int clickState = 0;
            @Override
            public void onTouch(MotionEvent me) {
                int what = me.getAction();
                switch(what) {
                    case MotionEvent.ACTION_DOWN: {
                        clickState = 1; break;
                    }

                    case MotionEvent.ACTION_UP: {
                        if(clickState > 3) clickState = 0;
                        else {
                            //表示点击时间未拖住
                            float x = me.getX();
                            float y = me.getY();
                            final LatLng latLng =
                                aMap.getProjection()
                                    .fromScreenLocation(new Point((int)x, (int)y));
                            // A tap requests a map screenshot, which the popup uses as its cover,
                            // and then hit-tests the tapped point after 300 ms on the UI thread.
                            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                                @Override
                                public void onMapScreenShot(Bitmap bitmap, int i)  {

                                }

                                @Override
                                public void onMapScreenShot(Bitmap bitmap) {
                                    areaShopsPopup.loadCover(bitmap);
                                }
                            });
                            AppUtils.runDelayedOnUiThread(300,
                                ()-> onTapSelect(latLng), PageMain.this);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        //表示移动了
                        clickState++; break;
                    }
                }
            }

            public final void onTapSelect(LatLng latLng) {
                selectShopAt(latLng);
            }
        });
    }

    /**
     * Rebuilds every polygon, then zooms to the stored zoom. Values below 14 are raised to 14.5,
     * so a stored 0 zooms to 14.5.
     */
    public final void onMapLoaded() {
        rebuildPolygons();

        float zoom = Customer.getInstance().getZoom();
        if(zoom < 14.0F)
            zoom = 14.5F;
        CameraHelper.zoomCamera(zoom, aMap);
    }

    /**
     * Used after location permission is first granted. It moves both the camera and the marker to
     * LocationHelper's latest fix.
     */
    public final void moveToLocation() {
        CameraHelper.animateCamera(LocationHelper.getLatitude(),
            LocationHelper.getLongitude(), aMap);
        locationMarker.setPosition(new LatLng(
            LocationHelper.getLatitude(), LocationHelper.getLongitude()));
    }

    /**
     * Receives the fix that onLocateClick showed before re-locating. A new fix with both
     * coordinates zero or negative is treated as a failure. Without fine-location permission and
     * with the counter below 3, the user is asked again; in every other case the camera jumps to
     * the fallback coordinate at zoom 16.5 and a toast is shown.
     */
    public final void refreshLocation(double lts, double lgs){
        //以当前的位置
        double lat = LocationHelper.getLatitude();
        double lgi = LocationHelper.getLongitude();

        //重定位好像失败了
        if(lat <= 0 && lgi <= 0) {
            //定位权限了吗？
            String[] permissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION };
            String[] lps = AppUtils.filterUngrantedPermissions(permissions);
            if(lps.length > 0 && App.getSettingsCount()
                < 3) {
                permissionPrompt = new PermissionPrompt(this);
                permissionPrompt.show(1);
                AppUtils.requestPermissions(
                    1,
                    permissions, this);
            } else {
                lat = 31.253315;
                lgi = 121.489482;
                float zoom = 16.5F;
                CameraHelper.moveCameraWithZoom(lat, lgi, zoom, aMap);
                AppUtils.showToast("定位异常,功能受限中", this);
            }
            return;
        }

        //大于10m，就发生了位置移动
        float dmeters = AMapUtils.calculateLineDistance(
            new LatLng(lts, lgs),
            new LatLng(lat, lgi));
        // Moves only when the new fix is more than 10 m from the previous one. A latitude change
        // of 0.0001 degrees is about 11 m, so it moves the camera and the marker at the stored
        // zoom.
        if(dmeters > 10) {
            //重定位
            float zoom = Customer.getInstance().getZoom();
            CameraHelper.animateCameraWithZoom(lat, lgi, zoom, aMap);

            locationMarker.setPosition(new LatLng(lat, lgi));
        }
    }

    /**
     * Skips fixes with both coordinates zero or negative. Otherwise it updates the marker and
     * writes the fix to Customer, and onPause later overwrites that with the camera target.
     */
    public final void updateLocationMarker() {
        if (LocationHelper.getLatitude()<= 0
            && LocationHelper.getLongitude() <= 0.0) {
            return;
        }

        this.locationMarker.setPosition(new LatLng(
            LocationHelper.getLatitude(), LocationHelper.getLongitude()));
        Customer.getInstance().setLocation(LocationHelper.getLatitude()
            , LocationHelper.getLongitude());
    }

    public final void loadUserInfo() {
        //加载头像
        AppUtils.loadCustomerAvatar(
            this.avatarImage, this);

        //设置名称
        String name = Customer.getInstance().getName();
        // An empty name is replaced by a masked phone number: its first three characters, "****",
        // then everything from index 7. For example, "13812345678" becomes "138****5678". The
        // phone must be non-null and at least 7 characters long, or substring throws.
        if(name == null || name.isEmpty()) {
            String phone = Customer.getInstance().getPhone();
            String preStr = phone.substring(0, 3);
            String suffixStr =  phone.substring(7);
            name = String.format("%s****%s", preStr, suffixStr);
        }
        this.nameText.setText(name);

        //个性签名
        String signature = Customer
            .getInstance().getSignature();
        if(signature == null || signature.isEmpty()) {
            signature = "个性签名: 未设置";
        }
        this.signatureText.setText(signature);
    }

    /**
     * Looks up every view, then wires the popups and lists to aMap. That is why onCreate calls
     * this only after getMap.
     */
    private void initViews() {
        this.drawerLayout=(DrawerLayout)findViewById(
            R.id.drawerLayout);
        this.topCoordinator = (CoordinatorLayout)findViewById(
            R.id.topCoordinator);

        this.sideCoordinator = (CoordinatorLayout)findViewById(
            R.id.sideCoordinator);

        //根
        this.rootLayout = (ConstraintLayout)findViewById(
            R.id.rootLayout);
        this.themeImage0 = (ImageView)findViewById(
            R.id.themeImage0);
        this.themeImage1 = (ImageView)findViewById(
            R.id.themeImage1);
        this.themeImage2 = (ImageView)findViewById(
            R.id.themeImage2);
        this.menuButton = (ImageView)findViewById(
            R.id.menuButton);

        //侧
        this.avatarImage = (ImageView)findViewById(
            R.id.avatarImage);
        this.nameText = (TextView)findViewById(
            R.id.nameText);
        this.signatureText = (TextView)findViewById(
            R.id.signatureText);
        this.dynamicList = (Ls_DongTai)findViewById(
            R.id.dynamicList);

        this.dynamicList.setMap(aMap);

        this.overlayView = (View)findViewById(
            R.id.overlayView);
        this.locateButton = (ImageView)findViewById(
            R.id.locateButton);
        this.toggleButton = (ImageView)findViewById(
            R.id.toggleButton);
        this.scanButton = (ImageView)findViewById(R.id.scanButton);
        this.placeholderButton = (ImageView)findViewById(R.id.placeholderButton);
        this.groupButton = (ImageView)findViewById(R.id.groupButton);
        this.selfButton = (ImageView)findViewById(R.id.selfButton);

        // 侧栏宽度为屏幕宽度的58%
        ViewGroup.LayoutParams lps =
            (ViewGroup.LayoutParams)sideCoordinator.getLayoutParams();
        // Integer arithmetic: a screen 1080 px wide gives a drawer of 1080*58/100 = 626 px.
        int swidth = App.getScreenWidth();
        lps.width = swidth*58/100;

        sideCoordinator.setLayoutParams(lps);

        this.commonPlacePopup = (PopCommonPlace)findViewById(R.id.commonPlacePopup);
        this.areaShopsPopup = (PopAreaShops)findViewById(R.id.areaShopsPopup);

        //执行popup的map联动设置
        this.areaShopsPopup.setMap(aMap);

        //加载头像昵称
        loadUserInfo();

        // The initial capacity equals the current number of groups, the most that
        // onCameraChangeFinish can add.
        this.visibleShops = new ArrayList<ShopGroup>(
            Customer.getInstance().getShopGroupCount());

        // Settings flags 0 to 2 control the three theme images. LBC_SHOW_THEME_IMAGE_CHANGED
        // reapplies the same flags later.
        if(!App.isSettingEnabledAt(0))
            this.themeImage0.setVisibility(View.INVISIBLE);

        if(!App.isSettingEnabledAt(1))
            this.themeImage1.setVisibility(View.INVISIBLE);

        if(!App.isSettingEnabledAt(2))
            this.themeImage2.setVisibility(View.INVISIBLE);

        this.menuButton.setOnClickListener((v)->onMenuClick(v));
        this.toggleButton.setOnClickListener((v)->onToggleClick(v));
        this.commonPlacePopup.setMap(aMap);
        this.commonPlacePopup.setAnchor(selfButton);
        this.commonPlacePopup.setSelectListener(()->onCommonPlaceSelected());
        this.commonPlacePopup.setLocateClickListener(()->openCommonPlaces());
        // The popup reports a shop index to openShop, a close to hideAreaPopup, and a confirm with
        // an index and a query string to openShopGroup.
        this.areaShopsPopup.setShopClickListener((pos)->{ openShop(pos); });
        this.areaShopsPopup.setCloseListener(()->{ hideAreaPopup(); });
        this.areaShopsPopup.setConfirmListener((pos,query)->{ openShopGroup(pos, query); });

        this.locateButton.setOnClickListener((v)->onLocateClick(v));
        this.scanButton.setOnClickListener((v)->onScanClick(v));
        this.placeholderButton.setOnClickListener((v)->onPlaceholderClick(v));
        this.groupButton.setOnClickListener((v)->onGroupClick(v));
        this.selfButton.setOnClickListener((v)->onSelfClick(v));
    }

    /**
     * This method and hideCommonPopup both call setPopupsVisible(false), which hides the area
     * popup and restores the dimmed controls.
     */
    public final void hideAreaPopup() {
        setPopupsVisible(false);
    }

    public final void hideCommonPopup() {
        setPopupsVisible(false);
    }

    private void onMenuClick(View v) {
        drawerLayout.open();
    }

    /**
     * When the area popup is open, the tap only closes it. Otherwise it toggles the common-place
     * popup.
     */
    private void onToggleClick(View v) {
        if(this.areaShopsPopup.getVisibility()==View.VISIBLE) {
            setPopupsVisible(false);
            return;
        }

        //显示常见地点
        if(commonPlacePopup.isShowing())
            commonPlacePopup.hide();
        else commonPlacePopup.show();
    }

    /**
     * The popup's selected index is looked up among Customer's common places, and the camera
     * animates to that place.
     */
    public final void onCommonPlaceSelected() {
        //选中的那个
        int pos = commonPlacePopup.getSelectedIndex();
        CommonPlace commonPlace = Customer
            .getInstance().getCommonPlace(pos);
        CameraHelper.animateCamera(commonPlace.getLatitude(),
            commonPlace.getLongitude(), aMap);
        commonPlacePopup.hide();
    }

    /**
     * Shows the last known fix at once, then asks for a new one. lts and lgs are captured, so
     * refreshLocation measures the move against them.
     */
    public final void onLocateClick(View v) {
        if(this.areaShopsPopup.getVisibility()==View.VISIBLE) {
            setPopupsVisible(false);
            return;
        }

        double lts = LocationHelper.getLatitude();

        double lgs = LocationHelper.getLongitude();

        CameraHelper.animateCameraWithZoom(lts, lgs
            , Customer.getInstance().getZoom(), aMap);
        locationMarker.setPosition(new LatLng(lts, lgs));

        //异步重定位
        LocationHelper.requestLocation(
            this, ()-> refreshLocation(lts, lgs));
    }

    /**
     * Like the other action buttons, the first tap only closes an open area popup and is otherwise
     * consumed.
     */
    public final void onSelfClick(View v) {
        if(this.areaShopsPopup.getVisibility()==View.VISIBLE) {
            setPopupsVisible(false);
            return;
        }

        AppUtils.startActivity(
            this, PageSelf.class);
        overridePendingTransition(R.anim.flow_to_activity,
            R.anim.page_hold);
    }

    public final void onGroupClick(View v) {
        if(this.areaShopsPopup.getVisibility()==View.VISIBLE) {
            setPopupsVisible(false);
            return;
        }
        // The manager receives the camera target and zoom. Its result arrives with request code 1
        // and is handled in onActivityResult.
        CameraPosition cam = aMap.getCameraPosition();

        LatLng latLng = cam.target;
        Bundle args = new Bundle();
        args.putDouble("Lat", latLng.latitude);
        args.putDouble("Lng", latLng.longitude);
        args.putFloat("Zoom", cam.zoom);
        AppUtils.startActivityForResultWithArgs(this,
            PageShopGroupManager.class,
            1,
            args);
        overridePendingTransition(R.anim.flow_to_activity,
            R.anim.page_hold);
    }

    public final void onScanClick(View v) {
        if(this.areaShopsPopup.getVisibility()==View.VISIBLE) {
            setPopupsVisible(false);
            return;
        }

        //权限
        if(PermissionHelper.checkPermission(
            this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            if(App.getSettingsValue()
                < 3) {
                permissionPrompt = new PermissionPrompt(this);
                permissionPrompt.show(2);
                AppUtils.requestPermissions(
                    2,
                    new String[]{Manifest.permission.CAMERA},
                    this);
            }

        //执行扫码
        } else {
            LatLng latLng = aMap
                .getCameraPosition().target;
            Bundle args = new Bundle();
            args.putDouble("Lat", latLng.latitude);
            args.putDouble("Lng", latLng.longitude);
            AppUtils.startActivityWithArgs(this,
                PageCamareScan.class, args);
            overridePendingTransition(R.anim.flow_to_activity,
                R.anim.page_hold);
        }
    }

    /**
     * pos indexes into the shops of the area currently selected in the popup.
     */
    public final void openShop(int pos) {
        //获取被点击的ID
        String shopID = this.areaShopsPopup.getSelectedArea().getShopId(pos);
        Bundle args = new Bundle();
        args.putString("ShopID", shopID);
        AppUtils.startActivityWithArgs(this,
            PageShop.class, args);
        overridePendingTransition(R.anim.flow_to_activity,
            R.anim.page_hold);
    }

    public final void openCommonPlaces() {
        LatLng latLng = aMap.getCameraPosition().target;

        Bundle args = new Bundle();
        args.putDouble("Lat", latLng.latitude);
        args.putDouble("Lng", latLng.longitude);

        AppUtils.startActivityForResultWithArgs(this,
            PageCommonPlaceManager.class,
            10, args);
        //动画
        overridePendingTransition(R.anim.flow_to_activity,
            R.anim.page_hold);
    }

    /**
     * Opens the group manager in state 1 with the query as ShopGroupID. It also hands the manager
     * an action that calls hideCommonPopup, and any group changes return through request code 1.
     */
    public final void openShopGroup(int pos, String query) {
        Bundle args = new Bundle();
        LatLng latLng = aMap.getCameraPosition().target;
        args.putDouble("Lat", latLng.latitude);
        args.putDouble("Lng", latLng.longitude);
        args.putFloat("Zoom", aMap.getCameraPosition().zoom);

        //查询
        args.putInt("State", 1);
        args.putString("ShopGroupID", query);

        PageShopGroupManager.setPendingAction(()->hideCommonPopup());

        AppUtils.startActivityForResultWithArgs(this,
            PageShopGroupManager.class,
            1,
            args);
        overridePendingTransition(R.anim.flow_to_activity,
            R.anim.page_hold);
    }

    /**
     * The first visible group whose bounds contain the point wins. The popup's area is replaced
     * only when the group id differs from the one it shows, so tapping the same group again shows
     * it without reloading. A tap that matches nothing changes nothing.
     */
    public final void selectShopAt(LatLng latLng) {
        int count = visibleShops.size();
        for(int i=0;i<count;i++) {
            ShopGroup shopGroup = (ShopGroup) visibleShops.get(i);
            if(shopGroup == null) continue;

            List bounds = shopGroup.getBounds();
            if(bounds==null) continue;

            //在这里
            if(CameraHelper.containsPoint(bounds,
                latLng)) {

                ShopGroup ppeArea =
                    areaShopsPopup.getArea();
                String lastSelectedID = ppeArea!=null
                    ? ppeArea.getId():null;

                if(!(shopGroup.getId()
                    .equals(lastSelectedID))) {

                    //设置地址
                    this.areaShopsPopup.setArea(shopGroup);
                }

                //显示内容
                setPopupsVisible(true);

                //退出
                return;
            }
        }
    }

    /**
     * When shown, the area popup dims the overlay and buttons to 0.55 and theme images 0 and 1 to
     * 0.50, and hides the menu. When hidden, the overlay returns to 1.0 and the rest to 0.9.
     * themeImage2 is left as it is in both branches.
     */
    public void setPopupsVisible(boolean visible) {
        if(visible) {
            this.areaShopsPopup.setVisibility(View.VISIBLE);
            this.menuButton.setVisibility(View.INVISIBLE);
            this.overlayView.setAlpha(0.55f);
            this.locateButton.setAlpha(0.55f);
            this.toggleButton.setAlpha(0.55f);
            this.scanButton.setAlpha(0.55f);
            this.groupButton.setAlpha(0.55f);
            this.selfButton.setAlpha(0.55f);
            this.themeImage0.setAlpha(0.50f);
            this.themeImage1.setAlpha(0.50f);

        }

        else {
            this.areaShopsPopup.setVisibility(View.INVISIBLE);
            this.menuButton.setVisibility(View.VISIBLE);
            this.overlayView.setAlpha(1.0f);
            this.locateButton.setAlpha(0.9f);
            this.toggleButton.setAlpha(0.9f);
            this.scanButton.setAlpha(0.9f);
            this.groupButton.setAlpha(0.9f);
            this.selfButton.setAlpha(0.9f);
            this.themeImage0.setAlpha(0.9f);
            this.themeImage1.setAlpha(0.9f);
        }
    }

    /**
     * Each of these actions is dispatched by name in PageReceiver.onReceive.
     */
    public final void registerReceivers() {
        AppUtils.registerActionReceiver(new String[] {
            "MSG_NEW_ORDER",
            "MSG_ORDER_STATE",
            "LBC_ORDER_CHANGED",
            "LBC_BROWSEDSHOP_CHANGED",
            "LBC_COLLECT_SHOP_WITH_GROUP",
            "LBC_NEW_GROUP",
            "LBC_AMAP_TO_MOVE",
            "LBC_SHOW_MAP_TEXT_CHANGED",
            "LBC_SHOW_THEME_IMAGE_CHANGED"
        }, receiver);
    }

    /**
     * Creates a new cache and draws every group. Each polygon is stored both on its ShopGroup and
     * under the group id, so a later group with the same id replaces the earlier entry in the
     * cache.
     */
    public final void rebuildPolygons() {
        polygonMap = new TreeMap();

        final int count = Customer.getInstance()
            .getShopGroupCount();

        //画线
        for(int i=0;i<count;i++) {
            final ShopGroup shopGroup = Customer.getInstance()
                .getShopGroup(i);

            Polygon polygon = shopGroup.drawPolygon(aMap);
            shopGroup.setPolygon(polygon);

            //缓存
            polygonMap.put(shopGroup.getId(), polygon);
        }
    }

    public static void onPlaceholderClick(View v) {
    }

    /**
     * Runs for the actions listed in registerReceivers. Camera moves requested here are not
     * applied at once: they are stored in pendingLat and pendingLng and take effect in the next
     * onResume.
     */
    public class PageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if("MSG_ORDER_STATE".equals(intent.getAction())) {
                Logger.log("@@ PageMain.onReceive.MSG_ORDER_STATE...");

                // Syncs orders starting from Customer's order-op head, then reloads the drawer's
                // orders in the callback whatever retCode it reports. MSG_NEW_ORDER below does the
                // same.
                final SyncOrderTask syncOrderTask =
                    new SyncOrderTask(Customer.getInstance().getOrderOpHead(), PageMain.this);

                Customer.getInstance().accept(syncOrderTask, (retCode, retDesc) -> {
                    dynamicList.loadOrders();
                });
            }

            else if("LBC_ORDER_CHANGED".equals(intent.getAction())) {
                Logger.log("@@ PageMain.onReceive.LBC_ORDER_CHANGED...");

                dynamicList.loadOrders();
            }

            else if("MSG_NEW_ORDER".equals(intent.getAction())) {
                Logger.log("@@ PageMain.onReceive.MSG_NEW_ORDER...");

                final SyncOrderTask syncOrderTask =
                    new SyncOrderTask(Customer.getInstance().getOrderOpHead(), PageMain.this);

                Customer.getInstance().accept(syncOrderTask, (retCode, retDesc) -> {
                    dynamicList.loadOrders();
                });
            }

            else if("LBC_BROWSEDSHOP_CHANGED".equals(intent.getAction())) {
                // Reloads the drawer's shop list and the popup, then closes the popup and the
                // drawer. The target is animated to unless pendingImmediate was already set.
                Logger.log("@@ PageMain.PageReceiver.LBC_BROWSEDSHOP_CHANGED...");

                //重加载列表
                dynamicList.loadShops();

                areaShopsPopup.refresh();

                //隐藏弹出窗
                if(areaShopsPopup.getVisibility()==View.VISIBLE)
                    setPopupsVisible(false);
                if(drawerLayout.isOpen())
                    drawerLayout.close();

                pendingLat = intent.getDoubleExtra("Lat", 0.0);
                pendingLng = intent.getDoubleExtra("Lng", 0.0);
            }
            else if("LBC_COLLECT_SHOP_WITH_GROUP".equals(intent.getAction())) {
                Logger.log("@@ PageMain.LBC_COLLECT_SHOP_WITH_GROUP...");

                //拿到了字段
                final String shopGroupID=intent.getStringExtra("ShopGroupID");

                final ShopGroup shopGroup = Customer.getInstance()
                    .getShopGroupByKey(shopGroupID);

                // An unknown group id ends the whole broadcast: nothing is redrawn, reloaded or
                // moved.
                if(shopGroup==null) return;

                //画线
                Polygon polygon = shopGroup.drawPolygon(aMap);
                shopGroup.setPolygon(polygon);
                polygonMap.put(shopGroupID, polygon);

                //重加载列表
                dynamicList.loadShops();

                areaShopsPopup.refresh();

                //隐藏弹出窗
                if(areaShopsPopup.getVisibility()==View.VISIBLE)
                    setPopupsVisible(false);
                if(drawerLayout.isOpen())
                    drawerLayout.close();

                pendingLat = intent.getDoubleExtra("Lat", 0.0);
                pendingLng = intent.getDoubleExtra("Lng", 0.0);
            }

            else if("LBC_NEW_GROUP".equals(intent.getAction())) {
                Logger.log("@@ PageMain.LBC_NEW_GROUP...");

                //拿到了字段
                String shopGroupID=intent.getStringExtra("ShopGroupID");

                // Same steps as LBC_COLLECT_SHOP_WITH_GROUP, except that neither the shop list nor
                // the popup is reloaded.
                ShopGroup shopGroup = Customer.getInstance()
                    .getShopGroupByKey(shopGroupID);

                if(shopGroup==null) return;

                //画线
                Polygon polygon = shopGroup.drawPolygon(aMap);
                shopGroup.setPolygon(polygon);
                polygonMap.put(shopGroupID, polygon);

                if(drawerLayout.isOpen())
                    drawerLayout.close();

                pendingLat = intent.getDoubleExtra("Lat", 0.0);
                pendingLng = intent.getDoubleExtra("Lng", 0.0);
            }

            else if("LBC_AMAP_TO_MOVE".equals(intent.getAction())) {
                Logger.log("@@ PageMain.LBC_AMAP_TO_MOVE...");

                //隐藏弹出窗
                if(areaShopsPopup.getVisibility()==View.VISIBLE)
                    setPopupsVisible(false);
                if(drawerLayout.isOpen())
                    drawerLayout.close();

                //立即移动
                pendingLat = intent.getDoubleExtra("Lat", 0.0);
                pendingLng = intent.getDoubleExtra("Lng", 0.0);
                // The Immediately extra makes onResume jump instead of animate. It defaults to
                // false.
                pendingImmediate = intent.getBooleanExtra("Immediately", false);

            }

            else if("LBC_SHOW_MAP_TEXT_CHANGED".equals(intent.getAction())) {
                Logger.log("@@ PageMain.LBC_SHOW_MAP_TEXT_CHANGED...");

                // Updating the field here also changes which value the long-press reset restores.
                showMapText = App.isSettingsEnabled();

                aMap.showMapText(showMapText);
            }

            else if("LBC_SHOW_THEME_IMAGE_CHANGED".equals(intent.getAction())) {
                Logger.log("@@ PageMain.LBC_SHOW_THEME_IMAGE_CHANGED...");

                // Unlike initViews, this branch can also make an image visible again.
                if(App.isSettingEnabledAt(0))
                    themeImage0.setVisibility(View.VISIBLE);
                else themeImage0.setVisibility(View.INVISIBLE);

                if(App.isSettingEnabledAt(1))
                    themeImage1.setVisibility(View.VISIBLE);
                else themeImage1.setVisibility(View.INVISIBLE);

                if(App.isSettingEnabledAt(2))
                    themeImage2.setVisibility(View.VISIBLE);
                else themeImage2.setVisibility(View.INVISIBLE);
            }
        }
    }
}
