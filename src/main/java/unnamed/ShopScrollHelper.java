/*
 * When a list's scroll becomes idle, picks the child whose centre is closest to the list's centre
 * by squared distance. It then smooth-scrolls by the offset between the two centres, along only
 * the axes the layout manager can scroll.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a shop list: when scrolling stops, the child nearest the list's centre is scrolled to the
 * centre (from the children's bounds, so it fits any layout manager that scrolls).
 */
public class ShopScrollHelper extends RecyclerView.OnScrollListener {
    public final RecyclerView.LayoutManager layoutManager;

    public ShopScrollHelper(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void attachToRecyclerView(RecyclerView view) {
        // Removing first keeps a second attach from registering the listener twice.
        view.removeOnScrollListener(this);
        view.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        View best = null;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < view.getChildCount(); i++) {
            View c = view.getChildAt(i);
            // Example: a width of 400 gives cx 200; a child from 150 to 350 has centre 250, so dx
            // is 50. The squares are summed in long.
            long dx = (c.getLeft() + c.getRight()) / 2 - cx;
            long dy = (c.getTop() + c.getBottom()) / 2 - cy;
            long d = dx * dx + dy * dy;
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        if (best == null) return;
        int dx = layoutManager.canScrollHorizontally() ? (best.getLeft() + best.getRight()) / 2 - cx : 0;
        int dy = layoutManager.canScrollVertically() ? (best.getTop() + best.getBottom()) / 2 - cy : 0;
        // A centred child gives zero offsets, so the idle state after this scroll ends starts no
        // further scroll.
        if (dx != 0 || dy != 0) view.smoothScrollBy(dx, dy);
    }
}
