package unnamed;

import android.app.Activity;

/** The address page's location helper: it holds the page; the fixes come through LocationHelper. */
public class LocationHelper2 {
    public Activity activity;

    public LocationHelper2(Activity activity) {
        this.activity = activity;
    }
}
