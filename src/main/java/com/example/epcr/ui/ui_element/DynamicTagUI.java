/*
 * Lays out child views in wrapping rows. onMeasure measures each visible child at its natural size
 * and adds up the row widths, with a gap between children, to find where rows break and how tall
 * the result is. onLayout then repeats the same walk over the final width to place each child.
 * Both passes skip GONE children.
 */
package com.example.epcr.ui.ui_element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A flow layout for tag views: children fill a row left to right and wrap to the next row. */
public class DynamicTagUI extends ViewGroup {
    /** Gap between tags, in pixels. */
    public int gap;

    public DynamicTagUI(Context context) {
        super(context);
        // The gap is 4 dp in pixels, and the cast drops any fraction: at density 1.33, 4 × 1.33 =
        // 5.32 becomes 5 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public DynamicTagUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void addTagView(View v) {
        addView(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width bound, the limit is Integer.MAX_VALUE, so every child stays in one row.
        int limit = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured UNSPECIFIED both ways, so each takes the size it wants and is
        // never shrunk. A child wider than the limit still gets a row to itself.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int rowWidth = 0, rowHeight = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childSpec, childSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The rowWidth > 0 check stops the first child of a row from opening an empty row.
            // Example: limit 100, gap 10, widths 40, 40, 30. The row goes 40, then 40 + 10 + 40 =
            // 90, then 90 + 10 + 30 = 130 > 100, so the third child starts row two.
            if (rowWidth > 0 && rowWidth + gap + w > limit) {
                widest = Math.max(widest, rowWidth);
                height += rowHeight + gap;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? gap : 0) + w;
            rowHeight = Math.max(rowHeight, h);
        }
        widest = Math.max(widest, rowWidth);
        height += rowHeight;
        // Under EXACTLY the view takes the parent's width; otherwise it takes the widest row,
        // capped at the limit.
        int width = mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : Math.min(widest, limit);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int limit = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x already includes the gap after the previous child, so this test equals onMeasure's
            // rowWidth + gap + w > limit.
            if (x > 0 && x + w > limit) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
