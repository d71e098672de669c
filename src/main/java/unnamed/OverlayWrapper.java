/*
 * Forwards drawable and view additions and removals to the overlay of a ViewGroup, which draws
 * them above the group's own content.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class OverlayWrapper implements OverlayHost {

    public final ViewGroupOverlay overlay;

    public OverlayWrapper(ViewGroup hostView) {
        // Fetched once here; every later call goes to this same overlay object.
        overlay = hostView.getOverlay();
    }

    @Override
    public void addDrawable(Drawable dr) {
        overlay.add(dr);
    }

    @Override
    public void removeDrawable(Drawable dr) {
        overlay.remove(dr);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }

}
