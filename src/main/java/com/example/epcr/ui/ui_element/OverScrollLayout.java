/*
 * A vertical container that gives its first child, a RecyclerView with a LinearLayoutManager, a
 * rubber-band pull past either end. dispatchTouchEvent uses isAtTop and isAtBottom to decide
 * whether a drag is pushing beyond the list. If it is, the event is cancelled for the children and
 * the list is shifted by 70 percent of the finger's travel. On release or cancel, resetPosition
 * animates the list back to the bounds saved in onLayout. contentRect, touchStartY, isPulling and
 * passToSuper carry this state from one touch event to the next.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OverScrollLayout extends LinearLayout {
    public Rect contentRect;
    public RecyclerView contentView;
    public float touchStartY;
    public boolean isPulling;
    public boolean passToSuper;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentRect = new Rect();
        isPulling = false;
        passToSuper = false;
    }

    public void setUpLoadListener(OverScrollListener listener){
    }

    public void setDownRefreshListener(OverScrollListener listener){
    }

    public void setScrollListener(OverScrollListener listener){
    }

    /**
     * Returns true when the first visible item is position 0 and its top is not above the list's
     * top edge, or when the list has no items. Any other first visible item gives false.
     */
    public final boolean isAtTop() {
        int firstItemPosition = ((LinearLayoutManager) contentView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItemPosition == 0 || contentView.getAdapter().getItemCount() == 0) {
            if (contentView.getChildCount() > 0) {
                View firstChild = contentView.getChildAt(0);
                int childTop = firstChild.getTop();
                return childTop >= 0;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the last visible item to be the adapter's last item and its bottom to lie within
     * the list's height. The child index is the visible span, clamped to the child count minus
     * one. For example, with items 5 to 9 of 10 visible, child 4 is checked.
     */
    public final boolean isAtBottom() {
        int itemCount = contentView.getAdapter().getItemCount();
        int lastItemPosition = ((LinearLayoutManager) contentView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastItemPosition >= itemCount - 1) {
            int lastVisiblePosition = Math.min(lastItemPosition - ((LinearLayoutManager) contentView.getLayoutManager()).findFirstVisibleItemPosition(), contentView.getChildCount()-1);
            View lastChild = contentView.getChildAt(lastVisiblePosition);
            if (lastChild != null) {
                int childBottom = lastChild.getBottom();
                return childBottom <= contentView.getBottom() - contentView.getTop();
            }
        }
        return false;
    }

    /**
     * Rewrites the event as ACTION_CANCEL and sends it to the children, so a list that was
     * handling the drag stops scrolling while this layout moves it.
     */
    public final void cancelEvent(MotionEvent event) {
        event.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(event);
    }

    public final void resetPosition() {
        // The view is put back at its saved bounds at once, and the animation starts from the old
        // offset. For example, a list pulled 70 px down appears to glide back from 70 px.
        Animation animation = new TranslateAnimation(0, 0, contentView.getTop() - contentRect.top, 0);
        animation.setDuration(300);
        contentView.startAnimation(animation);
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        isPulling = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float eventY = event.getY();
        // Touches at or beyond the saved list bounds, in this layout's coordinates, release any
        // pull and are consumed without reaching the children.
        if (eventY >= contentRect.bottom || eventY <= contentRect.top) {
            if (isPulling) {
                resetPosition();
            }
            return true;
        }
        switch (event.getAction()) {
            // ACTION_DOWN records the start point and falls through to the move branch with a
            // distance of 0. It is never treated as a pull and is passed to the children.
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
            case MotionEvent.ACTION_MOVE:
                // For example, a drag 100 px down while the list is at its top gives scrollY 100
                // and moves the list by 70 px. The start point is not updated while pulling, so
                // the offset follows the whole drag since the last ordinary move.
                int scrollY = (int) (event.getY() - touchStartY);
                boolean downPulling = scrollY > 0 && isAtTop();
                boolean upPulling = scrollY < 0 && isAtBottom();
                if (downPulling || upPulling) {
                    cancelEvent(event);
                    int distance = (int) (scrollY * 0.7f);
                    contentView.layout(contentRect.left, contentRect.top + distance,
                            contentRect.right, contentRect.bottom + distance);
                    isPulling = true;
                    passToSuper = false;
                    return true;
                }
                // When not pulling, the start point follows the finger, so a later pull is
                // measured from where the list stopped scrolling.
                touchStartY = event.getY();
                isPulling = false;
                passToSuper = true;
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    resetPosition();
                    if(isAtTop()){
                    }
                    if(isAtBottom()){
                    }
                }
                // If the last move went to the children, the release is passed down as well.
                // Otherwise it is consumed without dispatching.
                return !passToSuper || super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    resetPosition();
                }
                return super.dispatchTouchEvent(event);
        }
        // Other actions are consumed and never reach children.
        return true;
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a RecyclerView, because the cast fails otherwise. isAtTop and
        // isAtBottom also need its layout manager to be a LinearLayoutManager.
        contentView = (RecyclerView) getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Records the list's laid-out bounds as its rest position. Pulls, resets and the
        // touch-area check all measure from these bounds.
        contentRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

    public interface OverScrollListener {
    }
}
