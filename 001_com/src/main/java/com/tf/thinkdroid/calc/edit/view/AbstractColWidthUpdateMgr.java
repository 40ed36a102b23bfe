package com.tf.thinkdroid.calc.edit.view;

import android.graphics.Paint;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

/**
 * 각 열의 크기를 관리하는 클래스
 * 
 */
public abstract class AbstractColWidthUpdateMgr {
	/** CVBook */
	protected CVBook m_book = null;
	/** SheetProxy class instance */
	protected Sheet m_sheet = null;
	/** ColWidth table instance */
	protected CVColInfoMgr m_colWidth = null;
	/** ColInfoTable instance */
	protected CVColInfoMgr m_colInfos = null;
	/** temporary instance pof Paint for quickening */
	protected Paint tempP = new Paint();
	/** temporary instance pof FontMetrics for quickening */
	protected Paint.FontMetrics tempFm = new Paint.FontMetrics();
	
	/** Whether or not the width of column is updated. */
	protected boolean isUpdated;
	/** When true, only the first row of each range is measured. */
	protected boolean isMultiple;

	/** Default horizontal cell margin of both sides. */
	float defaultMargin;
	
	/**
	 * Constructor of AbstractColWidthUpdateMgr.
	 * 
	 * @param book
	 *            instance variable CVBook
	 */
	public AbstractColWidthUpdateMgr(CVBook book) {
		this(book, false);
	}
	
	/**
	 * Constructor of AbstractColWidthUpdateMgr.
	 * @param book instance variable CVBook
	 * @param isOnGoing when true, only the first row of each range is measured.
	 * 
	 */
	public AbstractColWidthUpdateMgr(CVBook book, boolean isOnGoing) {
		m_book = book;
		isUpdated = false;
		isMultiple = isOnGoing;
		tempP.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, 1));
		// The margin is doubled here so it covers both sides of the cell, while the row-height
		// manager keeps a single side.
		defaultMargin = PaintUtils.calcCellHorizontalMargin(tempP, 1) * 2;
	}
	

	/**
	 * Create ColumnWidthTable
	 * 
	 * @param sheet
	 *            SheetProxy class instance
	 * @return ColumnWidthTable instance
	 */
	protected abstract CVColInfoMgr createColWidthTable(Sheet sheet);

	/**
	 * Get the width of the column
	 * 
	 * @param colIndex
	 *            target column index
	 * @return the width of the column
	 */
	protected short getColWidth(int colIndex) {
		return m_colWidth.getColWidth(colIndex);
	}

	/**
	 * Get the required width of the cell (row, col)
	 * 
	 * @param rowIndex
	 *            the row value of the cell
	 * @param colIndex
	 *            the column value of the cell
	 * 
	 * @return the required width of the cell
	 */
	protected abstract int getDesiredColWidth(int rowIndex, int colIndex);

	/**
	 * Get the required width of the cell<br>
	 * This method is of the cell which contains the text to be complex 
	 * => CellFormat contains several CellFonts.
	 * 
	 * @param disp
	 *            cell text
	 * @param cf
	 *            CellFormat
	 * 
	 * @param fontRuns fontRuns
	 * @return the required width of the cell
	 */
	protected final int getDesiredWidth(char[] disp, CellFormat cf, Strun[] fontRuns) {
		// Starting at -1 makes the total one less than the summed text widths; an empty text with
		// no prefix returns -1.
		int width = -1;
		
		// Characters before the first run have no run font of their own, so they are measured with
		// the CellFormat's font. fontRuns must hold at least one element.
		if(fontRuns[0].m_sRunStart > 0){
			//코멘트 전처리
			//기본 스타일(= CellFormat의 스타일)로 width를 구한다.
			PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1);
			width += tempP.measureText(disp, 0, fontRuns[0].m_sRunStart);
		}
		
		for(int i = 0; i < fontRuns.length; i++){
			//코멘트의 스타일로 width를 구한다.
			PaintUtils.injectBasicStyles(tempP, (CellFont) m_book.getCellFontMgr().get(fontRuns[i].m_sFontIndex), 1);
			// Each run ends where the next one starts, and the last run ends at the end of the
			// text. With runs starting at 0 and 4 over 10 chars, the lengths are 4 and 6.
			int nextCount = (i == fontRuns.length -1)? disp.length : fontRuns[i +1].m_sRunStart;
			width += tempP.measureText(disp, fontRuns[i].m_sRunStart, nextCount - fontRuns[i].m_sRunStart); 
		}
		
		return width;
	}

	/**
	 * Get the required width of the cell
	 * 
	 * @param disp
	 *            cell text
	 * @param cf
	 *            CellFormat
	 * @return the required width of the cell
	 */
	protected final int getDesiredWidth(char[] disp, CellFormat cf) {
		PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1);
		return (int) tempP.measureText(disp, 0, disp.length);
	}

	/**
	 * Setthe required width of the column
	 * 
	 * @param colIndex
	 *            the column index
	 */
	protected abstract void setDesiredColWidth(int colIndex);

	/**
	 * Render the width of the column.
	 * 
	 * @param newRegion
	 *            CVRegion instance
	 */
	public final void updateColWidth(CVRegion newRegion) {
		// get SheetProxy class instance of this region
		m_sheet = (Sheet) m_book.getSheet(newRegion.getSheetIndex(m_book));
		// get CVColInfoMgr class
		m_colInfos = m_sheet.getColInfoMgr();
		// create ColWidth table
		m_colWidth = createColWidthTable(m_sheet);

		// Do for entire columns out of regions
		int refCnt = newRegion.getRefCount();
		for (int i = 0; i < refCnt; ++i) {
			CVRange ref = newRegion.getRef(i);

			int col1 = ref.getCol1();
			int col2 = ref.getCol2();

			// set start/end values of the row
			int row1;
			int row2;

			// For whole-column references only the rows that hold data in col1..col2 are scanned.
			// isMultiple reduces the scan to that first row.
			if (ref.isEntireCol(m_sheet)) {
				// Full column selection
				row1 = m_sheet.getFirstRow(col1, col2);
				if (isMultiple) {
					row2 = row1;
				} else {
					row2 = m_sheet.getLastRow(col1, col2);
				}
			} else {
				// Range selection
				row1 = Math.max(m_sheet.getFirstRow(), ref.getRow1());
				if(isMultiple) {
					row2 = row1;
				} else {
					row2 = Math.min(m_sheet.getLastRow(), ref.getRow2());
				}
			}
		

			// render the width of the column
			for (int r = row1; r <= row2; ++r) {
				CVRow row = m_sheet.get(r);

				if (row == null || row.isHidden()) {
					continue;
				}

				int start = Math.max(row.getFirstCol(), col1);
				int end = Math.min(row.getLastCol(), col2);

				for (int c = start; c <= end; ++c) {
					// does the column hidden?
					if ((m_colInfos.getColInfo(c) != null)
							&& (m_colInfos.getColInfo(c).isHidden())) {
						continue;
					}

					// Get the required width of the column
					short desiredColWidth = (short) getDesiredColWidth(r, c);

					// Widths only ever grow here. A cell narrower than its column never shrinks
					// the column.
					if (desiredColWidth > getColWidth(c)) {
						m_colWidth.setColWidth(c, c, desiredColWidth);						
					}
				}
			}
		}

		// Update the table of the whole columns
		refCnt = newRegion.getRefCount();
		// The second pass runs only after every cell in every reference has been measured, so the
		// splitting and setting below see the final widths.
		for (int i = 0; i < refCnt; ++i) {
			CVRange ref = newRegion.getRef(i);

			int col1 = ref.getCol1();
			int col2 = ref.getCol2();
			
			// set start/end values of the row
			int row1;
			int row2;

			if (ref.isEntireCol(m_sheet)) {
				// Selecting all columns
				row1 = m_sheet.getFirstRow(col1, col2);
				if (isMultiple) {
					row2 = row1;
				} else {
					row2 = m_sheet.getLastRow(col1, col2);
				}
			} else {
				row1 = Math.max(m_sheet.getFirstRow(), ref.getRow1());
				if(isMultiple) {
					row2 = row1;
				} else {
					row2 = Math.min(m_sheet.getLastRow(), ref.getRow2());
				}
			}

			// get the maximum and minimum values of the column
			int minCol, maxCol;
			minCol = 0;
			maxCol = m_book.getMaxCol();

			for (int r = row1; r <= row2; ++r) {
				CVRow row = m_sheet.get(r);
				if (row == null || row.isHidden()) {
					continue;
				}

				// minCol..maxCol narrows to the column span that all visible rows share. When no
				// visible row exists it stays 0..getMaxCol().
				minCol = Math.max(minCol, Math.max(row.getFirstCol(), col1));
				maxCol = Math.min(maxCol, Math.min(row.getLastCol(), col2));
			}
			

			// Split the existing column information sections whose columns have different widths
			for (int cif = 0; cif < m_colInfos.getColCount(); ++cif) {
				CVColInfo ci = m_colInfos.getColInfoAtOfInfoArray(cif);

				// skip if this section is different from minCol~maxCol range.
				if (ci.getLastIndex() < minCol) {
					continue;
				} else if (ci.getFirstIndex() > maxCol) {
					break;
				}

				// Split if the length of the section is greater than 1
				if (ci == null || ci.getFirstIndex() == ci.getLastIndex()) {
					continue;
				}

				// Check the width of each column.
				// If there is the different column,
				// split the section.
				int colWidth = -1;
				for (int c = ci.getFirstIndex(); c <= ci.getLastIndex(); ++c) {
					if (c != ci.getFirstIndex()
							&& colWidth != getColWidth(c)) {
						// The section is cut at the first column whose width differs from its left
						// neighbour, so each piece can hold a single width.
						m_colInfos.split(cif, c);
					}

					colWidth = getColWidth(c);
				}
			}

			// render the column width
			for (int c = minCol; c <= maxCol; ++c) {
				// setDesiredColWidth is called for every column in minCol..maxCol, including
				// columns that were not widened.
				setDesiredColWidth(c);
			}

		}
	}
}
