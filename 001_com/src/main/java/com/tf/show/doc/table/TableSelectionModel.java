package com.tf.show.doc.table;

/**
 * The selected cells of a table, as the smallest block of rows and columns holding them.
 */
public final class TableSelectionModel {

	private int row = -1;
	private int col = -1;
	private int width = 0;
	private int height = 0;

	/**
	 * Instances come only from createSelectionModel.
	 */
	private TableSelectionModel() {
	}

	/**
	 * Finds the block of the selected cells of the table.
	 */
	public static TableSelectionModel createSelectionModel(ShowTableShape table) {
		TableSelectionModel model = new TableSelectionModel();
		// These start values let the first selected cell set all four bounds.
		int minRow = Integer.MAX_VALUE;
		int minCol = Integer.MAX_VALUE;
		int maxRow = -1;
		int maxCol = -1;
		TableElementList<TableRow> rows = table.getTableRowList();
		for (int r = 0; r < rows.size(); r++) {
			TableElementList<TableCell> cells = rows.get(r).getTableCellList();
			for (int c = 0; c < cells.size(); c++) {
				// A null value counts as not selected.
				Boolean selected = cells.get(c).isSelected();
				if (selected != null && selected.booleanValue()) {
					minRow = Math.min(minRow, r);
					// Columns are cell indexes within each row; selected cells (1,2) and (3,0)
					// give row 1, col 0, height 3, width 3, with unselected cells inside the block
					// included.
					minCol = Math.min(minCol, c);
					maxRow = Math.max(maxRow, r);
					maxCol = Math.max(maxCol, c);
				}
			}
		}
		// maxRow stays -1 only when no cell is selected; the model then keeps row -1 and sizes 0.
		if (maxRow >= 0) {
			model.row = minRow;
			model.col = minCol;
			model.height = maxRow - minRow + 1;
			model.width = maxCol - minCol + 1;
		}
		return model;
	}

	public boolean hasSelection() {
		return row >= 0;
	}

	/** the first selected row, -1 without selection */
	public int getRow() {
		return row;
	}

	/** the first selected column, -1 without selection */
	public int getCol() {
		return col;
	}

	/** the number of selected columns */
	public int getWidth() {
		return width;
	}

	/** the number of selected rows */
	public int getHeight() {
		return height;
	}
}
