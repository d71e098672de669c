/*
 * Detects taps on the blank area of a RecyclerView. A GestureDetector is fed every touch that the
 * list's item-touch listener sees, and on a single tap-up with no child view under the point it
 * calls the listener with the RecyclerView itself.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports a single tap on a RecyclerView's blank space (no item under the finger). */
public final class ListClickHelper {
    private ListClickHelper() {
    }

    public static void setClickListener(final RecyclerView recyclerView, final View.OnClickListener listener) {
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Only a tap outside every item counts; a tap on an item returns false and
                        // is left alone.
                        if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                            listener.onClick(recyclerView);
                            return true;
                        }
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false never intercepts the gesture, so the items and scrolling still
                // get the touch; the detector only observes it.
                return false;
            }
        });
    }
}
