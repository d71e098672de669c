/*
 * Runs a screen for managing shop groups as coloured areas on an AMap map. Once the map loads it
 * draws one filled polygon per group. The user picks a group from the list or by tapping inside
 * its area, and edits the outline by dragging vertex markers joined by a dotted polyline. The int
 * field mode steers almost every handler, and methods such as previewArea, showShopGroupDetail,
 * enterReselectMode and returnToList each redraw the overlay and then set the next mode. Saves,
 * deletes and shop moves go out as request objects through Customer.accept, whose callbacks update
 * the polygon SparseArray, the group list and the static shopStates map.
 */
package com.example.epcr.ui.ui_page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_element.LsShopGroupShopsInManager;
import com.example.epcr.ui.ui_element.Ls_ShopGroupsInSelectPage;
import com.example.epcr.ui.ui_element.NumCount2UI;
import com.example.epcr.ui.ui_element.TextHY65;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.BottomPopup;
import unnamed.AppUtils;
import unnamed.DeleteAreaRequest;
import unnamed.Logger;
import unnamed.ShopGroup;
import unnamed.ShopListSelector;
import unnamed.AlphaPicker;
import unnamed.Customer;
import unnamed.UpdateAreaRequest;
import unnamed.DeleteShopRequest;
import unnamed.ColorPicker;
import unnamed.CameraHelper;
import unnamed.AddAreaRequest;
import unnamed.JoinShopRequest;
import unnamed.DrawableUtils;

public class PageShopGroupManager extends __Activity
{
    /**
     * Runs once after the first global layout of the back button and is then cleared. It is
     * static, so a caller can set it through setPendingAction without holding an instance.
     */
    public static Runnable pendingAction;
    /**
     * Maps a group id to a change marker: 1 after an add, 0 after an update, -1 after a delete.
     * Any entry makes the back result report AreaChanged as true. The map is recreated empty at
     * the end of each onCreate.
     */
    public static Map shopStates;

    public ConstraintLayout mainPanel;
    public LsShopGroupShopsInManager shopsInManager;
    public ImageView addIcon;
    public EditText nameEdit;
    public ImageView editIcon;
    public ImageView locateIcon;
    public View newAreaButton;
    public View editButton;
    public View locateButton;
    public View mapTextToggleButton;
    public ImageView mapTextIcon;
    public View colorPickerButton;
    public View alphaPickerButton;
    public TextView alphaText;
    public View colorSwatch;
    public ImageView backButton;
    public TextView saveButton;
    public TextView refreshButton;
    public ConstraintLayout editPanel;
    public Ls_ShopGroupsInSelectPage groupSelectList;
    public NumCount2UI alphaCounter;
    public TextView titleText;
    public TextView joinShopButton;
    
    /**
     * Set when a marker drag starts, so the touch-up that ends the drag is swallowed instead of
     * being treated as a map tap.
     */
    public boolean draggingMarker = false;
    
    public ShopGroup selectedGroup;
    public ShopListSelector shopSelector;
    /**
     * Holds the RGB part of the working colour; currentColor combines it with alphaLevel.
     */
    public int tempColor;
    public AlphaPicker alphaPicker;
    public BottomPopup mapLocator;
    public SharedPreferences prefs;
    public boolean showMapText = true;
    /**
     * Opacity in tenths, shown as 0.N or 1.0. onCreate replaces this start value with the saved
     * TempAlpha, which defaults to 4.
     */
    public int alphaLevel = 3;
    /**
     * One popup window is shared by the colour picker, alpha picker and bottom locator, so back
     * and onActivityResult dismiss whichever one is showing.
     */
    public PopupWindow popupWindow = new PopupWindow();
    public TextureMapView mapView = null;
    public AMap map = null;
    public UiSettings uiSettings;
    // 0: nothing selected, 1: area selected, 2: new area, 3: shop list shown, 4: reselecting the area
    public int mode = 0;
    /**
     * Holds the filled polygon of each group, keyed by its Customer index. It stays null until the
     * map reports loaded and loadPolygons runs.
     */
    public SparseArray polygons = null;             // Polygon
    
    /**
     * Dotted outline of the area being edited. Where this class sets its points it appends the
     * first vertex again to close the ring, and onSaveClick drops that last point when saving.
     */
    public Polyline editPolyline = null;
    /**
     * Draggable vertex markers in vertex order, so marker i belongs to point i of the outline.
     */
    public List markers = null;                     // Marker
    /**
     * Outline of the selected group while reselecting in mode 4, kept apart from editPolyline.
     */
    public Polyline groupPolyline = null;
    // id of the area picked while reselecting
    public String selectedShopId = null;
    public ColorPicker colorPicker;

    @Override
    public void onCreate(Bundle states)
    {
        super.onCreate(states);
        setContentView(R.layout.activity_page_shop_group_manager3);
        AppUtils.setLightStatusBar(this, true);
        Logger.log("onCreate");
        mapView = findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is called; the
        // lifecycle methods below forward to it in the same way.
        mapView.onCreate(states);
        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        prefs = getSharedPreferences("PageShopGroupManager", Context.MODE_PRIVATE);
        // The working colour and alpha come from the last session; the colour defaults to black
        // and the alpha level to 4.
        tempColor = prefs.getInt("TempColor", getResources().getColor(R.color.black));
        alphaLevel = prefs.getInt("TempAlpha", 4);
        // Views and listeners are wired before the map is styled and before the argument handling
        // below touches alphaText, colorSwatch and groupSelectList.
        initViews();
        initMap();
        // The arguments may carry State, ShopGroupID, Lat, Lng and Zoom.
        Bundle passon = AppUtils.getArgsBundle(this);
        if (passon != null) {
            int state = passon.getInt("State", 0);
            restoreState(state);
            // The level is shown as tenths, as in onAlphaChanged: level 4 reads 0.4, and 10 or
            // more reads 1.0.
            if (alphaLevel >= 10) alphaText.setText("1.0");
            else alphaText.setText(String.format("0.%d", alphaLevel));
            int clr = currentColor();
            Drawable oval = getResources().getDrawable(R.drawable.shape_color_hint);
            DrawableUtils.tint(oval, clr);
            colorSwatch.setBackground(oval);
            // With a group id the screen opens on that group. showShopGroupDetail draws its
            // outline and markers and sets mode 3, then exitToPreview hides the shop list and sets
            // mode 1.
            String shopGroupID = passon.getString("ShopGroupID", null);
            if (shopGroupID != null) {
                selectedGroup = Customer.getInstance().getShopGroupByKey(shopGroupID);
                int position = Customer.getInstance().indexOfShopGroup(selectedGroup.getId());
                // List rows sit one below the Customer index, as in selectAreaAt where row i shows
                // group i + 1. A group at index 3 selects row 2.
                groupSelectList.setSelectedIndex(position - 1);
                showShopGroupDetail(selectedGroup.getPoints(), selectedGroup.getColor());
                exitToPreview();
            }
        } else {
            if (alphaLevel >= 10) alphaText.setText("1.0");
            else alphaText.setText(String.format("0.%d", alphaLevel));
            int clr = currentColor();
            Drawable oval = getResources().getDrawable(R.drawable.shape_color_hint);
            DrawableUtils.tint(oval, clr);
            colorSwatch.setBackground(oval);
        }
        
        // A preselected group centres the camera on its area at the customer zoom. Otherwise the
        // passed Lat, Lng and Zoom are used, and with no arguments the camera is left where it is.
        if (selectedGroup == null) {
            if (passon != null) {
                double lat = passon.getDouble("Lat");
                double lng = passon.getDouble("Lng");
                float zoom = passon.getFloat("Zoom");
                CameraHelper.moveCamera(lat, lng, zoom, map);
            }
        } else {
            float SHOP_ZOOM_LEVEL = Customer.getInstance().getZoom();
            LatLng position = selectedGroup.getCenter();
            CameraHelper.moveCamera(position.latitude, position.longitude, SHOP_ZOOM_LEVEL, map);
        }
        // Each creation starts with an empty change map, so AreaChanged reports only this visit.
        shopStates = new TreeMap();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();
        mapView.onResume();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    
    @Override
    public void onBackPressed()
    {
        // An open popup is closed first, and that alone consumes the back press.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Shop-list mode goes back to the preview and reselect mode goes back to the shop list;
        // every other mode leaves the screen.
        switch (mode) {
            case 3:
                exitToPreview();
                break;
                
            case 4:
                returnToList();
                break;
                
            default:
                Bundle result = new Bundle();
                // True when any area was added, updated or deleted during this visit.
                boolean r = shopStates.size() > 0;
                result.putBoolean("AreaChanged", r);
                AppUtils.finishWithResult(1, this, result);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 1 comes from openShopDetail. On return from request 1 or 2, any open popup is
        // closed whatever the result code.
        switch (requestCode) {
            case 1:
                if (popupWindow.isShowing()) popupWindow.dismiss();
                break;
                
            case 2:
                if (popupWindow.isShowing()) popupWindow.dismiss();
                break;
        }
    }
    
    @Override
    public void finish()
    {
        // Sends the camera centre out as a local broadcast with Immediately set, so the receiver
        // can move there at once. overridePendingTransition(0, 0) turns off the closing animation.
        LatLng center = map.getCameraPosition().target;
        Intent intent = new Intent("LBC_AMAP_TO_MOVE");
        intent.putExtra("Lat", center.latitude);
        intent.putExtra("Lng", center.longitude);
        intent.putExtra("Immediately", true);
        AppUtils.sendLocalBroadcast(intent);
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Static entry points that forward to the instance methods.
     */
    public static void handleMarkerDragEnd(PageShopGroupManager ctrl)
    {
        ctrl.updateEditedPoints();
    }

    public static void handleMapTouch(PageShopGroupManager ctrl, LatLng point)
    {
        ctrl.selectAreaAt(point);
    }
    
    /**
     * Global layout listener that runs the pending static action once the back button is laid out,
     * clears it, and removes itself so it fires only once.
     */
    private class Layout implements ViewTreeObserver.OnGlobalLayoutListener
    {
        @Override
        public void onGlobalLayout()
        {
            if (pendingAction != null) {
                pendingAction.run();
            }
            pendingAction = null;
            backButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private class MarkerDrag2 implements AMap.OnMarkerDragListener
    {
        @Override
        public void onMarkerDrag(Marker marker)
        {
            Logger.log("@@ onMarkerDrag...");
            // Rebuilds the outline from every marker's current position and closes it with the
            // first marker again, so the dotted line follows the finger. With markers A, B, C and
            // D the points are A B C D A.
            List<LatLng> points = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                Marker mkr = (Marker) markers.get(i);
                points.add(mkr.getPosition());
            }
            points.add(((Marker) markers.get(0)).getPosition());
            editPolyline.setPoints(points);
        }
        
        @Override
        public void onMarkerDragEnd(Marker marker)
        {
            Logger.log("@@ onMarkerDragEnd...");
            // Only in shop-list and reselect modes is a drag undone: updateEditedPoints snaps
            // everything back to the saved points. In modes 1 and 2 the dragged shape stays, and
            // onSaveClick reads it from the outline.
            if (mode == 3 || mode == 4) {
                updateEditedPoints();
            }
        }
        
        @Override
        public void onMarkerDragStart(Marker marker)
        {
            Logger.log("@@ onMarkerDragStart...");
            draggingMarker = true;
        }
    }
    
    private class Map4 implements AMap.OnMapLoadedListener
    {
        @Override
        public void onMapLoaded()
        {
            onMapLoadedDrawPolygons();
        }
    }
    
    /**
     * Turns a short press and release on the map into an area tap; longer gestures and marker
     * drags are ignored.
     */
    private class SeTouch2 implements AMap.OnMapTouchListener
    {
        // counts move events since the last touch down; a long move is not a tap
        private int downCount = 0;
        
        private void handleTap(LatLng point)
        {
            selectAreaAt(point);
        }
        
        @Override
        public void onTouch(MotionEvent event)
        {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press counts as 1 and each move adds 1, so a release after three or more
                    // moves, with a count above 3, is treated as a pan.
                    downCount = 1;
                    break;
                    
                case MotionEvent.ACTION_UP:
                    if (downCount > 3) {
                        downCount = 0;
                        draggingMarker = false;
                        return;
                    }
                    // The release that ends a marker drag is swallowed once and the flag is reset.
                    if (draggingMarker == true) {
                        draggingMarker = false;
                        return;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    // The screen pixel is turned into a map coordinate through the current
                    // projection.
                    LatLng point = map.getProjection().fromScreenLocation(new Point((int) x, (int) y));
                    Runnable task = () -> handleTap(point);
                    // The tap is handled 300 ms later on the UI thread, not inside the touch
                    // callback.
                    AppUtils.runDelayedOnUiThread(300, task, PageShopGroupManager.this);
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                    ++downCount;
                    break;
            }
        }
    }
    
    /**
     * Moves the shop at the selector position into the area tapped during reselect mode. It stops
     * without a request if the group has no shop id at that position, if the shop is not among the
     * customer's favourites, or if no area has been tapped yet, leaving selectedShopId null.
     */
    private void onJoinShopClick(View view)
    {
        // Captured as final so the callback removes the same row even if the selector moves on.
        final int currentItem = shopSelector.getPosition();
        String shopID = selectedGroup.getShopId(currentItem);
        if (shopID == null) {
            Logger.log("shopID == null");
            return;
        }
        if (Customer.getInstance().getFavouriteShopByKey(shopID) == null) {
            Logger.log("shop == null");
            return;
        }
        if (selectedShopId == null) {
            Logger.log("selectedShopId == null");
            return;
        }
        JoinShopRequest req = new JoinShopRequest(selectedGroup.getId(), shopID, selectedShopId, this);
        // onShopRemoved removes that row and returns to the shop list when the code is 1.
        Customer.getInstance().accept(req, (code, data) -> onShopRemoved(currentItem, code, data));
    }
    
    private void resetLocator()
    {
        mapLocator.dismiss();
    }
    
    private void onBackClick(View view)
    {
        // Gives the same result as the default back path: finish with result code 1, and
        // AreaChanged true when shopStates holds any entry.
        Bundle result = new Bundle();
        boolean r = shopStates.size() > 0;
        result.putBoolean("AreaChanged", r);
        AppUtils.finishWithResult(1, this, result);
    }
    
    private void initViews()
    {
        showMapText = prefs.getBoolean("IsShowMapText", true);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.titleText);
        groupSelectList = findViewById(R.id.groupSelectList);
        mapTextToggleButton = findViewById(R.id.mapTextToggleButton);
        newAreaButton = findViewById(R.id.newAreaButton);
        editButton = findViewById(R.id.editButton);
        shopsInManager = findViewById(R.id.shopsInManager);
        locateButton = findViewById(R.id.locateButton);
        mapTextIcon = findViewById(R.id.mapTextIcon);
        addIcon = findViewById(R.id.addIcon);
        editIcon = findViewById(R.id.editIcon);
        locateIcon = findViewById(R.id.locateIcon);
        mainPanel = findViewById(R.id.mainPanel);
        refreshButton = findViewById(R.id.refreshButton);
        saveButton = findViewById(R.id.saveButton);
        nameEdit = findViewById(R.id.nameEdit);
        nameEdit.setTypeface(TextHY65.getFont());
        alphaCounter = findViewById(R.id.alphaCounter);
        colorPickerButton = findViewById(R.id.colorPickerButton);
        colorSwatch = findViewById(R.id.colorSwatch);
        alphaPickerButton = findViewById(R.id.alphaPickerButton);
        alphaText = findViewById(R.id.alphaText);
        editPanel = findViewById(R.id.editPanel);
        joinShopButton = findViewById(R.id.joinShopButton);
        joinShopButton.setOnClickListener(view -> onJoinShopClick(view));
        // Clipping is turned off so the shared popup may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        colorPicker = new ColorPicker(popupWindow, this);
        colorPicker.setOnColorSelected(color -> onColorChanged(color));
        shopSelector = new ShopListSelector(this);
        alphaPicker = new AlphaPicker(popupWindow, this);
        alphaPicker.setOnAlphaSelected(level -> onAlphaChanged(level));
        mapLocator = new BottomPopup(popupWindow, this);
        mapLocator.setOnCancel(() -> resetLocator());
        mapLocator.setOnDelete(() -> onDeleteAreaClick());
        // The interceptor is consulted on a row tap: onGroupTapped returns false in reselect mode
        // and true otherwise.
        groupSelectList.setInterceptor(position -> onGroupTapped(position));
        groupSelectList.setSelectListener(position -> onGroupSelected(position));
        backButton.setOnClickListener(view -> onBackClick(view));
        // Runs pendingAction after the first layout pass.
        backButton.getViewTreeObserver().addOnGlobalLayoutListener(new Layout());
        if (selectedGroup != null) {
            int position = Customer.getInstance().indexOfShopGroup(selectedGroup.getId());
            groupSelectList.setSelectedIndex(position - 1);
            shopsInManager.setGroup(selectedGroup);
        }
        shopsInManager.setOnItemClickListener(position -> onShopSelected(position));
        shopsInManager.setOnAddListener(() -> hideShopList());
        shopSelector.setOnReselect(() -> onReselectRequested());
        shopSelector.setOnDelete(() -> requestDeleteShop());
        shopSelector.setOnDetail(() -> openShopDetail());
        mapTextToggleButton.setOnClickListener(view -> onMapTextToggle(view));
        newAreaButton.setOnClickListener(view -> onNewAreaClick(view));
        editButton.setOnClickListener(view -> onEditClick(view));
        locateButton.setOnClickListener(view -> onLocateClick(view));
        colorPickerButton.setOnClickListener(view -> onColorPickClick(view));
        alphaPickerButton.setOnClickListener(view -> onAlphaPickClick(view));
        // alphaCounter holds the side count for a new shape: 4 by default, or the selected group's
        // side count.
        if (selectedGroup == null) {
            alphaCounter.setCount(4);
        } else {
            alphaCounter.setCount(selectedGroup.getSideCount());
        }
        // Counter changes are allowed only in modes 1 and 2, and each change goes through
        // adjustSides.
        alphaCounter.setChangeGuard(() -> canAddArea());
        alphaCounter.setOnChangeListener(() -> adjustSides());
        refreshButton.setOnClickListener(view -> onRefreshClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
    }
    
    private void initMap()
    {
        map.setTrafficEnabled(false);
        map.showIndoorMap(false);
        map.showBuildings(false);
        setMapTextVisible(showMapText);
        // Zoom is kept between 14.8 and 16.6.
        map.setMaxZoomLevel(16.6f);
        map.setMinZoomLevel(14.8f);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setLogoBottomMargin(Logger.dpToPx(this, 20.0f));
        uiSettings.setLogoLeftMargin(Logger.dpToPx(this, 20.0f));
        // Rotation and tilt gestures are off, which keeps the map flat and north-up.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        CustomMapStyleOptions options = new CustomMapStyleOptions();
        options.setEnable(true);
        options.setStyleData(App.getMapStyleData());
        options.setStyleExtraData(App.getMapStyleExtraData());
        map.setCustomMapStyle(options);
        // Polygons are drawn only once the map reports loaded, through Map4 and loadPolygons.
        map.setOnMapLoadedListener( new Map4() );
        map.setOnMarkerDragListener( new MarkerDrag2() );
        map.setOnMapTouchListener( new SeTouch2() );
    }
    
    public static void setPendingAction(Runnable pending)
    {
        pendingAction = pending;
    }
    
    public final void resetState()
    {
        // Drops the edit outline and markers, re-enables new-area and returns to mode 0. It leaves
        // the name field and the other buttons as they are.
        clearEditOverlay();
        newAreaButton.setEnabled(true);
        addIcon.setImageAlpha(255);
        mode = 0;
    }
    
    public final void onAlphaPickClick(View view)
    {
        // Opens the alpha picker in its mode 2 under its button; the chosen level arrives in
        // onAlphaChanged.
        alphaPicker.setMode(2);
        alphaPicker.showAt(alphaPickerButton);
        if (nameEdit.hasFocus()) nameEdit.clearFocus();
    }
    
    public final void onColorPickClick(View view)
    {
        // The chosen colour arrives in onColorChanged.
        colorPicker.showAt(colorPickerButton);
        if (nameEdit.hasFocus()) nameEdit.clearFocus();
    }
    
    public final void drawPolygonWithSides(int sides)
    {
        // Replaces the edit overlay with a regular shape of the given side count, built around the
        // camera centre in the working colour. Only counts 3 to 8 have builders; any other count
        // leaves points null, so nothing is drawn after the overlay is cleared.
        clearEditOverlay();
        int color = currentColor();
        LatLng position = map.getCameraPosition().target;
        List<LatLng> points = null;
        switch (sides) {
            case 3: points = AppUtils.buildTriangle(position, map); break;
            case 4: points = AppUtils.buildSquare(position, map); break;
            case 5: points = AppUtils.buildPentagon(position, map); break;
            case 6: points = AppUtils.buildHexagon(position, map); break;
            case 7: points = AppUtils.buildHeptagon(position, map); break;
            case 8: points = AppUtils.buildOctagon(position, map); break;
        }
        if (points == null) return;
        editPolyline = AppUtils.drawDottedPolyline(points, color, map);
        markers = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = (LatLng) points.get(i);
            MarkerOptions opt = new MarkerOptions();
            // Each vertex gets a draggable dot, centred on its point and drawn at z-index 20.
            opt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuan_dian)));
            opt.draggable(true);
            opt.setFlat(false);
            opt.alpha(0.9f);
            opt.zIndex(20f);
            opt.anchor(0.5f, 0.5f);
            opt.position(point);
            Marker marker = map.addMarker(opt);
            markers.add(marker);
        }
    }
    
    public final void drawArea(List<LatLng> points, int color)
    {
        // Reuses an existing dotted polyline and closes its ring by repeating the first point;
        // otherwise a new one is drawn. The old markers are removed either way and one draggable
        // marker is added per point.
        if (editPolyline == null) {
            editPolyline = AppUtils.drawDottedPolyline(points, color, map);
        } else {
            List<LatLng> polyline = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                LatLng point = (LatLng) points.get(i);
                polyline.add(point);
            }
            polyline.add((LatLng) points.get(0));
            editPolyline.setPoints(polyline);
            editPolyline.setColor(color);
        }
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = (Marker) markers.get(i);
                marker.remove();
            }
        }
        markers = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng pos = (LatLng) points.get(i);
            MarkerOptions opt = new MarkerOptions();
            opt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuan_dian)));
            opt.draggable(true);
            opt.setFlat(false);
            opt.alpha(0.9f);
            opt.zIndex(20f);
            opt.anchor(0.5f, 0.5f);
            opt.position(pos);
            Marker marker = map.addMarker(opt);
            markers.add(marker);
        }
    }
    
    public final void onSaveClick(View view)
    {
        // Does nothing when there is no outline; an empty name only shows a toast.
        if (editPolyline == null) return;
        String name = nameEdit.getText().toString();
        if (name == null || name.isEmpty()) {
            AppUtils.showToast("请输入区域名称!", this);
            return;
        }
        final ShopGroup group = new ShopGroup();
        group.setName(name);
        List<LatLng> points = editPolyline.getPoints();
        final List<LatLng> list = new ArrayList();
        // The last polyline point repeats the first to close the ring, so it is left out. A closed
        // square of 5 points saves 4.
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng point = (LatLng) points.get(i);
            list.add(point);
        }
        group.setPoints(list);                          // save lat-lng points
        final int color = currentColor();
        group.setColor(color);                          // save color
        // Mode 2 adds a new area, and mode 1 updates the selected group only when group.sameAs
        // reports a difference. Other modes save nothing.
        if (mode == 2) {
            AddAreaRequest add = new AddAreaRequest(group, this);
            Customer.getInstance().accept(add, (code, data) -> onAreaAdded(list, color, group, code, data));
        } else if (mode == 1) {
            if (group.sameAs(selectedGroup) == false) {
                // The update carries the selected group's id, so the request targets that area.
                group.setId(selectedGroup.getId());
                UpdateAreaRequest update = new UpdateAreaRequest(group, this);
                Customer.getInstance().accept(update, (code, data) -> onAreaUpdated(group, code, data));
            } else {
                AppUtils.showToast("无修改内容!", this);
            }
        }
    }
    
    public final void onAlphaChanged(int level)
    {
        // Level 3 shows 0.3 and level 10 shows 1.0. The new level retints the swatch and the edit
        // outline through currentColor, and it is saved as TempAlpha.
        if (level >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", level));
        alphaLevel = level;
        alphaPicker.dismiss();
        int color = currentColor();
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, color);
        colorSwatch.setBackground(d);
        if (editPolyline != null) {
            editPolyline.setColor(color);
        }
        Logger.saveInt("TempAlpha", alphaLevel, prefs);
    }
    
    public final boolean canAddArea()
    {
        return mode == 2 || mode == 1;
    }

    public final void adjustSides()
    {
        // Keeps the side count within 3 to 8. A 2 is set back to 3 and a 9 to 8 without drawing. A
        // count in range redraws the shape, which discards any dragged vertices.
        int sides = alphaCounter.getCount();
        if (sides < 3) alphaCounter.setCount(3);
        else if (sides > 8) alphaCounter.setCount(8);
        else drawPolygonWithSides(sides);
    }
    
    public final void onRefreshClick(View view)
    {
        // Redraws the shape at the current side count, throwing away dragged vertices. It is
        // ignored when no outline is shown.
        if (editPolyline == null) return;
        int sides = alphaCounter.getCount();
        drawPolygonWithSides(sides);
    }
    
    public final void onAreaAdded(List<LatLng> list, int color, ShopGroup group, int code, String data)
    {
        // On code 1 the edit overlay is removed, the area is drawn as a filled polygon, and the
        // group is marked 1 in shopStates. Any other code keeps the overlay and shows a toast.
        if (code == 1) {
            clearEditOverlay();
            Polygon polygon = AppUtils.drawRoundedPolygon(list, color, map);
            // Kept under the new group's Customer index, as loadPolygons does.
            polygons.put(Customer.getInstance().indexOfShopGroup(group.getId()), polygon);
            shopStates.put(group.getId(), 1);
            groupSelectList.refresh();
        } else {
            AppUtils.showToast("网络拥堵!", this);
        }
    }
    
    public final void onAreaUpdated(ShopGroup group, int code, String data)
    {
        if (code == 1) {
            // The polygon is replaced at the group's Customer index, and the list row one below
            // that index is redrawn.
            int position = Customer.getInstance().indexOfShopGroup(group.getId());
            Polygon polygon = (Polygon) polygons.get(position);
            polygon.remove();
            polygon = group.addPolygon(map);
            polygons.put(position, polygon);            // replace the polygon
            clearEditOverlay();
            mode = 0;
            shopStates.put(group.getId(), 0);
            groupSelectList.notifyItemChanged(position - 1);
            AppUtils.hideKeyboard(titleText, this);
            nameEdit.clearFocus();
            clearSelection();
            
        } else {
            AppUtils.showToast("修改失败!", this);
        }
    }
    
    public final void onColorChanged(int color)
    {
        // Only the RGB part is kept in tempColor. The swatch and outline use currentColor, so the
        // current alpha level still applies; the colour is saved as TempColor.
        tempColor = color;
        int temp = currentColor();
        Drawable oval = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(oval, temp);
        colorSwatch.setBackground(oval);
        colorPicker.dismiss();
        if (editPolyline != null) {
            editPolyline.setColor(temp);
        }
        Logger.saveInt("TempColor", tempColor, prefs);
    }

    public final void onGroupSelected(int position)
    {
        // Receives the Customer index of the chosen group. Choosing null or the group already
        // selected does nothing.
        ShopGroup group = Customer.getInstance().getShopGroup(position);
        if (group == null || group == selectedGroup) return;
        selectedGroup = group;
        List<LatLng> points = group.getPoints();
        // A group without points, or without a drawn polygon, only shows its name and clears the
        // overlay; the mode is unchanged.
        if (points == null || points.size() <= 0) {
            nameEdit.setText(group.getName());
            clearEditOverlay();
            return;
        }
        Polygon poly = (Polygon) polygons.get(position);
        if (poly == null) {
            nameEdit.setText(group.getName());
            clearEditOverlay();
            return;
        }
        // Modes 0 and 1 preview the group, drawing it fresh when no outline exists or else
        // restyling the current one with the polygon's fill colour. Mode 2 replaces the new-area
        // draft with the group, and mode 3 reshapes the outline for the shop list. Mode 4 draws
        // nothing here, but the camera still moves.
        switch (mode) {
            case 0:
            case 1:
                if (editPolyline == null) {
                    previewArea(points, selectedGroup.getColor());
                } else {
                    showSelectedArea(points, poly.getFillColor());
                }
                mode = 1;
                break;

            case 2:
                enterSelectedArea(points, poly.getFillColor());
                break;

            case 3:
                updateSelectedShape(points, selectedGroup.getColor());
                break;
        }
        CameraHelper.animateCamera(group.getCenter().latitude, group.getCenter().longitude, map);
        // The group colour and alpha, split into the working fields by the branches above, become
        // the saved values.
        Logger.saveInt("TempColor", tempColor, prefs);
        Logger.saveInt("TempAlpha", alphaLevel, prefs);
    }

    public final boolean onGroupTapped(int position)
    {
        // In reselect mode a row tap only pans the camera to a different group and returns false;
        // in other modes it returns true.
        if (mode == 4) {
            ShopGroup group = Customer.getInstance().getShopGroup(position);
            if (group != null && group != selectedGroup) {
                CameraHelper.animateCamera(group.getCenter().latitude, group.getCenter().longitude, map);
            }
            return false;
        }
        return true;
    }
    
    public final void onDeleteAreaClick()
    {
        // Deletes only in modes 1 and 3, and only when a group is selected.
        if (mode != 1 && mode != 3) {
            return;
        }
        if (selectedGroup == null) {
            return;
        }
        // The index and id are captured for the callback, because onAreaDeleted clears
        // selectedGroup.
        final int position = Customer.getInstance().indexOfShopGroup(selectedGroup.getId());
        final String groupID = selectedGroup.getId();
        DeleteAreaRequest deleteArea = new DeleteAreaRequest(position, this);
        Customer.getInstance().accept(deleteArea, (code, data) -> onAreaDeleted(position, groupID, code, data));
    }
    
    public final void onAreaDeleted(int position, String groupID, int code, String data)
    {
        if (code == 1) {
            clearEditOverlay();
            Polygon polygon = (Polygon) polygons.get(position);
            if (polygon != null) {
                polygon.remove();
            }
            // The groups after it moved down one Customer index; their polygons follow.
            int count = Customer.getInstance().getShopGroupCount();
            // With count 4 and position 2, slots 2 and 3 take the polygons from 3 and 4, and slot
            // 4 is removed.
            for (int i = position; i < count; i++) polygons.put(i, polygons.get(i + 1));
            polygons.remove(count);
            groupSelectList.refresh();
            // No row is selected any more, so the group now shown in that row can be picked.
            groupSelectList.setSelectedIndex( -1 );
            selectedGroup = null;
            mode = 0;
            mapLocator.dismiss();
            // -1 marks the group as deleted, so AreaChanged will report true.
            shopStates.put(groupID, -1);
        } else {
            // On failure the response data is shown as the toast text.
            AppUtils.showToast(data, this);
        }
    }
    
    public final void drawGroupPolyline(final List<LatLng> points, int color)
    {
        // Draws the reselect outline the first time; later calls reuse it and close the ring by
        // repeating the first point. Markers are put on the points in both cases.
        if (groupPolyline == null) {
            groupPolyline = AppUtils.drawOutlinePolyline(points, color, map);
            drawMarkers(points);
        } else {
            List<LatLng> polyline = new ArrayList();
            for (LatLng LatLng : points) {
                polyline.add(LatLng);
            }
            polyline.add(points.get(0));
            groupPolyline.setPoints(polyline);
            groupPolyline.setColor(color);
            drawMarkers(points);
        }
    }
    
    public final void returnToList()
    {
        // Leaves reselect mode: the map is constrained above mainPanel again, the shop list and
        // toolbar come back, the group outline is removed, and the markers return to the selected
        // group's points. It then syncs the list row and sets mode 3; selectedGroup must be set.
        ConstraintLayout.LayoutParams ld = (ConstraintLayout.LayoutParams) mapView.getLayoutParams();
        ld.bottomToTop = R.id.mainPanel;
        mainPanel.setVisibility(View.VISIBLE);
        shopsInManager.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(Color.argb(128, 0, 0, 0));
        editPanel.setVisibility(View.INVISIBLE);
        titleText.setText("区域管理");
        newAreaButton.setEnabled(true);
        addIcon.setImageAlpha(255);
        editButton.setEnabled(true);
        editIcon.setImageAlpha(255);
        locateButton.setEnabled(true);
        locateIcon.setImageAlpha(255);
        if (groupPolyline != null) {
            groupPolyline.setVisible(false);
            groupPolyline.remove();
            groupPolyline = null;
        }
        List<LatLng> points = selectedGroup.getPoints();
        drawMarkers(points);
        int position = Customer.getInstance().indexOfShopGroup(selectedGroup.getId());
        if (position != groupSelectList.getSelectedPosition()) {
            groupSelectList.setSelectedIndex(position - 1);
        }
        mode = 3;
    }

    public final void requestDeleteShop()
    {
        // Deletes the shop at the selector position; onShopDeleted updates the list.
        int position = shopSelector.getPosition(); // delete shop
        String shopID = selectedGroup.getShopId(position); // delete shop
        DeleteShopRequest req = new DeleteShopRequest(shopID, this);
        Customer.getInstance().accept(req, (code, data) -> onShopDeleted(position, code, data));
    }
    
    public final void openShopDetail()
    {
        // Opens PageShop for that shop with request code 1, whose return dismisses any popup in
        // onActivityResult.
        int position = shopSelector.getPosition(); // open shop
        String shopID = selectedGroup.getShopId(position); // open shop
        Bundle passOn = new Bundle(); // open shop
        passOn.putString("ShopID", shopID); // open shop
        AppUtils.startActivityForResultWithArgs(this, PageShop.class, 1, passOn); // open shop
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout); // open shop
        shopSelector.dismiss(); // open shop
    }
    
    public final void setMapTextVisible(boolean visible)
    {
        // Shows or hides map labels, swaps the toolbar icon to match, and saves the choice as
        // IsShowMapText.
        map.showMapText(visible);
        if (visible) mapTextIcon.setImageResource(R.drawable.ic_wen_zi);
        else mapTextIcon.setImageResource(R.drawable.ic_wen_zi_2);
        Logger.saveBoolean("IsShowMapText", visible, prefs);
    }

    public final int currentColor()
    {
        // Combines the RGB of tempColor with alpha 255 * alphaLevel / 10 in integer arithmetic:
        // level 4 gives 102, level 3 gives 76 and level 10 gives 255.
        int r = Color.red(tempColor);
        int g = Color.green(tempColor);
        int b = Color.blue(tempColor);
        return Color.argb(255 * alphaLevel / 10, r, g, b);
    }
    
    public final void clearEditOverlay()
    {
        // Removes the dotted outline and every marker and nulls both, so later code can test for
        // null to know nothing is being edited.
        if (editPolyline != null) {
            editPolyline.setVisible(false);
            editPolyline.remove();
            editPolyline = null;
        }
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = (Marker) markers.get(i);
                marker.setVisible(false);
                marker.remove();
            }
            markers = null;
        }
    }
    
    public final void updateSelectedShape(List<LatLng> points, int color)
    {
        // Reshapes the existing outline to points and closes the ring, so editPolyline must
        // already exist. It then replaces the markers, points the shop list at selectedGroup and
        // sets mode 1.
        List<LatLng> polyline = new ArrayList();
        for (LatLng LatLng : points) {
            polyline.add(LatLng);
        }
        polyline.add( points.get(0) );
        editPolyline.setPoints(polyline);
        editPolyline.setColor(color);
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker mkr = (Marker) markers.get(i);
                mkr.setVisible(false);
                mkr.remove();
            }
            markers = null;
        }
        markers = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = (LatLng) points.get(i);
            MarkerOptions opt = new MarkerOptions();
            opt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuan_dian)));
            opt.draggable(true);
            opt.setFlat(false);
            opt.alpha(0.9f);
            opt.zIndex(20f);
            opt.anchor(0.5f, 0.5f);
            opt.position(point);
            Marker marker = map.addMarker(opt);
            markers.add(marker);
        }
        shopsInManager.setGroup(selectedGroup);
        mode = 1;
    }
    
    public final void enterReselectMode()
    {
        // Switches to mode 4 for choosing another area for a shop: the map is constrained above
        // editPanel, the shop list is hidden, the toolbar is greyed out, and the selected group's
        // outline is drawn.
        ConstraintLayout.LayoutParams ld = (ConstraintLayout.LayoutParams) mapView.getLayoutParams();
        ld.bottomToTop = R.id.editPanel;
        shopsInManager.setVisibility(View.GONE);
        getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
        editPanel.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.INVISIBLE);
        newAreaButton.setEnabled(false);
        addIcon.setImageAlpha(100);
        editButton.setEnabled(false);
        editIcon.setImageAlpha(100);
        locateButton.setEnabled(false);
        locateIcon.setImageAlpha(100);
        titleText.setText("重新选择所属区域");
        // The join target starts empty, so onJoinShopClick refuses until an area is tapped.
        selectedShopId = null;
        if (selectedGroup != null) {
            drawGroupPolyline(selectedGroup.getPoints(), selectedGroup.getColor());
        }
        mode = 4;
    }
    
    public final void showSelectedArea(List<LatLng> points, int color)
    {
        // Restyles the existing outline for the selected group, so editPolyline must exist;
        // onGroupSelected calls this only when it does.
        nameEdit.setText(selectedGroup.getName());
        editPolyline.setColor(color);
        List<LatLng> polyline = new ArrayList();
        for (LatLng LatLng : points) {
            polyline.add(LatLng);
        }
        polyline.add(points.get(0));
        editPolyline.setPoints(polyline);
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker mkr = (Marker) markers.get(i);
                mkr.setVisible(false);
                mkr.remove();
            }
            markers = null;
        }
        markers = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = (LatLng) points.get(i);
            MarkerOptions opt = new MarkerOptions();
            opt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuan_dian)));
            opt.draggable(true);
            opt.setFlat(false);
            opt.alpha(0.9f);
            opt.zIndex(20f);
            opt.anchor(0.5f, 0.5f);
            opt.position(point);
            Marker marker = map.addMarker(opt);
            markers.add(marker);
        }
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, color);
        colorSwatch.setBackground(d);
        // The first element of splitColor becomes the RGB working colour and the second the alpha
        // level, so currentColor rebuilds this colour.
        int[] rgba = AppUtils.splitColor(color);
        tempColor = rgba[0];
        alphaLevel = rgba[1];
        if (alphaLevel >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", alphaLevel));
        mode = 1;
    }
    
    public final void enterEditOverlay()
    {
        // Shows the shop list over the map and enters mode 3; the caller sets the list content.
        shopsInManager.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(Color.argb(128, 0, 0, 0));
        mode = 3;
    }
    
    public final void hideShopList()
    {
        // Reached from the shop list's add listener: hides the list and returns to mode 1.
        shopsInManager.setVisibility(View.GONE);
        getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
        mode = 1;
    }

    public final void startNewArea()
    {
        // Called from onNewAreaClick when a group was selected. It draws a rectangle at the camera
        // centre in the working colour and greys out the toolbar; the caller overwrites the mode 1
        // set here with 2.
        drawArea(AppUtils.buildRectangle(map.getCameraPosition().target), currentColor());
        editButton.setEnabled(false);
        locateButton.setEnabled(false);
        editIcon.setImageAlpha(100);
        locateIcon.setImageAlpha(100);
        newAreaButton.setEnabled(false);
        addIcon.setImageAlpha(100);
        mode = 1;
    }
    
    public final void previewArea(List<LatLng> points, int color)
    {
        // Shows a group for the first time in modes 0 and 1. It fills in the name, enables edit
        // and locate, loads the group colour into the working fields, and draws the outline and
        // markers.
        nameEdit.setText(selectedGroup.getName());
        editIcon.setImageAlpha(255);
        locateIcon.setImageAlpha(255);
        editButton.setEnabled(true);
        locateButton.setEnabled(true);
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, color);
        colorSwatch.setBackground(d);
        int[] rgba = AppUtils.splitColor(color);
        tempColor = rgba[0];
        alphaLevel = rgba[1];
        if (alphaLevel >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", alphaLevel));
        drawArea(points, color);
        mode = 1;
    }

    public final void exitToPreview()
    {
        // Leaves shop-list mode for the preview. It hides the list, restores the main panel, and
        // reloads the name and colour from selectedGroup, which must be set; the overlay on the
        // map is kept.
        getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
        shopsInManager.setVisibility(View.GONE);
        mainPanel.setVisibility(View.VISIBLE);
        nameEdit.setText(selectedGroup.getName());
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, selectedGroup.getColor());
        colorSwatch.setBackground(d);
        int[] rgba = AppUtils.splitColor(selectedGroup.getColor());
        tempColor = rgba[0];
        alphaLevel = rgba[1];
        if (alphaLevel >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", alphaLevel));
        mode = 1;
    }
    
    public final void showShopGroupDetail(List<LatLng> points, int color)
    {
        // Opens the shop list for the selected group. It draws a new dotted outline and markers
        // from points, loads the group colour, disables new-area and sets mode 3. The color
        // argument styles the outline, while the swatch uses the group's own colour.
        shopsInManager.setVisibility(View.VISIBLE);
        getWindow().setStatusBarColor(Color.argb(128, 0, 0, 0));
        editPanel.setVisibility(View.INVISIBLE);
        editPolyline = AppUtils.drawDottedPolyline(points, color, map);
        markers = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng pos = (LatLng) points.get(i);
            MarkerOptions opt = new MarkerOptions();
            opt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuan_dian)));
            opt.draggable(true);
            opt.setFlat(false);
            opt.alpha(0.9f);
            opt.zIndex(20f);
            opt.anchor(0.5f, 0.5f);
            opt.position(pos);
            Marker marker = map.addMarker(opt);
            markers.add(marker);
        }
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, selectedGroup.getColor());
        colorSwatch.setBackground(d);
        int[] rgba = AppUtils.splitColor(selectedGroup.getColor());
        tempColor = rgba[0];
        alphaLevel = rgba[1];
        if (alphaLevel >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", alphaLevel));
        
        editButton.setEnabled(true);
        locateButton.setEnabled(true);
        editIcon.setImageAlpha(255);
        locateIcon.setImageAlpha(255);
        newAreaButton.setEnabled(false);
        addIcon.setImageAlpha(100);
        shopsInManager.setGroup(selectedGroup);
        mode = 3;
    }
    
    public final void loadPolygons()
    {
        // Builds the polygon map from scratch, one polygon per group, keyed 0 to count - 1 with
        // getShopGroup(i).
        int count = Customer.getInstance().getShopGroupCount();
        polygons = new SparseArray();
        for (int i = 0; i < count; i++) {
            ShopGroup group = Customer.getInstance().getShopGroup(i);
            Polygon polygon = group.addPolygon(map);
            polygons.append(i, polygon);
        }
    }
    
    public final void cancelNewArea()
    {
        // Called from onNewAreaClick when no group was selected. It draws the rectangle and
        // disables new-area; the caller then sets mode 2 over the mode 0 set here.
        drawArea(AppUtils.buildRectangle(map.getCameraPosition().target), currentColor());
        newAreaButton.setEnabled(false);
        addIcon.setImageAlpha(100);
        mode = 0;
    }
    
    public final void onMapLoadedDrawPolygons()
    {
        loadPolygons();
    }
    
    public final void onShopRemoved(int position, int code, String data)
    {
        // Result of the join request. On code 1 the row is removed, the screen returns to the shop
        // list, and LBC_BROWSEDSHOP_CHANGED is broadcast; any other code shows a toast.
        if (code == 1) {
            shopsInManager.removeShop(position);
            returnToList();
            AppUtils.sendLocalBroadcast(new Intent("LBC_BROWSEDSHOP_CHANGED"));
        } else {
            AppUtils.showToast("网络拥堵!", this);
        }
    }
    
    public final void onShopSelected(int position)
    {
        // Remembers the tapped row and shows the shop action popup beside it; its reselect, delete
        // and detail actions read this position back.
        View view = shopsInManager.getItemView(position);
        shopSelector.setPosition(position);
        shopSelector.showAt(view);
    }
    
    public final void onReselectRequested()
    {
        // Enters reselect mode and closes the action popup.
        enterReselectMode();
        shopSelector.dismiss();
    }
    
    public final void onShopDeleted(int position, int code, String data)
    {
        // Only a code of 1000 broadcasts the change, closes the popup and removes the row; any
        // other code changes nothing.
        if (code != 1 && code == 1000) {
            AppUtils.sendLocalBroadcast(new Intent("LBC_BROWSEDSHOP_CHANGED"));
            shopSelector.dismiss(); // delete shop
            shopsInManager.removeShop(position);
        }
    }
    
    public final void onMapTextToggle(View v)
    {
        // Flips showMapText in place with XOR and passes the new value on.
        setMapTextVisible(showMapText ^= true);
    }
    
    public final void onNewAreaClick(View v)
    {
        // Starts a new area unless one is already being drawn. Either branch draws a rectangle at
        // the camera centre. Afterwards no group is selected and mode is 2, which makes
        // onSaveClick add rather than update.
        if (mode == 2) {
            return;
        }
        if (selectedGroup != null) {
            startNewArea();
        } else {
            cancelNewArea();
        }
        selectedGroup = null;
        mode = 2;
    }
    
    public final void onEditClick(View v)
    {
        // From mode 1 this loads the selected group's shops and enters mode 3; from mode 3 it
        // returns to the preview. Other modes ignore the click.
        switch (mode) {
            case 1:
                shopsInManager.setGroup(selectedGroup);
                enterEditOverlay();
                mode = 3;
                break;
                
            case 3:
                exitToPreview();
                mode = 1;
                break;
        }
    }
    
    public final void onLocateClick(View v)
    {
        // Shows the bottom popup, whose delete action calls onDeleteAreaClick and whose cancel
        // dismisses it.
        mapLocator.show();
    }
    
    public void restoreState(int state)
    {
        // Sets the starting panels from the State argument. 0 hides the shop list and clears any
        // selection, 1 shows the list, and 3 only sets the mode; other values change nothing.
        switch (state) {
            case 0:
                shopsInManager.setVisibility(View.GONE);
                getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
                mainPanel.setVisibility(View.VISIBLE);
                clearSelection();
                mode = state;
                break;
                
            case 1:
                shopsInManager.setVisibility(View.VISIBLE);
                getWindow().setStatusBarColor(Color.argb(128, 0, 0, 0));
                mode = state;
                break;
                
            case 3:
                mode = state;
                break;
        }
    }
    
    public final void drawMarkers(List<LatLng> points)
    {
        // Replaces every vertex marker with a fresh draggable one per point and leaves any outline
        // untouched.
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = (Marker) markers.get(i);
                marker.setVisible(false);
                marker.remove();
            }
        }
        markers = new ArrayList();
        markers = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = (LatLng) points.get(i);
            MarkerOptions opt = new MarkerOptions();
            opt.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_yuan_dian)));
            opt.draggable(true);
            opt.setFlat(false);
            opt.alpha(0.9f);
            opt.zIndex(20f);
            opt.anchor(0.5f, 0.5f);
            opt.position(point);
            Marker marker = map.addMarker(opt);
            markers.add(marker);
        }
    }
    
    public final void selectAreaAt(LatLng point)
    {
        // Finds the first group whose area contains the point and acts according to the mode.
        // Groups are read at Customer index i + 1 and shown in list row i.
        for (int i = 0; i < Customer.getInstance().getShopGroupCount(); i++) {
            ShopGroup group = Customer.getInstance().getShopGroup(i + 1);
            if (group == null) continue;
            List<LatLng> list = group.getPoints();
            // Groups without points, or whose area does not contain the point, are skipped.
            if (list != null && CameraHelper.containsPoint(list, point)) {
                groupSelectList.setSelectedIndex(i);
                // Modes 0 and 1 select and preview the group, drawing it fresh or restyling the
                // outline. Mode 2 turns the new-area draft into the tapped group, and mode 3
                // reshapes the outline for its shops. Mode 4 only outlines the tapped area and
                // records its id as the join target.
                switch (mode) {
                    case 0:
                        selectedGroup = group;
                        previewArea(list, group.getColor());
                        Logger.saveInt("TempColor", tempColor, prefs);
                        Logger.saveInt("TempAlpha", alphaLevel, prefs);
                        break;
                        
                    case 1:
                        selectedGroup = group;
                        showSelectedArea(list, group.getColor());
                        Logger.saveInt("TempColor", tempColor, prefs);
                        Logger.saveInt("TempAlpha", alphaLevel, prefs);
                        break;
                        
                    case 2:
                        selectedGroup = group;
                        enterTappedArea(list, group.getColor());
                        break;
                        
                    case 3:
                        selectedGroup = group;
                        updateSelectedShape(list, group.getColor());
                        break;
                        
                    case 4:
                        drawGroupPolyline(list, group.getColor());
                        selectedShopId = group.getId();
                        break;
                }
                // Only the first containing group is handled.
                return;
            }
        }
        // A tap outside every area clears the selection in mode 1, abandons the draft in mode 2,
        // and drops the chosen target in mode 4; modes 0 and 3 ignore it.
        switch (mode) {
            case 1:
                clearSelection();
                groupSelectList.setSelectedIndex( -1 );
                selectedGroup = null;
                break;
                
            case 2:
                resetState();
                groupSelectList.setSelectedIndex( -1 );
                selectedGroup = null;
                break;
                
            case 4:
                resetGroupPolyline();
                selectedShopId = null;
                break;
        }
    }

    public final void resetGroupPolyline()
    {
        // Removes the reselect outline and puts the markers back on the selected group's points;
        // selectedGroup must be set.
        if (groupPolyline != null) {
            groupPolyline.setVisible(false);
            groupPolyline.remove();
            groupPolyline = null;
        }
        List<LatLng> points = selectedGroup.getPoints();
        drawMarkers(points);
    }
    
    public final void updateEditedPoints()
    {
        // Snaps markers and outline back to the saved points, undoing a drag. In mode 4 the markers
        // follow the tapped area, if any, and the outline the selected group.
        if (selectedGroup == null) return;
        List<LatLng> points = selectedGroup.getPoints();
        List<LatLng> markerPoints = points;
        ShopGroup tapped = (mode == 4 && selectedShopId != null) ? Customer.getInstance().getShopGroupByKey(selectedShopId) : null;
        if (tapped != null) markerPoints = tapped.getPoints();
        List<LatLng> polyline = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            polyline.add(point);
        }
        // markers must hold at least as many entries as markerPoints; marker i moves to point i.
        for (int i = 0; i < markerPoints.size(); i++) {
            Marker mkr = (Marker) markers.get(i);
            mkr.setPosition(markerPoints.get(i));
        }
        polyline.add(points.get(0));
        editPolyline.setPoints(polyline);
    }
    
    public final void clearSelection()
    {
        Logger.log("@@ has target to no target...");
        // Empties the name field, greys out edit and locate, enables new-area, clears the overlay
        // and returns to mode 0. selectedGroup itself is left for the callers to reset.
        nameEdit.setText(null);
        if (nameEdit.hasFocus()) {
            nameEdit.clearFocus();
        }
        editButton.setEnabled(false);
        locateButton.setEnabled(false);
        editIcon.setImageAlpha(100);
        locateIcon.setImageAlpha(100);
        newAreaButton.setEnabled(true);
        addIcon.setImageAlpha(255);
        clearEditOverlay();
        mode = 0;
    }
    
    public final void enterSelectedArea(List<LatLng> points, int color)
    {
        // Used when a group is chosen from the list in mode 2. The draft is replaced by the
        // group's outline, every toolbar button is enabled, and the group colour fills the working
        // fields. It ends in mode 1, so a save updates the group.
        nameEdit.setText(selectedGroup.getName());
        editIcon.setImageAlpha(255);
        locateIcon.setImageAlpha(255);
        editButton.setEnabled(true);
        locateButton.setEnabled(true);
        newAreaButton.setEnabled(true);
        addIcon.setImageAlpha(255);
        drawArea(points, color);
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, color);
        colorSwatch.setBackground(d);
        int[] rgba = AppUtils.splitColor(color);
        tempColor = rgba[0];
        alphaLevel = rgba[1];
        if (alphaLevel >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", alphaLevel));
        mode = 1;
    }
    
    public final void enterTappedArea(List<LatLng> points, int color)
    {
        // Does the same as enterSelectedArea, but for a map tap in mode 2.
        nameEdit.setText(selectedGroup.getName());
        editIcon.setImageAlpha(255);
        locateIcon.setImageAlpha(255);
        editButton.setEnabled(true);
        locateButton.setEnabled(true);
        newAreaButton.setEnabled(true);
        addIcon.setImageAlpha(255);
        drawArea(points, color);
        Drawable d = getResources().getDrawable(R.drawable.shape_color_hint);
        DrawableUtils.tint(d, color);
        colorSwatch.setBackground(d);
        int[] rgba = AppUtils.splitColor(color);
        tempColor = rgba[0];
        alphaLevel = rgba[1];
        if (alphaLevel >= 10) alphaText.setText("1.0");
        else alphaText.setText(String.format("0.%d", alphaLevel));
        mode = 1;
    }
}
