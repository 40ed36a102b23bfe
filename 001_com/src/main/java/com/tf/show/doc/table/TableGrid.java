/*
 * Keeps the column widths in a dedicated column list rather than among the generic children. The
 * reader's addChildElement routes TableGridColumn elements there, clone copies that list, and
 * appendXML writes only those columns.
 */
package com.tf.show.doc.table;

/**
 * The grid of a table (a:tblGrid): the widths of its columns.
 */
public class TableGrid extends TableElement {
	@ElementInfo("com.tf.show.doc.table.TableGridColumn")
	private static final String	GridColumn	= "gridCol";

	private TableElementList<TableGridColumn> gridColumnList = new TableElementList<TableGridColumn>();

	public TableGrid(String name) {
		super(name);
	}

	public TableElementList<TableGridColumn> getGridColumnList() {
		return gridColumnList;
	}

	public void addGridColumn(TableGridColumn column) {
		gridColumnList.add(column);
	}

	public void addGridColumn(int index, TableGridColumn column) {
		gridColumnList.add(index, column);
	}

	public void removeGridColumn(int index) {
		gridColumnList.remove(index);
	}

	@Override
	public void addChildElement(TableElement child) {
		if (child instanceof TableGridColumn) {
			addGridColumn((TableGridColumn) child);
		} else {
			super.addChildElement(child);
		}
	}

	public TableGrid copyTableGrid() {
		return (TableGrid) clone();
	}

	@Override
	public Object clone() {
		TableGrid copy = (TableGrid) super.clone();
		// The inherited clone copies only the generic children, so without this line the copy
		// would share its column objects with the original.
		copy.gridColumnList = gridColumnList.copyList();
		return copy;
	}

	@Override
	protected void appendXML(StringBuilder buffer, int dupCount) {
		appendXMLStartTag(buffer, dupCount);
		buffer.append('>');
		for (TableGridColumn column : gridColumnList) {
			column.appendXML(buffer, dupCount + 1);
		}
		// Other children are not written, and a separate end tag is written even when there are no
		// columns.
		buffer.append("\n</").append(getName()).append('>');
	}
}
