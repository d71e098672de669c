/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints the text of
 * every window it shows and draws those windows into one PNG. start resolves the launcher from the
 * package's launch intent and drives it through setup and window focus. It then drains the main
 * looper so posted work settles before the screen is read. windows() collects the root view of
 * each shown window, and print() walks each tree for the text dump.
 */
package com.example.epcr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README "Start"), not a test of the suite: starts the backend stand-in on
 * loopback, launches the app from its launcher (App, then the launcher activity), prints the
 * screen it shows and writes a screenshot to target/start-screen.png.
 * Run: {@code mvn -B test -Dtest=StartApp}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Backend.get() is called before the launcher is built, so the printed address is the one
        // the app's requests will reach.
        System.out.println("backend stand-in: " + Backend.get().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names the launcher only by class name. asSubclass throws
        // ClassCastException if that class is not an Activity, and a package with no launcher
        // gives a null intent and a NullPointerException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the decor view is attached and laid
        // out before it is measured below.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher, launch).setup();
        // Window focus is delivered by hand; StartLoginTest shows the consent popup only appears
        // after it. Idling the looper then runs whatever the focus callbacks posted.
        c.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();

        List<View> windows = windows();
        View decor = c.get().getWindow().getDecorView();
        System.out.println("screen of " + launcher.getSimpleName() + " (" + windows.size() + " window(s)):");
        for (View w : windows) print(w, "  ");

        // The bitmap takes the activity decor view's size, so any part of a popup window lying
        // outside that area is cut off.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        // Windows come bottom first, so each popup is drawn over the activity at its own screen
        // offset. save/restore keeps one window's translation from shifting the next.
        for (View w : windows) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory; mkdirs creates target if a clean build
        // removed it.
        File png = new File("target", "start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }

    /** The root views of every window on screen, bottom first (the activity, then popups). */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        // WindowManagerGlobal is not public API, so its singleton and its private mViews list of
        // window roots are reached by reflection. setAccessible is needed because the field is
        // private.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> out = new ArrayList<>();
        for (View v : (List<View>) views.get(instance)) {
            // isShown drops roots that are not visible or not attached, such as a dismissed popup
            // still in the list.
            if (v.isShown()) out.add(v);
        }
        return out;
    }

    static void print(View v, String indent) {
        // A non-visible view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is a TextView subclass. An empty field
        // prints its hint in brackets instead of nothing.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println(indent + "[" + (e.length() > 0 ? e.getText() : "hint: " + e.getHint()) + "]");
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children keep the same indent, so the output is a flat depth-first list of texts
            // rather than a tree.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }
}
