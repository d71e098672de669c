/*
 * Stores the accepted nested-scroll axes as two bitmasks, one per scroll type. Each mask is set
 * when a scroll starts and reset to none when it stops, and getScrollAxes reports their union.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the accepted nested scroll axes, separately for touch (type 0) and non-touch (type 1)
 * scrolls.
 */
public class NestedScrollDelegate {
  public int touchScrollFlags;
  public int nonTouchScrollFlags;

  public NestedScrollDelegate(ViewGroup viewGroup) {}

  public int getScrollAxes() {
    // Union of both masks; for example, vertical touch axes plus horizontal non-touch axes report
    // both axes.
    return touchScrollFlags | nonTouchScrollFlags;
  }

  public void startNestedScroll(View target, View child, int nestedScrollAxes) {
    // The three-argument form always records a touch scroll.
    setScrollFlags(target, child, nestedScrollAxes, 0);
  }

  public void setScrollFlags(
      View target, View child, int nestedScrollAxes, int type) {
    // Any type other than 1 is treated as touch.
    if (type == 1) {
      nonTouchScrollFlags = nestedScrollAxes;
    } else {
      touchScrollFlags = nestedScrollAxes;
    }
  }

  public void stopNestedScroll(View target) {
    // Clears only the touch mask; a non-touch scroll stays recorded.
    resetScrollFlags(target, 0);
  }

  public void resetScrollFlags(View target, int type) {
    if (type == 1) {
      nonTouchScrollFlags = ViewGroup.SCROLL_AXIS_NONE;
    } else {
      touchScrollFlags = ViewGroup.SCROLL_AXIS_NONE;
    }
  }
}
