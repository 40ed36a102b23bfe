/*
 * Lays out one table row as a horizontal strip of cell views, each sized from the cell's width and
 * x position, and reports through an integer result whether layout finished, was interrupted, or
 * left cells unfinished for the next page. Cells that are vertically merged with the row above are
 * resumed from the previous page's last table when this row opens a page. Otherwise they get no
 * view of their own. The row's height comes from its cells. The row also answers caret questions
 * (next position, top/bottom position, model-to-view) by handing them to the cell that holds the
 * position or lies under the mark's x coordinate. Start and end offsets are cached after their
 * first computation.
 */
package com.tf.write.view;

import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.util.Converter;

import java.awt.Rectangle;

public final class TableRowView extends AbstractCompositeView {

    /**
     * Stays true until TableView.setIncompleteTableRowView clears it. When false, getEndOffset
     * reports the furthest offset reached by the cells instead of the row element's end.
     */
    boolean mCompleteRow = true;

    /**
     * Incremented by loadChildren for every cell whose vertical merge is Continue. Together with
     * mRestartCellCount it forms getVMergedCellCount, which TableView checks to stretch merged
     * cells, to keep laying out following rows and to paint the row whatever the clip.
     */
    int mContinueCellCount = 0;

    int mRestartCellCount = 0;

    /**
     * Set by loadChildren to the tallest cell that is not vertically merged, or to the tallest
     * cell of all when that is zero. TableView may enlarge it directly when a merged cell is
     * taller than the rows laid out.
     */
    float mHeight;

    // row에 포함되어 있는 cell 중 가장 큰 cell 의 높이
    float mLargestCellHeight;

    // rowView 의 width
    float mWidth;

    /**
     * Cache for getStartOffset. Integer.MAX_VALUE means not computed yet, and it stays so while no
     * cell has nonnegative offsets.
     */
    private int mMinStartPosOfCells = Integer.MAX_VALUE;

    /**
     * Cache for getEndOffset on an incomplete row; -1 means not computed yet.
     */
    private int mMaxEndPosOfCells = -1;

    /**
     * Filled once by getCellMarginsOfVertical and never reset afterwards.
     */
    private Margins mVerticalMarginsOfCells;

    public TableRowView(AbstractView parent, Story.Element e) {
        super(parent, e);
    }

    /*
     * @see com.tf.write.view.AbstractCompositeView#getAxis()
     */
    public final Axis getAxis() {
        return Axis.leftToRight;
    }

    /**
     * Returns 0 when every cell fit, 9 when at least one cell was split (its view is stored in the
     * table's incomplete-cell map), 10 as soon as a cell could place no content at all, and 3 when
     * the document view reports an interruption. Views already added stay in place on the early
     * returns.
     */
    public final int loadChildren(int start, float width, float height, boolean recalc) {
        int result = 0;
        float largestCellHeight = 0;

        mWidth = width;

        DocumentView dv = mRootView.getDocumentView();
        TableView tableView = (TableView) getParent();
        // Used only for Continue cells, to pick up a merged or split cell from the previous page's
        // last table.
        TableView prevTableView = ViewUtils.getPrevPageLastTableView(getParent());

        // 다음 행과 셀 구성이 다르면 각 셀에 아래 테두리를 둔다
        float layoutHeight = 0;
        Story.Element row = getElement();
        Story.Element nextRow = row.story.getRowElement(row.getEndOffset());
        boolean hasBottomBorder = false;
        if (nextRow != null) {
            // Bottom borders are set when the next row differs both in element count and in grid
            // reach. Example: this row has 4 elements and the next has 3, whose last cell spans 2
            // grids: 2-1+3-1 = 3 equals 4-1, so there are no borders; with a span of 1 the index
            // is 2, so there are borders.
            Story.Element nextCell = nextRow.getElement(nextRow.getElementCount() - 2);
            int nextVirtualEndCellIdx = TableCellPropertiesResolver.getGridSpan(nextCell) - 1
                    + nextRow.getElementCount() - 1;
            boolean isNextRowDifferent1 = nextRow.getElementCount() != row.getElementCount();
            boolean isNextRowDifferent2 = nextVirtualEndCellIdx != row.getElementCount() - 1;

            if (isNextRowDifferent1 && isNextRowDifferent2) {
                hasBottomBorder = true;
            }
        }

        // The last element of the row is never laid out as a cell, so the loop covers all the
        // others.
        int cellCount = row.getElementCount() - 1;
        for (int i = 0; i < cellCount; i++) {
            if (dv.isInterruped()) {
                return 3;
            }
            Story.Element cell = row.getElement(i);
            TableCellProperties tcpr = TableCellPropertiesResolver.getTableCellProperties(cell);

            int position;
            // The resolved value (argument true) drives the counters and the branch below.
            TableCellProperties.Vmerge vmerge = tcpr.getVmerge(true);
            switch (vmerge) {
            case Continue: {
                ++mContinueCellCount;
                break;
            }
            case Restart: {
                ++mRestartCellCount;
                break;
            }
            }

            // A Continue cell gets a view only when this row is the first one of the table view
            // and a previous table view exists. In every other case it is skipped entirely.
            if (vmerge == TableCellProperties.Vmerge.Continue) {
                if (getParent().getViewCount() == 0 && prevTableView != null) {
                    TableCellView prevCell = prevTableView.getIncompleteCellView(i);

                    // The earlier piece must be unfinished and belong to the same table element
                    // (the grandparent of the cell) before its content is carried on here.
                    if (prevCell != null && !prevCell.isComplete()
                            && prevCell.getElement().parent.parent == cell.parent.parent) {

                        int w = TableUtilities.getCellWidth(cell);
                        TableCellView cellView = new TableCellView(this, prevCell.getElement(), w);

                        cellView.setX(TableUtilities.getCellX(cell));
                        // Layout resumes at the offset where the previous page's piece of the cell
                        // stopped, not at the cell's start.
                        position = prevCell.getEndOffset();
                        int loadResult = cellView.loadChildren(position, w, height, recalc);

                        if (loadResult == 1) {
                            // A resumed cell that placed nothing makes the whole row fail with 10.
                            // A partly placed one is stored again as incomplete, under the same
                            // index, for the following page.
                            if (cellView.getViewCount() == 0) {
                                return 10;
                            } else {
                                tableView.putIncompleteCellView(i, cellView);
                                cellView.complete(false);
                                result = 9;
                            }
                        }
                        // Marks the earlier piece complete, so the isComplete check above skips it
                        // on any later lookup.
                        prevCell.complete(true);
                        cellView.setBottomBorder(hasBottomBorder);
                        add(cellView);

                        if (getAxis().isVertical()) {
                            layoutHeight += cellView.getHeight();
                        } else {
                            // The resumed cell counts toward the row's layout height only when
                            // getVmerge(false) returns null. It always counts toward
                            // largestCellHeight.
                            if (tcpr.getVmerge(false) == null) {
                                layoutHeight = Math.max(layoutHeight, cellView.getHeight());
                            }
                            largestCellHeight = Math.max(largestCellHeight, cellView.getHeight());
                        }
                        continue;
                    }

                    // 이전 page 의 마지막 table 에서 v_merge restart 된 셀을 찾아 이어 붙인다
                    search: for (int j = prevTableView.getViewCount() - 1; j >= 0; j--) {
                        TableRowView prevRowView = ((TableRowView) prevTableView.getView(j));
                        Story.Element prevRow = prevRowView.getElement();
                        if (prevRow.getElementCount() - 1 > i) { // ordinal 체크
                            if (dv.isInterruped()) {
                                return 3;
                            }
                            Story.Element prevCellElement;
                            if (i > 0) {
                                // When the two rows have different element counts, i is shifted by
                                // the extra grid spans of cells 0..i-1. Example: for i = 2 with
                                // spans 2 and 1, the shift is 1+0 = 1, so element 3 of the
                                // previous row is used.
                                if (row.getElementCount() != prevRow.getElementCount()) {
                                    int gridSpan0 = TableCellPropertiesResolver
                                            .getGridSpan(row.getElement(0)) - 1;
                                    for (int k = 1; k < i; k++) {
                                        int gridSpan = TableCellPropertiesResolver.getGridSpan(row
                                                .getElement(k)) - 1;
                                        gridSpan0 += gridSpan;
                                    }
                                    prevCellElement = prevRow.getElement(i + gridSpan0);
                                } else {
                                    prevCellElement = prevRow.getElement(i);
                                }
                            } else {
                                prevCellElement = prevRow.getElement(i);
                            }

                            if (TableCellPropertiesResolver.getVmerge(prevCellElement) == TableCellProperties.Vmerge.Restart) {
                                int prevCellCount = prevRowView.getViewCount();
                                for (int k = 0; k < prevCellCount; k++) {
                                    TableCellView prevCellView = ((TableCellView) prevRowView.getView(k));
                                    if (prevCellElement == prevCellView.getElement()) {
                                        TableCellView cellView = new TableCellView(this, prevCellView
                                                .getElement(), prevCellView.getWrappingWidth());
                                        cellView.setX(prevCellView.getX());
                                        cellView.setBottomBorder(hasBottomBorder);
                                        add(cellView);
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }
                continue;
            }

            // The first row laid out may start mid-cell, so the later of the layout start and the
            // cell start is used.
            position = Math.max(start, cell.getStartOffset());
            int w = TableUtilities.getCellWidth(cell);

            TableCellView cellView = new TableCellView(this, cell, w);
            cellView.setX(TableUtilities.getCellX(cell));

            // A result of 1 means the cell did not fit in the given height; the handling mirrors
            // the resumed-cell case above.
            if (cellView.loadChildren(position, w, height, recalc) == 1) {
                if (cellView.getViewCount() == 0) {
                    return 10;
                }

                cellView.complete(false);
                tableView.putIncompleteCellView(i, cellView);
                result = 9;
            }

            cellView.setBottomBorder(hasBottomBorder);
            add(cellView);

            if (getAxis().isVertical()) {
                layoutHeight += cellView.getHeight();
            } else {
                // Cells that start or continue a vertical merge are left out of the layout height
                // so they do not stretch this row. TableView later extends them over the rows they
                // span, using largestCellHeight.
                if (vmerge == TableCellProperties.Vmerge.None) {
                    layoutHeight = Math.max(layoutHeight, cellView.getHeight());
                }
                largestCellHeight = Math.max(largestCellHeight, cellView.getHeight());
            }
        }

        int viewCount = getViewCount();

        if (viewCount > 0) {
            TableCellView lastCellView = (TableCellView) getView(viewCount - 1);

            // Only the rightmost cell view draws a right border.
            lastCellView.setRightBorder(true);

            for (int i = 0; i < viewCount; i++) {
                TableCellView tCellView = (TableCellView) getView(i);
                // Shorter cells are stretched to the row's layout height before vertical alignment
                // is applied, so alignment works within the full row height.
                if (tCellView.getHeight() < layoutHeight) {
                    tCellView.setHeight(layoutHeight);
                }
                tCellView.applyVerticalAlign();
            }

            // Example: if every cell is merged, layoutHeight stays 0 and the row takes the tallest
            // cell's height.
            mHeight = layoutHeight != 0 ? layoutHeight : largestCellHeight;
            mLargestCellHeight = largestCellHeight;
        }

        return result;
    }

    /**
     * Delegates to the cell view holding the dot. If that cell has no further position, direction
     * 0 moves to the previous cell's end and direction 1 to the next cell's beginning. At the
     * row's first or last cell, or for any other direction, it returns null.
     */
    public final Range getNextPosition(int direction, Range position, Range bias) {
        int childCount = getViewCount();

        AbstractView child;

        for (int i = 0; i < childCount; i++) {
            child = getView(i);

            if (child == null) {
                continue;
            }

            if (child.containsPosition(position.mDot, position.mDotBias)) {
                Range next = child.getNextPosition(direction, position, bias);

                if (next != null) {
                    return next;
                } else {
                    switch (direction) {
                    case 0: // 이전 셀
                        if (i > 0) {
                            AbstractView childBefore = getView(i - 1);

                            if (childBefore == null) {
                                return next;
                            } else {
                                return childBefore.getEndPosition();
                            }
                        } else {
                            break;
                        }
                    case 1: // 다음 셀
                        if (i + 1 < childCount) {
                            AbstractView childNext = getView(i + 1);
                            if (childNext == null) {
                                return next;
                            } else {
                                return childNext.getBeginPosition();
                            }
                        } else {
                            break;
                        }
                    default:
                        break;
                    }

                    return next;
                }
            }
        }

        return null;
    }

    /**
     * Both methods delegate to the cell lying under the x coordinate of the mark; see
     * getViewAtMagicPosition.
     */
    public final Range getTopPosition(Range position) {
        return getViewAtMagicPosition(position).getTopPosition(position);
    }

    public final Range getBottomPosition(Range position) {
        return getViewAtMagicPosition(position).getBottomPosition(position);
    }

    public final float getWidth() {
        return mWidth;
    }

    public final float getHeight() {
        return mHeight;
    }
    
    public final Rectangle modelToView(float offsetX, float offsetY, int startPosition, int endPosition,
			Position.Bias bias) {

		TableCellView cell;

		// The offsets accumulate this row's zoomed position plus its scroll offset, so the cell
		// receives coordinates relative to its own parent.
		offsetX += getZoomedX() + getScrollX();
		offsetY += getZoomedY();

		int viewCount = getViewCount();

		for (int i = 0; i < viewCount; i++) {
			cell = (TableCellView) getView(i);

			// 커서의 위치가 셀내 문자열중에 있는지 확인
			if (cell.getViewCount() > 0 && cell != null) {
				if (cell.containsPosition(endPosition, bias)) {

					return cell.modelToView(offsetX, offsetY,
							startPosition, endPosition, bias);
				}
			}
		}
		return null;
	}

    
    /**
     * row 의 cell 들 중 가장 큰 top, bottom margin 을 구한다.
     */
   final Margins getCellMarginsOfVertical() {
       // Takes the largest top (slot 0) and largest bottom (slot 2) margin over every element of
       // the row, including the last one. Elements without margins are ignored.
       if (mVerticalMarginsOfCells == null) {
           Margins cellMargins;
           Margins calMargins = new Margins();
           Story.Element row;
           Story.Element cell;

           row = getElement();
           for (int i = 0; i < row.getElementCount(); i++) {
               cell = row.getElement(i);
               cellMargins = TableCellPropertiesResolver.getMargins(cell);
               if (cellMargins != null) {
                   calMargins.margins[0] = Math.max(cellMargins.getTop(), calMargins.getTop());
                   calMargins.margins[2] = Math.max(cellMargins.getBottom(), calMargins.getBottom());
               }
           }
           mVerticalMarginsOfCells = calMargins;
       }

       return mVerticalMarginsOfCells;
   }

    /**
     * A nonzero value means the row starts or continues at least one vertical merge.
     */
    public final int getVMergedCellCount() {
        return mContinueCellCount + mRestartCellCount;
    }

    public final int getStartOffset() {
        if (mMinStartPosOfCells != Integer.MAX_VALUE) {
            return mMinStartPosOfCells;
        }

        AbstractView cellView;
        int viewCount = getViewCount();

        for (int i = 0; i < viewCount; i++) {
            cellView = getView(i);

            // Only cell views with nonnegative start and end offsets take part in the minimum, and
            // the result is cached on first success.
            if (cellView.getStartOffset() >= 0 && cellView.getEndOffset() >= 0) {
                mMinStartPosOfCells = Math.min(cellView.getStartOffset(), mMinStartPosOfCells);
            }
        }

        return mMinStartPosOfCells;
    }

    /**
     * An incomplete row reports the row's end only when its last view reached the end of the last
     * cell (element count minus two). Otherwise it reports the largest cell end offset, cached on
     * first computation. Requires at least one child view.
     */
    public final int getEndOffset() {
        Story.Element row = getElement();
        if (mCompleteRow) {
            return row.getEndOffset();
        } else {
            AbstractView lastViewView = getView(getViewCount() - 1);
            Story.Element lastCell = row.getElement(row.getElementCount() - 2);
            if (lastViewView.getEndOffset() == lastCell.getEndOffset()) {
                return row.getEndOffset();
            }

            if (mMaxEndPosOfCells != -1) {
                return mMaxEndPosOfCells;
            }

            AbstractView cellView;
            int viewCount = getViewCount();

            for (int i = 0; i < viewCount; i++) {
                cellView = getView(i);
                // Cell views whose start and end are both 0 are ignored when taking the maximum.
                if (cellView.getStartOffset() != 0 || cellView.getEndOffset() != 0) {
                    mMaxEndPosOfCells = Math.max(cellView.getEndOffset(), mMaxEndPosOfCells);
                }
            }

            return mMaxEndPosOfCells;
        }
    }
    
    /**
     * Finds the cell whose horizontal extent contains the mark's caret x. This lets vertical caret
     * moves stay in the same column.
     */
    private AbstractView getViewAtMagicPosition(Range position) {
		// row의 layoutOffset(x)
		float rx = 0;

		// x 가 속하는 셀과 셀의 offset 좌표
		AbstractView cell;
		float rcx;

		int viewCount = getViewCount();

		AbstractView candidate = null;

		AbstractView view = this;

		Rectangle r = mRootView.modelToView(position.mStory, position.mMark,
				position.mMarkBias);

		// Sums the zoomed x of this row and of every ancestor, giving the row's absolute left
		// edge.
		do {
			rx += view.getZoomedX();

			view = view.getParent();
		} while (view != null);

		// The caret rectangle's pixel x is converted by Converter.pixel2twip before it is compared
		// with the zoomed cell coordinates.
		float x = Converter.pixel2twip(r.x);

		// x 좌표를 포함하는 셀 찾기
		for (int i = 0; i < viewCount; i++) {
			cell = getView(i);

			if (cell != null) {
				rcx = rx + cell.getZoomedX();

				float cellWidth = cell.getZoomedWidth();

				// The interval is half-open: with the row at 1000 and a cell at 200 of width 300,
				// x from 1200 up to but not including 1500 selects it.
				if (rcx <= x && rcx + cellWidth > x) {
					candidate = cell;
					break;
				}
			}
		}

		// 찾지 못하면 마지막 셀
		if (candidate == null) {
			// An x left of, right of or between all cells falls back to the last cell view.
			candidate = getView(viewCount - 1);
		}
		return candidate;
	}

    
    
    
}
