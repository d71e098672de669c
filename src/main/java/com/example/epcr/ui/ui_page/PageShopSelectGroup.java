/*
 * Lets the user pick one of the customer's shop groups on a map, either by tapping inside a
 * group's outline or by choosing a row in the group list, and then files the shop under that
 * group. Each group is drawn as a filled polygon once the map has loaded. The chosen group also
 * gets a dotted outline, and mode tracks whether that outline is on screen. Map taps and list
 * selections both read and write the list's selection. The confirm button sends a request through
 * Customer, and on success the page finishes with a broadcast; a failed collect shows a toast. The
 * shop being placed arrives as the ShopID argument.
 */
package com.example.epcr.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.Ls_ShopGroupsInSelectPage;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CameraHelper;
import unnamed.Customer;
import unnamed.Logger;
import unnamed.ShopCollectRequest;
import unnamed.ShopGroup;
import unnamed.ShopGroupJoinTask;

public class PageShopSelectGroup extends __Activity {
    //--------------------------
    //mode: 0 表示未绘制选中区域的轮廓线, 1 表示已绘制
    public int mode = 0;
    //---------------------------
    public MapView mapView = null;
    /**
     * Obtained from mapView only after mapView.onCreate has run; every polygon, polyline, listener
     * and camera move goes through it.
     */
    public AMap map = null;
    public UiSettings uiSettings;
    //---------------------------
    public SparseArray polygons = null;
    /**
     * Dotted outline of the selected group, set while mode is 1. Redraws reuse it, and
     * clearSelectedOutline removes it and nulls it again.
     */
    public Polyline groupOutline = null;
    //---------------------------
    public String shopId = null;
    //---------------------------------------------------
    //---------------------------------------------------
    public ImageView backButton;
    //---------------------------------------------------
    public Ls_ShopGroupsInSelectPage groupList;
    //---------------------------------------------------
    public ImageView locateButton;
    //---------------------------------------------------
    public View confirmButton;
    //---------------------------------------------------
    //---------------------------------------------------
    //---------------------------------------------------
    //---------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_shop_select_group);
        AppUtils.setLightStatusBar(this, true);
        //---------------------------------------------------
        mapView = (MapView) findViewById(R.id.map_view_in_select_shop_group);
        // The AMap MapView is given the saved state before getMap and any other map call, so the
        // map exists and can restore itself.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        //---------------------------------------------------
        this.bindViews();
        // Runs after bindViews because the click listener it installs uses groupList. It also
        // needs map and uiSettings, which are assigned just above.
        this.setupMap();
        //---------------------------------------------------
        Bundle args = AppUtils.getArgsBundle(this);
        // Without arguments shopId stays null; it is only read when confirm is pressed.
        if (args != null) {
            shopId = args.getString("ShopID", null);
        }
    }

    //-----------------------------------------------------------------------
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its own state into the same bundle that onCreate later hands back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The map resumes in onPostResume, after the activity's own resume work has finished.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the map view; no map object should be touched after this call.
        mapView.onDestroy();
    }
    //-----------------------------------------------------------------------
    public final void setupMap() {
        //------------------------
        map.setTrafficEnabled(false);
        map.showIndoorMap(false);
        map.showBuildings(false);
        map.showMapText(false);
        // Traffic, indoor maps, buildings and labels are switched off, and the custom style data
        // from App is applied on top.
        map.setCustomMapStyle(new CustomMapStyleOptions().
                setEnable(true).
                setStyleData(App.getMapStyleData()).
                setStyleExtraData(App.getMapStyleExtraData()));
        //-----------------
        map.addOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // Groups are tested in Customer order and the first whose outline contains the tap
                // wins. For example, if groups 2 and 3 overlap, a tap in the overlap selects group
                // 2. Groups with no ShopGroup object or no outline points are skipped.
                for (int i = 0; i < Customer.getInstance().getShopGroupCount(); i++) {
                    //-----------------------------------------
                    ShopGroup g = Customer.getInstance().getShopGroup(i);
                    if (g == null) {
                        continue;
                    }
                    //-----------------------------------------
                    List<LatLng> outlinePoints = g.getOutlinePoints();
                    if (outlinePoints == null) {
                        continue;
                    }
                    //-----------------------------------------
                    if (CameraHelper.isPointInPolygon(outlinePoints, point)) {
                        //---------------------------
                        // The list takes a row, one less than the Customer index.
                        groupList.setSelectedIndex(i - 1);
                        //---------------------------
                        if (mode == 0) {
                            // No outline is on screen yet, so one is created and mode becomes 1.
                            selectCurrentGroup();
                        } else if (mode == 1) {
                            // An outline already exists, so its points and colour are replaced
                            // instead of adding a second polyline.
                            redrawSelectedOutline();
                        }
                        //---------------------------
                        return;
                    }
                }
                //-----------------------------------------
                groupList.setSelectedIndex(-1);
                // Reached only when no group contains the tap: the list selection is set to -1 and
                // any outline is removed. clearSelectedOutline does nothing if mode is already 0.
                clearSelectedOutline();
                //-----------------------------------------
            }
        });
        // Polygons are drawn only once the map reports it has loaded, so before that polygons is
        // null and selection changes skip recolouring.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Logger.log("@@ PageShopSelectGroup.onMapLoaded>> 绘制多边形;");
                drawAllPolygons();
            }
        });

        //------------------
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        // Logo margins are given in dp and converted to pixels for this screen.
        uiSettings.setLogoBottomMargin(Logger.dpToPx(this, 20.0F));
        uiSettings.setLogoLeftMargin(Logger.dpToPx(this, 20.0F));
        // Rotation and tilt gestures are off, so the user cannot rotate or tilt the map.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        //------------------
        CameraHelper.initCamera(Customer.getInstance().getLatitude(),
                Customer.getInstance().getLongitude(),
                Customer.getInstance().getZoom(),
                map);
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    private void onBackClick(View v) {
        finish();
    }

    /**
     * Called by the list with a Customer group index. The camera moves even before the map has
     * loaded, but recolouring needs polygons and is skipped until then.
     */
    private void onGroupItemSelected(int index) {
        //----------------------------
        //当选中的店铺组变动的时候，移动视角并重新设置多边形的填充色
        ShopGroup g = Customer.getInstance().getShopGroup(index);
        CameraHelper.moveCamera(g.getLocation().latitude, g.getLocation().longitude, map);
        //--------------------------
        int previous = groupList.getPreviousPosition();
        if (polygons == null) {
            return;
        }
        // The previously selected polygon goes back to the default fill 0xAACCCCCC, an ARGB value
        // with alpha 0xAA over light grey. SparseArray.get returns null for a missing key, such as
        // -1, and that case is skipped.
        Polygon previousPg = (Polygon) polygons.get(previous);
        if (previousPg != null) {
            previousPg.setFillColor(0xAACCCCCC);
        }
        //--------------------------
        Polygon p = (Polygon) polygons.get(index);
        if (p != null) {
            // The newly selected polygon takes the highlight colour from resources.
            p.setFillColor(getResources().getColor(R.color.shop_groups_custom_color_select));
        }
    }

    /**
     * Does nothing without a selection (group number 0: no row, never "全部"). If the shop is not
     * yet a favourite, it is collected into the chosen group. Otherwise it joins that group unless
     * the group already holds it.
     */
    private void onConfirmClick(View v) {
        //-----------------------------------------
        final int index = groupList.getSelectedPosition();
        if (index <= 0) {
            return;
        }
        //-----------------------------------------
        ShopGroup g = Customer.getInstance().getShopGroup(index);
        //----------------------------------
        //当是收藏行为的时候
        if (Customer.getInstance().getFavouriteShopByKey(shopId) == null) {
            // The collect request names the shop and the target group. Its result goes to
            // onShopChanged, which closes the page on success.
            ShopCollectRequest w = new ShopCollectRequest(shopId, g.getId(), this);
            Customer.getInstance().accept(w, (r, msg) -> {
                //----------------------------------
                onShopChanged(g, r, msg);
            });
        }
        //----------------------------------
        //已经收藏时, 若店铺不在此区域则加入该区域
        else {
            if (g.containsShop(shopId) == false) {
                // Join request for a shop that is already collected. Its callback,
                // ignoreShopResult, has an empty body, so the page stays open and shows nothing
                // whatever the result.
                ShopGroupJoinTask w = new ShopGroupJoinTask(g.getId(), shopId, this);
                Customer.getInstance().accept(w, (r, msg) -> {
                    //---------------
                    //----------------------------------
                    ignoreShopResult(r, msg);
                });
            } else {
                // The shop is already in this group, so only a toast is shown and no request is
                // sent.
                AppUtils.showToast("已包含在此区域!", this);
            }
        }
    }


    /**
     * Empty callback used for join results; r and msg are dropped.
     */
    public static void ignoreShopResult(int r, String msg) {

    }

    /**
     * Only r == 1 counts as success. Any other value shows a toast, and msg is only logged.
     */
    public final void onShopChanged(ShopGroup g, int r, String msg) {
        if (r == 1) {
            // Local broadcast telling other screens that the collected shop changed. Lat and Lng
            // are the chosen group's location and are left out when g is null.
            Intent intent = new Intent("LBC_BROWSEDSHOP_CHANGED");
            if (g != null) {
                LatLng l = g.getLocation();
                intent.putExtra("Lat", l.latitude);
                intent.putExtra("Lng", l.longitude);
            }
            AppUtils.sendLocalBroadcast(intent);
            //------------------------
            Bundle args = new Bundle();
            args.putInt("CustomerCollectShop.r", r);
            // r travels back under the key CustomerCollectShop.r in the bundle given to
            // AppUtils.finishWithResult.
            AppUtils.finishWithResult(1, this, args);
        } else {
            //---------------------
            Logger.log(msg);
            AppUtils.showToast("网络拥堵!", this);
        }
    }

    //-----------------------------------------------------------------------
    public final void selectCurrentGroup() {
        // Only acts in mode 0; in mode 1, redrawSelectedOutline is the path that moves the
        // existing outline.
        if (mode != 0) {
            return;
        }
        //--------------------
        int index = groupList.getSelectedPosition();
        // Reads the selection back from the list, so the list must be updated before this call, as
        // onMapClick does.
        ShopGroup g = Customer.getInstance().getShopGroup(index);
        //--------------------
        drawGroupOutline(g.getOutlinePoints(), g.getColor());
        //--------------------
        mode = 1;
    }

    public final void clearSelectedOutline() {
        if (mode != 1) {
            return;
        }
        //----------------
        groupOutline.remove();
        // Nulling the field makes the next drawGroupOutline create a fresh polyline instead of
        // updating the removed one.
        groupOutline = null;
        //----------------
        mode = 0;
    }

    public final void redrawSelectedOutline() {
        // Does nothing unless an outline is already on screen.
        if (mode != 1) {
            return;
        }
        //--------------------
        int index = groupList.getSelectedPosition();
        ShopGroup g = Customer.getInstance().getShopGroup(index);
        //--------------------
        drawGroupOutline(g.getOutlinePoints(), g.getColor());
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    private void drawAllPolygons() {
        // One polygon per group, keyed by its Customer index starting at 0; append suits keys that
        // arrive in rising order.
        final int count = Customer.getInstance().getShopGroupCount();
        // Replaced as a whole each time the map reports it has loaded.
        polygons = new SparseArray(count);
        for (int i = 0; i < count; i++) {
            //--------------------------------
            ShopGroup g = Customer.getInstance().getShopGroup(i);
            Polygon p = g.drawPolygon(map);
            //--------------------------------
            polygons.append(i, p);
            //--------------------------------
        }
    }

    /**
     * The first call creates the dotted polyline from the vertices as given. Later calls reuse it
     * and close the ring by repeating the first vertex, so vertices A, B, C become A, B, C, A. On
     * that path the list must not be empty, since vertices.get(0) is read.
     */
    private void drawGroupOutline(List<LatLng> vertices, int color) {
        //----------------------------------------------
        if (groupOutline == null) {
            groupOutline = AppUtils.drawDottedPolyline(vertices, color, map);
        }
        //----------------------------------------------
        else {
            // Points are copied into a new list so that appending the closing vertex leaves the
            // group's own list unchanged.
            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = 0; i < vertices.size(); i++) {
                points.add(vertices.get(i));
            }
            //---------------------
            points.add(vertices.get(0));
            groupOutline.setPoints(points);
            groupOutline.setColor(color);
        }
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------

    public void bindViews() {
        //------------------------
        backButton = (ImageView) findViewById(R.id.page_shop_select_group_btn_back);
        //------------------------
        groupList = (Ls_ShopGroupsInSelectPage) findViewById(R.id.page_shop_select_group_ls_groups);
        //------------------------
        locateButton = (ImageView) findViewById(R.id.page_shop_select_group_btn_locate);
        //------------------------
        confirmButton = findViewById(R.id.page_shop_select_group_btn_confirm);
        //------------------------
        //------------------------
        backButton.setOnClickListener(v -> {
            //------------
            this.onBackClick(v);
        });
        //------------------------
        groupList.setSelectListener(v -> {
            //------------
            this.onGroupItemSelected(v);
        });
        //------------------------
        confirmButton.setOnClickListener(v -> {
            //------------
            this.onConfirmClick(v);
        });
        //------------------------
        //------------------------
    }
}
