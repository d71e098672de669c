/*
 * Lays out adapter items in a RecyclerView as a grid of equal cells, each sized from a third of
 * the padded width and height, and scrolls that grid both ways. onLayoutChildren measures one item
 * to fix the cell size and picks the column and row counts. It stores each cell's content-space
 * rectangle in itemRects and attaches the cells whose centre is inside the viewport. It must run
 * before any scroll call, because the scroll code reads itemRects, spanCount and the measure specs
 * it sets. Each scroll clamps its delta, shifts offsetX or offsetY, moves the attached children,
 * then adds cells that came into view and recycles those that left, treating the children as a
 * row-major block from row pvs, column phs to row pve, column phe.
 */
package com.example.epcr.ui.ui_data;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class ShopLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Cell size in pixels. Both start at zero, so the size check in onLayoutChildren always
     * measures on the first layout. Once a sample item is measured they hold its decorated size,
     * so if decorations change that size, every later layout measures again.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;

    /**
     * Grid shape, reset on every layout. Position p sits at row p / spanCount, column p %
     * spanCount. Example: 10 items give spanCount 3 and rowCount 4.
     */
    public int spanCount = 0;
    public int rowCount = 0;

    /**
     * Content-space rectangle of each cell, indexed [row][column] and rebuilt on every layout.
     * Cells past the last item stay null, for example columns 1 and 2 of row 3 with 10 items, and
     * the loops skip or stop on them.
     */
    public Rect[][] itemRects = null;

    /**
     * EXACTLY specs built from the one-third cell size when that size changed. Every child is
     * measured with them, so all children get the same size.
     */
    public int measureWidthSpec;
    public int measureHeightSpec;

    /**
     * Scroll position in content pixels, kept across layouts so a relayout stays where the user
     * scrolled. offsetX stays within 0 and max(0, contentWidth - availableWidth()).
     */
    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * Full grid size, used only as the scroll limit.
     */
    public int contentWidth;
    public int contentHeight;

    /**
     * Children default to wrap width and match-parent height. Layout then measures them with
     * measureWidthSpec and measureHeightSpec.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State s) {
        //detach all recyclerviews
        Logger.log("@@ ShopLayoutManager.onLayoutChildren...");
        // With no items, attached views are scrapped and the grid fields keep their previous
        // values.
        if (getItemCount() <= 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        // Integer thirds, so three cells fill the padded box. Example: width 1080 with 30 padding
        // on each side gives (1080 - 60) / 3 = 340.
        int itemW3 = availableWidth()/3;
        int itemH3 = (getHeight() - getPaddingBottom()-getPaddingTop())/3;
        if (itemW3 != itemWidth || itemH3 != itemHeight) {
            itemWidth = itemW3;
            itemHeight = itemH3;
            detachAndScrapAttachedViews(recycler);//cannot measure item
            // Position 0 is measured as the sample for all cells. The specs are built from the
            // thirds, while the stored cell size becomes its decorated size, including item
            // decorations.
            View v = recycler.getViewForPosition(0);
            measureWidthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
            measureHeightSpec= View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
            v.measure(measureWidthSpec, measureHeightSpec);
            // From here on, itemWidth and itemHeight hold the values of getDecoratedMeasuredWidth(v) and getDecoratedMeasuredHeight(v), not the
            // thirds.
            itemWidth = getDecoratedMeasuredWidth(v);
            itemHeight = getDecoratedMeasuredHeight(v);
            // The sample view was never added as a child, so it goes straight back to the
            // recycler.
            recycler.recycleView(v);

        }

        // All children are scrapped so the loop below re-adds exactly the visible cells in
        // row-major order. getViewForPosition hands scrapped views back cheaply.
        detachAndScrapAttachedViews(recycler);//important !

        //how many row and column
        int totalCount = getItemCount();
        // Nine or more items start from a square of floor(sqrt(n)) columns, and rows are added
        // until every item fits. Example: 20 items give 4 columns and 5 rows, and 16 give 4 by 4.
        if (totalCount >= 9) {
            rowCount = spanCount = (int) Math.sqrt(totalCount);
            while(spanCount * rowCount < totalCount) {
                rowCount++;
            }
        }else {
            // Under nine items there are always three columns, with the row count rounded up.
            // Example: 7 items give 3 rows, and the last row holds one item.
            spanCount = 3;
            rowCount = totalCount/3;
            while(spanCount * rowCount < totalCount) {
                rowCount++;
            }
        }

        contentWidth = itemWidth*spanCount;
        contentHeight = itemHeight*rowCount;
        itemRects = new Rect[rowCount][spanCount];
        for(int h = 0; h < rowCount; h++) {
            // The position bound leaves the cells after the last item null.
            for (int v = 0; v < spanCount && h*spanCount + v< totalCount; v++) {
                // Example: with a 340 by 300 cell, row 1 column 2 covers (680, 300)-(1020, 600).
                Rect rect = new Rect(v*itemWidth, h*itemHeight, (v+1)*itemWidth, (h+1)*itemHeight);
                itemRects[h][v] = rect;
            }
        }

        // Visible area in content coordinates, matched against the cell rectangles.
        Rect rect = computeViewportRect();
        for(int h = 0; h < rowCount; h++) {
            for (int v = 0; v < spanCount; v++) {
                Rect intersectRect = itemRects[h][v];
                // A null cell appears only after the last item, so the rest of that row is empty
                // as well.
                if (intersectRect == null) {
                    break;
                }
                // Only cells whose centre is strictly inside the viewport are attached, so a
                // partly visible cell waits until a scroll adds it. Children are added row-major,
                // and the scroll helpers' index arithmetic depends on that order.
                if (isCenterInside(intersectRect, rect)) {
                    View view = recycler.getViewForPosition(h*spanCount + v);
                    addView(view);
                    view.measure(measureWidthSpec, measureHeightSpec);
                    // Content coordinates are shifted left and up by the scroll offsets to get the
                    // view position.
                    layoutDecorated(view, intersectRect.left - offsetX, intersectRect.top - offsetY,
                            intersectRect.right - offsetX, intersectRect.bottom - offsetY);
                }
            }
        }

    }

    /**
     * The padded box moved by the offsets. Example: padding 30, width 1080, offsetX 100 gives left
     * 130 and right 30 + 1020 + 100 = 1150.
     */
    private Rect computeViewportRect() {
        int left = getPaddingLeft() + offsetX;
        int top = getPaddingTop() + offsetY;
        int right = getPaddingLeft() + availableWidth() + offsetX;
        int bottom = getPaddingTop() + availableHeight() + offsetY;
        return new Rect(left, top, right, bottom);
    }

    /**
     * The comparisons are strict, so a centre exactly on a viewport edge counts as outside.
     * Example: cell (0,0)-(340,300) has its centre at (170,150).
     */
    private boolean isCenterInside(Rect intersectRect, Rect rect) {
        int centerX = (intersectRect.left + intersectRect.right)/2;
        int centerY = (intersectRect.top + intersectRect.bottom)/2;
        return (centerX > rect.left && centerX < rect.right
                && centerY > rect.top && centerY < rect.bottom);
    }

    public int availableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int availableHeight() {
        return getHeight() - getPaddingBottom()-getPaddingTop();
    }

    @Override
    public boolean canScrollHorizontally() {
        // Up to nine items fit the 3 by 3 block. Past nine the clamp still limits the range: 10
        // items keep 3 columns, so the horizontal maximum is max(0, 3*340 - 1020) = 0.
        return getItemCount() > 9;//content width more than screen
    }

    /**
     * Returns the distance consumed, which tells RecyclerView whether an edge was reached.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (getItemCount() <= 0) {
            return dx;
        }
        // Clamp example: contentWidth 1360, availableWidth 1020, offsetX 300, dx 80. The limit is
        // 340, so dx becomes 40 and offsetX ends at 340.
        if (offsetX + dx < 0) {
            dx = -offsetX;
        } else if (offsetX + dx > Math.max(0, contentWidth - availableWidth())) {
            dx = Math.max(0, contentWidth - availableWidth()) - offsetX;
        }
        offsetX += dx;
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("travelX: ").append(dx);

        // Computed after offsetX changes, so it describes the new position.
        Rect rect = computeViewportRect();

        // Every attached child moves to its cell's new position before any are added or removed.
        // The cell is found from the adapter position.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int position = getPosition(v);
            int h = position/spanCount;
            int vv = position%spanCount;
            Rect intersectRect = itemRects[h][vv];
            layoutDecorated(v, intersectRect.left - offsetX, intersectRect.top - offsetY,
                    intersectRect.right - offsetX, intersectRect.bottom - offsetY);
        }

        // Each helper reads the first and last child to rebuild the block bounds, so at least one
        // child must be attached here.
        if (dx > 0) {//Content move to left, Layout right items then recycle left items./
            layoutRightItems(rect, recycler);
            recycleLeftItems(rect, recycler);
        }else if (dx < 0){
            layoutLeftItems(rect, recycler);
            recycleRightItems(rect, recycler);
        }else {//not consume drag event
            return 0;
        }
        return dx;
    }
    /**
     * Adds cells right of column phe that now overlap the viewport. Rows go bottom to top, so
     * inserting into a lower row leaves the indexes of higher rows unchanged. Columns go right to
     * left at one fixed index, so each newly inserted view pushes the one inserted before it
     * further right, leaving them in left-to-right order.
     */
    private void layoutRightItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        // Row and column of the first child, which is the block's top-left corner.
        int pvs = position / spanCount;
        int phs = position % spanCount;
        // phe is derived from the child count rather than from the last child's column, because
        // the last row of the block can end early at the grid's final item.
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ layoutRightItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        for (int h = pve; h >= pvs; h--) {
            for (int v = spanCount - 1; v > phe; v--) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                // Any overlap counts here, unlike the centre test in onLayoutChildren, so a cell
                // is attached as soon as any part of it enters.
                if (Rect.intersects(viewportRect, intersectRect)) {
                    int pos = h * spanCount + v;
                    View view = recycler.getViewForPosition(pos);
                    // Index just after the row's existing children. Example: phs 0, phe 2, row 1
                    // of a block starting at row 0 gives 1*3 + 2 + 1 = 6.
                    int childIndex = ((h - pvs) * (phe - phs + 1)) + (phe - phs) + 1;
                    new StringBuilder().append(String.format("@@ layoutRightItems.v,h,position,childIndex: %d,%d,%d,%d.", h, v, pos, childIndex));
                    addView(view, childIndex);
                    view.measure(measureWidthSpec, measureHeightSpec);
                    layoutDecorated(view, intersectRect.left - offsetX, intersectRect.top - offsetY,
                            intersectRect.right - offsetX, intersectRect.bottom - offsetY);
                }
            }
        }
    }

    /**
     * Derives the last column of the child block from how many children it holds. With pvs 0, pve
     * 3, phs 1, the last position in column 3 and getChildCount() at 12: num is 3, rows is 3, columns is (12 -
     * 3) / 3 = 3, and the result is 1 + 3 - 1 = 3.
     */
    private int computeLastIndex(int lastPosition, int pvs, int pve, int phs) {
        //get the last visible column in viewport
        int num  = (lastPosition % spanCount) - phs + 1;// remain in row for the last child;
        // The last child's row contributes num children, and the remaining children are split
        // evenly over the rows above it.
        int rows = pve - pvs;// rows between first and last child;
        // Integer division, so every row above the last one is assumed to hold the same number of
        // children.
        int columns = (getChildCount() - num)/rows;//columns per row
        return phs + columns -1;
    }

    /**
     * Adds cells left of column phs. Each row is scanned outward from phs - 1 and stops at the
     * first cell that misses the viewport, because cells further left lie further away. Rows are
     * processed bottom to top, and each insert goes at the row's first index, so the new views end
     * up ahead of that row in left-to-right order.
     */
    private void layoutLeftItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ layoutLeftItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        for (int h = pve; h >= pvs; h--) {
            for (int v = phs - 1; v >= 0; v--) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (Rect.intersects(viewportRect, intersectRect)) {
                    int position2 = h*spanCount + v;
                    View view = recycler.getViewForPosition(position2);
                    // Example: phs 2, phe 4, row 1 of a block starting at row 0 gives index 3.
                    int childIndex = 0 + (h-pvs)*(phe-phs+1);
                    new StringBuilder().append(String.format("@@ layoutLeftItems.v,h,position,childIndex: %d,%d,%d,%d.", h, v, position2, childIndex));
                    addView(view, childIndex);
                    view.measure(measureWidthSpec, measureHeightSpec);
                    layoutDecorated(view, intersectRect.left - offsetX, intersectRect.top - offsetY,
                            intersectRect.right-offsetX, intersectRect.bottom - offsetY);
                }else {
                    break;//the first not found, can break,
                }
            }
        }
    }

    /**
     * Finds children left of the viewport, going row by row from column phs and stopping a row at
     * its first still-visible cell. Views are collected first and removed afterwards, so the
     * removals do not shift the child indexes the scan computes.
     */
    private void recycleLeftItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ recycleLeftItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        List<View> recycleViews = new ArrayList<>();

        for (int h = pvs; h <= pve; h++) {
            for (int v = phs; v < phe; v++) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (!Rect.intersects(viewportRect, intersectRect)) {
                    // Offset within the row-major block. Example: pvs 0, phs 1, phe 3, row 2,
                    // column 1 gives 2*3 + 0 = 6.
                    int childIndex = (h - pvs)*(phe-phs+1) + (v-phs);
                    View view = getChildAt(childIndex);
                    recycleViews.add(view);
                    new StringBuilder().append(String.format("@@ recycleLeftItems.v,h,childIndex: %d,%d,%d", h,v,childIndex));
                }else {
                    break;
                }
            }
        }
        // Removal is deferred until the scan ends, so every index above refers to the block as it
        // stood before any removal.
        for(int i = 0; i < recycleViews.size(); i++) {
            removeAndRecycleView(recycleViews.get(i), recycler);
        }
    }

    /**
     * Scans every block cell from the bottom-right corner and collects each one that misses the
     * viewport, without stopping early.
     */
    private void recycleRightItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ recycleRightItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        List<View> recycleViews = new ArrayList<>();

        for (int h = pve; h >= pvs; h--) {
            for (int v = phe; v >= phs; v--) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (!Rect.intersects(viewportRect, intersectRect)) {
                    int childIndex = (h - pvs)*(phe-phs+1) + (v-phs);
                    View view = getChildAt(childIndex);
                    recycleViews.add(view);
                    new StringBuilder().append(String.format("@@ recycleRightItems.v,h,childIndex: %d,%d,%d", h,v,childIndex));
                }
            }
        }
        for(int i = 0; i < recycleViews.size(); i++) {
            removeAndRecycleView(recycleViews.get(i), recycler);
        }
    }

    @Override
    public boolean canScrollVertically() {
        // The same nine-item threshold as horizontal scrolling.
        return getItemCount() > 9;//content height more than that
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            return dy;
        }
        // Clamp example: contentHeight 1500, availableHeight 1200, offsetY 250, dy 100. The limit
        // is 300, so dy becomes 50.
        if (offsetY + dy < 0) {
            dy = -offsetY;
        } else if (offsetY + dy > contentHeight - availableHeight()) {
            dy = contentHeight - availableHeight() - offsetY;
        }
        offsetY += dy;

        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("travelY: ").append(dy);

        Rect rect = computeViewportRect();

        // Every attached child is repositioned before rows are added or recycled.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int position = getPosition(v);
            int h = position/spanCount;
            int vv = position%spanCount;
            Rect intersectRect = itemRects[h][vv];
            layoutDecorated(v, intersectRect.left - offsetX, intersectRect.top - offsetY,
                    intersectRect.right - offsetX, intersectRect.bottom - offsetY);
        }
        if (dy > 0) {//Content move up, Layout bottom items then recycle top items.
            layoutBottomItems(rect, recycler);
            recycleTopItems(rect, recycler);
        }else if (dy < 0){
            layoutTopItems(rect, recycler);
            recycleBottomItems(rect, recycler);
        }else {//not consume drag event
            return 0;
        }
        return dy;
    }

    /**
     * Adds whole rows below pve, using only the block's columns phs through phe. The scan stops at
     * the first row with no overlapping cell.
     */
    private void layoutBottomItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ layoutBottomItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        for (int h = pve + 1; h < rowCount; h++) {
            boolean found = false;
            for (int v = phs; v <= phe; v++) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (Rect.intersects(viewportRect, intersectRect)) {
                    int position2 = h * spanCount + v;
                    View view = recycler.getViewForPosition(position2);
                    new StringBuilder().append(String.format("@@ layoutBottomItems.v,h,position: %d,%d,%d", h, v, position2));
                    // Appending keeps row-major order, because each new row follows every existing
                    // child.
                    addView(view);
                    view.measure(measureWidthSpec, measureHeightSpec);
                    layoutDecorated(view, intersectRect.left - offsetX, intersectRect.top - offsetY,
                            intersectRect.right - offsetX, intersectRect.bottom - offsetY);
                    found = true;
                }
            }
            if (!found) {// can break,
                break;
            }
        }
    }

    /**
     * Adds rows above pvs, walking upward. Each row is inserted right to left at index 0, so it
     * ends up in left-to-right order ahead of the row below it.
     */
    private void layoutTopItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ layoutTopItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));


        for (int h = pvs - 1; h >= 0; h--) {
            boolean found = false;
            for (int v = phe; v >=phs; v--) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (Rect.intersects(viewportRect, intersectRect)) {
                    int position2 = h*spanCount + v;
                    View view = recycler.getViewForPosition(position2);
                    new StringBuilder().append(String.format("@@ layoutTopItems.v,h,position: %d,%d,%d", h, v, position2));
                    addView(view, 0);
                    view.measure(measureWidthSpec, measureHeightSpec);
                    layoutDecorated(view, intersectRect.left - offsetX, intersectRect.top - offsetY,
                            intersectRect.right-offsetX, intersectRect.bottom - offsetY);
                    found = true;
                }
            }
            if (!found) {// can break,
                break;
            }
        }
    }

    /**
     * Collects top rows that have scrolled out, starting at pvs and stopping at the first row in
     * which every cell still overlaps. Removal happens after the scan.
     */
    private void recycleTopItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ recycleTopItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        List<View> recycleViews = new ArrayList<>();

        for (int h = pvs; h <= pve; h++) {
            boolean found = false;
            for (int v = phs; v<=phe; v++) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (!Rect.intersects(viewportRect, intersectRect)) {
                    int childIndex = (h - pvs)*(phe-phs+1) + (v-phs);
                    View view = getChildAt(childIndex);
                    recycleViews.add(view);
                    new StringBuilder().append(String.format("@@ recycleTopItems.v,h,childIndex: %d,%d,%d", h,v,childIndex));
                    found = true;
                }
            }
            if (!found) {// can break,
                break;
            }
        }
        for(int i = 0; i < recycleViews.size(); i++) {
            removeAndRecycleView(recycleViews.get(i), recycler);
        }
    }

    /**
     * Mirrors recycleTopItems from the bottom row upward, stopping at the first row in which every
     * cell still overlaps.
     */
    private void recycleBottomItems(Rect viewportRect, RecyclerView.Recycler recycler) {
        View v0 = getChildAt(0);
        View vE = getChildAt(getChildCount() - 1);
        int position = getPosition(v0);
        int pvs = position / spanCount;
        int phs = position % spanCount;
        int phe = computeLastIndex(getPosition(vE), pvs, getPosition(vE) / spanCount, position % spanCount);
        int pve = getPosition(vE) / spanCount;

        new StringBuilder().append(String.format("@@ recycleBottomItems.pvs,pve,phs,phe: %d,%d,%d,%d.", pvs, pve, phs, phe));

        List<View> recycleViews = new ArrayList<>();

        for (int h = pve; h >= pvs; h--) {
            boolean found = false;
            for (int v = phe; v >= phs; v--) {
                Rect intersectRect = itemRects[h][v];
                if (intersectRect == null) {
                    continue;
                }
                if (!Rect.intersects(viewportRect, intersectRect)) {
                    int childIndex = (h - pvs)*(phe-phs+1) + (v-phs);
                    View view = getChildAt(childIndex);
                    recycleViews.add(view);
                    new StringBuilder().append(String.format("@@ recycleBottomItems.v,h,childIndex: %d,%d,%d", h,v,childIndex));
                    found = true;
                }
            }
            if (!found) {// can break,
                break;
            }
        }
        for(int i = 0; i < recycleViews.size(); i++) {
            removeAndRecycleView(recycleViews.get(i), recycler);
        }
    }
}
