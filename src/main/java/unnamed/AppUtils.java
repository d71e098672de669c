/*
 * Static helpers for an Android app, built on a few shared conventions. Image loaders build a URL
 * from an id, pass it through HttpHelper.resolve and hand it to Glide; a signature string is part
 * of the cache key, so a changed signature forces a fresh download. Activity helpers carry input
 * in an "Args" extra and results in a "Result" extra, which getArgsBundle and getResultBundle read
 * back. Broadcast helpers all use the app-context LocalBroadcastManager. Map shape builders place
 * vertices in screen pixels and convert them through the current projection, and startOneKeyLogin
 * hands off to PreLoginCallback.
 */
package unnamed;

import com.example.epcr.R;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.example.epcr.task.tk_actor.App;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Declared abstract with only static members, so it serves as a namespace and cannot be
 * instantiated itself.
 */
public abstract class AppUtils {
    /**
     * Returns true only if at least one registered local receiver matched the intent; a null
     * manager also yields false.
     */
    public static boolean sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        if (broadcastManager == null) {
            return false;
        }
        return broadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds a bare intent that carries only the action, which is what receivers registered
     * through registerActionReceiver match on.
     */
    public static boolean sendActionBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        if (broadcastManager == null) {
            return false;
        }
        return broadcastManager.sendBroadcast(intent);
    }

    /**
     * Loads a feedback picture by uuid with a 30000 ms timeout. It sets no error drawable, so
     * Glide falls back to the placeholder on failure. It sets no signature either, so the cache
     * key depends only on the URL.
     */
    public static void loadFeedbackImage(String uuid, ImageView imageView, Context appContext) {
        String url = String.format("http://cdn.demo-store.example/feedback/%s.png", uuid);
        Glide.with(appContext).load(HttpHelper.resolve(url)).timeout(30000).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_no_picture).into(imageView);
    }

    /**
     * The signature joins the URL in Glide's cache key, so passing a new signature after the goods
     * image changes skips the stale cached copy.
     */
    public static void loadGoodsImage(Context context, ImageView imageView, String label, String goodsId, String signature) {
        String url = String.format("http://cdn.demo-store.example/goods/%s.png", goodsId);
        Glide.with(context).load(HttpHelper.resolve(url)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.ic_no_picture).placeholder(R.drawable.ic_no_picture).signature(new ObjectKey(signature)).into(imageView);
    }

    /**
     * Loads one of a fixed set of goods pictures at random. It uses a CustomTarget with no size
     * arguments, which requests the original image size instead of sizing the request to the view.
     */
    public static void loadRandomGoodsImage(final ShapeableImageView imageView, Context appContext) {
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                setDrawable(d, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            // The transition argument is ignored, so the drawable appears without any animation.
            public void setDrawable(Drawable drawable, Transition<? super Drawable> drawableImageTransition) {
                imageView.setImageDrawable(drawable);
            }
        };
        String ext = ".png";
        String path = "http://site.demo-store.example/Images/Goods/856897203302921736/";
        String[] checksums = {"856897159824612839",
                "856897460995741836",
                "856897533560842693",
                "856897461509726184",
                "856897536536782950",
                "856897341730927301",
                "856897463629659471",
                "856897758800014758",
                "856897425612152938"};
        // nextInt(checksums.length) yields 0 to 8 here, so each of the nine ids is equally likely.
        String url = path + checksums[new Random().nextInt(checksums.length)] + ext;
        // Uses the ALL cache strategy, unlike the AUTOMATIC used by the other loaders.
        Glide.with(appContext).asDrawable().load(HttpHelper.resolve(url)).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

    /**
     * Uses the same URL pattern as loadShopImages. A preloaded copy can therefore be reused when
     * the checksum equals the shop signature used there.
     */
    public static void loadShopImage(String uuid, ImageView imageView, Context appContext, String checksum) {
        String url = String.format("http://cdn.demo-store.example/shop/%s.png", uuid);
        Glide.with(appContext).load(HttpHelper.resolve(url)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.ic_no_picture).placeholder(R.drawable.ic_no_picture).signature(new ObjectKey(checksum)).into(imageView);
    }

    /**
     * Sets or clears only the light-status-bar bit and keeps the other system UI flags. Passing
     * true asks for dark status bar icons over a light background.
     */
    public static void setLightStatusBar(Activity activity, boolean lightOrDark) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        if (lightOrDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Builds the avatar URL from the current customer's id. The icon stamp serves as the
     * signature, so a new stamp causes a refetch instead of showing the cached avatar.
     */
    public static void loadCustomerAvatar(ImageView imageView, Context appContext) {
        Customer customer = Customer.getInstance();
        String avatarUrl = String.format("http://cdn.demo-store.example/customer/%s.png", customer.getCustomerId());
        AppUtils.loadImageWithTag(avatarUrl, customer.getIconStamp(), imageView, appContext);
    }

    /**
     * General loader with a 30000 ms timeout that shows the no-picture drawable both while loading
     * and on failure.
     */
    public static void loadImageWithTag(String urlPath, String targetTag, ImageView target, Context appContext) {
        Glide.with(appContext).load(HttpHelper.resolve(urlPath)).timeout(30000).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.ic_no_picture).placeholder(R.drawable.ic_no_picture).signature(new ObjectKey(targetTag)).into(target);
    }

    /**
     * Preloads the image of every favourite shop into Glide's cache, keyed by each shop's
     * signature. The count is read once before the loop, and zero favourites means nothing is
     * loaded.
     */
    public static void loadShopImages() {
        int limit = Customer.getInstance().getFavouriteShopCount();
        for (int i = 0; i < limit; i++) {
            Shop shop = Customer.getInstance().getFavouriteShop(i);
            String imageUuid = shop.getImageId();
            String imageUrl = String.format("http://cdn.demo-store.example/shop/%s.png", imageUuid);
            String imageTag = shop.getSignature();
            AppUtils.loadImage(imageUrl, imageTag);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Wraps the bundle in a single "Args" extra for getArgsBundle to read back; a null bundle is
     * stored too and reads back as null.
     */
    public static void startActivityWithArgs(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("Args", bundle);
        context.startActivity(intent);
    }

    /**
     * The requestCode comes back in the activity's onActivityResult; no launch options are passed.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode, null);
    }

    /**
     * Only a non-null bundle is added as "Args"; the same bundle is also passed to
     * startActivityForResult as its options argument.
     */
    public static void startActivityForResultWithArgs(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtra("Args", bundle);
        }
        activity.startActivityForResult(intent, requestCode, bundle);
    }

    /**
     * Creates one Timer thread per call and, after delay milliseconds, posts callback to the
     * activity's UI thread. Cancelling the timer inside the task ends that thread after the single
     * run. A negative delay makes Timer.schedule throw IllegalArgumentException.
     */
    public static void runDelayedOnUiThread(int delay, final Runnable callback, final Activity activity) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                activity.runOnUiThread(callback);
            }
        }, delay);
    }

    /**
     * Unlike runDelayedOnUiThread, the callback runs on the timer's own background thread, so it
     * must not touch views.
     */
    public static void runDelayed(int delay, final Runnable callback) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                callback.run();
            }
        }, delay);
    }

    /**
     * The receiver must be the instance passed to registerActionReceiver, because both go through
     * the same app-context manager.
     */
    public static void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Scales the source to bitmapW by bitmapH without filtering, then runs the RenderScript
     * Gaussian blur from the scaled pixels into a second bitmap of the same size and returns it. A
     * new RenderScript context is created and destroyed on every call.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurLevel, int bitmapW, int bitmapH) {
        Bitmap actualBitmap = Bitmap.createScaledBitmap(bitmap, bitmapW, bitmapH, false);
        // The output starts as a copy of the scaled pixels; forEach overwrites them all, so only
        // its size and config matter.
        Bitmap blurredBitmap = Bitmap.createBitmap(actualBitmap);
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, actualBitmap);
        Allocation out = Allocation.createFromBitmap(rs, blurredBitmap);
        // ScriptIntrinsicBlur accepts a radius greater than 0 and at most 25; setRadius throws
        // outside that range.
        blurScript.setRadius(blurLevel);
        blurScript.setInput(in);
        blurScript.forEach(out);
        // The blur result lives in the allocation until copied back. The destroy calls then
        // release the native buffers, script and context in reverse order of creation.
        out.copyTo(blurredBitmap);
        in.destroy();
        out.destroy();
        blurScript.destroy();
        rs.destroy();
        return blurredBitmap;
    }

    /**
     * Keeps the input order and returns an empty array when every permission is already granted,
     * so a zero length means nothing needs requesting.
     */
    public static String[] filterUngrantedPermissions(String[] permissions) {
        List<String> ungrantedPermissions = new ArrayList<>();
        int limit = permissions.length;
        for (int i = 0; i < limit; i++) {
            String permission = permissions[i];
            boolean isGranted = ContextCompat.checkSelfPermission(App.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                ungrantedPermissions.add(permission);
            }
        }
        return ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
    }

    /**
     * Converts the vertices to screen pixels and passes them to CameraHelper.roundCorners with
     * 25.0F and 3, as roundPolygonCorners does, then maps the returned points back to coordinates.
     * The rounding is therefore worked out in pixels at the current zoom.
     */
    public static Polygon drawRoundedPolygon(List<LatLng> points, int fillColor, AMap map) {
        Projection projection = map.getProjection();
        List<Point> screenPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            Point screenPoint = projection.toScreenLocation(p);
            screenPoints.add(screenPoint);
        }
        List<Point> pointList = CameraHelper.roundCorners(screenPoints, 25.0F, 3);
        List<LatLng> roundedPoints = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng p = projection.fromScreenLocation(pointList.get(i));
            roundedPoints.add(p);
        }
        PolygonOptions polygonoptions = new PolygonOptions();
        for (int i = 0; i < roundedPoints.size(); i++) {
            LatLng p = roundedPoints.get(i);
            polygonoptions.add(p);
        }
        // A stroke width of 0 with the stroke color equal to the fill leaves only the filled area
        // visible. zIndex 10 puts it above overlays with a lower z index.
        polygonoptions.strokeWidth(0.0F);
        polygonoptions.zIndex(10.0F);
        polygonoptions.usePolylineStroke(false);
        polygonoptions.fillColor(fillColor);
        polygonoptions.strokeColor(fillColor);
        Polygon polygon = map.addPolygon(polygonoptions);
        return polygon;
    }

    /**
     * Needs at least two points, otherwise it returns null without drawing anything.
     */
    public static Polyline drawDottedPolyline(List<LatLng> points, int color, AMap map) {
        if (points.size() >= 2) {
            PolylineOptions options = new PolylineOptions();
            for (int i = 0; i < points.size(); i++) {
                LatLng p = points.get(i);
                options.add(p);
            }
            // Appending the first point again closes the line into a ring around the shape.
            options.add(points.get(0));
            options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            // Width 18 in screen pixels; round joins keep the dotted corners smooth.
            options.width(18);
            options.setDottedLine(true);
            options.setDottedLineType(1);
            options.color(color);
            Polyline p = map.addPolyline(options);
            return p;
        }
        return null;
    }

    /**
     * Builds its polyline with the same options as drawDottedPolyline: a closed ring, round joins,
     * width 18 and dotted type 1. Fewer than two points also returns null.
     */
    public static Polyline drawOutlinePolyline(List<LatLng> points, int color, AMap map) {
        if (points.size() >= 2) {
            PolylineOptions options = new PolylineOptions();
            for (int i = 0; i < points.size(); i++) {
                LatLng p = points.get(i);
                options.add(p);
            }
            options.add(points.get(0));
            options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            options.width(18);
            options.setDottedLine(true);
            options.setDottedLineType(1);
            options.color(color);
            Polyline p = map.addPolyline(options);
            return p;
        }
        return null;
    }

    /**
     * Puts the result bundle, when present, under "Result" for getResultBundle, then sets the code
     * and finishes. Calling overridePendingTransition(0, 0) after finish turns off the exit
     * animation.
     */
    public static void finishWithResult(int resultCode, Activity activity, Bundle result) {
        Intent intent = new Intent();
        if (result != null) {
            intent.putExtra("Result", result);
        }
        activity.setResult(resultCode, intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Returns four corners at ±0.0009 degrees latitude and ±0.0015 degrees longitude around
     * center, ordered north-west, north-east, south-east, south-west. For center (30.0, 120.0) the
     * first corner is (30.0009, 119.9985). Its size is fixed in degrees, unlike the pixel-based
     * builders, so it grows or shrinks on screen with the zoom.
     */
    public static List<LatLng> buildRectangle(LatLng center) {
        List<LatLng> vertexList = new ArrayList<>();
        LatLng p1 = new LatLng(center.latitude + 0.0009, center.longitude - 0.0015);
        LatLng p2 = new LatLng(center.latitude - 0.0009, center.longitude - 0.0015);
        LatLng p3 = new LatLng(center.latitude - 0.0009, center.longitude + 0.0015);
        LatLng p4 = new LatLng(center.latitude + 0.0009, center.longitude + 0.0015);
        vertexList.add(p1);
        vertexList.add(p4);
        vertexList.add(p3);
        vertexList.add(p2);
        return vertexList;
    }

    /**
     * Returns {opaque RGB color, alpha on a 0 to 10 scale}. Adding 12.75, half of one tenth of
     * 255, before the truncating cast rounds to the nearest tenth. Alpha 128 gives (140.75 / 255)
     * * 10 = 5.52, stored as 5; alpha 255 gives 10.5, stored as 10; alpha 0 gives 0.5, stored as
     * 0.
     */
    public static int[] splitColor(int color) {
        int[] arr = new int[2];
        int alphaLevel = Color.alpha(color);
        int o = 255;
        float f = alphaLevel; // 0 - 255
        f = (f + 12.75F) / o;
        f = f * 10;
        int a = (int) f;
        arr[1] = a;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Color.rgb always sets alpha to 255, so arr[0] carries no transparency.
        int realColor = Color.rgb(r, g, b);
        arr[0] = realColor;
        return arr;
    }

    /**
     * A null intent returns null. Otherwise it returns the "Result" bundle written by
     * finishWithResult, or null when none was added.
     */
    public static Bundle getResultBundle(Intent result) {
        if (result == null) {
            return null;
        }
        return result.getBundleExtra("Result");
    }

    /**
     * Vertices are offset in screen pixels from the center's screen position; screen y grows
     * downward, so y - 160 lies above the center. The triangle has its apex 160 px up and a 300 px
     * base 90 px down, listed apex, lower-left, lower-right. The shape keeps its on-screen size at
     * any zoom but covers a different ground area.
     */
    public static List<LatLng> buildTriangle(LatLng center, AMap map) {
        Projection projection = map.getProjection();
        Point centerPoint = projection.toScreenLocation(center);
        List<LatLng> vertexList = new ArrayList<>();
        Point tp1 = new Point(centerPoint.x, centerPoint.y - 160);
        Point tp2 = new Point(centerPoint.x + 150, centerPoint.y + 90);
        Point tp3 = new Point(centerPoint.x - 150, centerPoint.y + 90);
        LatLng point = projection.fromScreenLocation(tp1);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp3);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp2);
        vertexList.add(point);
        return vertexList;
    }

    /**
     * A 300 by 200 pixel rectangle centred on center, with corners listed clockwise from top-left
     * on screen.
     */
    public static List<LatLng> buildSquare(LatLng center, AMap map) {
        Projection projection = map.getProjection();
        Point centerPoint = projection.toScreenLocation(center);
        List<LatLng> vertexList = new ArrayList<>();
        Point tp1 = new Point(centerPoint.x - 150, centerPoint.y - 100);
        Point tp2 = new Point(centerPoint.x + 150, centerPoint.y - 100);
        Point tp3 = new Point(centerPoint.x + 150, centerPoint.y + 100);
        Point tp4 = new Point(centerPoint.x - 150, centerPoint.y + 100);
        LatLng point = projection.fromScreenLocation(tp1);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp2);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp3);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp4);
        vertexList.add(point);
        return vertexList;
    }

    /**
     * Five points within about 310 by 290 pixels, listed clockwise on screen starting from the
     * left vertex, then the apex.
     */
    public static List<LatLng> buildPentagon(LatLng center, AMap map) {
        Projection projection = map.getProjection();
        Point centerPoint = projection.toScreenLocation(center);
        List<LatLng> vertexList = new ArrayList<>();
        Point tp1 = new Point(centerPoint.x, centerPoint.y - 160);
        Point tp2 = new Point(centerPoint.x - 155, centerPoint.y - 43);
        Point tp3 = new Point(centerPoint.x + 155, centerPoint.y - 43);
        Point tp4 = new Point(centerPoint.x + 98, centerPoint.y + 130);
        Point tp5 = new Point(centerPoint.x - 98, centerPoint.y + 130);
        LatLng point = projection.fromScreenLocation(tp2);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp1);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp3);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp4);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp5);
        vertexList.add(point);
        return vertexList;
    }

    /**
     * A flat-topped hexagon with 180 px top and bottom edges and side points 160 px out, listed
     * clockwise from top-left.
     */
    public static List<LatLng> buildHexagon(LatLng center, AMap map) {
        Projection projection = map.getProjection();
        Point centerPoint = projection.toScreenLocation(center);
        List<LatLng> vertexList = new ArrayList<>();
        Point tp1 = new Point(centerPoint.x - 90, centerPoint.y - 140);
        Point tp2 = new Point(centerPoint.x + 90, centerPoint.y - 140);
        Point tp3 = new Point(centerPoint.x + 160, centerPoint.y);
        Point tp4 = new Point(centerPoint.x + 90, centerPoint.y + 140);
        Point tp5 = new Point(centerPoint.x - 90, centerPoint.y + 140);
        Point tp6 = new Point(centerPoint.x - 160, centerPoint.y);
        LatLng point = projection.fromScreenLocation(tp1);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp2);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp3);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp4);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp5);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp6);
        vertexList.add(point);
        return vertexList;
    }

    /**
     * Seven points listed clockwise on screen starting at the top vertex, 150 px above the center.
     */
    public static List<LatLng> buildHeptagon(LatLng center, AMap map) {
        Projection projection = map.getProjection();
        Point centerPoint = projection.toScreenLocation(center);
        List<LatLng> vertexList = new ArrayList<>();
        Point tp1 = new Point(centerPoint.x, centerPoint.y - 150);
        Point tp2 = new Point(centerPoint.x + 115, centerPoint.y - 90);
        Point tp3 = new Point(centerPoint.x + 155, centerPoint.y + 30);
        Point tp4 = new Point(centerPoint.x + 75, centerPoint.y + 140);
        Point tp5 = new Point(centerPoint.x - 75, centerPoint.y + 140);
        Point tp6 = new Point(centerPoint.x - 155, centerPoint.y + 30);
        Point tp7 = new Point(centerPoint.x - 115, centerPoint.y - 90);
        LatLng point = projection.fromScreenLocation(tp1);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp2);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp3);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp4);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp5);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp6);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp7);
        vertexList.add(point);
        return vertexList;
    }

    /**
     * An octagon inside a 300 by 300 pixel box with 130 px straight edges, listed clockwise from
     * the top-left point.
     */
    public static List<LatLng> buildOctagon(LatLng center, AMap map) {
        Projection projection = map.getProjection();
        Point centerPoint = projection.toScreenLocation(center);
        List<LatLng> vertexList = new ArrayList<>();
        Point tp1 = new Point(centerPoint.x - 65, centerPoint.y - 150);
        Point tp2 = new Point(centerPoint.x + 65, centerPoint.y - 150);
        Point tp3 = new Point(centerPoint.x + 150, centerPoint.y - 65);
        Point tp4 = new Point(centerPoint.x + 150, centerPoint.y + 65);
        Point tp5 = new Point(centerPoint.x + 65, centerPoint.y + 150);
        Point tp6 = new Point(centerPoint.x - 65, centerPoint.y + 150);
        Point tp7 = new Point(centerPoint.x - 150, centerPoint.y + 65);
        Point tp8 = new Point(centerPoint.x - 150, centerPoint.y - 65);
        LatLng point = projection.fromScreenLocation(tp1);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp2);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp3);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp4);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp5);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp6);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp7);
        vertexList.add(point);
        point = projection.fromScreenLocation(tp8);
        vertexList.add(point);
        return vertexList;
    }

    /**
     * Reads the bundle stored by startActivityWithArgs or startActivityForResultWithArgs; the
     * result is null for an activity started without one.
     */
    public static Bundle getArgsBundle(Activity activity) {
        return activity.getIntent().getBundleExtra("Args");
    }

    /**
     * Returns at once for a null view, and hides only when the input method is active.
     * HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
     */
    public static void hideKeyboard(View view, Activity activity) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean hasVisible = imm.isActive();
        if (hasVisible) {
            IBinder token = view.getWindowToken();
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Flags of 0 hide without condition and there is no isActive check; the EditText must be
     * attached to a window for its token to work.
     */
    public static void hideEditTextKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Preloads into Glide's caches without a target, so a later load with the same URL and
     * signature can be served locally. The app context keeps the request independent of any
     * activity lifecycle.
     */
    public static void loadImage(String imageUrl, String signature) {
        Glide.with(App.getAppContext()).load(HttpHelper.resolve(imageUrl)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).signature(new ObjectKey(signature)).preload();
    }

    /**
     * Does nothing below API 26, where notification channels do not exist. Notifications must use
     * the id Order_Message to land in this channel. Creating a channel whose id already exists
     * does not reset the importance the user has changed.
     */
    public static void createOrderNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                String name = "订单消息";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("Order_Message", name, importance);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                manager.createNotificationChannel(channel);
            }
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = window.getDecorView().getSystemUiVisibility();
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= flag;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void showToast(String toastMessage, Activity activity) {
        Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Configures the look of the authorization page, then starts a pre-login with a timeout
     * argument of 3000. PreLoginCallback and then LoginAuthCallback continue the flow; in the end
     * callback receives 1 for a completed login or 0 otherwise.
     */
    public static void startOneKeyLogin(Activity currentActivity, CatchModelListener callback) {
        final CatchModelListener outer = callback;
        final Activity activity = currentActivity;
        Logger.log("@@ Code.UI.OneKeyLogin...");
        // The UI config is set before preLogin because it applies to the authorization page that
        // PreLoginCallback opens later.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().setStatusBarHidden(true).setNavHidden(true).setLogoWidth(100).setLogoHeight(100).setNumberColor(Color.argb(224, 0, 0, 0)).setNumberSize(30).setLogBtnOffsetY(350).setLogBtnHeight(50).setLogBtnTextSize(16).setPrivacyMarginL(20).setPrivacyTextSize(12).setPrivacyCheckboxSize(12).build();
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        int limit = 3000;
        PreLoginListener pl = new PreLoginCallback(outer, activity);
        JVerificationInterface.preLogin(activity, limit, pl);
    }

    /**
     * Returns false for a null or empty action list or a null receiver. Otherwise it listens for
     * all given actions through one filter on the app-context manager.
     */
    public static boolean registerActionReceiver(String[] filters, BroadcastReceiver receiver) {
        if (filters == null || filters.length < 1 || receiver == null) {
            Logger.log("@@ Code.UI.RegistBroadcast: error!");
            return false;
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getAppContext());
        IntentFilter intentFilter = new IntentFilter();
        for (int i = 0; i < filters.length; i++) {
            intentFilter.addAction(filters[i]);
        }
        broadcastManager.registerReceiver(receiver, intentFilter);
        return true;
    }

    /**
     * The outcome arrives in the activity's onRequestPermissionsResult with the same requestCode.
     */
    public static void requestPermissions(int requestCode, String[] permissions, Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Requests coarse and fine location together when either is missing, under fixed request code
     * 1, which the activity's permission result callback must check. When both are already granted
     * it only logs.
     */
    public static void requestLocationPermission(Activity activity) {
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED && fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
            Logger.log("Permission through...");
        } else {
            Logger.log("Permission not through...");
            final int REQUEST_CODE = 1;
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    /**
     * Does the same pixel-space rounding as drawRoundedPolygon but returns the points instead of
     * drawing them. The result depends on the camera position at the time of the call.
     */
    public static List<LatLng> roundPolygonCorners(List<LatLng> points, AMap map) {
        Projection projection = map.getProjection();
        List<Point> screenPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            Point pp = projection.toScreenLocation(p);
            screenPoints.add(pp);
        }
        List<Point> pointList = CameraHelper.roundCorners(screenPoints, 25.0F, 3);
        List<LatLng> roundedPoints = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng p = projection.fromScreenLocation(pointList.get(i));
            roundedPoints.add(p);
        }
        return roundedPoints;
    }
}
