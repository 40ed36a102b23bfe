package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.base.Debug;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class provides various information about sheet which bound to view,
 * such as column infos, Scroll offset, etc. And the algorithm which calculate
 * or retrieve those informations are in here. 
 */
public final class SheetViewGuide implements PropertyChangeListener {
	
	/** scroller */
	SmoothScroller scroller;
	
	Point tempPoint = new Point();
	
	CVMutableEvent event = new CVMutableEvent(this);
	
	/** Default Height of the rows */
	short defaultRowHeight;
	
	/** Default Width of the columns */
	private short defaultColWidth;
	
	/** default horizontal cell margin */
	float defaultMargin;
	
	/** if this is true, all columns have zero width */
	public boolean colsHidden;
	
	/** if this is true, all rows have zero height */
	public boolean rowsHidden;
	
	/** rows and column info for dividing the sheet, 0 is frozen area when sheet has freezing. */
	public RowViewInfos[] rowInfos = { new RowViewInfos(), new RowViewInfos() };
	public ColViewInfos[] colInfos = { new ColViewInfos(), new ColViewInfos() };
	CellOffset.Row[] rowOffsets = { new CellOffset.Row(), new CellOffset.Row() };
	CellOffset.Col[] colOffsets = { new CellOffset.Col(), new CellOffset.Col() };
	
	/** Zoom Factor of Sheet */
	public float zoomFactor;
	
	private boolean showFormulas;
    
    private Paint marginCalculator = new Paint();
	
    SheetViewGuide() { 
    	this.marginCalculator.setAntiAlias(true);
    }
    
    public SheetViewGuide(BookView bookView, CVSheet sheet, float zoomFactor) {
    	this();
    	
    	this.recycle(bookView, sheet, zoomFactor);
    }

    
	/** last(including auto extended) row/column at sheet */
	private int lastRow, lastCol;
	
	/** max(unbounded) row/column at sheet*/
	public int maxRow;
	private int maxCol;
	
	/** 
	 * actual width and height of rows and columns in sheet with the setting values
	 */
	int actualWidth, actualHeight;
	
	/** minimum row and column on sheet */
	private int[] minRows = { 0, 0 }, minCols = { 0, 0 };
	
	/** minimum x and y pixel by the row and column above */
	int[] minX = { 0, 0 }, minY = { 0, 0 };
	
    /** scroll offest x and y */
    public int[] scrollX = { -1, -1 };
    public int[] scrollY = { -1, -1 };
    
	/** width of frozen area */
	public int frozenWidth;
	int frozenHiddenWidth;
	/** height of frozen area */
	public int frozenHeight;
	int frozenHiddenHeight;
	
	/** view widht and height */
	int[] widths = { 0, 0 }, heights = { 0, 0 };
	
	boolean rowFrozen, colFrozen;
	/** start row and column for scrolling */
	int frozenRow, frozenCol;
	
	/** fling speed, used for detecting fast-flinging */
	float flingVX = 0, flingVY = 0;

	/** book view of this guide */
	public BookView bookView;
	
	/** sheet of this guide */
	public CVSheet sheet;
	/**
	 * fill column infos for parameters
	 * @param infos		array of column infos
	 * @param width		scroll width in pixel
	 * @param colIndex	start column index of column infos
	 * @param offsetX	start column scroll offset
	 * @return count of columns
	 */
	private int fillColViewInfos(ColViewInfos infos, int width, int colIndex, int offsetX) {
		int cnt = 0;
		if (infos != null) {
			 CVColInfoMgr colInfoMgr = sheet.getColInfoMgr();
			 
			 if (colInfoMgr != null) {
				 short defColWidth = defaultColWidth;
				 int maxCol = this.maxCol;
				
				 int x = -offsetX;
				for (;;) {
					CVColInfo colInfo = colInfoMgr.getColInfo(colIndex);
					
					int colWidth = defColWidth;
					short fmtIndex = 0;
					
					if (colInfo != null) {
						colWidth = getColWidth(colInfo, false);
						fmtIndex = colInfo.getCellFormatIndex();
					} else if (defColWidth == 0) {
						// no default width, so no more columns to fill
						break;
					}
					ColViewInfo colinfo = (ColViewInfo) infos.initInfo(cnt++);
					if (colinfo != null) {
						colinfo.index = colIndex;
						colinfo.width = colWidth;
						colinfo.formatIndex = fmtIndex;
					}
					
					// Filling stops once the accumulated right edge reaches the view width or
					// maxCol is passed. x starts at -offsetX, so the partly scrolled first column
					// counts only its visible part. With offsetX 10, 50-pixel columns and width
					// 100, three columns are filled.
					if ((x += colWidth) >= width || ++colIndex > maxCol) {
						break;
					}
				}
				infos.count = cnt;
				infos.offset = offsetX;
				
				return cnt;
			}
		}
		return cnt;
	}

	/**
	 * fill row view infos for param
	 * @param infos			array of row view infos
	 * @param height		view height in pixel
	 * @param rowIndex		start row index
	 * @param offsetY		start row offest y
	 * @return count of rows
	 */
	private int fillRowViewInfos(RowViewInfos infos, int height, int rowIndex, int offsetY) {
		int cnt = 0;
		if (infos != null) {
			CVSheet sheet = this.sheet;
			short defaultRowHeight = this.defaultRowHeight;
			
			if (defaultRowHeight > 0) {
				int s = -offsetY;// virtual baseline
				int maxRow = this.maxRow;
				/*
				 * Collect visible rows and save row height.
				 */
				do {
					CVRow row = sheet.get(rowIndex);
					
					int height1 = defaultRowHeight;
					short fmtIndex = 0;
					
					if (row != null) {
						// check and skip hidden row
						if (row.isHidden()) {
							rowIndex++;
							continue;
						}
						height1 = getRowHeight(row, false);
						fmtIndex = row.getCellFormatIndex();
					}
					RowViewInfo rowinfo = (RowViewInfo) infos.initInfo(cnt++);

					rowinfo.index = rowIndex;
					rowinfo.height = height1;
					rowinfo.formatIndex = fmtIndex;
					
					rowIndex++;
					s += height1;
				} while (s < height && rowIndex <= maxRow);
				infos.count = cnt;
				infos.offset = offsetY;
			} else {
				((RowViewInfo) infos.initInfo(0)).index = rowIndex;
				infos.count = 0;
				cnt = 0;
			}
		}
		return cnt;
	}

	/**
	 * retrieve and returns clipped right x pixel by column index on view.
	 */
	private int getClippedXOnView(int colIndex) {
		int ret = 0;
		if (colIndex < frozenCol) {
			CellOffset.Col offset = colOffsets[0];
			// In the frozen pane, columns at or before its first column clip to 0.
			if (colIndex > offset.index) {
				ret = getXOnView(colIndex, offset.index, offset.offsetX);
				if (ret <= 0) {
					ret = 0;
				}
			}
		} else {
			CellOffset.Col offset = colOffsets[1];
			// Columns at or before the scrolling pane's first column clip to its left edge.
			// Columns past the last filled column clip to its right edge. Results are shifted by
			// the frozen pane width.
			if (colIndex <= offset.index) {
		 		return widths[0];
		 	}
			if (colInfos[1].count > 0) {
				ColViewInfo ip = (ColViewInfo) colInfos[1].getLastInfo();
				if (colIndex > ip.index) {
					return widths[0] + widths[1];
				}
			}
			ret = getXOnView(colIndex, offset.index, offset.offsetX);
			if (ret <= 0) {
				ret = 0;
			}
			ret += widths[0];
		}
		return ret;
	}

	/**
	 * retrieve and returns clipped bottom y pixel by row index on view.
	 */
	private int getClippedYOnView(int rowIndex) {
		int ret = 0;
		if (rowIndex < frozenRow) {
			CellOffset.Row offset = rowOffsets[0];
			if (rowIndex > offset.index) {
				ret = getYOnView(rowIndex, offset.index, offset.offsetY);
				if (ret <= 0) {
					ret = 0;
				}
			}
		} else {
			CellOffset.Row offset = rowOffsets[1];
			if (rowIndex <= offset.index) {
				return heights[0];
			}
			if (rowInfos[1].count > 0) {
				RowViewInfo ip = (RowViewInfo) rowInfos[1].getLastInfo();
				if (rowIndex > ip.index) {
					return heights[0] + heights[1];
				}
			}
			
			ret = getYOnView(rowIndex, offset.index, offset.offsetY);
			if (ret <= 0) {
				ret = 0;
			}
			ret += heights[0];
		}
		return ret;
	}

	/**
	 * returns column offset from pixel x
	 * 
	 * @param x				pixel x
	 * @param offset		optionable for reusing
	 * @param ignoreHidden	if this is false, 0 value will assigned with column width of hidden column 
	 * @return column offset
	 */
	private CellOffset.Col getColOffset(int x, CellOffset.Col offset, boolean ignoreHidden) {
		if (offset == null) {
			offset = new CellOffset.Col();
		}

		if (x == 0) {
			offset.index = 0;
			offset.offsetX = 0;
		} else {
			short defaultColWidth = this.defaultColWidth;
			
			// minus
			if (x < 0) {
				if (defaultColWidth > 0) {
					// Negative x counts whole default-width columns to the left of column 0. For x
					// = -10 with width 64, the result is index -1 and offsetX 54.
					offset.index = x / defaultColWidth - 1;
					offset.offsetX = (defaultColWidth - (-x % defaultColWidth));
				}
			} else {
				CVColInfoMgr mgr = sheet.getColInfoMgr();
				int colInfosNum = mgr.getColCount();
				
				// x is plus, and array of column infos exists
				if (colInfosNum > 0) {
					int x1 = 0, col = 0;
					int maxCol;
					if (defaultColWidth >  0) {
						maxCol = this.maxCol;
					} else {
						maxCol  = mgr.getLastCol();
					}
					
					for (int num = 0; num < colInfosNum && col <= maxCol; num++) {
						CVColInfo colInfo = mgr.getColInfoAtOfInfoArray(num);
						int first = colInfo.getFirstIndex();
						
						/*
						 * If spaces are required before column info, increase x value
						 * which are spacing.
						 */
						if (first > col) {
							// Columns in gaps between info entries count at the default width. If
							// the gap alone passes x, x1 is rolled back and the default-width step
							// after the loop finds the column.
							int w = (first - col) * defaultColWidth;
							if ((x1 += w) > x) {
								x1 -= w;
								break;
							}
							col = first;
						}
						
						int last = colInfo.getLastIndex();
						if (last > maxCol) {
							last = maxCol;
						}
						int n = last - col + 1;
						int w = getColWidth(colInfo, ignoreHidden);
						int wn = w * n; 
						
						// check and return
						if ((x1 += wn) > x) {
							// x2 is the distance from the start of this run of equal-width
							// columns. For example, with w = 80, col = 3 and x2 = 170, the result
							// is index 5 and offsetX 10.
							int x2 = x - (x1 - wn);
							// for existing column (or could defaulted)
							offset.index = x2 / w + col;
							offset.offsetX = x2 % w;
							return offset;
						}
						col = last + 1;
					}

					int r = (x - x1);
					if (defaultColWidth > 0) {
						offset.index = r / defaultColWidth + col;
						offset.offsetX = (r % defaultColWidth);
					} else {
						// With no default width, the sheet ends at the last column info. Any x
						// past it maps to the column after maxCol.
						offset.index = maxCol + 1;
						offset.offsetX = 0;
					}
				// x is plus, but default column width only
				} else if (defaultColWidth > 0) {
					offset.index = x / defaultColWidth;
					offset.offsetX = x % defaultColWidth;
				}
			}
		}
		return offset;
	}
	
	/**
	 * calculate and returns column width(in pixel) of colInfo, with full reserved properties
	 * @param	colInfo			calculating column info. if this is null, calculate with 
	 * 							default column width
	 * @param	ignoreHidden	ignores hidden attribute, if this is false, hidden column
	 * 							width is zero.
	 */
	private int getColWidth(CVColInfo colInfo, boolean ignoreHidden) {
		int ret;
		if (colInfo == null) {
			ret = defaultColWidth;
		} else if (colInfo.isHidden() && !ignoreHidden) {
			ret = 0;
		} else {
			// The size is scaled by zoom and rounded to the nearest pixel.
			ret = (int) (colInfo.getSizeIgnoreHidden() * zoomFactor + 0.5F);
		}
		// Showing formulas doubles every column width.
		return showFormulas? ret<<1: ret;
	}
	
	/**
	 * returns row height of row.
	 * @param row			calculate with row
	 * @param ignoreHidden	ignore hidden attribute
	 */
	private int getRowHeight(ARow row, boolean ignoreHidden) {
		if (row == null) {
			return defaultRowHeight;
		}
		if (row.isHidden() && !ignoreHidden) {
			return 0;
		}

		// Row sizes are held in twips. They are converted to pixels, scaled by zoom and rounded.
		return (int) (CVUnitConverter.twipToPixel(row.getSizeIgnoreHidden()) * zoomFactor + 0.5);
	}
	
	/**
	 * returns row offset from pixel y
	 */
	private CellOffset.Row getRowOffset(int y, CellOffset.Row offset, boolean ignoreHidden) {
		if (offset == null) {
			offset = new CellOffset.Row();
		}

		short defaultRowHeight = this.defaultRowHeight;
		if (defaultRowHeight <= 0) {
			return offset;
		}

		if (y == 0) {
			offset.index = 0;
			offset.offsetY = 0;
		} else if (y < 0) {
			offset.index = y / defaultRowHeight - 1;
			offset.offsetY = (defaultRowHeight - (-y % defaultRowHeight));
		} else {
			CVSheet sheet = this.sheet;

			int row = 0;
			int y1 = 0;
			// Positive y is resolved by walking rows from 0 one by one, so the cost grows with y.
			// The loop only stops once y1 passes y.
			while (y1 <= y) {
				ARow r =  sheet.get(row++);
				int h = (r == null ? defaultRowHeight : getRowHeight(r, ignoreHidden));
				y1 += h;
			}

			row--;
			offset.index = row;
			// Row offset walk from y = 45 with 20-pixel rows: y1 runs 20, 40, 60 and the loop
			// stops at row 3. Stepping back gives row 2, and offsetY = 45 - (60 - 20) = 5.
			offset.offsetY = y - (y1 - getRowHeight((ARow) sheet.get(row), ignoreHidden));
		}
	
		return offset;
	}

	/**
	 * refresh column view infos with current values
	 * 
	 * @param bookChanged
	 * @param width
	 * @param scrollX
	 */
	private ColViewInfos moveColInfos(int bookChanged, int width, int scrollX) {
		if (scrollX < minX[1]) {
			scrollX = minX[1];
		}

		// Refill happens only when the width or the scroll position changed. The scroll position
		// is first kept at or right of the scrolling pane's start.
		if (widths[1] != width || this.scrollX[1] != scrollX) {
			CellOffset.Col offset = getColOffset(scrollX, colOffsets[1], false);

			int col = offset.index;

			if (col < 0) {
				col = offset.index = offset.offsetX = 0;
				scrollX = 0;
			} else if (col >= maxCol) {
				offset.index = col = maxCol;
				offset.offsetX = 0;
				scrollX = getXOnSheet(col, false);
			}

			fillColViewInfos(colInfos[1], width, col, offset.offsetX);
			this.scrollX[1] = scrollX;
			widths[1] = width;
		}

		return colInfos[1];
	}

	/**
	 * refresh row view infos with current values
	 * 
	 * @param bookChanged
	 * @param height
	 * @param scrollY
	 */
	private RowViewInfos moveRowInfos(int bookChanged, int height, int scrollY) {
		if (scrollY < minY[1]) {
			scrollY = minY[1];
		}
		if (heights[1] != height || this.scrollY[1] != scrollY) {

			CellOffset.Row rowOffset = getRowOffset(scrollY, rowOffsets[1], false);
			int row = rowOffset.index;

			if (row < 0) {
				row = rowOffset.index = rowOffset.offsetY = 0;
				scrollY = 0;
			} else if (row >= maxRow) {
				rowOffset.index = row = maxRow;
				rowOffset.offsetY = 0;
				scrollY = getYOnSheet(row, false);
			}

			fillRowViewInfos(rowInfos[1], height, row, rowOffset.offsetY);
			this.scrollY[1] = scrollY;
			heights[1] = height;
		}

		return rowInfos[1];
	}
	
	/**
	 * refresh column view infos with current values
	 */
	private void refreshColInfos() {
		fillColViewInfos(colInfos[0], widths[0], colOffsets[0].index, colOffsets[0].offsetX);
		fillColViewInfos(colInfos[1], widths[1], colOffsets[1].index, colOffsets[1].offsetX);
	}

	/**
	 *	Initializes scroll position with sheet's top row or column
	 *
	 */
	private void refreshFreezeInfo(CVSheet sheet) {
		// When frozen, pane 0 starts at the sheet's top row and pane 1 at the freeze split.
		// Otherwise pane 0 starts at 0 and pane 1 at the top row. Both offsets are reset to 0, so
		// any partial cell scroll is dropped.
		int topRow = sheet.getTopRow();
		
		if (rowFrozen) {
			int top0Row = sheet.getRowTop();
			scrollY[0] = getYOnSheet(topRow, false);
			scrollY[1] = getYOnSheet(top0Row, false);
			rowOffsets[0].index = topRow;
			rowOffsets[1].index = top0Row;
			rowOffsets[0].offsetY = 0;
			rowOffsets[1].offsetY = 0;
		} else {
			scrollY[0] = 0;
			scrollY[1] = getYOnSheet(topRow, false);
			rowOffsets[0].index = 0;
			rowOffsets[1].index = topRow;
			rowOffsets[0].offsetY = 0;
			rowOffsets[1].offsetY = 0;
		}
		
		int leftCol = sheet.getLeftCol();
		if (colFrozen) {
			int left0Col = sheet.getColLeft();
			scrollX[0] = getXOnSheet(leftCol, false);
			scrollX[1] = getXOnSheet(left0Col, false);
			colOffsets[0].index = leftCol;
			colOffsets[1].index = left0Col;
			colOffsets[0].offsetX = 0;
			colOffsets[1].offsetX = 0;
		} else {
			scrollX[0] = 0;
			scrollX[1] = getXOnSheet(leftCol, false);
			colOffsets[0].index = 0;
			colOffsets[1].index = leftCol;
			colOffsets[0].offsetX = 0;
			colOffsets[1].offsetX = 0;
		}
	}

	/**
	 * refresh row view infos with current values
	 */
	private void refreshRowInfos() {
		try {
			fillRowViewInfos(rowInfos[0], heights[0], rowOffsets[0].index, rowOffsets[0].offsetY);
			fillRowViewInfos(rowInfos[1], heights[1], rowOffsets[1].index, rowOffsets[1].offsetY);
		} catch (NullPointerException ignored) {
		}
	}

	/**
	 * reset const values of sheet size
	 */
	private void refreshSizeInfos() {
		CVSheet sheet = this.sheet;
		
		int topRow = sheet.getTopRow(), leftCol = sheet.getLeftCol();
		
		boolean rowFrozen, colFrozen;
		int frozenRow = 0, frozenCol = 0;
		
		if (sheet.isFrozen()) {
			frozenRow = sheet.getY(); 
			frozenCol = sheet.getX();
			
			// A freeze counts on an axis only when its split index is above 0.
			rowFrozen = frozenRow > 0;
			colFrozen = frozenCol > 0;
		} else {
			rowFrozen = colFrozen = false;
		}
		
		this.rowFrozen = rowFrozen;
		this.colFrozen = colFrozen;
		this.frozenRow = frozenRow;
		this.frozenCol = frozenCol;
		
		float zoomFactor = this.zoomFactor;
		
		// initialize default widths and heights
		defaultRowHeight = sheet.getViewDefaultRowHeight(zoomFactor);
		defaultColWidth = sheet.getColInfoMgr().getViewStandardColWidth(zoomFactor);

		Paint m = marginCalculator;
		m.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, zoomFactor));
		defaultMargin = PaintUtils.calcCellHorizontalMargin(m, zoomFactor);
		
		int[] rows = minRows, cols = minCols;
		int[] xs = minX, ys = minY;
		
		if (rowFrozen) {
			rows[0] = topRow;
			rows[1] = frozenRow;
			// The frozen pane shows rows topRow to frozenRow - 1. frozenHiddenHeight is the height
			// of rows above topRow that are scrolled out of the frozen pane.
			frozenHeight = topRow < frozenRow? getRowsHeight(topRow, frozenRow - 1, false): 0;
			frozenHiddenHeight = topRow > 0? getRowsHeight(0, topRow - 1, false): 0;
		} else {
			rows[0] = rows[1] = 0;
			frozenHeight = frozenHiddenHeight = 0;
		}
		if (colFrozen) {
			cols[0] = leftCol;
			cols[1] = frozenCol;
			xs[0] = getXOnSheet(leftCol, false);
			frozenWidth = leftCol < frozenCol? getColsWidth(leftCol, frozenCol - 1, false): 0;
			frozenHiddenWidth = leftCol > 0? getColsWidth(0, leftCol - 1, false): 0;
		} else {
			cols[0] = cols[1] = 0;
			frozenWidth = frozenHiddenWidth = 0;
		}
		
		xs[0] = getXOnSheet(cols[0], false);
		xs[1] = getXOnSheet(cols[1], false);
		ys[0] = getYOnSheet(rows[0], false);
		ys[1] = getYOnSheet(rows[1], false);
	}

	private void resetSizeValues() {
		// The stored pane sizes also act as a cache key. Zeroing them makes the next getColInfos
		// or getRowInfos call refill, since the requested size no longer matches.
		widths[0] = widths[1] = heights[0] = heights[1] = 0;
	}

	/**
	 * change zoom factor of sheet guide
	 */
	private void setZoomFactor(float newZoomFactor) {
		CellOffset.Col offset0 = colOffsets[0], offset1 = colOffsets[1];
		CellOffset.Row offset2 = rowOffsets[0], offset3 = rowOffsets[1];
		
		// Each pane's scroll offset is kept as a fraction of its first cell, so the same part of
		// the cell stays in view after zoom. An offset of 20 in an 80-pixel column is 0.25, which
		// becomes 30 in a 120-pixel column. These fractions must be taken before zoomFactor
		// changes, because getColWidth depends on it.
		float f0 = offset0.offsetX / (float) getColWidth(offset0.index, false);
		float f1 = offset1.offsetX / (float) getColWidth(offset1.index, false);
		float f2 = offset2.offsetY / (float) getRowHeight(offset2.index, false);
		float f3 = offset3.offsetY / (float) getRowHeight(offset3.index, false);
		
		// Sheet extents are scaled by the zoom ratio instead of being remeasured, and the result
		// is truncated to whole pixels.
		actualWidth = (int) (actualWidth * (newZoomFactor / zoomFactor));
		actualHeight = (int) (actualHeight * (newZoomFactor / zoomFactor));
		
		zoomFactor = newZoomFactor;
		
		// Default sizes must be recomputed for the new zoom before the offsets and scroll
		// positions below are rebuilt from them.
		refreshSizeInfos();
		
		colsHidden = actualWidth + (maxCol - lastCol) * defaultColWidth <= 0;
		rowsHidden = actualHeight + (maxRow - lastRow) * defaultRowHeight <= 0;
		
		offset0.offsetX = (int) (f0 * getColWidth(offset0.index, false));
		offset1.offsetX = (int) (f1 * getColWidth(offset1.index, false));
		offset2.offsetY = (int) (f2 * getRowHeight(offset2.index, false));
		offset3.offsetY = (int) (f3 * getRowHeight(offset3.index, false));
		
		scrollX[0] = getXOnSheet(offset0.index, false) + offset0.offsetX;
        scrollX[1] = getXOnSheet(offset1.index, false) + offset1.offsetX;
        scrollY[0] = getYOnSheet(offset2.index, false) + offset2.offsetY;
        scrollY[1] = getYOnSheet(offset3.index, false) + offset3.offsetY;
	}

	/**
	 * refresh & return column information
	 * @param l
	 * @param rHeight
	 * @param offset0
	 * @return
	 */
	public final ColViewInfos _getColInfos(int l, int rHeight, CellOffset.Col offset0) {
		fillColViewInfos(colInfos[1], rHeight, offset0.index, offset0.offsetX);
		return colInfos[1];
	}

	/**
	 * refresh & return row information
	 * @param l
	 * @param cWidth
	 * @param gap0
	 * @return
	 */
	public final RowViewInfos _getRowInfos(int l, int cWidth, CellOffset.Row gap0) {
		fillRowViewInfos(rowInfos[1], cWidth, gap0.index, gap0.offsetY);
		return rowInfos[1];
	}

	public final BookView getBookView() {
		return bookView;
	}

	/**
	 * Refresh & return ColViewInfos with column index and scroll width.
	 * @param pos		if bit 1 of this value is set, 
	 * 					start index and offset of the scrolling pane are used
	 * @param width		view width for scrolling
	 * @param os		this value of os.index and os.offset reflected for
	 * 					return infos.
	 * @return reference field of infos
	 */
	public final ColViewInfos getColInfos(int pos, int width, CellOffset.Col os) {
		int scrPane = (pos & 1)!= 0? 1: 0;
		
		CellOffset.Col offset = colOffsets[scrPane];
		os.index = offset.index;
		os.offsetX = offset.offsetX;
		
		// Infos are refilled only when the view width differs from the one last used. A scroll
		// change goes through moveColInfos instead.
		if (widths[scrPane] != width) {			
			fillColViewInfos(colInfos[scrPane], width, offset.index, offset.offsetX);
			widths[scrPane] = width;
		}
		return colInfos[scrPane];
	}

	/**
	 * returns the column whose right border lies near the pixel, or -1
	 */
	public final int getColLine(int pos, int pixel) {
		int scrPane = (pos & 1)!= 0? 1: 0;
		
		CellOffset.Col offset = colOffsets[scrPane];
		int scrIdx = offset.index;
		int scrX = -offset.offsetX;

		if (pixel >= 0) {
			ColViewInfos colInfos1 = colInfos[scrPane];

			int n = colInfos1.count;
			if (n > 0) {

				ColViewInfo cinfo = (ColViewInfo) colInfos1.infos[0];
				int sheetX = cinfo.index;

				scrX = scrX + cinfo.width;
				while (sheetX < sheet.getMaxCol()) {
					// A border matches when it lies within 10 pixels left or 9 pixels right of the
					// pixel. Columns past the filled infos are measured one by one.
					if (pixel + 10 > scrX && pixel - 11 < scrX) {
						return sheetX;
					} else if ((pixel + 10) < scrX) {
						break;
					}
					sheetX++;
					scrX += getColWidth(sheetX, false);
				}
			} else {
				// An empty pane reports column 0. A negative pixel, or no border within reach,
				// gives -1.
				return 0;
			}
		}

		return -1;
	}

	/**
	 * Returns column index at view x.
	 * @param pos		pane flags, gives target pane of view.
	 * @param pixel		the x offset (pixel) on view.
	 */
	public final int getColOnView(int pos, int pixel) {
		
		int paneIndex = (pos & 1)!= 0? 1: 0;
		
		int sheetX = 0;
		
		CellOffset.Col offset = colOffsets[paneIndex];
		int col = offset.index;
		int scrX = -offset.offsetX;
		
		if (pixel >= 0) {
			
			ColViewInfos colInfoSet = colInfos[paneIndex];
			int n = colInfoSet.count;
			if (n > 0) {

				// find in sheet's X 
				int i = 0;
				for (;;) {
					ColViewInfo cinfo = (ColViewInfo) colInfoSet.infos[i++];
					sheetX = cinfo.index;
					
					scrX = scrX + cinfo.width;
					
					if (i >= n) {
						break;
					}
					
					if (pixel <= scrX) {
						break;
					}
				}

				// Pixels beyond the last filled info keep walking columns at their sheet widths.
				while (pixel > scrX && sheetX < maxCol) {
					sheetX++;
					scrX += getColWidth(sheetX, false);
				}
			}
		} else {
			// A negative pixel walks left from the column before the pane's first column.
			sheetX = col - 1;
			scrX -= getColWidth(sheetX, false);

			while (pixel <= scrX) {
				sheetX--;
				scrX -= getColWidth(sheetX, false);
			}
		}

		// The result is always kept within 0 to maxCol.
		if (sheetX < 0) {
			sheetX = 0;
		} else if (sheetX > maxCol) {
			sheetX = maxCol;
		}
		
		return sheetX;
	}

	public final int getColWidth(int col, boolean ignoreHidden) {
		CVColInfo colInfo = sheet.getColInfoMgr().getColInfo(col);
		return getColWidth(colInfo, ignoreHidden);
	}

	/**
	 * returns total width of columns from sCol to eCol (inclusive)
	 */
	public final int getColsWidth(int sCol, int eCol, boolean ignoreHidden) {
		if (sCol > eCol) {
			return 0;
		}
		if (sCol == eCol) {
			return getColWidth(sCol, ignoreHidden);
		}

		int outWidth = 0;

		short defaultColWidth = this.defaultColWidth;

		CVColInfoMgr mgr = sheet.getColInfoMgr();
		int colInfoNum = mgr.getColCount();

		// When the span ends at or before column 0, or there are no column infos, every column
		// counts at the default width.
		if (eCol <= 0 || colInfoNum == 0) {
			return defaultColWidth * (eCol - sCol + 1);
		}

		// Columns left of 0 count at the default width.
		if (sCol < 0) {
			outWidth += -sCol * defaultColWidth;
			sCol = 0;
		}

		int sIndexOfInfoArray = 0;
		// Column infos are walked in array order. The walk skips entries that end before sCol and
		// stops at the first entry starting past eCol.
		for (int m = sIndexOfInfoArray; m < colInfoNum; m++) {
			CVColInfo colInfo = mgr.getColInfoAtOfInfoArray(m);
			if (colInfo.getLastIndex() >= sCol) {
				break;
			}
			sIndexOfInfoArray++;
		}

		for (int m = sIndexOfInfoArray; m < colInfoNum && sCol <= eCol; m++) {
			CVColInfo colInfo = mgr.getColInfoAtOfInfoArray(m);

			int f = colInfo.getFirstIndex();
			if (f > eCol) {
				break;
			}

			if (f > sCol) {
				outWidth += (f - sCol) * defaultColWidth;
				sCol = f;
			}
			int last = colInfo.getLastIndex();
			if (last > eCol) {
				last = eCol;
			}
			outWidth += (last - sCol + 1) * getColWidth(colInfo, ignoreHidden);
			sCol = last + 1;
		}

		if (sCol <= eCol) {
			// Columns past the last info entry count at the default width.
			return outWidth + (defaultColWidth * (eCol - sCol + 1));
		} else {
			return outWidth;
		}
	}

	public final float getDefaultMargin() {
		return defaultMargin;
	}

	public final int getFirstVisibleCol() {
		// When frozen, the first visible column is in the frozen pane. Otherwise it is in the
		// scrolling pane.
		return this.colOffsets[this.colFrozen? 0: 1].index;
	}

	public final int getFirstVisibleRow() {
		return this.rowOffsets[this.rowFrozen? 0: 1].index;
	}

	public final int getFrozenHeight() {
		return frozenHeight;
	}

	public final int getFrozenWidth() {
		return frozenWidth;
	}

	public final int getLastVisibleCol() {
		int lastCol = 0;
		try {
			// Returns 0 when the pane has no filled infos to read.
			lastCol = ((ColViewInfo) colInfos[1].getLastInfo()).index;
		} catch (Exception e) {
		}
		return lastCol;
	}

	public final int getLastVisibleRow() {
		int lastRow = 0;
		try {
			lastRow = ((RowViewInfo) rowInfos[1].getLastInfo()).index;
		} catch (Exception e) {
		}
		return lastRow;
	}

	public final void getRangeBoundsOnView(int pos, CVRange range, Rect outRect) {
		// Bit 1 of pos selects the column pane and bit 2 selects the row pane. A set bit means the
		// scrolling pane.
		int c = (pos & 1)!= 0? 1: 0;
		int r = (pos & 2)!= 0? 1: 0;

		CellOffset.Row rowOffset = rowOffsets[r];
		CellOffset.Col colOffset = colOffsets[c];

		// The range is normalized in place, so the caller's range is changed when its corners are
		// reversed.
		if (range.getRow1() > range.getRow2()) {
			range.set(range.getRow2(), range.getCol1(),
					range.getRow1(), range.getCol2());
		}
		if (range.getCol1() > range.getCol2()) {
			range.set(range.getRow1(), range.getCol2(),
					range.getRow2(), range.getCol1());
		}

		// The result is clipped to the first pane cell and to the last filled info. One is added
		// to the end index so the right and bottom edges are the leading edge of the next cell.
		int row1 = Math.max(rowOffset.index, range.getRow1());
		int col1 = Math.max(colOffset.index, range.getCol1());

		RowViewInfo rowInfo = (RowViewInfo) rowInfos[r].getLastInfo();
		ColViewInfo colInfo = (ColViewInfo) colInfos[c].getLastInfo();

		int row2 = Math.min(rowInfo.index, range.getRow2()) + 1;
		int col2 = Math.min(colInfo.index, range.getCol2()) + 1;

		outRect.left = getXOnView(col1, colOffset.index, colOffset.offsetX);
		outRect.top = getYOnView(row1, rowOffset.index, rowOffset.offsetY);
		outRect.right = getXOnView(col2, colOffset.index, colOffset.offsetX);
		outRect.bottom = getYOnView(row2, rowOffset.index, rowOffset.offsetY);
	}
	
	/**
	 * returns bounds of the range on view, clipped to the visible panes
	 */
	public final void getRangeBoundsOnView(CVRange range, Rect clippedBounds) {
		
		clippedBounds.left = getClippedXOnView(range.getCol1());
		clippedBounds.right = getClippedXOnView(range.getCol2() + 1);
		clippedBounds.top = getClippedYOnView(range.getRow1());
		clippedBounds.bottom = getClippedYOnView(range.getRow2() + 1);
	}

	public final int getRowHeight(int row, boolean ignoreHidden) {
		CVSheet sheet = this.sheet;
		ARow r = (ARow) sheet.get(row);
		return getRowHeight(r, ignoreHidden);
	}

	public final RowViewInfos getRowInfos(int scrPane, int rHeight, CellOffset.Row offset0) {

		// Rows use bit 2 of the pane flags, where columns use bit 1.
		int r = scrPane & 2;
		CellOffset.Row offset = rowOffsets[r != 0? 1: 0];
		offset0.index = offset.index;
		offset0.offsetY = offset.offsetY;
		
		if (heights[r != 0? 1: 0] != rHeight) {
			fillRowViewInfos(rowInfos[r != 0? 1: 0], rHeight, offset.index, offset.offsetY);
			heights[r != 0? 1: 0] = rHeight;
		}
		return rowInfos[r != 0? 1: 0];
	}

	/**
	 * returns the row whose bottom border lies near the pixel, or -1
	 */
	public final int getRowLine(int pos, int pixel) {
		int scrPane = (pos & 2)!= 0? 1: 0;
		
		CellOffset.Row offset = rowOffsets[scrPane];
		int sheetY = offset.index;
		int scrY = -offset.offsetY;

		if (pixel >= 0) {
			RowViewInfos rowInfos1 = rowInfos[scrPane];
			int n = rowInfos1.count;

			if (n > 0) {
				int i = 0;
				RowViewInfo rinfo = (RowViewInfo) rowInfos1.infos[i++];
				sheetY = rinfo.index;
				scrY += rinfo.height;

				while (sheetY < sheet.getMaxRow()) {
					// Uses the same tolerance as getColLine, applied to the bottom border of each
					// row.
					if (pixel + 10 > scrY && pixel - 11 < scrY) {
						return sheetY;
					} else if (pixel + 10 < scrY) {
						break;
					}
					sheetY++;
					scrY += getRowHeight(sheetY, false);
				}
			} else {
				return 0;
			}
		}

		return -1;
	}

	/**
	 * returns row index at view y.
	 */
	public final int getRowOnView(int pos, int pixel) {
		
		int paneIndex = (pos & 2)!= 0? 1: 0;
		
		int sheetY = 0;
		
		CellOffset.Row offset = rowOffsets[paneIndex];
		int row = offset.index;
		int scrY = -offset.offsetY;
		
		if (pixel >= 0) {

			RowViewInfos rowInfoSet = rowInfos[paneIndex];
			int n = rowInfoSet.count;
			if (n  > 0) {
				int i = 0;
				sheetY = row;

				for (;;) {
					RowViewInfo rinfo = (RowViewInfo) rowInfoSet.infos[i++];
					sheetY = rinfo.index;
					scrY += rinfo.height;
					
					if (i >= n) {
						break;
					}
					
					if (pixel <= scrY) {
						break;
					}
				}

				while (pixel > scrY && sheetY < maxRow) {
					sheetY++;
					scrY += getRowHeight(sheetY, false);
				}
			}
		} else {
			// A negative pixel walks upward starting from the pane's first row.
			sheetY = row;
			while (pixel <= scrY) {
				sheetY--;
				scrY -= getRowHeight(sheetY, false);
			}
		}

		if (sheetY < 0) {
			sheetY = 0;
		} else if (sheetY > maxRow) {
			sheetY = maxRow;
		}
		
		return sheetY;
	}

	/**
	 * returns total height of rows from sRow to eRow (inclusive)
	 */
	public final int getRowsHeight(int sRow, int eRow, boolean ignoreHidden) {
		if (sRow > eRow) {
			return 0;
		}
		if (sRow == eRow) {
			return getRowHeight(sRow, ignoreHidden);
		}

		short defaultRowHeight = this.defaultRowHeight;

		if (eRow <= 0) {
			return (eRow - sRow + 1) * defaultRowHeight;
		}

		int outHeight = 0;

		if (sRow < 0) {
			outHeight += -sRow * defaultRowHeight;
			sRow = 0;
		}

		CVSheet sheet = this.sheet;
		while (sRow <= eRow) {
			ARow row = (ARow) sheet.get(sRow++);
			if (row != null) {
				outHeight += getRowHeight(row, ignoreHidden);
			} else {
				outHeight += defaultRowHeight;
			}
		}

		return outHeight;
	}

	public final int getScrollX() {
		return this.scrollX[1];
	}

	public final int getScrollY() {
		return this.scrollY[1];
	}


	public final CVSheet getSheet() {
		return sheet;
	}

	/**
	 * returns x pixel of the left border of the column on the sheet
	 */
	public final int getXOnSheet(int col, boolean ignoreHidden) {
		// Column 0 starts at 0. Negative columns give negative x at the default width each.
		if (col <= 0) {
			return defaultColWidth * col;
		}
		return getColsWidth(0, col - 1, ignoreHidden);
	}

	public final int getXOnView(int sheetX) {

		int paneIndex = this.colFrozen && sheetX < frozenCol? 0: 1;

		CellOffset.Col offset = colOffsets[paneIndex];
		return getXOnView(sheetX, offset.index, offset.offsetX);
	}

	public final int getXOnView(int pos, int sheetX) {

		int paneIndex = (pos & 1)!= 0? 1: 0;

		CellOffset.Col offset = colOffsets[paneIndex];
		return getXOnView(sheetX, offset.index, offset.offsetX);
	}

	/**
	 * convert x by absolute coordinate into scr x 
	 */
	public final int getXOnView(int pos, int xOfScr, int offset) {

		// pos is the target column and xOfScr is the pane's first column. The result is relative
		// to the pane's left edge. With pane column 2, offset 10 and 50-pixel columns, column 4
		// maps to 90.
		int outX = -offset;

		if (pos > xOfScr) {
			outX += getColsWidth(xOfScr, pos - 1, false);
		} else if (pos < xOfScr) {
			outX -= getColsWidth(pos, xOfScr - 1, false);
		}

		return outX;
	}

	/**
	 * returns full height of rows on the sheet which index is in the border of
	 * param value
	 * 
	 * @param row
	 * @param ignoreHidden
	 */
	public final int getYOnSheet(int row, boolean ignoreHidden) {
		if (row <= 0) {
			return defaultRowHeight * row;
		}
		return getRowsHeight(0, row - 1, ignoreHidden);
	}

	public final int getYOnView(int sheetY) {

		int paneIndex = this.rowFrozen && sheetY < frozenRow? 0: 1;

		CellOffset.Row offset = rowOffsets[paneIndex];
		return getYOnView(sheetY, offset.index, offset.offsetY);
	}

	public final int getYOnView(int pos, int sheetY) {

		int paneIndex = (pos & 2)!= 0? 1: 0;

		CellOffset.Row offset = rowOffsets[paneIndex];
		return getYOnView(sheetY, offset.index, offset.offsetY);
	}

	/**
	 * convert y by absolute coordinate into scr y
	 */
	public final int getYOnView(int pos, int yOfScr, int offset) {

		int outY = -offset;

		if (pos > yOfScr) {
			outY += getRowsHeight(yOfScr, pos - 1, false);
		} else if (pos < yOfScr) {
			outY -= getRowsHeight(pos, yOfScr - 1, false);
		}

		return outY;
	}

	public final float getZoomFactor() {
		return zoomFactor;
	}

	/**
	 * return scrolling state and speed
	 */
	public final boolean isFastFlingRunning() {
		// A fling counts as fast above 1500 on either axis, and only while the scroller runs.
		return scroller.isRunning()
			&& (Math.abs(flingVX) > 1500 || Math.abs(flingVY) > 1500);
	}

	public final boolean isFrozen() {
		return rowFrozen || colFrozen;
	}

	public final boolean isScrollerRunning() {
		return scroller.isRunning();
	}

	/**
	 * returns a logical bounds of shape on sheet.
	 * @param logBounds		logical bounds for converting.
	 * @param ignoreHidden	ignore hidden column and row for this converting
	 */
	public final Rectangle modelToSheet(CVShapeBounds logBounds, boolean ignoreHidden) {
		CVRCBounds rcBounds = logBounds.getRcBounds();
		
		int row1 = rcBounds.row1;
		int col1 = rcBounds.col1;
		int row2 = rcBounds.row2;
		int col2 = rcBounds.col2;
		
		Rectangle rect = new Rectangle();
		
		int x = getXOnSheet(col1, ignoreHidden);
		int y = getYOnSheet(row1, ignoreHidden);
		
		int colWidth = getColWidth(col1, ignoreHidden);
		int rowHeight = getRowHeight(row1, ignoreHidden);
		
		// Shape anchors store the offset inside a cell in 1/1024 of the column width and 1/256 of
		// the row height. With an 80-pixel column and colOffset1 512, rect.x is 40 past the
		// column's left edge.
		rect.x = x + (colWidth * rcBounds.colOffset1 >> 10);
		rect.y = y + (rowHeight * rcBounds.rowOffset1 >> 8);
		
		x = getXOnSheet(col2, ignoreHidden);
		y = getYOnSheet(row2, ignoreHidden);
		colWidth = getColWidth(col2, ignoreHidden);
		rowHeight = getRowHeight(row2, ignoreHidden);
		
		rect.width = x + (colWidth * rcBounds.colOffset2 >> 10) - rect.x;
		rect.height = y + (rowHeight * rcBounds.rowOffset2 >> 8) - rect.y;
		
		return rect;
	}

	/**
	 * gets and translate a logical bounds of a shape on sheet.
	 * @param shape			reference bounds
	 * @param ignoreHidden	ignore hidden column and row for this operation
	 * @return logical bounds on sheet
	 */
	public final Rectangle modelToSheet(IShape shape, boolean ignoreHidden) {
		
		IClientBounds bounds = shape.getBounds();
		Rectangle outRect = null;
		
		if (bounds instanceof CVShapeBounds) {
			outRect = modelToSheet((CVShapeBounds) bounds, ignoreHidden);
		} else if (bounds instanceof ChildBounds) {
			// Child bounds are relative to the container, so the container is resolved first,
			// recursively up to its sheet-anchored bounds.
			Rectangle rectBounds = modelToSheet((IShape) shape.getContainer(), ignoreHidden);			
			// child bounds are relative to the container's bounds
			ChildBounds shpBounds = (ChildBounds) bounds;
			outRect = shpBounds.toRectangle(rectBounds);
		} else {
			throw new IllegalArgumentException("WTH... " + shape); 
		}
		
		return outRect;
	}

	/**
	 * move display area to bottom row
	 */
	protected final void moveDown() {
		int index = rowOffsets[1].index;
		int offset = rowOffsets[1].offsetY;
		int h = getRowHeight(index, false);
		
		// The same Point and event are reused for every move, so listeners must read the values
		// and not keep the objects.
		tempPoint.x = 0;
		// The move is to the top of the next row, or by the rest of the current row when it is
		// partly scrolled.
		tempPoint.y = offset > 0? h - offset: h;
		
		bookView.fireEvent(event.mutate("movedBy", null, tempPoint));
	}

	/**
	 * move display area to left column
	 */
	protected final void moveLeft() {
		int index = colOffsets[1].index;
		int offset = colOffsets[1].offsetX;
		
		// When the pane is aligned to a column edge, the move is back by the first column to the
		// left with a nonzero width. Otherwise it is back to the current column's left edge.
		if (offset <= 0) {
			tempPoint.x = 0;
			for (int i = index - 1; i >= 0; i--) {
				tempPoint.x = -getColWidth(i, false);
				if (tempPoint.x != 0) {
					break;
				}
			}
		} else {
			tempPoint.x = -offset;
		}
		tempPoint.y = 0;
		
		bookView.fireEvent(event.mutate("movedBy", null, tempPoint));
	}

	/**
	 * move display area to right column
	 */
	protected final void moveRight() {
		int index = colOffsets[1].index;
		int offset = colOffsets[1].offsetX;
		int w = getColWidth(index, false);
		tempPoint.x = offset > 0? w - offset: w;
		tempPoint.y = 0;
		
		bookView.fireEvent(event.mutate("movedBy", null, tempPoint));
	}

	/**
	 * moves ranged area to the x by pixel sheet coordinates.
	 */
	protected final void moveTo(int x, int y) {
		
		tempPoint.x = x - scrollX[1];
		tempPoint.y = y - scrollY[1];
		
		bookView.fireEvent(event.mutate("movedBy", null, tempPoint));
	}

	/**
	 * moves display area to top row.
	 */
	protected final void moveUp() {
		
		int index = rowOffsets[1].index;
		int offset = rowOffsets[1].offsetY;
		
		tempPoint.x = 0;
		if (offset <= 0) {
			tempPoint.y = 0;
			for (int i = index - 1; i >= 0; i--) {
				tempPoint.y = -getRowHeight(i, false);
				if (tempPoint.y != 0) {
					break;
				}
			}
		} else {
			tempPoint.y = -offset;
		}
		
		bookView.fireEvent(event.mutate("movedBy", null, tempPoint));
	}

     @Override
     public final void propertyChange(PropertyChangeEvent evt) {
    	
    	String name = evt.getPropertyName();
    	
        // Names are compared by reference, so the event must carry the same interned string, such
        // as a string literal.
        if (name == "movedBy") {
            // update scroll position
            Point newValue = (Point) evt.getNewValue();

            int dx = newValue.x;
            int dy = newValue.y;
            
            Debug.println("moveBy=[" + dx + "," + dy + "]");
            
            if (dx != 0) {
	            // The current width is passed so that only the scroll change triggers a refill.
	            moveColInfos(1, widths[1], scrollX[1] + dx);
            }
            if (dy != 0) {
	            moveRowInfos(2, heights[1], scrollY[1] + dy);
            }
        } else if (name == "cellData" || name == "cellContent"){
        	
        	// remember last data row and column
    		CVSelection selection = this.sheet.getSelection();
    		int lastRow = selection.getActiveRow();
    		int lastCol = selection.getActiveCol();
    		
    		// lastRow and lastCol only grow here, from the active cell of the edit.
    		if (lastRow > this.lastRow) {
    			this.lastRow = lastRow;
    		}
    		if (lastCol > this.lastCol) {
    			this.lastCol = lastCol;
    		}
			resetSizeValues();
        	
        } else if (name == "zoom") {
            final Float newZoom = (Float) evt.getNewValue();
            setZoomFactor(newZoom.floatValue());
            refreshRowInfos();
            refreshColInfos();
        } else if (name == "sizeChanged"
            || name == "hiddenAttributeChanged" 
            || name == "cellDataShifted" 
            || name == "autofit") {
            
            resetSizeValues();
            refreshSizeInfos();
            refreshRowInfos();
            refreshColInfos();
			
        } else if (name == "rowTop" || name == "y") {
        	
            resetSizeValues();
            refreshSizeInfos();
            refreshFreezeInfo(this.sheet);
            refreshRowInfos();

        } else if (name == "colLeft" || name == "x") {
        	
            resetSizeValues();
            refreshSizeInfos();
            refreshFreezeInfo(this.sheet);
            refreshColInfos();
            
        } else if (name == "cellFormat") {
        	
			refreshRowInfos();
			
        } else if(name == "sheetFrozen") {
        	
            resetSizeValues();
            refreshSizeInfos();
            refreshFreezeInfo(this.sheet);
        }
    }

	/**
	 * setup scroll margin with changed sheet instance
	 */
	public final void recycle(BookView bookView, CVSheet sheet, float zoomFactor) {
		
		this.bookView = bookView;
		this.sheet = sheet;
		
		// remember scroller for smooth scrolling
		scroller = new SmoothScroller(this);
		
		// remember last row and column
		try {
			this.lastRow = Math.max(0, CalcUtils.getLastViewableRow(sheet));
		} catch (Exception e) {
			this.lastRow = sheet.getMaxRow();
		}
		try {
			this.lastCol = Math.max(0, CalcUtils.getLastViewableCol(sheet));
		} catch (Exception e) {
			this.lastCol = (int) sheet.getMaxCol();
		}
		
		showFormulas = sheet.isShowFormulas();
		
		/*
		 * Initialize widths and heights
		 */
		setZoomFactor(zoomFactor);
		
		// With no default row height, rows past the last used row would have no height. In that
		// case the sheet is bounded at lastRow instead of the sheet's maximum row.
		this.maxRow = defaultRowHeight <= 0? lastRow: sheet.getMaxRow();
		this.maxCol = defaultColWidth <= 0? lastCol: (int) sheet.getMaxCol();
		
		actualWidth = getColsWidth(0, lastCol, false);
		// All columns count as hidden when the measured width plus the default width of the
		// columns past lastCol adds up to nothing.
		colsHidden = actualWidth + (maxCol - lastCol) * defaultColWidth <= 0;
		
		try {
			actualHeight = getRowsHeight(0, lastRow, false);
		} catch (Exception e) {
			actualHeight = getRowHeight(0, false);
		}
		rowsHidden = actualHeight + (maxRow - lastRow) * defaultRowHeight <= 0;
		
		resetSizeValues();
		refreshSizeInfos();
		refreshFreezeInfo(sheet);
	}

	public final void runScroller() {
		scroller.scrolling();
	}

	/**
	 * gets logical bounds of shape, with sheet coordinates.
	 * @param shpBounds		bounds of shape in pixel on sheet
	 * @param ignoreHidden	ignore hidden row and column for drawing.
	 */
	public final CVShapeBounds sheetToModel(Rectangle shpBounds, boolean ignoreHidden) {
		int x = shpBounds.x;
		int y = shpBounds.y;
		
		CellOffset.Col offset = getColOffset(x, null, ignoreHidden);
		CellOffset.Row offset2 = getRowOffset(y, null, ignoreHidden);
		
		int col = offset.index;
		int row = offset2.index;
		int w = getColWidth(col, ignoreHidden);
		int h = getRowHeight(row, ignoreHidden);
		// This is the inverse of modelToSheet. A 40-pixel offset in an 80-pixel column gives 512,
		// and a zero-size cell gives 0 to avoid dividing by zero.
		int ofx1 = w > 0? (offset.offsetX << 10) / w: 0;
		int ofy1 = h > 0? (offset2.offsetY << 8) / h: 0;

		x += shpBounds.width;
		y += shpBounds.height;
		
		getColOffset(x, offset, ignoreHidden);
		offset2 = getRowOffset(y, offset2, ignoreHidden);
		int col2 = offset.index;
		int row2 = offset2.index;
		w = getColWidth(col2, ignoreHidden);
		h = getRowHeight(row2, ignoreHidden);
		int ofx2 = w > 0? (offset.offsetX << 10) / w: 0;
		int ofy2 = h > 0? (offset2.offsetY << 8) / h: 0;

		CVRCBounds rcBounds = 
			new CVRCBounds(row, ofy1, col, ofx1, row2, ofy2, col2, ofx2);
		
		return new CVShapeBounds(rcBounds);
	}

	/**
	 *	Starts scrolling with absolute position.
	 *
	 */
	public final void startScroll(Object owner, int x, int y) {

		scroller.stop();

		// A target inside the frozen area keeps the current scroll on that axis. No scroll starts
		// when neither axis changes.
		if (x < 0) {
			x = 0;
		} else if (x < frozenWidth + frozenHiddenWidth) {
			x = scrollX[1];
		}

		if (y < 0) {
			y = 0;
		} else if (y < frozenHeight + frozenHiddenHeight) {
			y = scrollY[1];
		}

		if (scrollX[1] != x || scrollY[1] != y) {
			scroller.scroll(owner, x, y, 300);
		}
	}
}
