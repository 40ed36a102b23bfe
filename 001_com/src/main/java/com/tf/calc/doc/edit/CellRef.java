/*
 * Keeps a clone of one sheet cell taken at construction; get answers only for that exact row and
 * column, and updateToWrap re-clones the cell from the sheet when its format wraps text.
 */
package com.tf.calc.doc.edit;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;

import lombok.SneakyThrows;

/**
 * CellRef holds a copy of a single cell.
 */
public final class CellRef extends CellRange {
	private ICell cell;
	private int row;
	private int col;
	
	@SneakyThrows
	public CellRef(CVSheet sheet, int row, int col) {
		this.row = row;
		this.col = col;
		ICell icell = sheet.get(row, col);
		// Empty cells are not copied, so get returns null for them.
		if (!icell.isEmptyCell()) {
			this.cell = (ICell) icell.clone();
		}
	}

	@Override
	public final ICell get(int rowIndex, int colIndex) {
		if (rowIndex == row && colIndex == col) {
			return cell;
		} else {
			return null;
		}
	}

	@Override
	@SneakyThrows
	public final void updateToWrap(CVSheet sheet) {
		if (cell != null && sheet.getCellFormat(cell).iswrap()) {
			ICell icell = sheet.get(row, col);
			cell = (ICell) icell.clone();
		}
	}

	@Override
	public final CVRange getRange() {
		return new CVRange(row, col, row, col);
	}
	
}
