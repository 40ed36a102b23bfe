package com.tf.thinkdroid.calc.edit.view;

import android.graphics.Paint;
import android.util.SparseIntArray;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

/**
 * 각 행의 크기를 관리하는 클래스
 * 
 */
public abstract class AbstractRowHeightUpdateMgr {
	/** CVBook instance */
	protected CVBook m_book = null;
	/** SheetProxy class instance */
	protected Sheet m_sheet = null;
	/** temporary instance pof Paint for quickening */
	protected Paint tempP = new Paint();
	/** temporary instance pof FontMetrics for quickening */
	protected Paint.FontMetrics tempFm = new Paint.FontMetrics();
	/** default CellFont instance */
	protected CellFont defaultCellFont;

	/** Whether or not the height of row is updated. */
	protected boolean isUpdated;

	/** The column-format sections, in the order of m_sayColInfoHeight */
	private CVColInfo[] m_ayColInfo = null;
	/** sMaxColInfoHeight of CVRow */
	private short[] m_sayColInfoHeight = null;
	/** sMaxColInfoCount of CVRow */
	private short m_sColInfoCount;
	/** Maximum row height of the column information */
	protected short m_sMaxColHeight;

	/** Default horizontal cell margin */
	float defaultMargin;
	
	/** A Map containing row height from CellFormat */
	private SparseIntArray cellFormatHeightMap = new SparseIntArray();
	
	/**
	 * Constructor of AbstractRowHeightUpdateMgr.
	 * 
	 * @param book
	 *            instance variable CVBook
	 */
	public AbstractRowHeightUpdateMgr(CVBook book) {
		m_book = book;
		isUpdated = false;
		tempP.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, 1));
		// This is a one-sided margin, unlike the doubled value in the column-width manager.
		defaultMargin = PaintUtils.calcCellHorizontalMargin(tempP, 1);
	}

	/**
	 * Get the height of the character string.
	 * 
	 * @param p Paint instance variable.
	 * @return the height of the character string
	 */
	private int getHeight(Paint p) {
		// get instance variable FontMetrics.
		Paint.FontMetrics fm = tempFm;
		// get FontMetrics from Paint.
		p.getFontMetrics(fm);

		// Line height is leading plus the text box. Ascent is negative in Android FontMetrics, so
		// subtracting it adds its magnitude.
		float textHeight = fm.leading - fm.ascent + fm.descent;

		// return textHeight, convert textHeight pixel to twip.
		return (int) CVUnitConverter.pixelToTwip(textHeight);
	}

	/**
	 * Get the required height of the cell
	 * 
	 * @param colFormat CellFormat
	 * @param fontRuns Strun array
	 * @return the required height of the cell
	 */
	protected final int getDesiredHeight(CellFormat colFormat, Strun[] fontRuns) {
		//기본 폰트 스타일의 Paint를 구한다.
		PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(colFormat), 1);
		// The CellFormat font sets the floor, and each run's font can only raise the height.
		int height = Math.max(-1, getHeight(tempP));
		
		for(int i = 0; i < fontRuns.length; i++) {
			//run의 스타일을 구한다.
			PaintUtils.injectBasicStyles(tempP, (CellFont) m_book.getCellFontMgr().get(fontRuns[i].m_sFontIndex), 1);
			//run의 폰트스타일의 높이중-가장 높은 높이를 리턴한다.
			height = Math.max(height, getHeight(tempP));
		}
		
		return height;
	}
	
	/**
	 * Get the required height of the row
	 * 
	 * @param rowIndex the row value of the cell
	 * @return the required height of the cell
	 */
	protected final short getDesiredRowHeight(int rowIndex) {
		short rowHeight;
		CVRow row = m_sheet.get(rowIndex);
		
		// A row with no object takes the tallest column-format height.
		if (row == null) {
			rowHeight = m_sMaxColHeight;
		} else {
			// get the maximum row height
			short maxCellHeight = getMaxCellHeight(row, rowIndex);
			// get the maximum height of contents
			// get the height of the row
			int cellForamtHeight = (row.isFormatted()) ? (int) getRowHeightOfCellFormat(row.getCellFormatIndex()) : 0;
			// A formatted row is at least as tall as its format font. Every row is at least
			// m_sMaxColHeight tall.
			int rowFontHeight = Math.max(cellForamtHeight, m_sMaxColHeight);

			rowHeight = (short) Math.max(rowFontHeight, maxCellHeight);

		}
		
		// get the maximum height of the row
		return rowHeight;
	}

	/**
	 * Get the text width ignoring the margin
	 * 
	 * @param cf CellFormat
	 * @param width The total of the text and its margin
	 * @return Width of the text
	 */
	protected final int getMarginIgnoredWidth(CellFormat cf, int width) {
		PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1);
		return (int) (width - 2 * PaintUtils.calcCellHorizontalMargin(
				tempP, 1));
	}

	/**
	 * Get the maximum row height
	 * 
	 * @param r
	 *            Row object
	 * @param rowIndex
	 *            the row value of the cell
	 * 
	 * @return the maximum row height
	 */
	protected abstract short getMaxCellHeight(CVRow r, int rowIndex);

	/**
	 * Get the maximum height of contents
	 * 
	 * @param row
	 *            Row object
	 * @param rowIndex
	 *            the row value of the cell
	 * 
	 * @return the maximum height of contents
	 */
	protected final short getMaxColInfoHeight(CVRow row, int rowIndex) {
		short maxColInfoHeight = 0;

		// get the starting and end column values of the row
		short start = row.getFirstCol();
		short end = row.getLastCol();
		
		// The instance liked sheet for the quickening
		short sColInfoCount = m_sColInfoCount;
		
		// Get the maximum height of contents
		// If the content is empty, there is not cell instance.
		for (int i = 0; i < sColInfoCount; ++i) {
			CVColInfo ci = m_ayColInfo[i];
			int c = ci.getFirstIndex();

			// Columns that have a cell are skipped, because that cell's own height is measured
			// elsewhere. A section takes part only while one of its columns is empty in this row.
			while (c <= ci.getLastIndex() && c >= start && c <= end && m_sheet.getCell(rowIndex, c) != null) {
				c++;
			}
			if (c > ci.getLastIndex()) {
				continue;
			}

			maxColInfoHeight = (short) Math.max(maxColInfoHeight,
					m_sayColInfoHeight[i]);
		}

		return maxColInfoHeight;
	}

	/**
	 *  Get the height of the row<br>
	 * This method gets the height from cellFormatHeightMap
	 * 
	 * @param cellFormatIndex Index of the CellFormat
	 * @return the height of the row
	 */
	protected final short getRowHeightOfCellFormat(short cellFormatIndex) {
		// -1 marks a missing entry, since a real height is never negative. Results are cached per
		// CellFormat index for the lifetime of this instance.
		int height = cellFormatHeightMap.get(cellFormatIndex, -1); 
		if(height >= 0){
			return (short) height;
		}
		
		CellFormat cf = m_sheet.getCellFormat(cellFormatIndex);
		CellFont font = m_sheet.getCellFont(cf);
		// The default font is compared by reference. It uses the sheet default height, so
		// unchanged formats match the stored row height exactly.
		if (font == defaultCellFont) {
			height = m_sheet.getDefaultRowHeight();
		} else {
			PaintUtils.injectBasicStyles(tempP, font, 1);
			Paint.FontMetrics fm = tempFm;
			tempP.getFontMetrics(fm);

			float topMargin = PaintUtils.getTopAlignMargin(fm, font);

			float bottomMargin = PaintUtils.getBottomAlignMargin(fm, font);

			float total = topMargin + bottomMargin;
			// round to the nearest twip
			height = (short) (int) (CVUnitConverter.pixelToTwip(total) + 0.5);
		}
		cellFormatHeightMap.put(cellFormatIndex, height);
		
		return (short)height;
	}

	/**
	 * Get the desired height of the wrapped text
	 * 
	 * @param cell cell
	 * @param cf CellFormat
	 * @param colWidth column width
	 * @return the desired height of the wrapped text
	 */
	protected final int getWrappedDesiredHeight(ICell cell, CellFormat cf, int colWidth) {
		PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1);
		
		// The margins on both sides are removed so the wrap test compares against the usable text
		// width.
		colWidth = (int) (colWidth - 2 * PaintUtils.calcCellHorizontalMargin(
				tempP, 1));
		
		char[] disp = m_sheet.getDisp(cell, cf.getFormat());
		
		int height = 1;
		int w = 0;
		for (int i = 0; i < disp.length; ++i) {
			char c = disp[i];
			
			if (c == '\n') {
				++height;
				w = 0;
				continue;
			}
			
			int charWidth = (int) tempP.measureText(disp, i, 1);
			
			w += charWidth;
			
			// The character that overflows starts the next line, so w restarts at its width. One
			// character wider than the column still takes a single line per character.
			if (w > colWidth) {
				++height;
				w = charWidth;
			}
		}

		// The line count multiplied by a single line height, e.g. 3 lines × 240 twips = 720.
		return height * getHeight(tempP);
	}

	/**
	 * Get the desired height of the wrapped text
	 * 
	 * @param cell cell
	 * @param cf CellFormat
	 * @param colWidth column width
	 * @param fontRuns Strun array to render differently
	 * @return the desired height of the wrapped text
	 */
	protected final int getWrappedDesiredHeight(ICell cell, CellFormat cf, int colWidth, Strun[] fontRuns) {
		char[] cellText = m_sheet.getDisp(cell, cf.getFormat());
		
		Paint fontPaint = tempP; 
		
		// In this overload height holds only completed lines. The last, unfinished line is added
		// at the end.
		int height = 0;
		int w = 0;
		
		int fontHeight = -1;
		
		//[자유형 줄바꿈]
		//run이 참조하는 폰트의 바뀔 때마다 [ fontHeigth = Max(fontHeight, run.font.height) ]로 높이를 업데이트하며 줄바꿈을 한다. 
		//줄바꿈이 일어나면 [height += fonHeight]이다.
		//마지막은 [height += fonHeight]로 끝낸다.
		
		//로우 전처리
		if(fontRuns[0].m_sRunStart > 0) {
			PaintUtils.injectBasicStyles(fontPaint, m_sheet.getCellFont(cf), 1);
			fontHeight = getHeight(fontPaint);
			for (int i = 0; i < fontRuns[0].m_sRunStart; ++i) {
				char c = cellText[i];

				if (c == '\n') {
					height += fontHeight;
					w = 0;
					continue;
				}
				
				float charWidth = fontPaint.measureText(cellText, i, 1);
			
				w += charWidth;
			
				// Unlike the single-font overload, w resets to 0 here, so the overflowing
				// character is not counted on the new line. colWidth also keeps its margins.
				if (w > colWidth) {
					height += fontHeight;
					w = 0;
				}
			}
		}
		
		//run 전처리
		int fontRunsLength = fontRuns.length;
		CellFontMgr fontMgr = m_book.getCellFontMgr();
		for(int j = 0; j < fontRunsLength; j++){
			PaintUtils.injectBasicStyles(fontPaint, (CellFont) fontMgr.get(fontRuns[j].m_sFontIndex), 1);
			// fontHeight never decreases inside a cell, so a tall run makes every later line that
			// tall as well.
			fontHeight = Math.max(fontHeight, getHeight(fontPaint));

			int nextCount = (j == fontRunsLength -1)? cellText.length : fontRuns[j +1].m_sRunStart;
			
			for (int i = fontRuns[j].m_sRunStart; i < nextCount; ++i) {
				char c = cellText[i];

				if (c == '\n') {
					height += fontHeight;
					w = 0;
					continue;
				}
				
				float charWidth = fontPaint.measureText(cellText, i, 1);
			
				w += charWidth;
			
				if (w > colWidth) {
					height += fontHeight;
					w = 0;
				}
			}
		}
		
		// The final line is added. With no prefix, the first run's font sets this height.
		height += fontHeight;
		return height;
	}
	
	/**
	 * Render the height.
	 * 
	 * @param newRegion
	 *            CVRegion
	 */
	public final void update(CVRegion newRegion) {
		// get SheetProxy class
		m_sheet = (Sheet) m_book.getSheet(newRegion.getSheetIndex(m_book));
		
		// Default font style
		defaultCellFont = m_sheet.getCellFont(m_sheet.getDefaultFormat());
		
		// Gte CVColInfoMgr class
		CVColInfoMgr colInfos = m_sheet.getColInfoMgr();
		
		// The length of the section
		int len = colInfos.getColCount();
		
		// the sections' initialization
		m_ayColInfo = new CVColInfo[len];
		// sMaxColInfoHeight intialize
		m_sayColInfoHeight = new short[len];

		// Get the maximum value of line height.
		short s = 0;
		short index = 0;
		
		for (int c = 0; c < len; ++c) {
			CVColInfo ci = colInfos.getColInfoAtOfInfoArray(c);

			if (ci == null) {
				continue;
			}

			// Slots are filled only for non-null sections, and index counts them. Arrays stay
			// sized to len, and only the first m_sColInfoCount entries are valid.
			m_ayColInfo[index] = ci;

			short currentHeight = getRowHeightOfCellFormat(ci
					.getCellFormatIndex());
			
			if (s < currentHeight) {
				s = currentHeight;
			}
			
			m_sayColInfoHeight[index] = currentHeight;
			index++;

		}
		
		// the maximum value in the case of the empty row  
		// set the maximum value
		if (s == 0) {
			m_sMaxColHeight = (short) Math.max(s, Math.max(m_sheet
					.getDefaultRowHeight(),
					getRowHeightOfCellFormat(m_sheet
							.getCellFormatIndex())));
		} else {
			m_sMaxColHeight = s;
		}
		
		m_sColInfoCount = index;

		
		// Render the maximum row height of the rows
		int refCnt = newRegion.getRefCount();
		for (int i = 0; i < refCnt; ++i) {
			CVRange ref = newRegion.getRef(i);

			if (ref.isWholeSheet(m_book)) {
				// Full sheet selection
				// Whole columns are selected.
				updateRowHeightForWholeCols(ref);
			} else if (ref.isEntireCol(m_book)) {
				// Whole columns: nothing to update
			} else {
				if (ref.isEntireRow(m_book)) {
					// Selecting all rows
				}
				// Range selection
				// Render the maximum row height of the rows
				updateRowHeight(ref.getRow1(), ref.getRow2());
			}
		}
	}

	protected abstract void updateRowHeightForWholeCols(CVRange ref);

	/**
	 * Render the maximum row height of the rows
	 * 
	 * @param first
	 *            the first row value
	 * @param last
	 *            the last row value
	 */
	protected abstract void updateRowHeight(int first, int last);
}
