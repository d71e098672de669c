/*
 * Lays out adapter items as a grid that scrolls both horizontally and vertically, with cells sized
 * from a third of the view's width and height. onLayoutChildren picks the grid size from the item
 * count, builds cellRects in content coordinates, and attaches the cells whose centres fall inside
 * the view; four or fewer items instead get fixed centred patterns. Each scroll call clamps the
 * new scrollX or scrollY, moves every attached child to its cell rect minus the scroll, then
 * attaches cells that entered the viewport on the leading side and recycles those that left on the
 * trailing side. The edge helpers recover the visible block of rows and columns from the first and
 * last attached child, so attached children must form a rectangular block in row-major order,
 * which the insertion indices in those helpers preserve.
 */
package com.example.epcr.ui.ui_data;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * All geometry is kept in content coordinates; a cell's on-screen position is its rect minus
 * (scrollX, scrollY) plus (offsetX, offsetY).
 */
public class ShopLayoutManager3 extends RecyclerView.LayoutManager {

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * Copied from getWidth() and getHeight() on each full layout; the viewport rect and scroll
     * bounds read these values rather than the live size.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * Added to every laid-out rect; onLayoutChildren derives them from the live size minus
     * viewWidth/viewHeight, which it has just set to that same size.
     */
    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * Start as one third of the view size and are then replaced by the decorated measured size of
     * the item at position 0, so they include any item decoration insets.
     */
    public int cellWidth = 0;
    public int cellHeight = 0;

    public int cellDiagonal = 0;

    public int viewRadius = 0;

    /**
     * Grid dimensions chosen in onLayoutChildren; adapter position p sits at row p / columnCount
     * and column p % columnCount, e.g. position 7 with 3 columns is row 2, column 1.
     */
    public int columnCount = 0;
    public int rowCount = 0;

    /**
     * EXACTLY measure specs built from the undecorated third of the view size; every child this
     * class attaches is measured with them.
     */
    public int childWidthSpec;
    public int childHeightSpec;

    /**
     * Grid extent in content coordinates from the decorated cell size, used for the upper scroll
     * bounds.
     */
    public int contentWidth;
    public int contentHeight;

    /**
     * Indexed [row][column] in content coordinates; slots past the last item, and slots the one-
     * to four-item patterns do not set, stay null.
     */
    public Rect[][] cellRects = null;

    /**
     * Content offset of the viewport's top-left corner; reset to 0 by each full layout and clamped
     * by the scroll methods, so it can go up to one cell (or half a cell for small patterns) below
     * 0 or past the content edge.
     */
    public int scrollX = 0;
    public int scrollY = 0;

    /**
     * Attaches positions 0–2 from the first row of cellRects and, with exactly four items,
     * position 3 from cellRects[1][0], in adapter order so child index i holds position i, which
     * layoutFixedItems relies on.
     */
    private void layoutFewItems(RecyclerView.Recycler recycle, int childCount) {
        Rect viewportRect = computeViewportRect();
        PointF viewportCenterPoint = new PointF(((viewportRect.right + viewportRect.left) / 2.f), (viewportRect.bottom + viewportRect.top) / 2.f);
        if (childCount < 3) {
            for (int position = 0; position < childCount; ++position) {
                View v = recycle.getViewForPosition(position);
                Rect r1 = cellRects[0][position];
                addView(v);
                v.measure(childWidthSpec, childHeightSpec);
                // onLayoutChildren resets scrollX and scrollY to 0 before calling here, so the
                // subtraction only matters if this is reached another way.
                layoutDecorated(v
                        , r1.left - scrollX + offsetX
                        , r1.top - scrollY + offsetY
                        , r1.right - scrollX + offsetX
                        , r1.bottom - scrollY + offsetY
                );

            }
        } else if (childCount >= 3) {
            for (int position = 0; position < 3; ++position) {
                View v = recycle.getViewForPosition(position);
                Rect r1 = cellRects[0][position];
                addView(v);
                v.measure(childWidthSpec, childHeightSpec);
                layoutDecorated(v
                        , r1.left - scrollX + offsetX
                        , r1.top - scrollY + offsetY
                        , r1.right - scrollX + offsetX
                        , r1.bottom - scrollY +  offsetY
                );

            }
            // Position 3 is taken from the second array row because the four-item pattern in
            // buildCellRects stores its lower-right cell at cellRects[1][0].
            if (childCount == 4) {
                View v = recycle.getViewForPosition(3);
                Rect r1 = cellRects[1][0];
                addView(v);
                v.measure(childWidthSpec, childHeightSpec);
                layoutDecorated(v
                        , r1.left - scrollX + offsetX
                        , r1.top - scrollY + offsetY
                        , r1.right - scrollX + offsetX
                        , r1.bottom - scrollY + offsetY
                );
            }
        }
    }

    private int getViewWidth() {
        return viewWidth;
    }

    private int getViewHeight() {
        return viewHeight;
    }

    /**
     * Attaches cells from the rows below the last attached row, limited to the visible columns
     * phs..phe, appending each with addView so child order stays row-major. It moves down one row
     * at a time and stops at the first row in which no cell overlaps the viewport; Rect.intersects
     * needs a real overlap, so a cell that only touches the viewport edge is not attached.
     */
    private void layoutBottomItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        // Visible block: rows pvs..pve and columns phs..phe, read from the first and last attached
        // children; the same derivation opens every edge helper.
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ layoutBottomItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        PointF terminateCenterPoint = new PointF(((viewport.left + viewport.right) / 2.f), ((viewport.top + viewport.bottom) / 2.f));
        for (int v = pve + 1; v < rowCount; ++v) {
            int h = phs;
            boolean capturedOne = false;
            for (; h <= phe; ++h) {
                Rect r1 = cellRects[v][h];
                if (r1 != null && Rect.intersects(viewport, r1))  {
                    position = (v * columnCount) + h;
                    View cellView = recycler.getViewForPosition(position);
                    new StringBuilder().append("@@ layoutBottomItems.v,h,position: ").append(String.format("%d,%d,%d", v, h, position));
                    addView(cellView);
                    cellView.measure(childWidthSpec, childHeightSpec);
                    layoutDecorated(cellView
                            , r1.left - scrollX + offsetX
                            , r1.top - scrollY + offsetY
                            , r1.right - scrollX + offsetX
                            , r1.bottom - scrollY + offsetY);
                    capturedOne = true;
                }
            }
            // Rows lie further down in content space as v grows, so once a row misses the viewport
            // every later row misses it too.
            if (!capturedOne) {
                break;
            }
        }
    }

    /**
     * Attaches cells to the left of column phs in each visible row. Rows are handled bottom to top
     * so each insertion only shifts children of rows already done, leaving the childIndex of the
     * remaining upper rows, computed from the old block width, still valid.
     */
    private void layoutLeftItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ layoutLeftItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        PointF terminateCenterPoint = new PointF(((viewport.left + viewport.right) / 2.f), ((viewport.top + viewport.bottom) / 2.f));
        for (int v = pve; v >= pvs; --v) {
            // Scanning leftwards, the first cell that misses the viewport ends the row, since
            // every cell further left lies further from it.
            for (int h = phs - 1; h >= 0; --h) {
                Rect r1 = cellRects[v][h];
                if (r1 == null) {
                    continue;
                }
                if (!Rect.intersects(viewport, r1)) {
                    break;
                }
                position = (v * columnCount) + h;
                View cellView = recycler.getViewForPosition(position);
                // Index of the row's first child in the old block, e.g. pvs 2, phs 1, phe 3 and
                // row 4 give (4-2)*3 = 6; inserting columns in descending order at the same index
                // leaves them ascending.
                int childIndex = (v - pvs) * (phe - phs + 1);
                new StringBuilder().append("@@ layoutLeftItems.v,h,position,childIndex: ").append(String.format("%d,%d,%d,%d.", v, h, position, childIndex));
                addView(cellView, childIndex);
                cellView.measure(childWidthSpec, childHeightSpec);
                layoutDecorated(cellView
                        , r1.left - scrollX + offsetX
                        , r1.top - scrollY + offsetY
                        , r1.right - scrollX + offsetX
                        , r1.bottom - scrollY + offsetY);
            }
        }
    }

    /**
     * Attaches cells to the right of column phe in each visible row, again bottom to top so the
     * indices of upper rows stay correct. Unlike the left pass it skips a non-overlapping cell and
     * keeps scanning, walking from the last column inward toward phe.
     */
    private void layoutRightItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ layoutRightItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        PointF terminateCenterPoint = new PointF(((viewport.left + viewport.right) / 2.f), ((viewport.top + viewport.bottom) / 2.f));
        for (int v = pve; v >= pvs; --v) {
            for (int h = columnCount - 1; h > phe; --h) {
                Rect r1 = cellRects[v][h];
                if (r1 == null) {
                    continue;
                }
                if (!Rect.intersects(viewport, r1)) {
                    continue;
                }
                position = (v * columnCount) + h;
                View cellView = recycler.getViewForPosition(position);
                // Index just past the row's last child, e.g. pvs 2, phs 1, phe 3 and row 3 give
                // 1*3 + 2 + 1 = 6, the slot after children 3..5; columns inserted here in
                // descending order end up ascending.
                final int childIndex = (v - pvs) * (phe - phs + 1) + (phe - phs) + 1;
                new StringBuilder().append("@@ layoutRightItems.v,h,position,childIndex: ").append(String.format("%d,%d,%d,%d.", v, h, position, childIndex));
                addView(cellView, childIndex);
                cellView.measure(childWidthSpec, childHeightSpec);
                layoutDecorated(cellView
                        , r1.left - scrollX + offsetX
                        , r1.top - scrollY + offsetY
                        , r1.right - scrollX + offsetX
                        , r1.bottom - scrollY + offsetY);
            }
        }
    }

    /**
     * Attaches cells from the rows above pvs, climbing one row at a time and stopping at the first
     * row where nothing overlaps the viewport. Each view goes to index 0 while columns run from
     * phe down to phs, so after each row the new views read left to right ahead of all older rows,
     * keeping row-major order.
     */
    private void layoutTopItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        new StringBuilder().append("@@ layoutTopItems.pvs,pve,phs,position: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, position));
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ layoutTopItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        PointF terminateCenterPoint = new PointF(((viewport.left + viewport.right) / 2.f), ((viewport.top + viewport.bottom) / 2.f));
        for (int v = pvs - 1; v >= 0; --v) {
            boolean capturedOne = false;
            for (int h = phe; h >= phs; --h) {
                Rect r1 = cellRects[v][h];
                if (r1 != null && Rect.intersects(viewport, r1)) {
                    position = (v * columnCount) + h;
                    View cellView = recycler.getViewForPosition(position);
                    new StringBuilder().append("@@ layoutTopItems.v,h,position: ").append(String.format("%d,%d,%d", v, h, position));
                    addView(cellView, 0);
                    cellView.measure(childWidthSpec, childHeightSpec);
                    layoutDecorated(cellView
                            , r1.left - scrollX + offsetX
                            , r1.top - scrollY + offsetY
                            , r1.right - scrollX + offsetX
                            , r1.bottom - scrollY + offsetY);
                    capturedOne = true;
                }
            }
            if (!capturedOne) {
                break;
            }
        }
    }

    /**
     * Repositions the already attached children of the one- to four-item patterns after a scroll;
     * it neither adds nor removes views and takes child index i as adapter position i, as
     * layoutFewItems attached them.
     */
    private void layoutFixedItems(int childCount) {
        Rect viewportRect = computeViewportRect();
        PointF viewportCenterPoint = new PointF(((viewportRect.right + viewportRect.left) / 2.f), ((viewportRect.bottom + viewportRect.top) / 2.f));
        if (childCount == 1) {
            View v = getChildAt(0);
            Rect r1 = cellRects[0][0];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
        } else if (childCount == 2) {
            View v = getChildAt(0);
            Rect r1 = cellRects[0][0];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
            v = getChildAt(1);
            r1 = cellRects[0][1];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
        } else if (childCount == 3) {
            View v = getChildAt(0);
            Rect r1 = cellRects[0][0];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
            v = getChildAt(1);
            r1 = cellRects[0][1];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
            v = getChildAt(2);
            r1 = cellRects[0][2];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
        } else if (childCount == 4) {
            View v = getChildAt(0);
            Rect r1 = cellRects[0][0];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
            v = getChildAt(1);
            r1 = cellRects[0][1];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY);
            v = getChildAt(2);
            r1 = cellRects[0][2];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
            v = getChildAt(3);
            // The fourth child uses cellRects[1][0], where buildCellRects stores the lower-right
            // cell of the 2x2 pattern.
            r1 = cellRects[1][0];
            layoutDecorated(v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY + offsetY
            );
        }
    }

    /**
     * Recycles cells in the bottom rows of the visible block that no longer overlap the viewport,
     * climbing from row pve and stopping at the first row whose cells all still overlap. Views are
     * collected first and removed afterwards, because removing during the scan would shift the
     * child indices getChildAt is given.
     */
    private void recycleBottomItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ recycleBottomItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        List<View> bottoms = new ArrayList<>();
        for (int v = pve; v >= pvs; --v) {
            int h = phe;
            boolean capturedOne = false;
            for (; h >= phs; --h) {
                Rect geoRect = cellRects[v][h];
                if (geoRect != null && !Rect.intersects(viewport, geoRect)) {
                    // Child index from block coordinates, e.g. rows 1..3 and columns 0..2 put cell
                    // (3,2) at 2*3 + 2 = 8.
                    position = (v - pvs) * (phe - phs + 1) + (h - phs);
                    bottoms.add(getChildAt(position));
                    new StringBuilder().append("@@ recycleBottomItems.v,h,childIndex: ").append(String.format("%d,%d,%d", v, h, position));
                    capturedOne = true;
                }
            }
            if (!capturedOne) {
                break;
            }
        }
        for (int index = 0; index < bottoms.size(); ++index) {
            removeAndRecycleView(bottoms.get(index), recycler);
        }
    }

    /**
     * Recycles, in each visible row, the leading cells that no longer overlap the viewport, ending
     * the row at its first overlapping cell. The scan stops before column phe, so this pass leaves
     * the block's rightmost column attached.
     */
    private void recycleLeftItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ recycleLeftItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        List<View> lefts = new ArrayList<>();
        for (int v = pvs; v <= pve; ++v) {
            for (int h = phs; h < phe; ++h) {
                Rect geoRect = cellRects[v][h];
                if (geoRect == null) {
                    continue;
                }
                if (Rect.intersects(viewport, geoRect)) {
                    break;
                }
                position = (v - pvs) * (phe - phs + 1) + (h - phs);
                lefts.add(getChildAt(position));
                new StringBuilder().append("@@ recycleLeftItems.v,h,childIndex: ").append(String.format("%d,%d,%d", v, h, position));
            }
        }
        for (int index = 0; index < lefts.size(); ++index) {
            removeAndRecycleView(lefts.get(index), recycler);
        }
    }

    /**
     * Recycles every cell of the visible block, on either side, that no longer overlaps the
     * viewport; unlike the left pass an overlapping cell does not end the row.
     */
    private void recycleRightItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ recycleRightItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        List<View> rights = new ArrayList<>();
        for (int v = pve; v >= pvs; --v) {
            for (int h = phe; h >= phs; --h) {
                Rect geoRect = cellRects[v][h];
                if (geoRect == null) {
                    continue;
                }
                if (Rect.intersects(viewport, geoRect)) {
                    continue;
                }
                position = (v - pvs) * (phe - phs + 1) + (h - phs);
                rights.add(getChildAt(position));
                new StringBuilder().append("@@ recycleRightItems.v,h,childIndex: ").append(String.format("%d,%d,%d", v, h, position));
            }
        }
        for (int index = 0; index < rights.size(); ++index) {
            removeAndRecycleView(rights.get(index), recycler);
        }
    }

    /**
     * Recycles non-overlapping cells from the top rows of the block downward, stopping at the
     * first row where every cell overlaps, with the same collect-then-remove order as the other
     * recycle passes.
     */
    private void recycleTopItems(Rect viewport, RecyclerView.Recycler recycler) {
        View leftTopView = getChildAt(0);
        View rightBottomView = getChildAt(getChildCount() - 1);
        int pvs = getPosition(leftTopView) / (columnCount);
        int phs = getPosition(leftTopView) % (columnCount);
        int position = getPosition(rightBottomView);
        int pve = position / (columnCount);
        int phe = computeVisibleColumnEnd(position, pvs, pve, phs);
        new StringBuilder().append("@@ recycleTopItems.pvs,pve,phs,phe: ").append(String.format("%d,%d,%d,%d.", pvs, pve, phs, phe));
        List<View> tops = new ArrayList<>();
        for (int v = pvs; v <= pve; ++v) {
            boolean capturedOne = false;
            for (int h = phs; h <= phe; ++h) {
                Rect geoRect = cellRects[v][h];
                if (geoRect == null) {
                    continue;
                }
                if (Rect.intersects(viewport, geoRect)) {
                    continue;
                }
                position = (v - pvs) * (phe - phs + 1) + (h - phs);
                tops.add(getChildAt(position));
                new StringBuilder().append("@@ recycleTopItems.v,h,childIndex: ").append(String.format("%d,%d,%d", v, h, position));
                capturedOne = true;
            }
            if (!capturedOne) {
                break;
            }
        }
        for (int index = 0; index < tops.size(); ++index) {
            removeAndRecycleView(tops.get(index), recycler);
        }
    }

    // Estimates the last visible column from the number of attached children per visible row.
    private int computeVisibleColumnEnd(int lP, int rs, int re, int hs) {
        // A block of one row returns column 2 without using lP or hs, which also keeps the
        // division below from having a zero divisor.
        if (rs == re) {
            return 2;
        }

        // lEC counts the children in the last visible row, which starts at column hs; the
        // remaining children are split evenly over the earlier rows.
        int lastInRow = lP % columnCount;
        int lEC = lastInRow - hs + 1;

        // Children per full row, e.g. 9 children over rows 1..3 with hs 1 and lP in column 3 give
        // lEC 3, then (9-3)/2 = 3 and phe2 = 1+3-1 = 3; integer division truncates an uneven
        // split.
        int hEyeCount = (getChildCount() - lEC) / (re - rs);
        int phe2 = hs + hEyeCount - 1;

        String logString = String.format(
                "lP: %d,pvs: %d,pve: %d,phs: %d,phe: %d,lEC: %d,hEyeCount: %d",
                lP, rs, re, hs, phe2, lEC, hEyeCount
        );
        new StringBuilder().append("@@ getVisibleHEnd...").append(logString);
        return phe2;
    }

    /**
     * Viewport in content coordinates, e.g. scrollX 120 and viewWidth 1080 give left 120 and right
     * 1200; it is compared against cellRects directly.
     */
    private Rect computeViewportRect() {
        return new Rect(this.scrollX, this.scrollY, this.scrollX + getViewWidth(), this.scrollY + getViewHeight());
    }

    /**
     * Allocates a fresh rowCount x columnCount array and fills it from the item count, so
     * columnCount and rowCount must already match that count, as onLayoutChildren ensures before
     * calling.
     */
    private void buildCellRects() {
        final int childCount = getItemCount();
        cellRects = new Rect[rowCount][columnCount];
        switch (childCount) {
            case 1: {
                // One item takes the middle cell of a 3x3 view, e.g. cellWidth 360 gives left 360
                // and right 720.
                cellRects[0][0] = new Rect(cellWidth, cellHeight, 2 * cellWidth, 2 * cellHeight);
            } break;
            case 2: {
                // Two items share the middle row, shifted half a cell so the pair is centred:
                // 180–540 and 540–900 for cellWidth 360.
                cellRects[0][0] = new Rect(cellWidth / 2, cellHeight, cellWidth / 2 + cellWidth, 2 * cellHeight);
                cellRects[0][1] = new Rect(cellWidth + cellWidth / 2, cellHeight, cellWidth + cellWidth/ 2 + cellWidth, 2 * cellHeight);
            } break;
            case 3:{
                // Three items fill the middle row edge to edge.
                cellRects[0][0] = new Rect(0, cellHeight, cellWidth, 2 * cellHeight);
                cellRects[0][1] = new Rect(cellWidth, cellHeight, 2 * cellWidth, 2 * cellHeight);
                cellRects[0][2] = new Rect(2 * cellWidth, cellHeight, 3 * cellWidth, 2 * cellHeight);
            } break;
            case 4:{
                // Four items form a 2x2 block inset by half a cell on both axes; position 2 is
                // lower-left and position 3, stored at [1][0], is lower-right.
                cellRects[0][0] = new Rect(
                        cellWidth / 2,
                        cellHeight / 2,
                        cellWidth / 2 + cellWidth,
                        cellHeight / 2 + cellHeight
                );
                cellRects[0][1] = new Rect(
                        cellWidth / 2 + cellWidth,
                        cellHeight / 2,
                        cellWidth / 2 + 2 * cellWidth,
                        cellHeight / 2 + cellHeight
                );
                cellRects[0][2] = new Rect(
                        cellWidth / 2,
                        cellHeight / 2 + cellHeight,
                        cellWidth / 2 + cellWidth,
                        cellHeight / 2 + 2 * cellHeight
                );
                cellRects[1][0] = new Rect(
                        cellWidth / 2 + cellWidth,
                        cellHeight / 2 + cellHeight,
                        cellWidth / 2 + 2 * cellWidth,
                        cellHeight / 2 + 2 * cellHeight
                );
            } break;
            default:{
                // Row-major grid from the origin; each row stops at the first index at or past the
                // item count, so e.g. 10 items in 3 columns and 4 rows fill only [3][0] in the
                // last row.
                for (int v = 0; v < rowCount; ++v) {
                    int h = 0;
                    for (; h < columnCount; ++h) {
                        if (v * columnCount + h >= childCount) {
                            break;
                        }
                        Rect r1 = new Rect(
                                h * cellWidth,
                                v * cellHeight,
                                (h + 1) * cellWidth,
                                (v + 1) * cellHeight
                        );
                        cellRects[v][h] = r1;
                    }
                }
            } break;
        }
    }

    private boolean isCenterInside(Rect rect, Rect viewport) {
        // The centre must lie strictly inside the viewport; with viewport 0..1080 and 360-wide
        // cells, centres 180, 540 and 900 pass while 1260 fails, so the first layout attaches a
        // 3x3 block.
        int centerX = (rect.left + rect.right) / 2;
        int centerY = (rect.top + rect.bottom) / 2;
        if (centerX + offsetX > viewport.left && centerX < viewport.right) {
            if (centerY > viewport.top && centerY < viewport.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full layout. It resets the scroll to 0, sizes the cells, picks the grid size from the item
     * count, rebuilds cellRects, then lays out the cells whose centres are in view. With no items
     * it returns right after detachAndScrapAttachedViews(recycle).
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycle, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            detachAndScrapAttachedViews(recycle);
            return;
        }
        // Snapshot of the size used by the viewport and scroll bounds until the next full layout.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Both come out 0 here because viewWidth and viewHeight were just set from the same
        // getWidth() and getHeight().
        offsetX = (getWidth() - viewWidth) / 2;
        offsetY = (getHeight() - viewHeight) / 2;

        // For a 1080x1920 view this gives 360x640 before measuring.
        int cellWidth = getViewWidth() / 3;
        int cellHeight = getViewHeight() / 3;
        // The cell size and measure specs are only rebuilt when the third of the view size differs
        // from the cached cell size.
        if (cellWidth != this.cellWidth || cellHeight != this.cellHeight) {
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.cellDiagonal = (int) Math.sqrt(this.cellWidth * this.cellWidth + this.cellHeight * this.cellHeight);
            this.viewRadius = (int) Math.sqrt(viewWidth * viewWidth / 4 + viewHeight * viewHeight / 4);
            // The item at position 0 is measured once to fix the cell size for every cell, then
            // handed back to the recycler.
            View v = recycle.getViewForPosition(0);
            this.childWidthSpec = View.MeasureSpec.makeMeasureSpec(this.cellWidth, View.MeasureSpec.EXACTLY);
            this.childHeightSpec = View.MeasureSpec.makeMeasureSpec(this.cellHeight, View.MeasureSpec.EXACTLY);
            v.measure(childWidthSpec, childHeightSpec);
            this.cellWidth = getDecoratedMeasuredWidth(v);
            this.cellHeight = getDecoratedMeasuredHeight(v);
            recycle.recycleView(v);
        }

        // Every child is laid out again from scratch; scrapped views can come back through
        // getViewForPosition below.
        detachAndScrapAttachedViews(recycle);
        final int childCount = getItemCount();
        // 13–15 items use 4 columns, e.g. 13 gives 4x4; other counts of 9 or more use
        // floor(sqrt(n)) columns and add rows until they fit, e.g. 10 gives 3 columns and 4 rows
        // and 20 gives 4 columns and 5 rows.
        if (childCount > 12 && childCount < 16) {
            this.columnCount = this.rowCount = 4;
            while ((this.rowCount * this.columnCount) < childCount) {
                ++this.rowCount;
            }
        } else  if (childCount >= 9) {
            this.columnCount = this.rowCount = (int) Math.sqrt(childCount);
            while ((this.rowCount * this.columnCount) < childCount) {
                ++this.rowCount;
            }
        } else {
            // Up to 8 items use 3 columns and ceil(n/3) rows: 5 items give 2 rows and 1 item gives
            // 1 row.
            this.columnCount = 3;
            this.rowCount = childCount / this.columnCount;
            while ((this.rowCount * this.columnCount) < childCount) {
                ++this.rowCount;
            }
        }

        contentWidth = columnCount * this.cellWidth;
        contentHeight = rowCount * this.cellHeight;

        buildCellRects();

        // Each full layout starts again at the content origin, dropping any earlier scroll
        // position.
        this.scrollX = 0;
        this.scrollY = 0;
        // One to four items use the centred patterns and skip the viewport test.
        if (childCount <= 4) {
            layoutFewItems(recycle, childCount);
            return;
        }
        Rect viewportRect = computeViewportRect();
        PointF viewportCenterPoint = new PointF(((viewportRect.right + viewportRect.left) / 2.f), ((viewportRect.bottom + viewportRect.top) / 2.f));
        // Here h walks rows and v walks columns, the reverse of the edge helpers; scanning rows in
        // order adds children in row-major order, as the scroll helpers expect.
        for (int h = 0; h < rowCount; ++h) {
            int v = 0;
            for (; v < columnCount; ++v) {
                Rect r1 = cellRects[h][v];
                // A null slot ends the row, since for more than four items buildCellRects leaves
                // only trailing slots empty.
                if (r1 == null) {
                    break;
                }
                if (isCenterInside(r1, viewportRect)) {
                    View cellView = recycle.getViewForPosition(h * columnCount + v);
                    addView(cellView);
                    cellView.measure(childWidthSpec, childHeightSpec);
                    // scrollX and scrollY are 0 at this point, so only the offset is applied.
                    layoutDecorated(
                            cellView
                            , r1.left + offsetX
                            , r1.top + offsetY
                            , r1.right + offsetX
                            , r1.bottom + offsetY
                    );
                }
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Clamps and applies a horizontal scroll, repositions every attached child, then fills and
     * recycles on the sides. An empty adapter returns dx unchanged without moving anything.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int childCount = getItemCount();
        if (childCount <= 0) {
            return dx;
        }
        // Small patterns may slide at most hAlign either way: a full cell for two or three items,
        // half a cell for one or four.
        if (childCount <= 4) {
            int hAlign = cellWidth;
            switch (childCount) {
                case 2:
                case 3:
                    break;
                default:{ hAlign = cellWidth / 2; } break;
            }
            // E.g. cellWidth 360, three items, scrollX 300 and dx 100: xPos 400 exceeds 360, so dx
            // becomes 60 and scrollX ends at 360.
            int xPos = scrollX + dx;
            if (xPos < 0 - hAlign) {
                dx = 0 - scrollX - hAlign;
            } else if (xPos > hAlign) {
                dx = hAlign - scrollX;
            } else {
                // Not need to amend
            }
            scrollX += dx;
            layoutFixedItems(childCount);
            // Only half of the applied distance is reported back to RecyclerView.
            return dx / 2;
        }
        // The grid may overscroll one cell past either edge: with 4 columns of 360 and a 1080
        // view, scrollX stays within -360..720.
        int xPos = scrollX + dx;
        if (xPos < 0 - cellWidth) {
            dx = 0 - scrollX - cellWidth;
        } else if (xPos > contentWidth - getViewWidth() + cellWidth) {
            dx = contentWidth - getViewWidth() - scrollX + cellWidth;
        } else {
            // Not need to amend
        }
        scrollX += dx;
        new StringBuilder().append("travelX: ").append(dx);
        Rect viewportRect = computeViewportRect();
        PointF viewportCenterPoint = new PointF(((viewportRect.right + viewportRect.left) / 2.f), ((viewportRect.bottom + viewportRect.top) / 2.f));
        // Each attached child is moved to its cell rect minus the new scroll before the edge
        // passes run.
        for (int index = 0; index < getChildCount(); ++index) {
            View v = getChildAt(index);
            int position = getPosition(v);
            int row = position / (columnCount);
            int col = position % (columnCount);
            Rect r1 = cellRects[row][col];
            layoutDecorated(
                    v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY +  offsetY
            );
       }

        // Filling runs before recycling, and each pass re-reads the block from the current
        // children, so the recycle step also sees the cells just added.
        if (dx > 0) {
            layoutRightItems(viewportRect, recycler);
            recycleLeftItems(viewportRect, recycler);
        } else if (dx < 0) {
            layoutLeftItems(viewportRect, recycler);
            recycleRightItems(viewportRect, recycler);
        } else {
            // A clamped distance of 0 reports nothing consumed and skips the edge passes.
            return 0;
        }
        // Reports the applied distance.
        return dx;
    }

    /**
     * Vertical counterpart of scrollHorizontallyBy; small patterns use half a cell as the limit
     * for every count, and the edge passes work on the rows above and below.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int childCount = getItemCount();
        if (childCount <= 0) {
            return dy;
        }
        if (childCount <= 4) {
            int yPos = scrollY + dy;
            // E.g. cellHeight 640 keeps scrollY within -320..320 for one to four items.
            int vAlign = cellHeight / 2;
            if (yPos < 0 - vAlign) {
                dy = 0 - scrollY - vAlign;
            } else if (yPos > vAlign) {
                dy = vAlign - scrollY;
            } else {
                // Not need to amend
            }
            scrollY += dy;
            layoutFixedItems(childCount);
            return dy / 2;
        }
        // With 5 rows of 640 and a 1920 view, scrollY stays within -640..1920.
        int yPos = scrollY + dy;
        if (yPos < 0 - cellHeight) {
            dy = 0 - scrollY - cellHeight;
        } else if (yPos > contentHeight - getViewHeight() + cellHeight) {
            dy = contentHeight - getViewHeight() - scrollY + cellHeight;
        } else {
            // Not need to amend
        }
        scrollY += dy;
        new StringBuilder().append("travelY: ").append(dy);
        Rect viewportRect = computeViewportRect();
        PointF viewportCenterPoint = new PointF(((viewportRect.right + viewportRect.left) / 2.f), ((viewportRect.bottom + viewportRect.top) / 2.f));
        for (int index = 0; index < getChildCount(); ++index) {
            View v = getChildAt(index);
            int position = getPosition(v);
            int row = position / (columnCount);
            int col = position % (columnCount);
            Rect r1 = cellRects[row][col];
            layoutDecorated(
                    v
                    , r1.left - scrollX + offsetX
                    , r1.top - scrollY + offsetY
                    , r1.right - scrollX + offsetX
                    , r1.bottom - scrollY +  offsetY
            );
        }

        // Scrolling down adds rows below before dropping rows above; scrolling up does the
        // reverse.
        if (dy > 0) {
            layoutBottomItems(viewportRect, recycler);
            recycleTopItems(viewportRect, recycler);
        } else if (dy < 0) {
            layoutTopItems(viewportRect, recycler);
            recycleBottomItems(viewportRect, recycler);
        } else {
            return 0;
        }
        return dy;
    }

    /**
     * Children are measured here with exact cell specs passed straight to measure, so these
     * default params do not decide their size.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Takes a child index, not an adapter position, and returns that child's cell rect in content
     * coordinates.
     */
    public Rect getCellRectAt(int index) {
        View v = getChildAt(index);
        return getCellRect(v);
    }

    /**
     * Returns the array entry itself in content coordinates; subtract scrollX/scrollY and add the
     * offsets for the on-screen position.
     */
    public Rect getCellRect(View v) {
        int position = getPosition(v);
        int row = position / (columnCount);
        int col = position % (columnCount);
        return cellRects[row][col];
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Builds a new Rect on each call, in content coordinates.
     */
    public Rect getViewportRect() {
        return computeViewportRect();
    }

    public void setScale(float xRatio, float yRatio) {
        this.scaleX = xRatio;
        this.scaleY = yRatio;
    }
}
