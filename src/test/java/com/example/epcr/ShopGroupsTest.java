/*
 * Drives the area management page, the area-choosing page and the shop card's collect actions
 * under Robolectric, checking each action against both the UI and the customer JSON the backend
 * stores. setUp resets the shared backend, adds two areas through AddShopGroup, browses shops and
 * collects SHOP1 and SHOP3 into area A. It then rebuilds the Customer singleton and registers a
 * local-broadcast receiver that records four watched actions. Tests start each page from the
 * intent the previous page queued, and they wait with Backend.await for replies that arrive
 * asynchronously. groups() and links() read stored results back, while broadcast() and
 * hasBroadcast() idle the main looper first so that queued local broadcasts are delivered.
 */
package com.example.epcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.epcr.task.tk_actor.App;
import com.example.epcr.ui.ui_page.PageMain;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.PageShopGroupManager;
import com.example.epcr.ui.ui_page.PageShopOrders;
import com.example.epcr.ui.ui_page.PageShopSelectGroup;
import com.example.epcr.ui.ui_page.PageShopYiJianWenJuan;
import com.example.epcr.ui.ui_page.PageSuggest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.Customer;
import unnamed.LocationHelper;
import unnamed.ShopGroup;

/**
 * Area D part 2: the areas (shop groups) page, choosing a shop's area, and the shop card's collect
 * actions, against the backend stand-in. The customer has area A (西湖, favourites SHOP1 and SHOP3)
 * and the empty area B (河坊街); SHOP2 is browsed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopGroupsTest {
    static final String PHONE = "13800000010";
    /**
     * Shop ids are shared with MapScreensTest so that the fixture's calls and the shops seeded
     * there agree.
     */
    static final String SHOP1 = MapScreensTest.SHOP1, SHOP2 = MapScreensTest.SHOP2, SHOP3 = MapScreensTest.SHOP3;
    /**
     * Centres of the seeded squares. A spans lat 30.268–30.280 and lng 120.145–120.165, giving
     * (30.274, 120.155). B spans 30.237–30.249 and 120.160–120.176, giving (30.243, 120.168).
     */
    static final LatLng A_CENTRE = new LatLng(30.274, 120.155), B_CENTRE = new LatLng(30.243, 120.168);
    static final int A_COLOR = 0x661E88E5, B_COLOR = 0x66E53935; // alpha 102: opacity level 4

    BackendServer server;
    /**
     * MapScreensTest is reused as a helper for backend calls, starting PageMain, map taps and
     * layout. setUp and loadCustomer fill in its server, session and customer fields.
     */
    MapScreensTest fixture = new MapScreensTest();
    Customer customer;
    /**
     * Backend ids of the two seeded areas. Adding A before B puts them at ShopGroups index 0 and
     * 1, which the groups().getJSONObject(0/1) checks rely on.
     */
    String areaA, areaB;
    /**
     * Every intent the receiver got, in arrival order. It is never cleared, so broadcast() returns
     * the earliest match.
     */
    List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // The server is shared, so its state is reset here so that the area indices and favourites
        // start the same in each test.
        server.reset();
        fixture.server = server;
        // All fixture.call requests run under this session.
        fixture.session = server.session(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Cleared again in tearDown so the property does not carry into other tests.
        System.setProperty("epcr.location", "30.2745,120.1555");
        // LocationHelper keeps its location in static fields; zeroing them and clearing its
        // pending list keeps an earlier test's location from carrying over.
        LocationHelper.latitude = 0;
        LocationHelper.longitude = 0;
        LocationHelper.location = null;
        LocationHelper.pending.clear();
        App.setSettingCount(5);
        App.setSettingValue(5);
        // Points are "lat,lng" pairs joined by ";", four corners per area.
        areaA = addArea("西湖", A_COLOR, "30.280,120.145;30.280,120.165;30.268,120.165;30.268,120.145");
        areaB = addArea("河坊街", B_COLOR, "30.249,120.160;30.249,120.176;30.237,120.176;30.237,120.160");
        // Each shop is browsed before it is collected, leaving area A's ShopLink as SHOP1 then
        // SHOP3 and the customer's favourites as those two.
        for (String shop : new String[] {SHOP1, SHOP3}) {
            fixture.call("BrowseShop", "ShopID=" + shop);
            fixture.call("CollectShop", "ShopID=" + shop + "&ShopGroupID=" + areaA);
        }
        fixture.call("BrowseShop", "ShopID=" + SHOP2);

        // Runs after the seeding calls so that the Customer picks up both areas and the
        // favourites.
        loadCustomer();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] {"LBC_AMAP_TO_MOVE", "LBC_BROWSEDSHOP_CHANGED", "LBC_COLLECT_SHOP_WITH_GROUP",
                "LBC_GET_BROWSE_SHOP_QUESTIONNAIRE"}) {
            filter.addAction(a);
        }
        // The receiver is registered on the application's LocalBroadcastManager. Its deliveries
        // run on the main looper, which is why the broadcast helpers idle it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
    }

    /** A fresh Customer with what the backend holds for PHONE. */
    void loadCustomer() throws Exception {
        // Clearing the singleton makes getInstance build a fresh Customer instead of returning one
        // left over from an earlier test or from before a backend change.
        Customer.instance = null;
        customer = Customer.getInstance();
        customer.setSessionId(fixture.session);
        customer.setPhone(PHONE);
        customer.setLocation(30.2740, 120.1550);
        customer.setZoom(16f);
        // The fixture must hold this customer before its loadCustomer fills it.
        fixture.customer = customer;
        fixture.loadCustomer();
    }

    @After
    public void tearDown() {
        System.clearProperty("epcr.location");
    }

    // ---- PageShopGroupManager

    @Test
    public void managerOpensAtTheMapCamera_selectsFromTheListAndTheMap_andTogglesMapText() throws Exception {
        // A starting PageMain's group button queues the manager intent that startManager opens.
        PageMain main = fixture.startMain();
        main.groupButton.performClick();
        PageShopGroupManager page = startManager(main);
        assertEquals(main.aMap.getCameraPosition().target, page.map.getCameraPosition().target);
        assertEquals(2, page.map.getPolygons().size());
        // Mode 0 is the unselected state, the same state a tap outside every area returns to
        // below.
        assertEquals(0, page.mode);

        // list row 1 is Customer index 2: area B, outlined with draggable vertices
        row(page.groupSelectList.groupList, 1).performClick();
        // The message carries both ids so a mismatch shows which area was picked.
        assertEquals(areaA + " " + areaB, areaB, page.selectedGroup.getId());
        assertEquals("河坊街", page.nameEdit.getText().toString());
        assertEquals(1, page.mode);
        // Four markers, one per corner of B.
        assertEquals(4, page.markers.size());
        // The camera moves to B's centre latitude, 30.243, within 1e-3.
        assertEquals(B_CENTRE.latitude, page.map.getCameraPosition().target.latitude, 1e-3);

        // a tap in area A selects it, the list's row 0 with it; a tap outside clears the selection
        MapScreensTest.tapMap(page.mapView, A_CENTRE);
        assertEquals(areaA, page.selectedGroup.getId());
        // The selected position counts Customer indices, so area A, list row 0, reports 1 and
        // "none" reports 0.
        assertEquals(1, page.groupSelectList.getSelectedPosition());
        assertEquals("西湖", page.nameEdit.getText().toString());
        // Latitude 30.300 lies north of A's top edge at 30.280, so the tap falls outside both
        // areas.
        MapScreensTest.tapMap(page.mapView, new LatLng(30.300, 120.155));
        assertNull(page.selectedGroup);
        assertEquals(0, page.mode);
        assertEquals(0, page.groupSelectList.getSelectedPosition());

        page.mapTextToggleButton.performClick();
        assertFalse(page.map.isMapTextShown());
        // The toggle is persisted under IsShowMapText, and the test reads it with a default of
        // true so that only a stored false passes.
        assertFalse(page.getSharedPreferences("PageShopGroupManager", 0).getBoolean("IsShowMapText", true));
        page.mapTextToggleButton.performClick();
        assertTrue(page.map.isMapTextShown());
    }

    @Test
    public void newAreaTakesSidesColourAndAlpha_andIsSavedOnlyWithAName() throws Exception {
        PageMain main = fixture.startMain();
        main.groupButton.performClick();
        PageShopGroupManager page = startManager(main);
        page.newAreaButton.performClick();
        // Mode 2 is drawing a new area, which starts as a four-corner outline.
        assertEquals(2, page.mode);
        assertEquals(4, page.markers.size());
        page.alphaCounter.plusButton.performClick();
        assertEquals(5, page.markers.size());
        // Five sides give six polyline points: the outline repeats its first point to close.
        assertEquals(6, page.editPolyline.getPoints().size());

        page.colorPickerButton.performClick();
        ((ViewGroup) page.colorPicker.popupWindow.getContentView()).getChildAt(3).performClick();
        page.alphaPickerButton.performClick();
        ((ViewGroup) page.alphaPicker.popupWindow.getContentView()).getChildAt(5).performClick();
        // Alpha 0.6 is 0.6 × 255 = 153, the alpha in the expected argb colour.
        assertEquals("0.6", page.alphaText.getText().toString());
        int color = Color.argb(153, Color.red(0xFF43A047), Color.green(0xFF43A047), Color.blue(0xFF43A047));
        assertEquals(color, page.editPolyline.getColor());

        page.saveButton.performClick();
        assertEquals("请输入区域名称!", ShadowToast.getTextOfLatestToast());
        // Idling for 200 ms gives any stray save time to run before the check that the backend
        // still holds only two areas.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(2, groups().length());

        page.nameEdit.setText("新区域");
        page.saveButton.performClick();
        // shopStates gains an entry only once the save reply has been handled.
        Backend.await(() -> !PageShopGroupManager.shopStates.isEmpty());
        JSONObject stored = groups().getJSONObject(2);
        assertEquals("新区域", stored.getString("ShopGroupName"));
        // Alpha 153 sets the top bit, so the colour is stored as a negative decimal int string.
        assertEquals(String.valueOf(color), stored.getString("Color"));
        // Stored points have five entries, without the closing repeat the polyline has.
        assertEquals(5, stored.getString("Points").split(";").length);
        // A new area is recorded as 1, whereas an edited existing area is recorded as 0 in the
        // drag test.
        assertEquals(Integer.valueOf(1), PageShopGroupManager.shopStates.get(stored.getString("ShopGroupID")));
        assertEquals(3, page.groupSelectList.adapter.getItemCount());
        assertEquals(3, page.map.getPolygons().size());
        // the new area is selectable at once, outlined like the others
        MapScreensTest.layout(page.groupSelectList.groupList);
        // Layout ran again just before this so that the third row has a view holder; row() would
        // throw on a null holder otherwise.
        row(page.groupSelectList.groupList, 2).performClick();
        assertEquals(1, page.mode);
        assertEquals(5, page.markers.size());
    }

    @Test
    public void draggedVerticesAreSavedToTheArea_anUnchangedAreaIsNot() throws Exception {
        PageMain main = fixture.startMain();
        main.groupButton.performClick();
        PageShopGroupManager page = startManager(main);
        row(page.groupSelectList.groupList, 0).performClick();
        // With nothing edited the save is refused with a toast and no request.
        page.saveButton.performClick();
        assertEquals("无修改内容!", ShadowToast.getTextOfLatestToast());

        Marker corner = (Marker) page.markers.get(0);
        Point p = page.map.getProjection().toScreenLocation(corner.getPosition());
        long t = SystemClock.uptimeMillis();
        // A down-touch on the first corner, (30.280, 120.145), then an idle of 600 ms, longer than
        // a long press, so that the map starts a marker drag.
        page.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Moving 40 px up and left takes the corner north, so its latitude passes the original
        // 30.280.
        page.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, p.x - 40, p.y - 40, 0));
        page.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, p.x - 40, p.y - 40, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        LatLng moved = corner.getPosition();
        assertTrue(moved.latitude > 30.280);
        assertEquals(moved, page.editPolyline.getPoints().get(0));
        assertEquals(areaA, page.selectedGroup.getId()); // the drag's touch-up selected nothing

        page.saveButton.performClick();
        Backend.await(() -> PageShopGroupManager.shopStates.containsKey(areaA));
        assertEquals(Integer.valueOf(0), PageShopGroupManager.shopStates.get(areaA));
        // The edited area keeps four points, and the first pair's latitude matches the dragged
        // marker to 1e-9.
        String points = groups().getJSONObject(0).getString("Points");
        assertEquals(4, points.split(";").length);
        assertEquals(moved.latitude, Double.parseDouble(points.split(";")[0].split(",")[0]), 1e-9);
        assertEquals(moved, customer.getShopGroupByKey(areaA).getPoints().get(0));
    }

    @Test
    public void shopListOfAnAreaReordersAndOpensAShop() throws Exception {
        // Adds SHOP2 as A's third shop before the Customer is reloaded.
        fixture.call("CollectShop", "ShopID=" + SHOP2 + "&ShopGroupID=" + areaA); // A: SHOP1, SHOP3, SHOP2
        loadCustomer();
        PageMain main = fixture.startMain();
        // Tapping inside A on the main map opens its shop popup, whose confirm starts the manager
        // with A already selected.
        MapScreensTest.tapMap(main.mapView, A_CENTRE);
        main.areaShopsPopup.confirmButton.performClick();
        PageShopGroupManager page = startManager(main);
        assertEquals(areaA, page.selectedGroup.getId());
        assertEquals(1, page.mode);
        page.editButton.performClick();
        // The edit button takes mode 1 to mode 3, the shop-list editing state.
        assertEquals(3, page.mode);
        assertEquals(View.VISIBLE, page.shopsInManager.getVisibility());

        RecyclerView list = page.shopsInManager.recyclerView;
        MapScreensTest.layout(list);
        assertEquals(3, list.getAdapter().getItemCount());
        // the first shop dragged over the second onto the third: the two swap, here and on the server
        ItemTouchHelper.Callback drag = page.shopsInManager.dragCallback;
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The drag starts on SHOP1 and passes over positions 1 and 2. The expected result SHOP2,
        // SHOP3, SHOP1 is the start order with its ends exchanged, whereas a shifting move would
        // give SHOP3, SHOP2, SHOP1.
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        // Releasing the drag is what sends the new order; the test waits for the browsed-shop
        // broadcast.
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        Backend.await(() -> hasBroadcast("LBC_BROWSEDSHOP_CHANGED"));
        List<String> swapped = List.of(SHOP2, SHOP3, SHOP1);
        assertEquals(swapped, links(groups().getJSONObject(0)));
        ShopGroup area = customer.getShopGroupByKey(areaA);
        assertEquals(swapped, List.of(area.getShopId(0), area.getShopId(1), area.getShopId(2)));
        // The adapter's first shop is now SHOP2, checked by its name.
        assertEquals("河坊街点心", ((unnamed.Shop) page.shopsInManager.shops.get(0)).getName());

        MapScreensTest.layout(list);
        // Row 2 is SHOP1 after the swap, so the detail action opens PageShop for SHOP1 with
        // request code 1.
        row(list, 2).performClick();
        assertTrue(page.shopSelector.popup.isShowing());
        page.shopSelector.popup.getContentView().findViewById(R.id.shop_selector_detail).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PageShop.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(SHOP1, MapScreensTest.args(detail.intent).getString("ShopID"));
        assertEquals(1, detail.requestCode);
    }

    @Test
    public void aShopMovesToAnotherArea_andAFavouriteIsDeleted() throws Exception {
        PageMain main = fixture.startMain();
        MapScreensTest.tapMap(main.mapView, A_CENTRE);
        main.areaShopsPopup.confirmButton.performClick();
        PageShopGroupManager page = startManager(main);
        page.editButton.performClick();
        RecyclerView list = page.shopsInManager.recyclerView;
        MapScreensTest.layout(list);

        // Row 0 is SHOP1, and "reselect" enters mode 4 to move it to another area.
        row(list, 0).performClick();
        page.shopSelector.popup.getContentView().findViewById(R.id.shop_selector_reselect).performClick();
        assertEquals(4, page.mode);
        assertEquals(View.VISIBLE, page.editPanel.getVisibility());
        // mode 4: a list tap only pans there; the tap on the map picks the area
        row(page.groupSelectList.groupList, 1).performClick();
        // In mode 4 a list tap only pans, leaving nothing picked; only the map tap inside B picks
        // areaB.
        assertNull(page.selectedShopId);
        MapScreensTest.tapMap(page.mapView, B_CENTRE);
        assertEquals(areaB, page.selectedShopId);
        page.joinShopButton.performClick();
        // Mode returns to 3 when the move reply is handled, leaving SHOP3 in A and SHOP1 in B.
        Backend.await(() -> page.mode == 3);
        assertEquals(List.of(SHOP3), links(groups().getJSONObject(0)));
        assertEquals(List.of(SHOP1), links(groups().getJSONObject(1)));
        assertEquals(1, list.getAdapter().getItemCount());

        MapScreensTest.layout(list);
        row(list, 0).performClick();
        // The remaining row is SHOP3. Deleting it also drops it from the customer's favourites,
        // leaving only SHOP1.
        page.shopSelector.popup.getContentView().findViewById(R.id.shop_selector_delete).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        JSONArray favourites = new JSONObject(server.customerJson(PHONE)).getJSONArray("ShopLink");
        assertEquals(1, favourites.length());
        assertEquals(SHOP1, favourites.getString(0));
        assertTrue(hasBroadcast("LBC_BROWSEDSHOP_CHANGED"));
    }

    @Test
    public void deletedAreaLeavesTheMapAndBackHandsTheChangesToTheMapScreen() throws Exception {
        PageMain main = fixture.startMain();
        main.groupButton.performClick();
        PageShopGroupManager page = startManager(main);
        row(page.groupSelectList.groupList, 0).performClick();
        // Area A is selected, and the locator's title action deletes it.
        page.locateButton.performClick();
        int rows = page.groupSelectList.adapter.getItemCount();
        page.mapLocator.titleView.performClick();
        // a scrolling user lays the list out while the delete is in flight: its rows change only with their notify
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            page.groupSelectList.groupList.requestLayout();
            MapScreensTest.layout(page.groupSelectList.groupList);
            assertEquals(rows, page.groupSelectList.adapter.getItemCount());
        }
        Backend.await(() -> page.mode == 0);
        assertEquals(1, groups().length());
        assertEquals(1, page.map.getPolygons().size());
        assertEquals(1, page.groupSelectList.adapter.getItemCount());

        // area B, now at row 0, renamed: its own polygon is the one replaced
        MapScreensTest.layout(page.groupSelectList.groupList);
        // After the delete, B is row 0. Renaming it must leave one polygon, so its old polygon is
        // replaced rather than a second one added.
        row(page.groupSelectList.groupList, 0).performClick();
        page.nameEdit.setText("河坊街南");
        page.saveButton.performClick();
        Backend.await(() -> PageShopGroupManager.shopStates.containsKey(areaB));
        assertEquals("河坊街南", groups().getJSONObject(0).getString("ShopGroupName"));
        assertEquals(1, page.map.getPolygons().size());

        // Back finishes with result code 1 and an AreaChanged flag, and sends LBC_AMAP_TO_MOVE.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(1, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBundleExtra("Result").getBoolean("AreaChanged"));
        assertTrue(hasBroadcast("LBC_AMAP_TO_MOVE"));

        assertNotNull(main.polygonMap.get(areaA));
        // startManager only peeked at the queued intent, so it can still be taken here. Delivering
        // the result makes PageMain drop A's polygon, leaving B's alone.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 1, shadow.getResultIntent());
        assertNull(main.polygonMap.get(areaA));
        assertEquals(1, main.aMap.getPolygons().size());
    }

    // ---- the shop card (PageShop page 0) and PageShopSelectGroup

    @Test
    public void shopCardCollectsIntoANewArea_cancelsIt_andOpensItsPages() throws Exception {
        // Open mode 2 shows SHOP2 as merely browsed, so the collect icon starts as the uncollected
        // one.
        PageShop shop = startShop(SHOP2, 2); // as from a scan: a browsed shop
        ImageView collect = shop.goodsPage.collectButton;
        assertEquals(R.drawable.ic_shou_cang_3, icon(collect));
        collect.performClick();
        // Collecting from the popup creates a third area holding only SHOP2 and broadcasts that
        // area's id with a latitude.
        popup(shop, R.id.collect_dialog_collect).performClick();
        Backend.await(() -> icon(collect) == R.drawable.ic_shou_cang_1);
        JSONObject area = groups().getJSONObject(2);
        assertEquals(List.of(SHOP2), links(area));
        Intent drawn = broadcast("LBC_COLLECT_SHOP_WITH_GROUP");
        assertEquals(area.getString("ShopGroupID"), drawn.getStringExtra("ShopGroupID"));
        assertEquals(30.243, drawn.getDoubleExtra("Lat", 0), 1e-6);

        // A second collect cancels it, and the favourites go back to SHOP1 and SHOP3.
        collect.performClick();
        popup(shop, R.id.collect_dialog_collect).performClick();
        Backend.await(() -> icon(collect) == R.drawable.ic_shou_cang_3);
        assertEquals(2, new JSONObject(server.customerJson(PHONE)).getJSONArray("ShopLink").length());

        shop.goodsPage.ordersButton.performClick();
        assertStarted(shop, PageShopOrders.class, SHOP2);
        shop.goodsPage.questionnaireButton.performClick();
        // The questionnaire page gets EnType 2, and only afterwards is the questionnaire broadcast
        // awaited.
        assertEquals(2, assertStarted(shop, PageShopYiJianWenJuan.class, SHOP2).getInt("EnType"));
        Backend.await(() -> hasBroadcast("LBC_GET_BROWSE_SHOP_QUESTIONNAIRE")); // browsed first
        shop.goodsPage.suggestText.performClick();
        assertEquals(PageSuggest.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectPageCollectsIntoTheTappedArea_onlyWithOne_thenJoinsOrRefuses() throws Exception {
        PageShop shop = startShop(SHOP2, 3);
        PageShopSelectGroup select = startSelect(shop);
        // Confirming with no area picked sends nothing, so no toast appears, the page stays open
        // and SHOP2 does not become a favourite.
        select.confirmButton.performClick(); // nothing picked: no request (not even for "全部")
        // The sleep lets any background request finish before the main looper is idled and the
        // toast count read.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(select.isFinishing());
        assertNull(customer.getFavouriteShopByKey(SHOP2));

        // a map tap in B selects Customer index 2, list row 1
        MapScreensTest.tapMap(select.mapView, B_CENTRE);
        // The tap inside B gives Customer index 2 and mode 1.
        assertEquals(2, select.groupList.getSelectedPosition());
        assertEquals(1, select.mode);
        select.confirmButton.performClick();
        Backend.await(select::isFinishing);
        assertEquals(List.of(SHOP2), links(groups().getJSONObject(1)));
        Intent result = shadowOf(select).getResultIntent();
        // The result bundle reports r = 1. Handing it back to PageShop switches its icon to
        // collected.
        assertEquals(1, result.getBundleExtra("Result").getInt("CustomerCollectShop.r"));
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, 1, result);
        assertEquals(R.drawable.ic_shou_cang_1, icon(shop.goodsPage.collectButton));

        // the same page opened again, now for a favourite: joins area A from a list pick, then is
        // refused there
        PageShopSelectGroup again = Robolectric.buildActivity(PageShopSelectGroup.class, select.getIntent()).setup().visible().get();
        Backend.await(() -> again.polygons != null);
        MapScreensTest.layout(again.groupList.groupList);
        row(again.groupList.groupList, 0).performClick();
        again.confirmButton.performClick();
        Backend.await(() -> customer.getShopGroupByKey(areaA).containsShop(SHOP2));
        assertTrue(links(groups().getJSONObject(0)).contains(SHOP2));
        again.confirmButton.performClick();
        assertEquals("已包含在此区域!", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    PageShopGroupManager startManager(Activity from) {
        // This only peeks, so the started intent stays queued for a later
        // getNextStartedActivityForResult on the starting page.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(PageShopGroupManager.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // setup().visible() attaches the views, and polygons becomes non-null only once the page
        // has loaded its areas.
        PageShopGroupManager page = Robolectric.buildActivity(PageShopGroupManager.class, started.intent).setup().visible().get();
        Backend.await(() -> page.polygons != null);
        // Laid out here so that row() finds view holders at once.
        MapScreensTest.layout(page.groupSelectList.groupList);
        return page;
    }

    /**
     * Arguments travel as a Bundle under the "Args" extra, holding ShopID and OpenMode.
     */
    static PageShop startShop(String shopId, int openMode) {
        Bundle args = new Bundle();
        args.putString("ShopID", shopId);
        args.putInt("OpenMode", openMode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageShop.class).putExtra("Args", args);
        PageShop page = Robolectric.buildActivity(PageShop.class, intent).setup().visible().get();
        // The pager must be laid out before goodsPage is created.
        MapScreensTest.layout(page.pager);
        Backend.await(() -> page.goodsPage != null);
        return page;
    }

    PageShopSelectGroup startSelect(PageShop shop) {
        // The collect button's popup offers the group option, which starts PageShopSelectGroup
        // with request code 1.
        shop.goodsPage.collectButton.performClick();
        popup(shop, R.id.collect_dialog_group).performClick();
        ShadowActivity.IntentForResult started = shadowOf(shop).peekNextStartedActivityForResult();
        assertEquals(PageShopSelectGroup.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        PageShopSelectGroup page = Robolectric.buildActivity(PageShopSelectGroup.class, started.intent).setup().visible().get();
        Backend.await(() -> page.polygons != null);
        MapScreensTest.layout(page.groupList.groupList);
        return page;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so callers lay the
        // list out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View popup(PageShop shop, int id) {
        assertTrue(shop.popupWindow.isShowing());
        return shop.popupWindow.getContentView().findViewById(id);
    }

    static int icon(ImageView view) {
        // The drawable is identified by the resource id it was created from, such as
        // ic_shou_cang_1 or ic_shou_cang_3.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Bundle assertStarted(Activity from, Class<?> page, String shopId) {
        // This takes the next started activity off the queue, so successive calls check successive
        // launches.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(shopId, MapScreensTest.args(intent).getString("ShopID"));
        return MapScreensTest.args(intent);
    }

    String addArea(String name, int color, String points) throws Exception {
        // Name and points are URL-encoded with Backend.enc, and the colour goes as a decimal int.
        // The backend's ShopGroupID is returned.
        return fixture.call("AddShopGroup", "Name=" + Backend.enc(name) + "&Color=" + color
                + "&Points=" + Backend.enc(points)).getString("ShopGroupID");
    }

    JSONArray groups() throws Exception {
        return new JSONObject(server.customerJson(PHONE)).getJSONArray("ShopGroups");
    }

    /**
     * Copies ShopLink into a List so that ordered equality with List.of works.
     */
    static List<String> links(JSONObject group) throws Exception {
        JSONArray a = group.getJSONArray("ShopLink");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    Intent broadcast(String action) {
        ShadowLooper.idleMainLooper();
        // Returns the first matching intent and fails the test when there is none.
        for (Intent i : broadcasts) if (action.equals(i.getAction())) return i;
        throw new AssertionError("no broadcast " + action);
    }

    boolean hasBroadcast(String action) {
        ShadowLooper.idleMainLooper();
        for (Intent i : broadcasts) if (action.equals(i.getAction())) return true;
        return false;
    }
}
