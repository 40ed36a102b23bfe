/*
 * Works out auto-fit column widths from cell contents and writes them into the sheet's column
 * info. getDesiredColWidth measures a cell's displayed text, adds a margin and the indent, and
 * returns the result. Wrapped text is measured one character at a time and split into lines at
 * newlines and wherever a line passes the column's current width less the margin. Empty and blank
 * cells, and merged cells that span more than one column, give 0. setDesiredColWidth then applies
 * a column's computed width when it is nonzero and differs from the width already set.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

public final class ColWidthAutoFitMgr extends AbstractColWidthUpdateMgr {
	
	public ColWidthAutoFitMgr( final CVBook book) {
		super(book);
	}

	@Override
	protected final CVColInfoMgr createColWidthTable(Sheet sheet) {
		// The new table takes the font at index 0 of the book's font manager as its base font.
		return new CVColInfoMgr(m_book, sheet, (CellFont) m_book.getCellFontMgr().get(0));
	}
	
	@Override
	protected final short getColWidth(final int p_col) {
		final CVColInfo colInfo = m_colWidth.getColInfo(p_col);
		// A column with no entry gives 0, which setDesiredColWidth takes as "nothing to apply".
		return colInfo != null ? colInfo.getSize() : 0;
	}

	@Override
	protected final int getDesiredColWidth(final int p_row, final int p_col) {		
		CellFormat cf = m_sheet.getCellFormat(p_row, p_col);
		final boolean isEmptyCell;
		//빈셀이 아닌지 검사
		if (m_sheet.isCellEmpty(p_row, p_col) || m_sheet.isCellBlank(p_row, p_col)) {
			isEmptyCell = true;
		} else {
			//merge된 셀은 처리대상이 아님
			if (cf.isMerged() == true) { 
				CVRange mr = m_sheet.getMergedCells().getMergeRange(p_row, p_col);
				if (mr != null && mr.getColCount() == 1) {
					//한열인 셀일 경우만 처리
					isEmptyCell = false;
				} else {
					isEmptyCell = true;
				}
			} else {
				isEmptyCell = false;
			}
		}
		
		if (isEmptyCell) {
			return 0;
		}

		// The sheet's current width is kept as the result, plus indent, when the cell shows no
		// text or has the excluded horizontal alignment.
		int colWidth = m_sheet.getColInfoMgr().getColWidth(p_col);
		final ICell cell = m_sheet.getCell(p_row, p_col);
		char[] disp = m_sheet.getDisp(cell, cf.getFormat());
		
		if (disp != null && cf.getHAlign() != 268435456) {
			// Rounds defaultMargin to the nearest integer; for example, 4.6 becomes 5.
			int textBoxMargin = (int) (defaultMargin + 0.5f);
			// Wrapped lines are cut once their running width passes this limit.
			int maxLimit = colWidth - textBoxMargin;
			boolean isWrap = CalcUtils.isWrap(cell, cf);
						
			// calculate width
			int calculatedWidth;
			Strun[] struns = m_sheet.getCellStruns(p_row, p_col);
			int width;
			if (isWrap) { // wrap
				
				if (struns != null) {
					int width2 = 0;
					int tmpWidth = -1;
					// Characters before the first run starts are measured in the cell's own font.
					if (struns[0].m_sRunStart > 0) {
						PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1);
						
						for (int k = 0; k < struns[0].m_sRunStart; k++) {
							if (disp[k] == '\n') {
								tmpWidth = Math.max(tmpWidth, width2);
								width2 = 0;
							} else {
								width2 = (int) (width2 + tempP.measureText(disp, k, 1));
								// Example: with maxLimit 50 and characters 20 wide, the sums are
								// 20, 40 and 60, and 60 is over 50. So 60 is recorded as a line
								// width and counting starts again at 0, which means the recorded
								// line includes the character that overflowed.
								if (width2 > maxLimit) {
									tmpWidth = Math.max(tmpWidth, width2);
									width2 = 0;
								}
							}
						}
					}
					
					for (int k = 0; k < struns.length; k++) {
						PaintUtils.injectBasicStyles(tempP, 
								(CellFont)m_book.getCellFontMgr().get(struns[k].m_sFontIndex), 1);
						
						// Each run ends where the next one starts, and the last run ends at the
						// end of disp.
						final int end = k == (struns.length - 1) ? disp.length : (int)struns[k + 1].m_sRunStart;
						for(int j = struns[k].m_sRunStart; j < end; j++) {
							if(disp[j] == '\n') {
								tmpWidth = Math.max(tmpWidth, width2);
								width2 = 0;
							} else {
								width2 = (int) (width2 + tempP.measureText(disp, j, 1));
								if (width2 > maxLimit) {
									tmpWidth = Math.max(tmpWidth, width2);
									width2 = 0;
								}
							}
						}
					}
					
					// tmpWidth stays -1 only when no line was ever closed, so the single open
					// line's width is used; otherwise the widest of the closed lines and the
					// trailing line wins.
					width = Math.max(tmpWidth, width2);
				} else {
					PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1);
					int width2 = 0;
					int tmpWidth = -1;
					for(int j = 0; j < disp.length; j++) {
						if(disp[j] == '\n') {
							tmpWidth = Math.max(tmpWidth, width2);
							width2 = 0;
						} else {
							width2 = (int) (width2 + tempP.measureText(disp, j, 1));
							if (width2 > maxLimit) {
								tmpWidth = Math.max(tmpWidth, width2);
								width2 = 0;
							}
						}
					}
					
					width = Math.max(tmpWidth, width2);
				}
			} else {
				// Text that does not wrap is measured as a single line, using the per-run fonts
				// when runs exist.
				if (struns != null) {
					width = getDesiredWidth(disp, cf, struns);
				} else {
					width = getDesiredWidth(disp, cf);
				}
			}
			
			calculatedWidth = width;
			
			int labelWidth = calculatedWidth + textBoxMargin;
		    
		    // adjust colWidth
		    colWidth = labelWidth;
		}
		
		float indentMargin = PaintUtils.getIndentMargin(cf.getIndent(), 1);
		// The indent margin is added in every non-empty case, and the sum is truncated to an int.
		return (int) (colWidth + indentMargin);
	}

	@Override
	protected final void setDesiredColWidth(int p_col) {
		CVColInfo colInfo = m_colInfos.getColInfo(p_col);
		// For a column with no entry, the width is set through the sheet's manager, and the new
		// entry is then read back from m_colInfos so it can be flagged as fit-to-data.
		if (colInfo == null) {
  			short desiredColWidth = getColWidth(p_col);
			int stdColWidth = m_sheet.getColInfoMgr().getStandardColWidth();
			if (desiredColWidth != 0 && desiredColWidth != stdColWidth) {
				m_sheet.getColInfoMgr().setColWidth(p_col, p_col, desiredColWidth);
				m_colInfos.getColInfo(p_col).setFitToData(true);
				isUpdated = true;
			}
		} else if( !colInfo.isHidden() ) {
			final short desiredColWidth= getColWidth(p_col);
			if (desiredColWidth != 0 && desiredColWidth != colInfo.getSize() ) {				
				colInfo.setSize(desiredColWidth, m_sheet.isShowFormulas());
				colInfo.setResized(true, false);
				colInfo.setFitToData(true);
				
				//직접적으로 열 폭을 변경
				isUpdated = true;
			}
		}
	}
}
