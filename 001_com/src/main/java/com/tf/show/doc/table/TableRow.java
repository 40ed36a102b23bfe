/*
 * Holds a row's height attribute and its cells, keeping the cells in their own list rather than
 * among the generic children. The reader's addChildElement routes TableCell elements there, clone
 * copies that list, and appendXML writes only the cells.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * A row of a table (a:tr): its height and its cells.
 */
public class TableRow extends TableElement {
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String	Height		= "h";
	@ElementInfo("com.tf.show.doc.table.TableCell")
	private static final String	TableCell	= "tc";

	private TableElementList<TableCell> tableCellList = new TableElementList<TableCell>();

	public TableRow(String name) {
		super(name);
	}

	public STCoordinate getRowHeight() {
		return (STCoordinate) getAttribute(Height);
	}

	public void setRowHeight(STCoordinate height) {
		setAttribute(Height, height);
	}

	public TableElementList<TableCell> getTableCellList() {
		return tableCellList;
	}

	public void setTableCellList(TableElementList<TableCell> list) {
		// The row keeps its own list object and takes the given list's cell objects rather than
		// copies, so both lists share the cells. A null list empties the row, and passing the
		// row's own list changes nothing.
		tableCellList.setElement(list);
	}

	public void addTableCell(TableCell cell) {
		tableCellList.add(cell);
	}

	public void removeTableCell(int index) {
		tableCellList.remove(index);
	}

	/**
	 * Returns the number of cells.
	 */
	public int size() {
		return tableCellList.size();
	}

	@Override
	public void addChildElement(TableElement child) {
		if (child instanceof TableCell) {
			addTableCell((TableCell) child);
		} else {
			super.addChildElement(child);
		}
	}

	/**
	 * Returns a copy of the row with copies of its cells; without doCopyText the cells are empty.
	 */
	public TableRow copyRow(boolean doCopyText) {
		// Unlike clone, the copy carries only the height and the cells; other attributes and
		// generic children are dropped.
		TableRow copy = new TableRow(getName());
		if (getRowHeight() != null) {
			copy.setRowHeight(getRowHeight().copy());
		}
		for (TableCell cell : tableCellList) {
			copy.addTableCell(cell.copyCell(doCopyText));
		}
		return copy;
	}

	@Override
	public Object clone() {
		TableRow copy = (TableRow) super.clone();
		copy.tableCellList = tableCellList.copyList();
		return copy;
	}

	@Override
	protected void appendXML(StringBuilder buffer, int dupCount) {
		appendXMLStartTag(buffer, dupCount);
		buffer.append('>');
		for (TableCell cell : tableCellList) {
			cell.appendXML(buffer, dupCount + 1);
		}
		buffer.append("\n</").append(getName()).append('>');
	}
}
