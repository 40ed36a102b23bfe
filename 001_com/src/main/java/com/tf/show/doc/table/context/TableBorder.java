/*
 * Handles the sides of a table cell's border. It maps each side to a short name, finds the cell on
 * the other side of a given side, and stores line properties for each side in a cell's properties.
 * createCellBorder calls createLineProperties once for each side it is given, so each side gets
 * its own TableLineProperties, named after the side and holding its own copy of the shared line
 * context.
 */
package com.tf.show.doc.table.context;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableLineProperties;

public final class TableBorder {

	/**
	 * Each constant carries a short name, which toString returns and which createLineProperties
	 * uses to name the line properties.
	 */
	public enum TableBorderType {
		Top("lnT"),
		Left("lnL"),
		Right("lnR"),
		Bottom("lnB"),
		TopLeftToBottomRight("lnTlToBr"),
		BottomLeftToTopRight("lnBlToTr");

		private String name;

		private TableBorderType(String name) {
			this.name = name;
		}

		public final String toString() {
			return name;
		}

		/**
		 * Searches the constants one by one for a matching name, so "lnB" gives Bottom, and an
		 * unknown or null name gives null.
		 */
		public static TableBorderType getBorderType(String name) {
			TableBorderType type = null;
			TableBorderType[] values = TableBorderType.values();
			for (TableBorderType value : values) {
				if (value.toString().equals(name)) {
					type = value;
					break;
				}
			}
			return type;
		}

	}

	/**
	 * Returns null at the table edge and for both diagonal types, since they have no case here.
	 * For example, rowIndex 0 with Top gives null, while rowIndex 2 with Top reads cell cellIndex
	 * of row 1. Top and Bottom assume the neighbouring row also has an entry at cellIndex.
	 */
	public static TableCell getNeighborCell(ShowTableShape shape, int rowIndex, int cellIndex, TableBorderType borderType) {
		TableCell cell = null;
		switch (borderType) {
		case Top:
			if (rowIndex - 1 >= 0) {
				cell = shape.getTableRowList().get(rowIndex - 1).getTableCellList().get(cellIndex);
			}
			break;
		case Bottom:
			if (rowIndex + 1 <= shape.getRowSize() - 1) {
				cell = shape.getTableRowList().get(rowIndex + 1).getTableCellList().get(cellIndex);
			}
			break;
		case Left:
			if (cellIndex - 1 >= 0) {
				cell = shape.getTableRowList().get(rowIndex).getTableCellList().get(cellIndex - 1);
			}
			break;
		case Right:
			if (cellIndex + 1 <= shape.getColumnSize() - 1) {
				cell = shape.getTableRowList().get(rowIndex).getTableCellList().get(cellIndex + 1);
			}
			break;
		}
		return cell;
	}

	/**
	 * Sides are applied in argument order, so a repeated side keeps the properties made last, and
	 * passing no sides leaves the cell unchanged.
	 */
	public static void createCellBorder(TableCellProperties tableCellProperties, TableLineContext lineContext, TableBorderType ...borderTypes) {
		for (TableBorderType type : borderTypes) {
			TableLineProperties lineProperties = createLineProperties(type, lineContext);
			switch (type) {
			case Left:
				tableCellProperties.setLeftBorderLineProperties(lineProperties);
				break;
			case Right:
				tableCellProperties.setRightBorderLineProperties(lineProperties);
				break;
			case Top:
				tableCellProperties.setTopBorderLineProperties(lineProperties);
				break;
			case Bottom:
				tableCellProperties.setBottomBorderLineProperties(lineProperties);
				break;
			case BottomLeftToTopRight:
				tableCellProperties.setBottomLefttoTopRightBorderLineProperties(lineProperties);
				break;
			case TopLeftToBottomRight:
				tableCellProperties.setTopLefttoBottomRightBorderLineProperties(lineProperties);
				break;
			}
		}
	}

	/**
	 * With a null context the line properties get no context at all. Otherwise they get a copy, so
	 * later edits to the caller's context do not reach this border.
	 */
	public static TableLineProperties createLineProperties(TableBorderType borderType, TableLineContext lineContext) {
		TableLineProperties lineProperties = new TableLineProperties(borderType.toString());
		if (lineContext != null) {
			lineProperties.setLineContext(lineContext.copy());
		}
		return lineProperties;
	}
}
