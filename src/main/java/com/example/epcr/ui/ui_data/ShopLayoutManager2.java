/*
 * Lays out RecyclerView items on a two-dimensional grid that scrolls both ways, and scales, fades,
 * tilts and raises each item according to how far its cell is from the centre of the visible area.
 * onLayoutChildren sizes the item area from the parent width, measures position 0 to fix the cell
 * size, picks a column and row count from the item count, and fills cellRects with one
 * content-space rectangle per adapter position. Each scroll moves scrollX or scrollY, repositions
 * the attached children against cellRects, then attaches newly visible cells and recycles cells
 * that left the visible rect. The attach and recycle helpers rebuild the attached block of rows
 * and columns from the first and last child, so they depend on children staying in row-major
 * order. Counts up to six use fixed arrangements and a short bounded scroll through
 * layoutSmallGrid.
 */
package com.example.epcr.ui.ui_data;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopLayoutManager2 extends RecyclerView.LayoutManager {
    /**
     * Exact measure specs of one cell, built in onLayoutChildren and reused for every child
     * measure afterwards.
     */
    public int childHeightSpec;
    public int childWidthSpec;
    /**
     * Size of the area the grid is centred in: parent width times scaleX and parent width times
     * scaleY.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Scale factors applied to the parent width; 1 by default, so the item area then spans the
     * full width.
     */
    public float scaleX;
    public float scaleY;

    /**
     * Offsets that centre the item area in the parent; every cell rect is shifted by them when
     * laid out.
     */
    public int leftMargin;
    public int topMargin;

    /**
     * Cell size, first a third of the item area, then replaced by the decorated measured size of
     * position 0.
     */
    public int cellWidth;
    public int cellHeight;
    /**
     * Diagonal lengths, recomputed only when the cell size changes.
     */
    public int cellDiagonal;
    public int halfItemDiagonal;

    /**
     * Total grid size in pixels (columns or rows times cell size); bounds scrolling for counts
     * above six.
     */
    public int contentWidth;
    public int contentHeight;
    public int columnCount;
    public int rowCount;
    /**
     * cellRects[row][col] is the content-space rect of position row * columnCount + col; grid
     * slots past the last item stay null.
     */
    public Rect[][] cellRects;
    /**
     * Scroll offsets in content pixels, subtracted from cell rects when laying out and reset to 0
     * on every full layout.
     */
    public int scrollY;
    public int scrollX;

    /**
     * Everything starts at zero with unit scale; real sizes are only known after the first
     * onLayoutChildren.
     */
    public ShopLayoutManager2() {
        scaleX = 1f;
        scaleY = 1f;
        itemWidth = 0;
        itemHeight = 0;
        leftMargin = 0;
        topMargin = 0;
        cellWidth = 0;
        cellHeight = 0;
        cellDiagonal = 0;
        halfItemDiagonal = 0;
        columnCount = 0;
        rowCount = 0;
        cellRects = null;
        scrollX = 0;
        scrollY = 0;
    }

    private int getItemWidth() {
        return itemWidth;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Width wraps and height matches the parent, but children are always measured with the
        // exact cell specs.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public Rect getChildRect(int i) {
        // Maps a child index to its cell through the child's adapter position.
        View item = getChildAt(i);
        return getCellRectForView(item);
    }

    public Rect getCellRectForView(View v) {
        // Position is split row-major: position 7 with 3 columns gives row 2, column 1. Needs
        // onLayoutChildren to have set columnCount and cellRects.
        int index = getPosition(v);
        int row = index / columnCount;
        int col = index % columnCount;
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

    public Rect getVisibleRect() {
        // Returns a new Rect on each call, so callers may change it freely.
        return computeVisibleRect();
    }

    public void setScale(float s1, float s2) {
        // New scales only take effect on the next onLayoutChildren.
        scaleX = s1;
        scaleY = s2;
    }

    public final void layoutTinyGrid(RecyclerView.Recycler recycler, int count) {
        // Attaches the items of a grid of one to four, using the same slots buildCellRects fills
        // for those counts.
        Rect vr = computeVisibleRect();
        PointF visCenter = new PointF((vr.right + vr.left) / 2f, (vr.bottom + vr.top) / 2f);
        // Row 0 has three slots, so at most three items go there.
        int c = count <= 3 ? count : 3;
        for (int i = 0; i < c; i++) {
            View item = recycler.getViewForPosition(i);
            Rect r = cellRects[0][i];
            addView(item);
            item.measure(childWidthSpec, childHeightSpec);
            layoutDecorated(item,
                    r.left + leftMargin - scrollX,
                    r.top + topMargin - scrollY,
                    r.right + leftMargin - scrollX,
                    r.bottom + topMargin - scrollY);
            applyItemTransform(item, r, visCenter);
        }
        // With four items the fourth rect lives in cellRects[1][0], the lower-right cell of the
        // 2x2 block.
        if (count == 4) {
            View item = recycler.getViewForPosition(3);
            Rect r = cellRects[1][0];
            addView(item);
            item.measure(childWidthSpec, childHeightSpec);
            layoutDecorated(item,
                    r.left + leftMargin - scrollX,
                    r.top + topMargin - scrollY,
                    r.right + leftMargin - scrollX,
                    r.bottom + topMargin - scrollY);
            applyItemTransform(item, r, visCenter);
        }
    }

    // Fades items that lie more than one cell away from the visible centre.
    public final float computeAlpha(Rect r, PointF childCenter, PointF visCenter) {
        // Inside one cell of the centre alpha is 1; past that it falls linearly and reaches 0 two
        // cells out. With cellHeight 100, visCenter.y 300 and a child centre at 150, alphaY = 1 +
        // (150 - 300 + 100) / 100 = 0.5. Farther cells get negative values.
        float t = cellHeight;
        float alphaY = 1f;
        if (childCenter.y < visCenter.y - t) {
            alphaY = 1f / t * childCenter.y + (1f - (visCenter.y - t) / t);
        } else if (childCenter.y > t + visCenter.y) {
            alphaY = -(1f / t) * childCenter.y + ((visCenter.y + t) / t + 1f);
        }
        // The same falloff along x, measured in cell widths.
        t = cellWidth;
        float alphaX = 1f;
        if (childCenter.x < visCenter.x - t) {
            alphaX = 1f / t * childCenter.x + (1f - (visCenter.x - t) / t);
        } else if (childCenter.x > t + visCenter.x) {
            alphaX = -(1f / t) * childCenter.x + ((visCenter.x + t) / t + 1f);
        }
        // The weaker of the two axes decides, so a cell fades as soon as it is far on either axis.
        if (alphaY < alphaX) {
            alphaX = alphaY;
        }
        return alphaX;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items every view is scrapped and all sizes and rects keep their previous values.
        if (getItemCount() <= 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        // Both dimensions come from the parent width: width 1080 with scales 0.9 gives a 972 x 972
        // area and leftMargin 54.
        itemWidth = (int) (getWidth() * scaleX);
        itemHeight = (int) (getWidth() * scaleY);
        leftMargin = (getWidth() - itemWidth) / 2;
        topMargin = (getHeight() - itemHeight) / 2;
        // The cell is a third of the item area; re-measuring only happens when that target
        // changes.
        int tempW = getItemWidth() / 3;
        int tempH = getItemHeight() / 3;
        if (tempW != cellWidth || tempH != cellHeight) {
            cellWidth = tempW;
            cellHeight = tempH;
            cellDiagonal = (int) Math.sqrt(tempW * tempW + tempH * tempH);
            halfItemDiagonal = (int) Math.sqrt(itemWidth * itemWidth / 4 + itemHeight * itemHeight / 4);
            // Position 0 is measured at the exact target size and its decorated size, which
            // includes any item decoration insets, becomes the cell size. The view is recycled
            // straight away because it is only a measuring probe.
            View item = recycler.getViewForPosition(0);
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY);
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY);
            item.measure(childWidthSpec, childHeightSpec);
            cellWidth = getDecoratedMeasuredWidth(item);
            cellHeight = getDecoratedMeasuredHeight(item);
            recycler.recycleView(item);
        }
        // All children are scrapped so the grid is rebuilt from scratch below.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        // 13 to 15 items get a 4 x 4 grid. From 9 up (outside 13 to 15) the columns are
        // floor(sqrt(count)) and rows grow until they fit: 10 gives 3 x 4 and 20 gives 4 x 5.
        // Below 9 there are three columns and ceil(count / 3) rows, so 7 gives 3 rows and 1 gives
        // 1 row.
        if(count > 12 && count < 16) {
            columnCount = 4;
            for (rowCount = 4; columnCount * rowCount < count; ++rowCount) {
            }
        }
        else if(count >= 9) {
            columnCount = (int) Math.sqrt(count);
            for (rowCount = columnCount; columnCount * rowCount < count; ++rowCount) {
            }
        }
        else {
            columnCount = 3;
            for (rowCount = count / 3; columnCount * rowCount < count; ++rowCount) {
            }
        }
        // Content size uses the full grid shape, including empty trailing slots.
        contentWidth = columnCount * cellWidth;
        contentHeight = rowCount * cellHeight;
        buildCellRects();
        // A full layout always returns to the origin, so any data change jumps back to the start
        // of the grid.
        scrollX = 0;
        scrollY = 0;
        // Up to four items use layoutTinyGrid. Five and six use the general loop below with their
        // half-cell-offset rects.
        if (count <= 4) {
            layoutTinyGrid(recycler, count);
        } else {
            Rect vr = computeVisibleRect();
            PointF vc = new PointF((vr.right + vr.left) / 2f, (vr.bottom + vr.top) / 2f);
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    Rect rect = cellRects[i][j];
                    // A null slot means the row holds no further items, so the remaining columns
                    // of that row are skipped.
                    if(rect == null) {
                        break;
                    }
                    // Only cells whose centre lies in the visible rect are attached here; the
                    // scroll helpers add the others later.
                    if (!isCellVisible(rect, vr)) {
                        continue;
                    }

                    View item = recycler.getViewForPosition(i * columnCount + j);
                    addView(item);
                    item.measure(childWidthSpec, childHeightSpec);
                    // Scroll was just reset to 0, so no scroll offset is subtracted.
                    layoutDecorated(item,
                            rect.left + leftMargin,
                            rect.top + topMargin,
                            rect.right + leftMargin,
                            rect.bottom + topMargin);

                    applyItemTransform(item, rect, vc);
                }
            }
        }
    }

    public final float[] computeRotation(PointF center, PointF visCenter) {
        // Each axis offset is turned into cells and multiplied by 6 / 3 = 2 degrees per cell. A
        // cell one cell width right of centre gets rotationY 2; one cell height above centre gets
        // rotationX 2. The result is {rotationX, rotationY}.
        float y = visCenter.y - center.y;
        float x = center.x - visCenter.x;
        float dy = 6f / cellHeight;
        float dx = 6f / cellWidth;

        x = x * dx;
        y = y * dy;
        return new float[]{y / 3f, x / 3f};
    }

    public final float[] computeScale(PointF p1, PointF p2) {
        // Scale is 1.02 at the centre and drops by 0.12 per half item width of distance, with a
        // floor of 0.7. With itemWidth 900, a distance of 450 gives 0.9, and a distance of 1500
        // would give 0.62, so it is clamped to 0.7.
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        double dist = Math.sqrt(dx * dx + dy * dy);
        float scale = -0.12f / (getItemWidth() / 2f) * (float) dist + 1.02f;

        if (scale < 0.7f) {
            scale = 0.7f;
        }

        return new float[]{scale, scale};
    }

    public final int getItemHeight() {
        return itemHeight;
    }


    // Estimates the last attached column from the child count and the attached row span.
    public final int computeEdgeIndex(int index, int oldRow, int newRow, int oldCol) {
        // When the first and last children share a row the result is a fixed 2.
        int rowSpan = newRow - oldRow;
        if (rowSpan == 0) {
            return 2;
        }
        // colOffset counts the columns from the first attached column through the last child's
        // column. The remaining children are spread evenly over the earlier rows. With 5 columns,
        // first child at 6 (row 1, col 1), last at 18 (row 3, col 3) and 9 children: colOffset =
        // 3, (9 - 3) / 2 = 3, and the result is 1 + 3 - 1 = 3.
        int colOffset = index % columnCount - oldCol + 1;
        return oldCol + (getChildCount() - colOffset) / rowSpan - 1;
    }

    public final Rect computeVisibleRect() {
        // The visible area in content coordinates: the item-area size shifted by the current
        // scroll, with padding on the left and top edges.
        return new Rect(getPaddingLeft() + scrollX, getPaddingTop() + scrollY,
                getItemWidth() + scrollX, getItemHeight() + scrollY);
    }

    public final void buildCellRects() {
        // Counts 1 to 6 get fixed arrangements inside a 3 x 3 cell area. All other counts get a
        // plain row-major grid.
        int count = getItemCount();
        cellRects = new Rect[rowCount][columnCount];
        switch (count) {
            case 1: {
                // A single item sits in the middle cell.
                Rect rect = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
                cellRects[0][0] = rect;
                break;
            }
            case 2: {
                // Two items sit side by side in the middle row, shifted half a cell right. With
                // 300-pixel cells they occupy x 150 to 450 and 450 to 750, y 300 to 600.
                Rect rect = new Rect(cellWidth / 2, cellHeight,
                        cellWidth / 2 + cellWidth, cellHeight * 2);
                cellRects[0][0] = rect;
                rect = new Rect(cellWidth / 2 + cellWidth, cellHeight,
                        cellWidth / 2 + cellWidth * 2, cellHeight * 2);
                cellRects[0][1] = rect;
                break;
            }
            case 3: {
                // Three items fill the middle row.
                Rect rect = new Rect(0, cellHeight, cellWidth, cellHeight * 2);
                cellRects[0][0] = rect;
                rect = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
                cellRects[0][1] = rect;
                rect = new Rect(cellWidth * 2, cellHeight, cellWidth * 3, cellHeight * 2);
                cellRects[0][2] = rect;
                break;
            }
            case 4: {
                // Four items form a 2 x 2 block shifted half a cell both ways, stored at [0][0],
                // [0][1], [0][2] and [1][0] to match the index math of a 3-column grid.
                Rect rect = new Rect(cellWidth / 2, cellHeight / 2,
                        cellWidth / 2 + cellWidth, cellHeight / 2 + cellHeight);
                cellRects[0][0] = rect;
                rect = new Rect(cellWidth / 2 + cellWidth, cellHeight / 2,
                        cellWidth / 2 + cellWidth * 2, cellHeight / 2 + cellHeight);
                cellRects[0][1] = rect;
                rect = new Rect(cellWidth / 2, cellHeight / 2 + cellHeight,
                        cellWidth / 2 + cellWidth, cellHeight / 2 + cellHeight * 2);
                cellRects[0][2] = rect;
                rect = new Rect(cellWidth / 2 + cellWidth, cellHeight / 2 + cellHeight,
                        cellWidth / 2 + cellWidth * 2, cellHeight / 2 + cellHeight * 2);
                cellRects[1][0] = rect;
                break;
            }
            case 5:
            case 6: {
                int i;
                // Five or six items sit in two rows shifted half a cell down; the first row always
                // holds three.
                for (i = 0; i < 3; ++i) {
                    Rect rect = new Rect(i * cellWidth, cellHeight / 2,
                            cellWidth * (i + 1), cellHeight / 2 + cellHeight);
                    cellRects[0][i] = rect;
                }
                // The second row holds count - 3 items: two for five and three for six.
                for (i = 0; i < count && i + 3 < count; ++i) {
                    Rect rect = new Rect(i * cellWidth, cellHeight / 2 + cellHeight,
                            cellWidth * (i + 1), cellHeight / 2 + cellHeight * 2);
                    cellRects[1][i] = rect;
                }
                break;
            }
            default: {
                for (int i = 0; i < rowCount; ++i) {
                    for (int j = 0; j < columnCount; ++j) {
                        // Slots past the last item are left null; every layout and recycle loop
                        // treats null as an empty cell.
                        if(j + columnCount * i >= count) {
                            break;
                        }
                        Rect rect = new Rect(j * cellWidth, i * cellHeight,
                                cellWidth * (j + 1), cellHeight * (i + 1));
                        cellRects[i][j] = rect;
                    }
                }
            }
        }

    }

    public final boolean isCellVisible(Rect cell, Rect visible) {
        // A cell counts as visible only when its centre lies strictly inside the visible rect;
        // leftMargin is added for the left-edge test only.
        int centerX = (cell.left + cell.right) / 2;
        int centerY = (cell.top + cell.bottom) / 2;
        return centerX + leftMargin > visible.left
                && centerX < visible.right
                && centerY > visible.top
                && centerY < visible.bottom;
    }

    public final void layoutRowsBelow(Rect visRect, RecyclerView.Recycler recycler) {
        // The first child gives the top row and first column of the attached block, the last child
        // gives the bottom row, and computeEdgeIndex estimates the last column.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);

        PointF visCenter = new PointF((visRect.right + visRect.left) / 2f, (visRect.bottom + visRect.top) / 2f);

        // Walks the rows below the bottom attached row, attaching every cell in the attached
        // column span that touches the visible rect. It stops at the first row that adds nothing.
        for (int i = rowBotOld + 1; i < rowCount; ++i) {
            boolean itemLaid = false;
            for (int j = colTopOld; j <= colBotOld; ++j) {
                Rect rect = cellRects[i][j];

                if(rect == null) {
                    continue;
                }
                if (Rect.intersects(visRect, rect)) {
                    itemLaid = true;
                    // A plain addView appends, which keeps the new rows after the existing ones in
                    // row-major order.
                    View item = recycler.getViewForPosition(i * columnCount + j);
                    addView(item);
                    item.measure(childWidthSpec, childHeightSpec);
                    layoutDecorated(item,
                            rect.left + leftMargin - scrollX,
                            rect.top + topMargin - scrollY,
                            rect.right + leftMargin - scrollX,
                            rect.bottom + topMargin - scrollY);
                    applyItemTransform(item, rect, visCenter);
                }
            }
            if (!itemLaid) {
                break;
            }
        }
    }

    public final void layoutColumnsLeft(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);

        PointF visCenter = new PointF((visRect.right + visRect.left) / 2f, (visRect.bottom + visRect.top) / 2f);

        // Rows are handled bottom to top so that inserting into a lower row does not shift the
        // child indices of rows above it that are still to be filled.
        for (int i = rowBotOld; i >= rowTopOld; --i) {
            int j = colTopOld - 1;
            // Walks left from the first attached column and stops at the first non-null cell
            // outside the visible rect.
            while (j >= 0) {
                Rect rect = cellRects[i][j];

                if (rect != null ) {
                    if(!Rect.intersects(visRect, rect)) {
                        break;
                    }
                    View item = recycler.getViewForPosition(i * columnCount + j);
                    // Inserting at the start of row i's block each time puts the leftmost new cell
                    // first, so row-major order is kept.
                    addView(item, (i - rowTopOld)
                            * (colBotOld - colTopOld + 1));
                    item.measure(childWidthSpec, childHeightSpec);
                    layoutDecorated(item,
                            rect.left + leftMargin - scrollX,
                            rect.top + topMargin - scrollY,
                            rect.right + leftMargin - scrollX,
                            rect.bottom + topMargin - scrollY);
                    applyItemTransform(item, rect, visCenter);
                }
                --j;
            }
        }
    }

    public final void layoutColumnsRight(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);

        PointF visCenter = new PointF((visRect.right + visRect.left) / 2f, (visRect.bottom + visRect.top) / 2f);

        for (int i = rowBotOld; i >= rowTopOld; --i) {
            // Checks every column right of the last attached one, from the grid's right edge
            // inwards, without stopping early.
            for (int j = columnCount - 1; j > colBotOld; --j) {
                Rect rect = cellRects[i][j];

                if (rect != null && Rect.intersects(visRect, rect)) {
                    View item = recycler.getViewForPosition(i * columnCount + j);
                    // The index is the end of row i's block, (i - rowTopOld + 1) times the block
                    // width. Rows go bottom to top and columns right to left, so each insert
                    // pushes the previous one right and order stays row-major.
                    addView(item, (i - rowTopOld)
                            * (colBotOld - colTopOld + 1) + (colBotOld - colTopOld + 1));
                    item.measure(childWidthSpec, childHeightSpec);
                    layoutDecorated(item,
                            rect.left + leftMargin - scrollX,
                            rect.top + topMargin - scrollY,
                            rect.right + leftMargin - scrollX,
                            rect.bottom + topMargin - scrollY);
                    applyItemTransform(item, rect, visCenter);
                }
            }
        }
    }

    public final void layoutRowsAbove(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);

        PointF visCenter = new PointF((visRect.right + visRect.left) / 2f, (visRect.bottom + visRect.top) / 2f);

        // Walks the rows above the top attached row, from the nearest one up, and stops at the
        // first row that adds nothing.
        for (int i = rowTopOld - 1; i >= 0; --i) {
            boolean itemLaid = false;
            for (int j = colBotOld; j >= colTopOld; --j) {
                Rect rect = cellRects[i][j];
                if (rect != null && Rect.intersects(visRect, rect)) {
                    itemLaid = true;
                    View item = recycler.getViewForPosition(i * columnCount + j);
                    // Each cell is inserted at index 0 while columns go right to left and rows go
                    // upwards, so the final child order is still row-major.
                    addView(item, 0);
                    item.measure(childWidthSpec, childHeightSpec);
                    layoutDecorated(item,
                            rect.left + leftMargin - scrollX,
                            rect.top + topMargin - scrollY,
                            rect.right + leftMargin - scrollX,
                            rect.bottom + topMargin - scrollY);
                    applyItemTransform(item, rect, visCenter);
                }
            }
            if (!itemLaid) {
                break;
            }
        }
    }

    public final void layoutSmallGrid(int count) {
        // Repositions and re-transforms already attached children for counts 1 to 6 after a
        // scroll. Child k goes into the k-th slot that buildCellRects filled, and nothing is
        // attached or recycled.
        Rect vr = computeVisibleRect();
        PointF vc = new PointF((vr.right + vr.left) / 2f,
                (vr.bottom + vr.top) / 2f);

        if (count == 1) {
            View item = getChildAt(0);
            Rect rect = cellRects[0][0];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);
        } else if (count == 2) {
            View item = getChildAt(0);
            Rect rect = cellRects[0][0];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);

            item = getChildAt(1);
            rect = cellRects[0][1];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);
        } else if (count == 3) {
            View item = getChildAt(0);
            Rect rect = cellRects[0][0];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);

            item = getChildAt(1);
            rect = cellRects[0][1];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);

            item = getChildAt(2);
            rect = cellRects[0][2];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);
        } else if (count == 4) {
            View item = getChildAt(0);
            Rect rect = cellRects[0][0];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);

            item = getChildAt(1);
            rect = cellRects[0][1];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);

            item = getChildAt(2);
            rect = cellRects[0][2];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);

            item = getChildAt(3);
            rect = cellRects[1][0];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, vc);
        } else if (count == 5) {
            // Five items use three slots in the first row and two in the second.
            int i;
            for (i = 0; i < 3; ++i) {
                View item = getChildAt(i);
                Rect rect = cellRects[0][i];
                layoutDecorated(item,
                        rect.left + leftMargin - scrollX,
                        rect.top + topMargin - scrollY,
                        rect.right + leftMargin - scrollX,
                        rect.bottom + topMargin - scrollY);
                applyItemTransform(item, rect, vc);
            }
            for (i = 0; i < 2; ++i) {
                View item = getChildAt(i + 3);
                Rect rect = cellRects[1][i];
                layoutDecorated(item,
                        rect.left + leftMargin - scrollX,
                        rect.top + topMargin - scrollY,
                        rect.right + leftMargin - scrollX,
                        rect.bottom + topMargin - scrollY);
                applyItemTransform(item, rect, vc);
            }
        } else if (count == 6) {
            // Six items use three slots in each row.
            int i;
            for (i = 0; i < 3; ++i) {
                View item = getChildAt(i);
                Rect rect = cellRects[0][i];
                layoutDecorated(item,
                        rect.left + leftMargin - scrollX,
                        rect.top + topMargin - scrollY,
                        rect.right + leftMargin - scrollX,
                        rect.bottom + topMargin - scrollY);
                applyItemTransform(item, rect, vc);
            }
            for (i = 0; i < 3; ++i) {
                View item = getChildAt(i + 3);
                Rect rect = cellRects[1][i];
                layoutDecorated(item,
                        rect.left + leftMargin - scrollX,
                        rect.top + topMargin - scrollY,
                        rect.right + leftMargin - scrollX,
                        rect.bottom + topMargin - scrollY);
                applyItemTransform(item, rect, vc);
            }
        }
    }

    public final void recycleRowsAbove(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);
        List<View> removingItems = new ArrayList<>();
        // Scans rows from the bottom attached row upwards, collecting cells outside the visible
        // rect, and stops at the first row whose cells all still intersect.
        for (int i = rowBotOld; i >= rowTopOld; --i) {
            boolean allRemoved = true;
            for (int j = colBotOld; j >= colTopOld; --j) {
                Rect rect = cellRects[i][j];

                if (rect != null ) {
                    if(!Rect.intersects(visRect, rect)) {
                        // The child index is the cell's offset inside the block. It is only valid
                        // while no child has been removed, so views are gathered first and removed
                        // afterwards.
                        removingItems.add(getChildAt(
                                (i - rowTopOld) * (colBotOld - colTopOld + 1)
                                        + (j - colTopOld)));
                        allRemoved = false;
                    }
                }
            }
            if (allRemoved) {
                break;
            }
        }
        // Removal happens only after the scan, because each removal shifts the indices the scan
        // relies on.
        for (int i = 0; i < removingItems.size(); ++i) {
            removeAndRecycleView(removingItems.get(i), recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public final void recycleColumnsLeft(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);
        List<View> removingItems = new ArrayList<>();
        // Per row, collects cells from the first attached column rightwards until one intersects
        // the visible rect. The loop stops before colBotOld, so the last attached column is never
        // examined.
        for (int i = rowTopOld; i <= rowBotOld; ++i) {
            int j = colTopOld;
            while (j < colBotOld) {
                Rect rect = cellRects[i][j];

                if (rect != null) {
                    if(Rect.intersects(visRect, rect)) {
                        break;
                    }
                    removingItems.add(getChildAt(
                            (i - rowTopOld) * (colBotOld - colTopOld + 1)
                                    + (j - colTopOld)));
                }

                ++j;
            }
        }
        for (int i = 0; i < removingItems.size(); ++i) {
            removeAndRecycleView(removingItems.get(i), recycler);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public final void recycleColumnsRight(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);
        List<View> removingItems = new ArrayList<>();
        // Collects every attached cell outside the visible rect, with no early stop.
        for (int i = rowBotOld; i >= rowTopOld; --i) {
            for (int j = colBotOld; j >= colTopOld; --j) {
                Rect rect = cellRects[i][j];

                if (rect != null && !Rect.intersects(visRect, rect)) {
                    removingItems.add(getChildAt(
                            (i - rowTopOld) * (colBotOld - colTopOld + 1)
                                    + (j - colTopOld)));
                }
            }
        }
        for (int i = 0; i < removingItems.size(); ++i) {
            removeAndRecycleView(removingItems.get(i), recycler);
        }
    }

    public final void recycleRowsBelow(Rect visRect, RecyclerView.Recycler recycler) {
        // The attached block is rebuilt from the first and last children, as in layoutRowsBelow.
        View childBot = getChildAt(getChildCount() - 1);
        View childTop = getChildAt(0);
        int indexTop = getPosition(childTop);
        int rowTopOld = indexTop / columnCount;
        int colTopOld = indexTop % columnCount;
        int indexBot = getPosition(childBot);
        int rowBotOld = indexBot / columnCount;
        int colBotOld = computeEdgeIndex(indexBot, rowTopOld, rowBotOld, colTopOld);
        List<View> removingItems = new ArrayList<>();
        // Scans rows from the top attached row downwards and stops at the first row whose cells
        // all intersect the visible rect.
        for (int i = rowTopOld; i <= rowBotOld; ++i) {
            boolean allRemoved = true;
            for (int j = colTopOld; j <= colBotOld; ++j) {
                Rect rect = cellRects[i][j];

                if (rect != null && !Rect.intersects(visRect, rect)) {
                    removingItems.add(getChildAt(
                            (i - rowTopOld) * (colBotOld - colTopOld + 1)
                                    + (j - colTopOld)));
                    allRemoved = false;
                }
            }
            if (allRemoved) {
                break;
            }
        }
        for (int i = 0; i < removingItems.size(); ++i) {
            removeAndRecycleView(removingItems.get(i), recycler);
        }
    }

    public final void applyItemTransform(View item, Rect rect, PointF visCenter) {
        // Cell and visible centres are both in content coordinates, so scrolling changes the
        // transform only through the visible centre.
        PointF c = new PointF((rect.right + rect.left) / 2f, (rect.bottom + rect.top) / 2f);
        float[] scale = computeScale(c, visCenter);
        item.setScaleX(scale[0]);
        item.setScaleY(scale[1]);
        // Elevation equals scale, so cells nearer the centre draw above their neighbours.
        item.setZ(scale[0]);
        float alpha = computeAlpha(rect, c, visCenter);
        item.setAlpha(alpha);

        // Faint or negative alpha hides the item with INVISIBLE, which keeps it attached and laid
        // out.
        if(alpha <= 0.25f) {
            item.setVisibility(View.INVISIBLE);
        }
        else {
            item.setVisibility(View.VISIBLE);
        }

        // The item tilts according to its offset from the visible centre.
        float[] rotxy = computeRotation(c, visCenter);
        item.setRotationX(rotxy[0]);
        item.setRotationY(rotxy[1]);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        // With no items the requested distance is reported back untouched.
        if (count <= 0) {
            return dx;
        }
        // Small grids move by at most half a cell either side (a full cell for two or three
        // items), then relayout. Half the consumed distance is reported. With cellWidth 300, count
        // 5, scrollX 100 and dx 200, dx is cut to 50, scrollX becomes 150 and 25 is returned.
        if (count <= 6) {
            int range = cellWidth / 2;
            if (count == 2 || count == 3) {
                range = cellWidth;
            }

            if (scrollX + dx < 0 - range) {
                dx = -scrollX - range;
            } else if (scrollX + dx > range) {
                dx = range - scrollX;
            }

            scrollX += dx;

            layoutSmallGrid(count);
            return dx / 2;
        }
        // scrollX stays within [-cellWidth, contentWidth - itemWidth + cellWidth]. With 5 columns
        // of 200 and itemWidth 600 the upper limit is 600.
        if (scrollX + dx < 0 - cellWidth) {
            dx = -scrollX - cellWidth;
        } else if (scrollX + dx > contentWidth - getItemWidth() + cellWidth) {
            dx = contentWidth - getItemWidth() - scrollX + cellWidth;
        }
        scrollX += dx;
        Rect visRect = computeVisibleRect();
        PointF visCenter = new PointF((visRect.right + visRect.left) / 2f,
                (visRect.bottom + visRect.top) / 2f);

        // Every attached child is moved to its new position before any cells are added or
        // recycled.
        for (int i = 0; i < getChildCount(); ++i) {
            View item = getChildAt(i);
            int index = getPosition(item);
            int row = index / columnCount;
            int col = index % columnCount;
            Rect rect = cellRects[row][col];

            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, visCenter);
        }
        // New cells are attached on the side being scrolled towards, then cells on the opposite
        // side that left the visible rect are recycled.
        if (dx > 0) {
            layoutColumnsRight(visRect, recycler);
            recycleColumnsLeft(visRect, recycler);
        } else if (dx < 0) {
            layoutColumnsLeft(visRect, recycler);
            recycleColumnsRight(visRect, recycler);
        }

        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        // With no items the requested distance is reported back untouched.
        if (count <= 0) {
            return dy;
        }
        // Small grids move at most half a cell up or down, relayout, and report half the consumed
        // distance.
        if (count <= 6) {
            if (scrollY + dy < 0 - cellHeight / 2) {
                dy = -scrollY - cellHeight / 2;
            } else if (scrollY + dy > cellHeight / 2) {
                dy = cellHeight / 2 - scrollY;
            }
            scrollY += dy;
            layoutSmallGrid(count);
            return dy / 2;
        }
        // scrollY stays within [-cellHeight, contentHeight - itemHeight + cellHeight].
        if (scrollY + dy < 0 - cellHeight) {
            dy = -scrollY - cellHeight;
        } else if (scrollY + dy > contentHeight - getItemHeight() + cellHeight) {
            dy = contentHeight - getItemHeight() - scrollY + cellHeight;
        }
        scrollY += dy;
        Rect visRect = computeVisibleRect();
        PointF visCenter = new PointF((visRect.right + visRect.left) / 2f,
                (visRect.bottom + visRect.top) / 2f);

        // Every attached child is moved to its new position before any rows are added or recycled.
        for (int i = 0; i < getChildCount(); ++i) {
            View item = getChildAt(i);
            int index = getPosition(item);
            int row = index / columnCount;
            int col = index % columnCount;
            Rect rect = cellRects[row][col];
            layoutDecorated(item,
                    rect.left + leftMargin - scrollX,
                    rect.top + topMargin - scrollY,
                    rect.right + leftMargin - scrollX,
                    rect.bottom + topMargin - scrollY);
            applyItemTransform(item, rect, visCenter);
        }
        // Downward scrolls add rows below and then recycle through recycleRowsBelow; upward
        // scrolls add rows above and then recycle through recycleRowsAbove.
        if (dy > 0) {
            layoutRowsBelow(visRect, recycler);
            recycleRowsBelow(visRect, recycler);
        } else if (dy < 0) {
            layoutRowsAbove(visRect, recycler);
            recycleRowsAbove(visRect, recycler);
        }

        return dy;
    }
}
