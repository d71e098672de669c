// Stand-in for the AMap SDK's com.amap.api.maps.MapView: a plain View (draws nothing) holding one AMap.
// onCreate makes the map post its map-loaded callback; touches go to the AMap (touch listener, tap, long
// press / marker drag, pan).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

/**
 * A FrameLayout that draws no map, unlike the SDK's MapView, which renders one; here it only
 * routes touches to the AMap as a tap, a long press that may drag a marker, or a pan once the
 * finger passes the touch slop.
 */
public class MapView extends FrameLayout {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean panning, longPressed;
    private Marker dragging;
    private final Runnable longPress = () -> {
        longPressed = true;
        dragging = getMap().longPress(downX, downY);
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.onCreate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacks(longPress);
        map.onDestroy();
    }

    /**
     * Saves nothing here, unlike the SDK, which saves the map's state into outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touch(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                panning = longPressed = false;
                dragging = null;
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    map.dragMarker(dragging, x, y);
                } else if (!longPressed) {
                    if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
                        panning = true;
                        handler.removeCallbacks(longPress);
                    }
                    if (panning) map.panBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (dragging != null) {
                    map.endMarkerDrag(dragging);
                    dragging = null;
                } else if (panning) {
                    map.panFinished();
                } else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    map.click(x, y);
                }
                panning = false;
                break;
        }
        return true;
    }
}
