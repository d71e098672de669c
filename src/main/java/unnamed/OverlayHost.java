package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Adds and removes drawables and views, with one pair of methods for each kind.
 */
public interface OverlayHost {
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);

    void addView(View view);

    void removeView(View view);
}
