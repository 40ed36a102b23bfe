/*
 * Lays out a table element as a vertical stack of row views, starting at the row that holds the
 * start offset and stopping when a row does not fit the remaining height. Rows that split a cell
 * are recorded so the next page can resume them. Afterwards it adds bottom borders to the last
 * row, stretches vertically merged cells over the rows they span, and shifts the table
 * horizontally according to its alignment or indent. Split cell views are kept per cell index in a
 * map that TableRowView reads through getIncompleteCellView when the next page's first row
 * continues a merge. Painting and hit testing walk the rows with the table's zoomed position and
 * horizontal scroll added.
 */
package com.tf.write.view;

import com.tf.common.renderer.Renderer;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TablePropertiesResolver;
import com.tf.write.model.properties.TableRowPropertiesResolver;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.model.util.TableUtilities;

import java.awt.Rectangle;
import java.util.HashMap;

public final class TableView extends AbstractCompositeView {

    /**
     * The sum of the table grid's column widths, set in loadChildren and passed to every row as
     * its width.
     */
    float mWidth;

    /**
     * Added to the x offset in viewToModel and paint.
     */
    private float mScrollX;

    /**
     * 완료되지 않은 cell view 들을 cell index 별로 보관한다. 다음 page 에서 v_merge continue 된 cell 을
     * 렌더링 할 때 이 정보를 이용한다.
     */
    HashMap<Integer, TableCellView> mIncompleteCells;

    /**
     * The last row marked as incomplete by setIncompleteTableRowView, or null after it is cleared.
     */
    TableRowView mDividedTableRowView;

    public TableView(AbstractView parent, Story.Element e) {
        super(parent, e);
    }

    /*
     * @see com.tf.write.view.AbstractCompositeView#getAxis()
     */
    public final Axis getAxis() {
        return Axis.topToBottom;
    }

    /**
     * Inside a table cell, the table wraps to that cell's content width. Otherwise it wraps to its
     * parent's width.
     */
    public final float getWrappingWidth() {
        float wrappingWidth;
        AbstractView parent = getParent();

        if (parent instanceof TableCellView) {
            wrappingWidth = ((TableCellView) parent).getContentWrappingWidth();
        } else {
            wrappingWidth = parent.getWrappingWidth();
        }

        return wrappingWidth;
    }

    /**
     * Returns 0 when all remaining rows fit, 1 when layout stopped early for lack of height or
     * because of a split row, and 3 on interruption. Results 9 and 10 from a row are turned into 1
     * here.
     */
    public final int loadChildren(int startOffset, float width, float height, boolean recalc) {
        int result = 0;

        TblGrid tblGrid = TablePropertiesResolver.getTblGrid(mElement);

        int gridCount = 0;

        if (tblGrid.grids != null) {
            gridCount = tblGrid.grids.length;
        }

        int gridWidth = 0;
        // Example: grids of 2000, 3000 and 4000 give a table width of 9000.
        for (int i = gridCount - 1; i >= 0; i--) {
            gridWidth += tblGrid.getGrid(i);
        }
        mWidth = gridWidth;

        float lastRowHeight = 0.0f;
        // The first new row is placed at the height of the last row view that already exists, or
        // at 0 when there is none.
        if (getViewCount() > 0) {
            lastRowHeight = getView(getViewCount() - 1).getHeight();
        }

        float rowWidth = this.mWidth;
        float rowHeight = 0;
        float largestCellHeight = 0;
        float layoutHeight = 0;
        float remainingHeight = height;

        Story.Element table = getElement();
        int rowCount = table.getElementCount();

        Story.Element rowElement;
        DocumentView dv = mRootView.getDocumentView();
        int startRow = table.getElementIndex(startOffset);

        layout: {
            rows: for (int i = startRow; i < rowCount; i++) {
                rowElement = table.getElement(i);
                // 행 높이가 남은 높이보다 큰 경우
                RowHeight rowHeightProperty = TableRowPropertiesResolver.getHeight(rowElement);
                // A row whose height property exceeds the remaining height stops layout with
                // result 1. For rule 1, this happens only while the page offers less than its full
                // available height. On a full page the row is laid out anyway, since deferring it
                // would give no more room.
                if (rowHeightProperty.height > remainingHeight) {
                    if (rowHeightProperty.rule == 1) {
                        if (height != ViewUtils.getPageView(this).getAvailableHeight(recalc)) {
                            result = 1;
                            break;
                        }
                    }
                    else {
                        result = 1;
                        break;
                    }
                }

                // Only the first row laid out can begin mid-row; later rows start at their own
                // start offset.
                int position = Math.max(startOffset, rowElement.getStartOffset());

                TableRowView trow = new TableRowView(this, rowElement);
                trow.setY(lastRowHeight);

                result = trow.loadChildren(position, rowWidth, remainingHeight, recalc);
                // On interruption, the border and merged-height steps are skipped, but alignment
                // below still runs.
                if (dv.isInterruped()) {
                    result = 3;
                    break layout;
                }

                rowHeight = trow.getHeight();
                remainingHeight -= rowHeight;
                layoutHeight += rowHeight;
                largestCellHeight = Math.max(largestCellHeight, trow.mLargestCellHeight);

                if (remainingHeight != Float.NaN) {
                    // Results 1, 2 and 3 stop layout without adding the row. 10 stops with result
                    // 1 without adding it. 9 adds the row and ends this page's layout.
                    switch (result) {
                    // 하나라도 layout이 완료되지 못한 cell이 있으므로 중지
                    case 1:
                    case 2:
                    case 3:
                        break rows;
                    case 9:
                        add(trow);
                        ++i;
                        // After a split row containing merged cells, the following rows are also
                        // laid out from the split row's end offset, so their Continue cells resume
                        // alongside. Each row is added only while it is shorter than the remaining
                        // height.
                        if (trow.getVMergedCellCount() > 0 && i < rowCount) {
                            float nextWidth;

                            int position2 = trow.getEndOffset();

                            float loop_nextHeight = lastRowHeight + trow.getHeight();
                            for (; i < rowCount; i++) {
                                rowElement = table.getElement(i);

                                trow = new TableRowView(this, rowElement);
                                nextWidth = rowWidth;

                                result = trow.loadChildren(position2, nextWidth, remainingHeight, recalc);
                                // A following row that cannot place anything clears the
                                // incomplete-row marker before stopping.
                                if (result == 10) {
                                    setIncompleteTableRowView(null);
                                    result = 1;
                                    break rows;
                                }

                                if (result != 10 && trow.getHeight() < remainingHeight) {
                                    trow.setY(loop_nextHeight);
                                    add(trow);

                                    float thisHeight = trow.getHeight();
                                    remainingHeight -= thisHeight;
                                    loop_nextHeight += thisHeight;
                                    layoutHeight += thisHeight;
                                    largestCellHeight = Math.max(largestCellHeight, trow.mLargestCellHeight);
                                    // Each following row that is added replaces the previous one
                                    // as the incomplete row, so the marker ends on the last row
                                    // placed.
                                    setIncompleteTableRowView(trow);
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // Without merged cells, the split row itself becomes the incomplete
                            // row.
                            setIncompleteTableRowView(trow);
                        }
                        result = 1;
                        break rows;
                    case 10:
                        result = 1;
                        break rows;
                    default:
                        break;
                    }
                }

                // Rows with no cell views, for example all Continue cells that had nothing to
                // resume, are not added, but their height still advances the next row's y.
                if (trow.getViewCount() > 0) {
                    add(trow);
                }
                lastRowHeight += rowHeight;
            }

            if (mN > 0) { // row 가 있는 경우
                // Only the last row laid out gets bottom borders, closing the table on this page.
                setBottomBorder();
            }

            // Example: rows totalling 200 with a merged cell of 260 make the last row and each of
            // its cells 60 taller.
            if (mN > 0 && largestCellHeight > layoutHeight) {
                float rowHeightEx = largestCellHeight - layoutHeight;

                TableRowView tRowView = (TableRowView) mChildren[mN - 1];
                tRowView.mHeight = tRowView.getHeight() + rowHeightEx;

                for (int i = 0; i < tRowView.getViewCount(); i++) {
                    TableCellView tCellView = (TableCellView) tRowView.getView(i);
                    tCellView.setHeight(tCellView.getHeight() + rowHeightEx);
                }
            }

            // v_merge 된 cell 의 높이를 이어지는 row 들의 높이만큼 늘린다
            int childCount = getViewCount();
            for (int i = 0; i < childCount; i++) {
                float columnHeight = 0;
                TableRowView tRowView = (TableRowView) getView(i);

                // Only rows that start or continue a merge are revisited. Every cell in them gets
                // its height recomputed here and a bottom border.
                if (tRowView.getVMergedCellCount() > 0) {
                    int cellCount = tRowView.getViewCount();

                    for (int j = 0; j < cellCount; j++) {
                        TableCellView tCellView = (TableCellView) tRowView.getView(j);
                        Story.Element cellElement = tCellView.getElement();

                        int elementRowSpan = 1;

                        // Counts, in the table model, the following rows whose cell at the same
                        // grid index is Continue. Counting stops at the first row where that cell
                        // is missing or not Continue.
                        if (TableCellPropertiesResolver.getVmerge(cellElement) != TableCellProperties.Vmerge.None) {
                            int gridIndex = TableUtilities.getCellGridIndex(cellElement);
                            Story.Element table2 = cellElement.parent.parent;

                            int startIndex = table2.getElementIndex(cellElement.getStartOffset()) + 1;

                            for (int k = startIndex; k < table2.getElementCount(); k++) {
                                Story.Element row2 = table2.getElement(k);
                                Story.Element targetCell2 = null;

                                // 1. 셀 찾기
                                for (int mm = 0; mm < row2.getElementCount(); mm++) {
                                    if (gridIndex != TableUtilities.getCellGridIndex(row2
                                            .getElement(mm))) {
                                        continue;
                                    }
                                    targetCell2 = row2.getElement(mm);
                                    break;
                                }
                                if (targetCell2 == null) {
                                    break;
                                }

                                // 2. v_merge 값 체크
                                if (TableCellPropertiesResolver.getVmerge(targetCell2) != TableCellProperties.Vmerge.Continue) {
                                    break;
                                } else {
                                    elementRowSpan += 1;
                                }
                            }
                        }

                        // Example: a Restart cell followed by two Continue rows has a span of 3,
                        // so its height becomes this row plus the next two row views. Row views
                        // not on this page are not counted.
                        int rowSpan = elementRowSpan - 1;
                        int rSpan = rowSpan;
                        int r = i + 1;
                        float cHeight = tRowView.getHeight();
                        while (r < childCount && rSpan > 0) {
                            cHeight += ((TableRowView) getView(r)).getHeight();
                            r++;
                            rSpan--;
                        }

                        tCellView.setHeight(cHeight);
                        tCellView.setBottomBorder(true);

                        columnHeight = Math.max(cHeight, columnHeight);
                    }
                }
            }
        }

        TableProperties tableProperties = TablePropertiesResolver.getTableProperties(mElement);
        // Align 1 centres and align 2 right-aligns, both against the width passed in plus 105.
        // Example: width 9000 and table 8000 give mX = (1000+105)/2 = 552.5 when centred. Align 0
        // adds the table indent when one is set.
        switch (tableProperties.getAlign(true)) {
        case 1: {
            this.mX = (width - this.mWidth + 105) / 2;
            break;
        }
        case 2: {
            this.mX += width - this.mWidth + 105;
            break;
        }
        case 0: {
            TableWidth tableIndent = tableProperties.getIndent(false);
            if (tableIndent != null) {
                this.mX += tableIndent._value;
            }
            break;
        }
        }

        return result;
    }

    public final float getScrollX() {
        return mScrollX;
    }

    public final float getWidth() {
        return mWidth;
    }

    /**
     * Offsets are made relative to the rows. The first row that returns a range wins, and null
     * means no row matched.
     */
    public final Range viewToModel(float x, float y, float width, float height) {
        Range range;

        x += getZoomedX() + mScrollX;
        y += getZoomedY();

        int childCount = mN;
        TableRowView row;

        for (int i = 0; i < childCount; i++) {
            row = (TableRowView) mChildren[i];

            if (row != null) {
                range = row.viewToModel(x, y, width, height);

                if (range != null) {
                    return range;
                }
            }
        }

        return null;
    }

    /**
     * Requires at least one row view; every cell of the last row gets a bottom border.
     */
    final void setBottomBorder() {
        AbstractView prevRowView = getView(getViewCount() - 1);
        int cellCount = prevRowView.getViewCount();

        for (int i = 0; i < cellCount; i++) {
            TableCellView prevCellView = (TableCellView) prevRowView.getView(i);

            prevCellView.setBottomBorder(true);
        }
    }

    /*
     * @see com.tf.write.view.AbstractView#paint(com.tf.common.renderer.Renderer,
     *      java.awt.Rectangle, float, float)
     */
    public final void paint(Renderer r, Rectangle alloc, float paintOffsetX, float paintOffsetY) {
        AbstractView row;
        float nextRightX;
        float nextBottomY;
        int right, bottom;
        // Rows are painted relative to the table's zoomed position plus its horizontal scroll.
        float currentX = paintOffsetX + getZoomedX() + mScrollX;
        float currentY = paintOffsetY + getZoomedY();

        int childCount = getViewCount();

        for (int i = 0; i < childCount; i++) {
            row = getView(i);

            nextRightX = currentX + row.getZoomedX();
            nextBottomY = currentY + row.getZoomedY();

            // Rows with merged cells are always painted, because their stretched cells can reach
            // below the row's own bounds. The width used for the clip test is at least 1.
            if (((TableRowView) row).getVMergedCellCount() > 0
                    || alloc.intersects(nextRightX, nextBottomY, Math.max(1.0f,
                            row.getZoomedWidth()), row.getZoomedHeight())) {
                row.paint(r, alloc, currentX, currentY);
            } else {

                right = alloc.x + alloc.width;
                bottom = alloc.y + alloc.height;

                // Since the axis is top to bottom, the loop stops at the first unpainted row whose
                // top lies below the clip's bottom edge; later rows lie lower still.
                if ((TableView.Axis.topToBottom == TableView.Axis.topToBottom && bottom < nextBottomY)
                        || (TableView.Axis.topToBottom == TableView.Axis.leftToRight && right < nextRightX)) {
                    break;
                }
            }
        }
    }

    /**
     * Keyed by cell index within the row; storing under an index already present replaces the
     * earlier view.
     */
    public final void putIncompleteCellView(int k, TableCellView tcv) {
        if (mIncompleteCells == null) {
            mIncompleteCells = new HashMap<Integer, TableCellView>();
        }

        mIncompleteCells.put(Integer.valueOf(k), tcv);
    }

    /**
     * Returns null when nothing was stored for that index, including before any map exists.
     */
    public final TableCellView getIncompleteCellView(int k) {
        return mIncompleteCells == null ? null : mIncompleteCells
                .get(Integer.valueOf(k));
    }

    /**
     * A non-null row is marked incomplete, so its getEndOffset reports how far its cells reached;
     * null just clears the record.
     */
    public final void setIncompleteTableRowView(TableRowView trv) {
        if (trv != null) {
            trv.mCompleteRow = false;
        }

        mDividedTableRowView = trv;
    }
}
