/*
 * Works out the column widths to keep after cells change, measuring only non-text values that do
 * not wrap. A cell that is empty, blank, merged across several columns, wrapped, text, without
 * displayed text, or aligned the excluded way returns the column's current width. Any other cell
 * returns its measured display width plus a margin, with no indent added. setDesiredColWidth then
 * widens columns that have no entry only past the standard width. It resizes a visible column that
 * has an entry only when the user never resized it, or when it was last sized to fit its data.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.util.CalcUtils;

public final class ColWidthUpdateMgr extends AbstractColWidthUpdateMgr {

	public ColWidthUpdateMgr(CVBook p_book, boolean needRecalculateAll) {
		super(p_book, needRecalculateAll);
	}

	@Override
	protected final CVColInfoMgr createColWidthTable(Sheet sheet) {
		// The working table is a clone of m_colInfos, not a fresh table built from a font.
		return (CVColInfoMgr) m_colInfos.clone();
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
			if (cf.isMerged()) {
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
			// Empty cells return the current width here, where auto-fit returns 0.
			return m_sheet.getColInfoMgr().getColWidth(p_col);
		}

		ICell cell = m_sheet.getCell(p_row, p_col);
		int colWidth = m_sheet.getColInfoMgr().getColWidth(p_col);
		// Wrapped cells and text cells keep the current width.
		if (CalcUtils.isWrap(cell, cf) || cell.isTextCell()) {
			return colWidth;
		}
		if (cf.getHAlign() == 268435456) {
			return colWidth;
		}

		char[] disp = m_sheet.getDisp(cell, cf.getFormat());
		if (disp == null) {
			return colWidth;
		}

		// calculate colWidth
		int textBoxMargin = (int) (defaultMargin + 0.5f);

		// calculate width
		int calculatedWidth;
		Strun[] struns = m_sheet.getCellStruns(p_row, p_col);
		if (struns != null) {
			calculatedWidth = getDesiredWidth(disp, cf, struns);
		} else {
			calculatedWidth = getDesiredWidth(disp, cf);
		}

		return calculatedWidth + textBoxMargin;
	}

	@Override
	protected final void setDesiredColWidth(int p_col) {
		CVColInfo colInfo = m_colInfos.getColInfo(p_col);
		CVColInfoMgr colInfoMgr= m_sheet.getColInfoMgr();
		if (colInfo == null) {
			// Columns beyond the book's maximum column are skipped.
			if (p_col > m_book.getMaxCol()) {
				return;
			}
			
			short desiredColWidth = getColWidth(p_col);
			// Only widths above the standard width create an entry, so this path can only widen a
			// column.
			if (desiredColWidth != 0 && desiredColWidth > colInfoMgr.getStandardColWidth()) {
				colInfoMgr.setColWidth(p_col, p_col, desiredColWidth);
				colInfoMgr.getColInfo(p_col).setFitToData(true);
				isUpdated = true;
			}
		} else if( !colInfo.isHidden() ) {
	       	final short desiredColWidth= getColWidth(p_col);
	       	
			// A column the user resized keeps its size unless it was previously fitted to data;
			// the resized and fit-to-data flags are not changed here.
			if( ((!colInfo.isResized()) ||
				colInfo.isFitToData())&&
				desiredColWidth != colInfo.getSize() ) {
				
				colInfo.setSize(desiredColWidth, m_sheet.isShowFormulas());
				
				//직접적으로 열 폭을 변경
				isUpdated= true;
			}
		}
	}
}
