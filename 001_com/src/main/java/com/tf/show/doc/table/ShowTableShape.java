/*
 * Models a table drawing shape made of a properties element, a column grid and a list of rows of
 * cells, and it tells listeners about table changes through four event keys that share the
 * TABLE_PROPERTY prefix. Fill reads and writes go cell by cell. When a TableSelectionModel built
 * from this shape reports a selection, only the selected cells count; otherwise every cell does.
 * Reading the fill checks the table style template from TableStyleHandler first, where the row,
 * column and banding flags in the table properties choose which style element applies, and then
 * falls back to the cells' own fill contexts. Copying duplicates either the whole table or just
 * the selected block, and a block copy is sized to its columns and rows.
 */
package com.tf.show.doc.table;

import com.tf.base.Fragile;
import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

public class ShowTableShape extends ShowAutoShape implements Fragile, Cloneable {
	/**
	 * Tag name of the grid child element; its ElementInfo annotation names the class that holds
	 * it, as for the other two tag constants.
	 */
	@ElementInfo("com.tf.show.doc.table.CTTableGrid")
	private static final String	TableGrid		= "tblGrid";
	@ElementInfo("com.tf.show.doc.table.CTTableProperties")
	private static final String	TableProperties	= "tblPr";
	@ElementInfo("com.tf.show.doc.table.CTTableRow")
	private static final String	TableRow		= "tr";

	/**
	 * 이벤트들의 prefix
	 */
	public static String TABLE_PROPERTY		= "TableProperty";

	/**
	 * 행,열의 수와 인터페이스로 넘어올 Bounds가 달라질 경우
	 */
	public static IShape.Key BoundsChange	= new IShape.Key(ShowTableShape.TABLE_PROPERTY, "BoundsChange", false);

	/**
	 * 테이블 내의 셀이 합병/추가/삭제/copy되었을 경우 
	 */
	public static IShape.Key CellChange	= new IShape.Key(ShowTableShape.TABLE_PROPERTY, "CellChange", false);

	/**
	 * 테이블 내에서 텍스트가 바뀔 있을 경우
	 */
	public static IShape.Key TextChange	= new IShape.Key(ShowTableShape.TABLE_PROPERTY, "TextChange", false);

	/**
	 * 테이블 내에서 셀이 선택/해제될 경우
	 */
	public static IShape.Key SelectChange	= new IShape.Key(ShowTableShape.TABLE_PROPERTY, "SelectChange", false);

	/**
	 * Grid and properties stay null until their setters run, and toXMLString dereferences both.
	 */
	private TableGrid tableGrid;
	private TableProperties tableProperties;
	/**
	 * Created here and never reassigned, so getTableRowList always returns the same list object.
	 */
	private TableElementList<TableRow> tableRowList = new TableElementList<TableRow>();

	/**
	 * Stays null until setRowHeightList runs; hasViewValue compares its length with the row count.
	 */
	private Integer[] rowHeightList = null;

	public void setTableGrid(TableGrid tableGrid) {
		this.tableGrid = tableGrid;
	}
	public TableGrid getTableGrid() {
		return tableGrid;
	}

	/**
	 * Replacing the properties fires a BoundsChange event right away, and this also happens to the
	 * new shape during copyTable.
	 */
	public void setTableProperties(TableProperties tp) {
		this.tableProperties = tp;

		fireTableBoundsChangeEvent();
	}
	public TableProperties getTableProperties() {
		return tableProperties;
	}

	/**
	 * Hands the given rows to setElement on the existing list instead of reassigning the field, so
	 * the list object held by this shape stays the same.
	 */
	public void setTableRowList(TableElementList<TableRow> tableRowList) {
		this.tableRowList.setElement(tableRowList);
	}

	public void fireTableBoundsChangeEvent() {
		changeSupport.fireModelChange(new DrawingModelEvent(this, BoundsChange, null));
	}

	public void fireTableCellChangeEvent() {
		changeSupport.fireModelChange(new DrawingModelEvent(this, CellChange, null));
	}

	/**
	 * 테이블 내의 텍스트 범위가 바뀔 경우
	 * @param diff Bounds의 이전의 Bounds와 차이나는 점
	 */
	public void fireTableTextChangeEvent(Point diff) {
		// The point difference travels as the event value; the other three events send null.
		changeSupport.fireModelChange(new DrawingModelEvent(this, TextChange, diff));
	}

	public void fireTableSelectChangeEvent() {
		changeSupport.fireModelChange(new DrawingModelEvent(this, SelectChange, null));
	}

	public TableElementList<TableRow> getTableRowList() {
		return tableRowList;
	}

	public Integer getRowSize() {
		return tableRowList.size();
	}

	/**
	 * Counts only the cells of the first row, so a table with no rows reports 0.
	 */
	public Integer getColumnSize() {
		Integer result = 0;

		if (getRowSize() > 0) {
			result = getTableRowList().get(0).getTableCellList().size();
		}

		return result;
	}

	public void fireModelChange(DrawingModelEvent dme) {
		super.fireModelChange(dme);
	}

	public void setBounds(IClientBounds ncb) {
		super.setBounds(ncb);
	}

	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		s.append(toXMLString());
		return s.toString();
	}

	/**
	 * Wraps the properties, the grid and then each row, in list order, inside a <tbl> element.
	 */
	public String toXMLString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n<tbl>");
		buf.append(tableProperties.toString());
		buf.append(tableGrid.toString());

		for (TableRow tableRow : tableRowList) {
			buf.append(tableRow.toString());
		}

		buf.append("\n</tbl>");

		return buf.toString();
	}

	/**
	 * Ignores the argument and always passes false up, which matches isRotateOK always returning
	 * false.
	 */
	public void setRotateOK(boolean ok) {
		super.setRotateOK(false);
	}

	public boolean isRotateOK() {
		return false;
	}

	public boolean isFillOK() {
		return true;
	}

	/**
	 * Returns one fill that describes every cell in scope, or a format of type -1 when no single
	 * fill can be found.
	 */
	public FillFormat getFillFormat() {
		TableSelectionModel tsm = TableSelectionModel.createSelectionModel(this);

		int curRow = -1;
		int curCol = -1;

		int checkedRow = -1;
		int checkedCol = -1;
		TableFillContext cachedFillContext = null;
		boolean equalCellFillContext = true;
		// First pass: records the position and fill context of the first cell in scope, then stops
		// at the first cell whose context differs. On a mismatch it clears the cached context but
		// keeps the recorded position.
		outer:for (TableRow tableRow : getTableRowList()) {
			TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
			curRow++;

			curCol = -1;
			for (TableCell tableCell : tableCellList) {
				curCol++;

				if (!tsm.hasSelection() || tableCell.isSelected()) {
					TableFillContext checkingFillContext = tableCell.getTableCellProperties().getFillContext();

					if (cachedFillContext == null) {
						checkedRow = curRow;
						checkedCol = curCol;
						cachedFillContext = checkingFillContext;
					} else if (!cachedFillContext.equals(checkingFillContext)) {
						equalCellFillContext = false;
						cachedFillContext = null;
						break outer;
					}
				}
			}

			if (!equalCellFillContext) {
				break;
			}
		}

		FillFormat result = new FillFormat();
		
		// The style step runs whenever at least one cell was in scope. It looks up the table style
		// at the first such cell, so a selection starting at row 0 under a first-row style uses
		// the First_Row element.
		if (!(checkedRow == -1 || checkedCol == -1)) {
			TableStyleContext cachedTableStyleContext = getTableStyleContext(this, checkedRow, checkedCol);

			// A gradient style wins outright, even when the cells carry their own fill contexts.
			if (cachedTableStyleContext.isGradientFillStyle()) {
				return convertStyleContextToFillFormat(this, cachedTableStyleContext);
			} else {

				Color color = cachedTableStyleContext.getBackgroundColor(this);
				// A style background colour gives a single colour that is used as both first and
				// second colour. For example, an alpha of 128 gives an opacity of about 0.502.
				if (color != null) {
					MSOColor msoColor = new MSOColor(color);
					result.setColor(msoColor);
					result.setSecondColor(msoColor);
					Integer alpha = cachedTableStyleContext.getAlpha();

					if (alpha != null) {
						// Alpha from 0 to 255 is scaled to an opacity from 0 to 1.
						result.setOpacity(alpha.intValue() / 255f);
					}

					result.setType(0);
					return result;
				} else {
					// Without a style background colour the cells' own fill decides. This scan
					// leaves cachedFillContext set only if every cell in scope shares one equal
					// context.
					cachedFillContext = null;
					equalCellFillContext = true;

					mainLoop:for (TableRow tableRow : getTableRowList()) {
						for (TableCell tableCell : tableRow.getTableCellList()) {
							if (!tsm.hasSelection() || tableCell.isSelected()) {
								TableFillContext checkingFillContext = tableCell.getTableCellProperties().getFillContext();

								if (cachedFillContext == null) {
									cachedFillContext = checkingFillContext;
								} else if (!cachedFillContext.equals(checkingFillContext)) {
									equalCellFillContext = false;
									cachedFillContext = null;
									break mainLoop;
								}
							}
						}

						if (!equalCellFillContext) {
							break;
						}
					}
				}
			}
		}

		// Type -1 is returned both when the cells in scope disagree and when no cell was in scope
		// at all.
		if (cachedFillContext != null) {
			result = TableFillContext.fillContextToFillFormat(cachedFillContext);
		} else {
			result.setType(-1);
		}

		return result;
	}

	/**
	 * Copies the type, colours, angle and focus of the style's gradient into a new format.
	 */
	private FillFormat convertStyleContextToFillFormat(ShowTableShape showTableShape, TableStyleContext cachedTableStyleContext) {
		FillFormat result = new FillFormat();
		TableGradientFillContext colors = cachedTableStyleContext.getGradientFillColor(showTableShape);
		result.setType(colors.gradientType);
		result.setGradientColors(colors.gradientColors);
		result.setGradientAngle(colors.gradientAngle);
		result.setGradientFocus(colors.gradientFocus);

		return result;
	}

	/**
	 * Precedence runs as follows: first or last column, then first or last row, which overwrites
	 * the column choice, then banding only if nothing was chosen yet, and finally Whole_Table. For
	 * example, with first row and first column both on, cell (0,0) gets First_Row.
	 */
	private TableStyleContext getTableStyleContext(ShowTableShape showTableShape, int curRow, int curCol) {
		TableStyleContext cachedTableStyleContext = null;
		TableProperties tableProperties = showTableShape.getTableProperties();

		DefaultTableStyle template = TableStyleHandler.getTableStyle(showTableShape);

		if (tableProperties.isFirstColumn() && isFirstCol(curCol)) {
			cachedTableStyleContext = getTableStyleContext(template, TableStyleElement.First_Colume);
		} else if (tableProperties.isLastColumn() && isLastCol(showTableShape, curCol)) {
			cachedTableStyleContext = getTableStyleContext(template, TableStyleElement.Last_Colume);
		}

		if (tableProperties.isFirstRow() && isFirstRow(curRow)) {
			cachedTableStyleContext = getTableStyleContext(template, TableStyleElement.First_Row);
		} else {
			if (tableProperties.isLastRow() && isLastRow(showTableShape, curRow)) {
				cachedTableStyleContext = getTableStyleContext(template, TableStyleElement.Last_Row);
			}
		}

		if (cachedTableStyleContext == null) {
			if (tableProperties.isBandedRows()) {
				// Banding is counted from the first body row. With firstRow on, row 1 gives
				// Band_1_Horizontal and row 2 gives Band_2_Horizontal. With firstRow off, row 0
				// gives (0+1)%2 = 1, which is Band_1_Horizontal.
				cachedTableStyleContext = getTableStyleContext(template, (tableProperties.isFirstRow() ? curRow : curRow + 1) % 2 == 0
						? TableStyleElement.Band_2_Horizontal
						: TableStyleElement.Band_1_Horizontal);
			} else if (tableProperties.isBandedColumns()) {
				cachedTableStyleContext = getTableStyleContext(template, (tableProperties.isFirstColumn() ? curCol : curCol + 1) % 2 == 0
						? TableStyleElement.Band_2_Vertical
						: TableStyleElement.Band_1_Vertical);
			}

			// When rows and columns are both banded, the horizontal choice is replaced by
			// Band_1_Vertical on odd-counted columns. For example, with firstColumn off, col 0
			// gives (0+1)%2 = 1, so it becomes Band_1_Vertical.
			if (tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
				// Exceptional case.
				if ((tableProperties.isFirstColumn() ? curCol : curCol + 1) % 2 == 1) {
					cachedTableStyleContext = getTableStyleContext(template, TableStyleElement.Band_1_Vertical);
				}
			}
		}

		if (cachedTableStyleContext == null) {
			cachedTableStyleContext = getTableStyleContext(template, TableStyleElement.Whole_Table);
		}

		return cachedTableStyleContext;
	}

	private boolean isFirstCol(int col) {
		return col == 0;
	}

	private boolean isFirstRow(int row) {
		return row == 0;
	}

	/**
	 * With 3 rows, only row index 2 counts as the last row.
	 */
	private boolean isLastRow(ShowTableShape showTableShape, int row) {
		return showTableShape.getRowSize() - 1 == row;
	}

	/**
	 * Column count comes from the first row, so with 4 cells there the last column index is 3.
	 */
	private boolean isLastCol(ShowTableShape showTableShape, int col) {
		return showTableShape.getColumnSize() - 1 == col;
	}

	private TableStyleContext getTableStyleContext(DefaultTableStyle template, TableStyleElement tableStyleElement) {
		return template.getTableStyleContext(tableStyleElement);
	}

	/**
	 * Converts the format to a fill context once and passes that result to every cell in scope,
	 * following the same selection rule as getFillFormat.
	 */
	public void setFillFormat(FillFormat fillFormat) {
		TableFillContext cachedFillContext = TableFillContext.fillFormatToFillContext(fillFormat);
		TableSelectionModel tsm = TableSelectionModel.createSelectionModel(this);

		for (TableRow tableRow : getTableRowList()) {
			for (TableCell tableCell : tableRow.getTableCellList()) {
				if (!tsm.hasSelection() || tableCell.isSelected()) {
					tableCell.getTableCellProperties().setFillContext(cachedFillContext);
				}
			}
		}
	}

	public LineFormat getLineFormat() {
		return super.getLineFormat();
	}

	public void setLineFormat(LineFormat lineFormat) {
		super.setLineFormat(lineFormat);
	}

	public boolean isStrokeOK() {
		return true;
	}

	/**
	 * When the format is not constant, fit-text-to-shape is switched off on the returned format.
	 */
	public TextFormat getTextFormat() {
		TextFormat result = super.getTextFormat();
		if (!result.isConstant()) {
			if (result.isFitTextToShape()) {
				result.setFitTextToShape(false);
			}
		}

		return result;
	}

	public IClientTextbox getClientTextbox() {
		return super.getClientTextbox();
	}

	/**
	 * Interface copy always duplicates the whole table, whatever is selected.
	 */
	public IShape copy() {
		return copyTable(true);
	}

	/**
	 * Starts from the superclass copy and then replaces its properties, grid and rows. A block
	 * copy happens only when entireCopy is false and cells are selected; otherwise the whole table
	 * is copied.
	 */
	public ShowTableShape copyTable(boolean entireCopy) {
		ShowTableShape shape = (ShowTableShape)super.copy();

		TableSelectionModel tsm = TableSelectionModel.createSelectionModel(this);

		if (!entireCopy && tsm.hasSelection()) {
			// Just table properties;
			shape.setTableProperties(getTableProperties().copyTableProperties());

			// Table grid and rows.
			Long tableWidth = 0L;
			// Sums the copied row heights, just as tableWidth sums the copied column widths.
			Long tableHeigth = 0L;
			TableGrid originalTableGrid = getTableGrid();
			TableGrid newTableGrid = new TableGrid(originalTableGrid.getName());

			TableElementList<TableGridColumn> tableGridColumns = getTableGrid().getGridColumnList();
			TableGridColumn tableGridColumn;

			// Copies the selected grid columns. For example, with selection col 1 and width 2,
			// columns 1 and 2 are copied and their widths are added up.
			for (int col = tsm.getCol(); col < tsm.getCol() + tsm.getWidth(); col++) {
				tableGridColumn = tableGridColumns.get(col);
				tableWidth += tableGridColumn.getWidth().getValue();
				newTableGrid.addGridColumn(tableGridColumn.copyTableGridColumn());
			}

			shape.setTableGrid(newTableGrid);

			TableElementList<TableRow> newTableRows = new TableElementList<TableRow>();
			TableElementList<TableRow> tableRows = getTableRowList();
			TableRow tableRow = null;

			// Each selected row is rebuilt with a copied height and only the cells in the selected
			// column range, with their text kept.
			for (int row = tsm.getRow(); row < tsm.getRow() + tsm.getHeight(); row++) {
				tableRow = tableRows.get(row);
				tableHeigth += tableRow.getRowHeight().getValue();

				TableRow newTableRow = new TableRow(tableRow.getName());
				newTableRow.setRowHeight(tableRow.getRowHeight().copy());

				TableElementList<TableCell> tableCells = tableRow.getTableCellList();
				TableElementList<TableCell> newTableCells = new TableElementList<TableCell>();
				TableCell tableCell = null;

				for (int col = tsm.getCol(); col < tsm.getCol() + tsm.getWidth(); col++) {
					tableCell = tableCells.get(col);
					newTableCells.add(tableCell.copyCell(true));
				}

				newTableRow.setTableCellList(newTableCells);
				newTableRows.add(newTableRow);
			}

			shape.setTableRowList(newTableRows);

			// Change bounds by copied table dimension.
			RectangularBounds rBounds = (RectangularBounds)getBounds();
			// Keeps the source shape's x and y, but the size comes from the summed column widths
			// and row heights, cast to int.
			Rectangle copiedBounds = new Rectangle(rBounds.getX(), rBounds.getY(), tableWidth.intValue(), tableHeigth.intValue());
			// Removes the inherited bounds before putting the block-sized bounds.
			shape.remove(BOUNDS);
			shape.put(BOUNDS, new RectangularBounds(copiedBounds));

		} else {
			// Just table properties;
			shape.setTableProperties(getTableProperties().copyTableProperties());

			// Table grid and rows.
			shape.setTableGrid(getTableGrid().copyTableGrid());
			shape.setTableRowList(getTableRowList().copyList());
		}

		return shape;
	}

	/**
	 * Copies the array, so later changes to the caller's array do not reach this shape. The getter
	 * returns the stored array itself.
	 */
	public void setRowHeightList(Integer[] rowHeightList) {
		this.rowHeightList = new Integer[rowHeightList.length];
		System.arraycopy(rowHeightList, 0, this.rowHeightList, 0, rowHeightList.length);
	}

	public Integer[] getRowHeightList() {
		return rowHeightList;
	}

	/**
	 * 저장되어있는 뷰를 가지고 있는지
	 */
	public boolean hasViewValue() {
		// True only when the stored heights hold exactly one entry more than the rows. For
		// example, 4 rows need an array of length 5.
		return (rowHeightList != null && getRowSize() == rowHeightList.length - 1);
	}
}
