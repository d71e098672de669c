/*
 * Robolectric tests that drive the map home page and the pages it opens, checking both what the
 * screens show and what the server then stores. Before each test, setUp resets the in-process
 * server, seeds it through the same Customer HTTP operations the app uses, and copies the server's
 * reply into the Customer singleton and local repositories through loadCustomer, so every page
 * starts from the state the server holds. State shared across tests lives in statics
 * (LocationHelper fields, App settings, Customer.instance, PageShopGroupManager.shopStates) and in
 * the epcr.location system property, so setUp and tearDown reset or clear most of it. Tests build
 * an activity, send clicks or touches, pump the main looper, and await any work that finishes on
 * other threads.
 */
package com.example.epcr;

import static com.example.epcr.Backend.enc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_page.PageCamareScan;
import com.example.epcr.ui.ui_page.PageCommonPlaceManager;
import com.example.epcr.ui.ui_page.PageMain;
import com.example.epcr.ui.ui_page.PageOfflineMap;
import com.example.epcr.ui.ui_page.PageSelf;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.PageShopHistory;
import com.example.epcr.ui.ui_page.PageTestShops;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.FoodDataRepository;
import unnamed.LocationHelper;
import unnamed.ShopGroup;

/**
 * Area D part 1: the map screen (PageMain) and what it opens -- common places, shop history, QR
 * scan, offline map, test shops -- against the backend stand-in. The customer holds one common
 * place, one area around SHOP1 (a favourite) and a browsed SHOP2, all stored on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * The session is opened for this phone, and the drawer shows it in masked form with the first
     * three and last four digits kept.
     */
    static final String PHONE = "13800000009";
    static final String SHOP1 = "5e0000000000000000000001"; // 西湖小馆, favourite, in the area
    static final String SHOP2 = "5e0000000000000000000002"; // browsed
    static final String SHOP3 = "5e0000000000000000000003"; // neither
    /**
     * The location fix that pages receive, taken from the epcr.location property that setUp sets.
     */
    static final double FIX_LAT = 30.2745, FIX_LNG = 120.1555;
    /**
     * This point lies inside the area rectangle that setUp draws, which spans latitude 30.268 to
     * 30.280 and longitude 120.145 to 120.165.
     */
    static final LatLng AREA_CENTRE = new LatLng(30.274, 120.155);

    /**
     * The server is reset at the start of every test, so data added by one test never reaches the
     * next.
     */
    BackendServer server;
    String session;
    /**
     * The server assigns this id in its AddShopGroup reply, and PageMain uses the same id as its
     * key in polygonMap.
     */
    String groupId;
    Customer customer;

    /**
     * The order of steps matters here. The server is reset before a session is opened, the
     * location property is set before any page asks for a fix, and the server data is seeded
     * before loadCustomer copies it into the fresh Customer.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        server.reset();
        session = server.session(PHONE);
        // Granting location and camera permissions up front lets pages locate and scan without a
        // prompt. The first-start test takes the location permissions away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        System.setProperty("epcr.location", FIX_LAT + "," + FIX_LNG);
        // These LocationHelper fields are static and outlive each test, so a fix or a queued
        // request left by an earlier test is wiped here.
        LocationHelper.latitude = 0;
        LocationHelper.longitude = 0;
        LocationHelper.location = null;
        LocationHelper.pending.clear();
        // Tests assume a settings count of 5. The first-start test sets it to 0 and then expects
        // it to be 5 again after the grant.
        App.setSettingCount(5);
        App.setSettingValue(5);

        // The one common place sits at latitude 30.2700, which is where the camera must land when
        // this place is picked from the popup.
        call("AddCommonPlace", "Name=" + enc("家") + "&Latitude=30.2700&Longitude=120.1500");
        // The four corners form a rectangle. For example, latitude 30.290 is north of its top edge
        // at 30.280, so a tap there misses the area.
        groupId = call("AddShopGroup", "Name=" + enc("西湖") + "&Color=-2130706688&Points="
                + enc("30.280,120.145;30.280,120.165;30.268,120.165;30.268,120.145")).getString("ShopGroupID");
        // SHOP1 is browsed and then collected into the area, which makes it a favourite. SHOP2 is
        // only browsed.
        call("BrowseShop", "ShopID=" + SHOP1);
        call("CollectShop", "ShopID=" + SHOP1 + "&ShopGroupID=" + groupId);
        call("BrowseShop", "ShopID=" + SHOP2);

        // Clearing the singleton makes getInstance build a new Customer, so nothing carries over
        // from a previous test.
        Customer.instance = null;
        customer = Customer.getInstance();
        customer.setSessionId(session);
        customer.setPhone(PHONE);
        // This saved camera position of 30.2740 at zoom 16 is where PageMain is expected to open.
        customer.setLocation(30.2740, 120.1550);
        customer.setZoom(16f);
        loadCustomer();
    }

    @After
    public void tearDown() {
        // Clearing the property stops the fixed location from reaching code run after this test.
        System.clearProperty("epcr.location");
    }

    // ---- PageMain

    @Test
    public void mainOpensAtSavedCameraWithAreaPolygonsAndLocation() {
        // startMain returns only once the polygons are built and a fix has arrived, so the
        // assertions below see a settled page.
        PageMain page = startMain();
        assertEquals(30.2740, page.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16f, page.aMap.getCameraPosition().zoom, 1e-3);
        // Whether map text is shown follows the app setting, whatever that setting currently is.
        assertEquals(App.isSettingsEnabled(), page.aMap.isMapTextShown());
        // the area's polygon is drawn and kept by id; "全部" has none
        assertNotNull(page.polygonMap.get(groupId));
        assertEquals(1, page.aMap.getPolygons().size());
        assertTrue(page.visibleShops.contains(customer.getShopGroupByKey(groupId)));
        // the location request moved the marker and saved the fix
        assertEquals(FIX_LAT, page.locationMarker.getPosition().latitude, 1e-6);
        assertEquals(FIX_LAT, customer.getLatitude(), 1e-6);
    }

    @Test
    public void tapInAreaShowsItsShopsAndOpensOne_tapOutsideShowsNothing() {
        PageMain page = startMain();
        // Latitude 30.290 is north of the area, so after the delayed selection runs the popup
        // stays hidden.
        tapMap(page.mapView, new LatLng(30.290, 120.155)); // north of the area
        assertEquals(View.INVISIBLE, page.areaShopsPopup.getVisibility());

        tapMap(page.mapView, AREA_CENTRE);
        // The area is selected on a Timer thread and the result is posted back to the UI, so the
        // test waits for the popup instead of asserting at once.
        Backend.await(() -> page.areaShopsPopup.getVisibility() == View.VISIBLE);
        assertEquals("西湖", page.areaShopsPopup.nameText.getText().toString());
        assertEquals("1个常用地点", page.areaShopsPopup.countText.getText().toString());
        // The scan button dims to 0.55 while the area popup is open and returns to 0.9 once it
        // closes.
        assertEquals(0.55f, page.scanButton.getAlpha(), 1e-3);

        RecyclerView shops = page.areaShopsPopup.shopList;
        // Until the list is measured and laid out it has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(shops);
        shops.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is SHOP1, the only shop in the area, so the shop page is opened with its id.
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(PageShop.class.getName(), shop.getComponent().getClassName());
        assertEquals(SHOP1, args(shop).getString("ShopID"));
        PageShop opened = Robolectric.buildActivity(PageShop.class, shop).setup().visible().get();
        RecyclerView all = opened.goodsPage.groupGoodsList.recyclerView; // 全部: its three goods and the footer
        // The goods arrive from the server asynchronously, so the test waits for the list to fill.
        Backend.await(() -> all.getAdapter().getItemCount() == 4);

        // The first back press closes the area popup instead of leaving the page.
        page.onBackPressed();
        assertEquals(View.INVISIBLE, page.areaShopsPopup.getVisibility());
        assertEquals(0.9f, page.scanButton.getAlpha(), 1e-3);
    }

    @Test
    public void commonPlacePopupMovesToAPlaceAddsOneAtTheCameraAndOpensTheManager() throws Exception {
        PageMain page = startMain();
        // The toggle button opens the common-place popup.
        page.toggleButton.performClick();
        assertTrue(page.commonPlacePopup.isShowing());
        RecyclerView places = page.commonPlacePopup.placeList;
        layout(places);
        // Row 0 is the place 家. Picking it moves the camera to 30.2700 and closes the popup.
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(30.2700, page.aMap.getCameraPosition().target.latitude, 1e-6);
        assertFalse(page.commonPlacePopup.isShowing());

        page.toggleButton.performClick();
        layout(places);
        // With one place stored, row 1 is the input row for adding a new place.
        View input = places.findViewHolderForAdapterPosition(1).itemView;
        ((EditText) input.findViewById(R.id.place_input)).setText("公司");
        input.findViewById(R.id.add_button).performClick();
        // The add request reaches the server asynchronously, so the test waits for the customer to
        // hold two places.
        Backend.await(() -> customer.getCommonPlaceCount() == 2);
        JSONArray stored = new JSONObject(server.customerJson(PHONE)).getJSONArray("CommonPlaces");
        assertEquals("公司", stored.getJSONObject(1).getString("CommonPlaceName"));
        // The new place is stored at the current camera target, which is still 30.2700 after the
        // earlier move.
        assertEquals(30.2700, stored.getJSONObject(1).getDouble("Latitude"), 1e-6);

        page.findViewById(R.id.famous_place_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult manager = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PageCommonPlaceManager.class.getName(), manager.intent.getComponent().getClassName());
        // The place manager is opened for a result with request code 10.
        assertEquals(10, manager.requestCode);
    }

    @Test
    public void locateMovesToTheNewFix_withoutAFixFallsBackWithAToast() {
        PageMain page = startMain();
        // Changing the property gives the next location request a new fix at 30.2800.
        System.setProperty("epcr.location", "30.2800,120.1700");
        page.locateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(30.2800, page.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(30.2800, page.locationMarker.getPosition().latitude, 1e-6);

        // With the property cleared and the cached coordinates zeroed, no fix is available. The
        // page then moves to its fallback latitude of 31.253315 and shows a toast.
        System.clearProperty("epcr.location");
        LocationHelper.latitude = 0;
        LocationHelper.longitude = 0;
        page.locateButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(31.253315, page.aMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals("定位异常,功能受限中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerShowsProfileAndRecentShopsThatOpen() {
        PageMain page = startMain();
        page.menuButton.performClick();
        // The drawer slides over several frames, so its scroll is stepped before checking that it
        // is open.
        frames(page.drawerLayout);
        assertTrue(page.drawerLayout.isOpen());
        assertEquals("138****0009", page.nameText.getText().toString());
        assertEquals("个性签名: 未设置", page.signatureText.getText().toString());
        // one card: SHOP2 (SHOP1 is a favourite), then the history entry
        assertEquals(2, page.dynamicList.shopLayout.getChildCount());
        page.dynamicList.shopLayout.getChildAt(0).findViewById(R.id.layoutContent).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(SHOP2, args(shop).getString("ShopID"));
        // A browsed shop opened from the drawer uses OpenMode 3. Scanning uses 2 for an unknown
        // shop and 1 for a favourite.
        assertEquals(3, args(shop).getInt("OpenMode"));

        page.dynamicList.shopLayout.getChildAt(1).findViewById(R.id.bt).performClick();
        Intent history = shadowOf(page).getNextStartedActivity();
        assertEquals(PageShopHistory.class.getName(), history.getComponent().getClassName());
        // Back closes the open drawer, and frames then lets the closing slide finish.
        page.onBackPressed();
        frames(page.drawerLayout);
        assertFalse(page.drawerLayout.isOpen());
    }

    @Test
    public void broadcastMoveRunsOnResume_andPauseSavesTheCamera() {
        ActivityController<PageMain> c = Robolectric.buildActivity(PageMain.class).setup();
        PageMain page = c.get();
        ShadowLooper.idleMainLooper();
        // A move broadcast carries Lat, Lng and Immediately extras. The camera is checked only
        // after the pause and resume cycle that follows.
        AppUtils.sendLocalBroadcast(new Intent("LBC_AMAP_TO_MOVE")
                .putExtra("Lat", 30.2600).putExtra("Lng", 120.1400).putExtra("Immediately", true));
        ShadowLooper.idleMainLooper();
        c.pause();
        c.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(30.2600, page.aMap.getCameraPosition().target.latitude, 1e-6);
        // Pausing writes the camera target back into the customer, as the two assertions below
        // show.
        c.pause();
        assertEquals(30.2600, customer.getLatitude(), 1e-6);
        assertEquals(120.1400, customer.getLongitude(), 1e-6);
    }

    @Test
    public void firstStartAsksForLocation_grantLocates_cameraGrantOpensTheScan() {
        // Denying location and setting the settings count to 0 make the page behave as on a first
        // start: it shows the permission prompt and asks for location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        App.setSettingCount(0);
        PageMain page = Robolectric.buildActivity(PageMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no area selected, the area popup falls back to the 全部 entry.
        assertEquals("全部", page.areaShopsPopup.getArea().getName());
        assertTrue(page.permissionPrompt.popup.isShowing());
        // Location is requested with request code 1, and the camera later uses request code 2.
        assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
        assertEquals(0, LocationHelper.getLatitude(), 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A granted result for code 1 hides the prompt, restores the settings count to 5 and
        // locates the camera at the fix.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertFalse(page.permissionPrompt.popup.isShowing());
        assertEquals(5, App.getSettingsCount());
        assertEquals(FIX_LAT, page.aMap.getCameraPosition().target.latitude, 1e-6);

        // The value is read before the camera grant so the test can check that the grant raises it
        // by exactly one.
        int asked = App.getSettingsValue();
        page.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // A camera grant opens the scan page straight away and passes it the current fix as Lat.
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(PageCamareScan.class.getName(), scan.getComponent().getClassName());
        assertEquals(FIX_LAT, args(scan).getDouble("Lat"), 1e-6);
        assertEquals(asked + 1, App.getSettingsValue());
    }

    @Test
    public void areaButtonsOpenTheAreaManager_blankTapClosesThePopup_longPressTogglesMapText() {
        PageMain page = startMain();
        page.groupButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult manager = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.example.epcr.ui.ui_page.PageShopGroupManager.class.getName(), manager.intent.getComponent().getClassName());
        // The area manager is opened for a result with request code 1 and receives the saved zoom
        // of 16.
        assertEquals(1, manager.requestCode);
        assertEquals(16f, args(manager.intent).getFloat("Zoom"), 1e-3);

        tapMap(page.mapView, AREA_CENTRE);
        Backend.await(() -> page.areaShopsPopup.getVisibility() == View.VISIBLE);
        page.areaShopsPopup.confirmButton.performClick();
        Bundle open = args(shadowOf(page).getNextStartedActivityForResult().intent);
        // The popup's confirm button opens the manager with State 1 and this area's id.
        assertEquals(1, open.getInt("State"));
        assertEquals(groupId, open.getString("ShopGroupID"));

        RecyclerView shops = page.areaShopsPopup.shopList;
        long t = SystemClock.uptimeMillis();
        // The touch lands two pixels in from the list's bottom-left corner, below its single row,
        // and this blank tap closes the popup.
        shops.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, shops.getHeight() - 2, 0));
        shops.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 2, shops.getHeight() - 2, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, page.areaShopsPopup.getVisibility());

        boolean shown = page.aMap.isMapTextShown();
        Point p = page.aMap.getProjection().toScreenLocation(new LatLng(30.290, 120.155));
        // Only a DOWN event is sent, and one second of looper time then passes with no UP, which
        // makes it a long press that flips map text.
        page.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(!shown, page.aMap.isMapTextShown());
        page.selfButton.performClick();
        assertEquals(com.example.epcr.ui.ui_page.PageSelf.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void areaChangesRedrawOrRemovePolygons_andNewAreasAreDrawnFromBroadcasts() throws Exception {
        PageMain page = startMain();
        // The polygon is kept so the test can check later whether the same object was recoloured
        // or removed.
        com.amap.api.maps.model.Polygon polygon = (com.amap.api.maps.model.Polygon) page.polygonMap.get(groupId);
        customer.getShopGroupByKey(groupId).setColor(0x8000FF00);
        // PageShopGroupManager.shopStates is static, and the page reads it when the manager's
        // result comes back. It must be filled before receiveResult: state 0 redraws the polygon
        // in the area's colour and -1 removes it.
        com.example.epcr.ui.ui_page.PageShopGroupManager.shopStates = new java.util.TreeMap();
        com.example.epcr.ui.ui_page.PageShopGroupManager.shopStates.put(groupId, 0);
        page.groupButton.performClick();
        // The result is delivered with request code 1, the code the area manager was started with.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 1, new Intent());
        assertEquals(0x8000FF00, polygon.getFillColor());
        assertTrue(page.aMap.getPolygons().contains(polygon));

        com.example.epcr.ui.ui_page.PageShopGroupManager.shopStates.put(groupId, -1);
        page.groupButton.performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 1, new Intent());
        assertFalse(page.aMap.getPolygons().contains(polygon));

        ShopGroup added = new ShopGroup();
        added.setId("new-area");
        added.setName("湖滨");
        // Three points give a triangle around latitude 30.26, south of the first area.
        added.setPoints(ShopGroup.parsePoints("30.262,120.160;30.262,120.170;30.256,120.170"));
        customer.addShopGroup(added);
        // The broadcast tells the page that a shop was collected into an area it has not drawn
        // yet, which makes the page draw that area.
        AppUtils.sendLocalBroadcast(new Intent("LBC_COLLECT_SHOP_WITH_GROUP").putExtra("ShopGroupID", "new-area")
                .putExtra("Lat", 30.26).putExtra("Lng", 120.165));
        ShadowLooper.idleMainLooper();
        assertNotNull(page.polygonMap.get("new-area"));
        // The first polygon was already removed, so the count of one is the new area alone.
        assertEquals(1, page.aMap.getPolygons().size());
    }

    // ---- scan

    @Test
    public void scanOpensAFavouriteDirectly_aBrowsedOneAfterBrowse_andIgnoresOtherText() throws Exception {
        PageMain page = startMain();
        page.scanButton.performClick();
        Intent scanIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(PageCamareScan.class.getName(), scanIntent.getComponent().getClassName());

        PageCamareScan scan = Robolectric.buildActivity(PageCamareScan.class, scanIntent).setup().get();
        scan.flashButton.performClick();
        // The flash button turns the torch on. The torch must be off again once the scan page
        // finishes.
        assertTrue(scan.cameraController.isTorchOn());
        showCamera(scan, "hello, this is no shop");
        // Text without a shop id is rejected, and the scan page neither opens anything nor
        // finishes.
        assertFalse(scan.handleScanResult("hi"));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());

        showCamera(scan, "https://shop.example/?ShopID=" + SHOP3);
        // SHOP3 is neither a favourite nor browsed. It is fetched from the server before the shop
        // page opens, so the test waits for that start.
        Backend.await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Bundle args = args(shadowOf(scan).getNextStartedActivity());
        assertEquals(SHOP3, args.getString("ShopID"));
        assertEquals(2, args.getInt("OpenMode"));
        assertTrue(scan.isFinishing());
        assertFalse(scan.cameraController.isTorchOn());
        // After the scan, the customer knows SHOP3.
        assertNotNull(customer.getShopByKey(SHOP3));

        PageCamareScan again = Robolectric.buildActivity(PageCamareScan.class, scanIntent).setup().get();
        // The two codes sit in one frame, and the first is not a shop, so the favourite SHOP1 is
        // opened with OpenMode 1.
        showCamera(again, "hello, this is no shop", "https://shop.example/?ShopID=" + SHOP1); // the second code counts
        args = args(shadowOf(again).getNextStartedActivity());
        assertEquals(1, args.getInt("OpenMode"));
    }

    // ---- common place manager

    @Test
    public void managerRenamesMovesAndDeletesPlaces_butNotOntoTheInputRow() throws Exception {
        // A second place is added and the customer is reloaded, so the list holds two places
        // followed by the input row, three items in all.
        call("AddCommonPlace", "Name=" + enc("公司") + "&Latitude=30.2600&Longitude=120.1400");
        loadCustomer();
        Bundle args = new Bundle();
        // The page takes its Lat and Lng through the Args bundle.
        args.putDouble("Lat", 30.25);
        args.putDouble("Lng", 120.13);
        PageCommonPlaceManager page = Robolectric.buildActivity(PageCommonPlaceManager.class,
                new Intent().putExtra("Args", args)).setup().get();
        RecyclerView list = page.placeList;
        layout(list);
        assertEquals(3, list.getAdapter().getItemCount());

        // rename place 0
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CardLayoutPlaceItem_Button_Edit).performClick();
        page.inputDialog.input.setText("老家");
        page.inputDialog.popup.getContentView().findViewById(R.id.input_dialog_confirm).performClick();
        // The rename is sent to the server asynchronously. The test waits for it locally and then
        // checks the stored name.
        Backend.await(() -> "老家".equals(customer.getCommonPlace(0).getName()));
        assertEquals("老家", places().getJSONObject(0).getString("CommonPlaceName"));

        // drag place 0 down by one; a further move onto the input row is refused
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Starting a drag with onSelectedChanged and then calling onMove swaps rows 0 and 1.
        page.swipeCallback.onSelectedChanged(first, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(page.swipeCallback.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        layout(list);
        // After layout, the moved place is at row 1. Row 2 is the input row, so a move onto it
        // returns false.
        assertFalse(page.swipeCallback.onMove(list, list.findViewHolderForAdapterPosition(1),
                list.findViewHolderForAdapterPosition(2)));
        // Returning to the idle state ends the drag. The new order then reaches the server, with
        // 公司 first and 老家 second.
        page.swipeCallback.onSelectedChanged(null, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_IDLE);
        Backend.await(() -> "公司".equals(customer.getCommonPlace(0).getName()));
        assertEquals("老家", places().getJSONObject(1).getString("CommonPlaceName"));

        // delete place 0
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.CardLayoutPlaceItem_Button_Delete).performClick();
        // The right-hand button of the confirm dialog confirms the delete.
        page.confirmDialog.findViewById(R.id.dialog_right).performClick();
        Backend.await(() -> customer.getCommonPlaceCount() == 1);
        assertEquals(1, places().length());

        page.onBackPressed();
        // After the changes above, leaving the page sets result code 1.
        assertEquals(1, shadowOf(page).getResultCode());
    }

    // ---- shop history, test shops, offline map

    @Test
    public void shopHistoryShowsThreeTabsAndOpensShops() {
        // EnType 1 makes the history page open on tab 1.
        PageShopHistory page = Robolectric.buildActivity(PageShopHistory.class,
                new Intent().putExtra("Args", bundleOf("EnType", 1))).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(1, page.itemsOne.size());   // browsed: SHOP2
        assertEquals(1, page.itemsTwo.size());   // favourites: SHOP1
        // The merged list holds the browsed items and the favourites together, one of each here.
        assertEquals(2, page.mergedItems.size());
        // The count text reflects the current tab's list, which has one entry.
        assertEquals("共1条", page.countText.getText().toString());

        page.tabThird.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.viewPager.getCurrentItem());
        RecyclerView inner = currentInnerList(page);
        inner.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A shop opened from the third, merged tab carries no OpenMode. A shop opened from the
        // browsed tab carries OpenMode 3.
        Bundle args = args(shadowOf(page).getNextStartedActivity());
        assertEquals(SHOP1, args.getString("ShopID"));
        assertFalse(args.containsKey("OpenMode"));

        page.tabSecond.performClick();
        ShadowLooper.idleMainLooper();
        currentInnerList(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        args = args(shadowOf(page).getNextStartedActivity());
        assertEquals(SHOP2, args.getString("ShopID"));
        assertEquals(3, args.getInt("OpenMode"));
    }

    @Test
    public void testShopsListsFavouritesWithTheFixAddressAndOpensOne() {
        // A location is requested first on a plain activity, so LocationHelper already holds the
        // location whose address the page shows.
        LocationHelper.requestLocation(Robolectric.buildActivity(Activity.class).setup().get(), () -> { });
        ShadowLooper.idleMainLooper();
        PageTestShops page = Robolectric.buildActivity(PageTestShops.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView address = page.findViewById(R.id.textShopsAddress);
        assertEquals(LocationHelper.getLocation().getAddress(), address.getText().toString());
        RecyclerView list = page.findViewById(R.id.recyclerShops);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount()); // the one favourite, listed twice
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SHOP1, args(shadowOf(page).getNextStartedActivity()).getString("ShopID"));
    }

    @Test
    public void offlineMapListsProvincesAndDownloadsACity() {
        PageSelf self = Robolectric.buildActivity(PageSelf.class).setup().get();
        // This control on the self page opens the offline map page.
        self.findViewById(R.id.ctrl_sui_map).performClick();
        PageOfflineMap page = Robolectric.buildActivity(PageOfflineMap.class, shadowOf(self).getNextStartedActivity()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // Once the city list has loaded, the progress dialog is closed.
        assertFalse(page.progDialog.isShowing());
        assertEquals("概要图", page.expandableAdapter.getGroup(0).getProvinceName());
        assertEquals("直辖市", page.expandableAdapter.getGroup(1).getProvinceName());
        assertEquals("港澳", page.expandableAdapter.getGroup(2).getProvinceName());
        assertEquals(2, page.expandableAdapter.getGroup(2).getCityList().size());
        // The first three groups come in a fixed order, and more provinces follow them.
        assertTrue(page.expandableAdapter.getGroupCount() > 3);

        // the 城市列表 tab as shown: 直辖市 expands, its first city is tapped
        ExpandableListView provinces = page.expandableListView;
        View root = page.getWindow().getDecorView();
        // Laying out the whole window lets the list create its visible rows.
        layout(root);
        assertTrue(provinces.isShown() && provinces.getChildCount() > 3);
        // Position 1 is the header of the 直辖市 group. Clicking it expands the group, which puts its
        // first city at position 2.
        provinces.performItemClick(provinces.getChildAt(1), 1, provinces.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper();
        layout(root);
        String city = page.expandableAdapter.getChild(1, 0).getCity();
        View row = provinces.getChildAt(2);
        assertEquals(city, ((TextView) row.findViewById(R.id.offlinemap_city_name)).getText().toString());
        row.performClick();
        // Each runOneTask runs a single queued main-looper task. Running exactly two shows the
        // first progress step before the download completes.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the stand-in's first step
        shadowOf(Looper.getMainLooper()).runOneTask(); // the page's refresh
        layout(root);
        assertEquals("下载中 0%", ((TextView) provinces.getChildAt(2).findViewById(R.id.offlinemap_city_state)).getText().toString());
        page.tabSecond.performClick();
        // The downloaded tab fills asynchronously, so the test waits for its first row to read
        // 已下载.
        Backend.await(() -> page.listAdapter.getCount() > 0 && "已下载".equals(
                ((TextView) page.listAdapter.getView(0, null, page.listView).findViewById(R.id.offlinemap_city_state))
                        .getText().toString()));
        assertEquals(city, page.listAdapter.getItem(0).getCity());

        // Calling the download callback with a network exception status makes the page show a
        // toast.
        page.onDownload(com.amap.api.maps.offlinemap.OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 0, city);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    PageMain startMain() {
        // The page is returned only after its polygon map exists and a positive latitude has
        // arrived, since location and area drawing finish after setup.
        PageMain page = Robolectric.buildActivity(PageMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        Backend.await(() -> page.polygonMap != null && LocationHelper.getLatitude() > 0);
        return page;
    }

    /** A tap (DOWN, UP) on the map view at the point, then the page's 300 ms delay (a java.util.Timer). */
    static void tapMap(MapView view, LatLng point) {
        // The projection turns the map coordinate into screen pixels for the current camera.
        Point p = view.getMap().getProjection().toScreenLocation(point);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        try {
            // The wait is longer than the page's 300 ms delay, so the Timer task has already
            // posted its work by the time the looper is idled.
            Thread.sleep(400); // the selection runs 300 ms later, from a Timer thread
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The camera stand-in sees one QR code per text, side by side, in one frame. */
    static void showCamera(PageCamareScan scan, String... texts) throws Exception {
        // Each text is drawn as a 240 by 240 QR code placed at x offset 240 times its index. Two
        // texts therefore give a 480 by 240 frame, with the second code at x 240 to 479.
        Bitmap b = Bitmap.createBitmap(240 * texts.length, 240, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < texts.length; i++) {
            BitMatrix m = new QRCodeWriter().encode(texts[i], BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) b.setPixel(240 * i + x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        // The frame must be accepted. If it is not, no analysis runs and later waits would hang or
        // fail.
        assertTrue(scan.cameraController.deliverFrame(b));
        // Waiting on an empty task submitted after the frame lets the executor work through what
        // was queued before it. Idling the main looper then runs the results posted to the UI.
        scan.cameraExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }

    /** One second of frames: the drawer slides as each frame computes its scroll. */
    static void frames(View v) {
        // Sixty steps of 16 ms add up to 960 ms, with computeScroll called after each step to
        // advance the slide.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            v.computeScroll();
        }
    }

    static void layout(View v) {
        // Exact 1080 by 1600 specs give every view the same size, so list rows and touch
        // coordinates do not depend on the device.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1600);
    }

    static RecyclerView currentInnerList(PageShopHistory page) {
        // The one-second idle lets the pager finish switching pages. Its child 0 is the
        // RecyclerView that holds the pages.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView pages = (RecyclerView) page.viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(page.viewPager.getCurrentItem());
        RecyclerView inner = holder.itemView.findViewById(R.id.rv_inner_list);
        layout(inner);
        return inner;
    }

    static Bundle args(Intent intent) {
        // Pages exchange their arguments in a Bundle stored under the Args extra.
        return intent.getBundleExtra("Args");
    }

    static Bundle bundleOf(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return b;
    }

    JSONArray places() throws Exception {
        // These are the places as the server stores them, so tests can compare the server copy
        // with the screen.
        return new JSONObject(server.customerJson(PHONE)).getJSONArray("CommonPlaces");
    }

    /** The customer's places, areas, favourites and browsed shops as the backend holds them. */
    void loadCustomer() throws Exception {
        // Links are stored before details because getCommonPlaceByKey and getShopGroupByKey can
        // find only the entries the links created.
        JSONObject c = call("GetCustomer", "");
        FoodDataRepository.LinkChainHelper.saveCommonPlaceLinks(c.getJSONArray("CommonPlaceLink"));
        FoodDataRepository.LinkChainHelper.saveShopGroupLinks(c.getJSONArray("ShopGroupLink"));
        customer.setCommonPlaces(c.getJSONArray("CommonPlaceLink"));
        JSONArray places = c.getJSONArray("CommonPlaces");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            customer.getCommonPlaceByKey(p.getString("CommonPlaceID")).updateFromJson(p);
            FoodDataRepository.CommonPlaceHelper.saveCommonPlace(p);
        }
        customer.setShopGroups(c.getJSONArray("ShopGroupLink"));
        JSONArray groups = c.getJSONArray("ShopGroups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            ShopGroup group = customer.getShopGroupByKey(g.getString("ShopGroupID"));
            group.updateFromJson(g);
            // The id is set from the JSON key after updateFromJson, so the group saved below
            // carries the server id.
            group.setId(g.getString("ShopGroupID"));
            FoodDataRepository.ShopGroupHelper.saveShopGroup(group.getId(), g);
        }
        customer.setFavouriteShops(c.getJSONArray("ShopLink"));
        JSONArray shops = c.getJSONArray("Shops");
        for (int i = 0; i < shops.length(); i++) {
            JSONObject s = shops.getJSONObject(i);
            customer.getFavouriteShopByKey(s.getString("ShopID")).updateFromJson(s);
        }
        // An empty BrowsedOpHead asks for the whole browsed list, which holds SHOP1 and SHOP2
        // here.
        JSONObject b = call("SyncBrowsedShop", "BrowsedOpHead=");
        customer.updateShops(b.getJSONArray("BrowsedShopLink"), b.getJSONArray("BrowsedShops"));
    }

    JSONObject call(String op, String query) throws Exception {
        // The SessionID always comes first in the query. The extra query is joined with & only
        // when it is not empty, as with GetCustomer.
        JSONObject reply = Backend.call("/Customer/" + op + "?SessionID=" + session + (query.isEmpty() ? "" : "&" + query));
        // A reply with no Result counts as OK through the default value. The failure message
        // includes the operation and the full reply.
        assertEquals(op + ": " + reply, "OK", reply.optString("Result", "OK"));
        return reply;
    }
}
