/*
 * Records the table parts its style emphasises as Boolean attributes, the table style as a single
 * TableStyleID child, and the fill in a separate field. The flags store only true values, and
 * clearing a flag removes its attribute, so absent and false read alike. Both style setters and
 * the reader go through setChild, which keeps at most one TableStyleID child in place of any
 * earlier one.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

/**
 * The properties of a table (a:tblPr): which parts its style marks (first and last rows and
 * columns, banded rows and columns), its style and its fill.
 */
public class TableProperties extends TableElement {
	@ElementInfo("java.lang.Boolean")
	private static final String	FirstRow		= "firstRow";
	@ElementInfo("java.lang.Boolean")
	private static final String	FirstColumn		= "firstCol";
	@ElementInfo("java.lang.Boolean")
	private static final String	LastRow			= "lastRow";
	@ElementInfo("java.lang.Boolean")
	private static final String	LastColumn		= "lastCol";
	@ElementInfo("java.lang.Boolean")
	private static final String	BandedRows		= "bandRow";
	@ElementInfo("java.lang.Boolean")
	private static final String	BandedColumns	= "bandCol";
	@ElementInfo("java.lang.Boolean")
	private static final String	RightToLeft		= "rtl";
	@ElementInfo("com.tf.show.doc.table.TableStyleID")
	private static final String	TableStyleId	= "tableStyleId";

	private TableFillContext fillContext;

	public TableProperties(String name) {
		super(name);
	}

	private boolean isSet(String attrName) {
		Object value = getAttribute(attrName);
		return value instanceof Boolean && ((Boolean) value).booleanValue();
	}

	/**
	 * Removing the attribute instead of storing FALSE keeps an unset flag out of the attribute
	 * map, and so out of the written start tag.
	 */
	private void set(String attrName, boolean value) {
		if (value) {
			setAttribute(attrName, Boolean.TRUE);
		} else {
			removeAttribute(attrName);
		}
	}

	public boolean isFirstRow() {
		return isSet(FirstRow);
	}

	public void setFirstRow(boolean b) {
		set(FirstRow, b);
	}

	public boolean isFirstColumn() {
		return isSet(FirstColumn);
	}

	public void setFirstColumn(boolean b) {
		set(FirstColumn, b);
	}

	public boolean isLastRow() {
		return isSet(LastRow);
	}

	public void setLastRow(boolean b) {
		set(LastRow, b);
	}

	public boolean isLastColumn() {
		return isSet(LastColumn);
	}

	public void setLastColumn(boolean b) {
		set(LastColumn, b);
	}

	public boolean isBandedRows() {
		return isSet(BandedRows);
	}

	public void setBandedRows(boolean b) {
		set(BandedRows, b);
	}

	public boolean isBandedColumns() {
		return isSet(BandedColumns);
	}

	public void setBandedColumns(boolean b) {
		set(BandedColumns, b);
	}

	/**
	 * Returns the style ID of the table, or null when the table names no style.
	 */
	public TableStyleID getTableStyleId() {
		return (TableStyleID) getChild(TableStyleID.class);
	}

	public void setTableStyleId(TableStyleIDList id) {
		TableStyleID styleID = new TableStyleID(TableStyleId);
		styleID.setTableStyleID(id);
		// setChild removes every TableStyleID child and inserts the new one at the lowest removed
		// index. With children [A, old, B] the result is [A, new, B], and with no earlier style ID
		// the new one is appended.
		setChild(TableStyleID.class, styleID);
	}

	public void setTableStyleId(String id) {
		TableStyleID styleID = new TableStyleID(TableStyleId);
		styleID.setTableStyleID(id);
		setChild(TableStyleID.class, styleID);
	}

	@Override
	public void addChildElement(TableElement child) {
		if (child instanceof TableStyleID) {
			// A second style ID read from a file replaces the first, so the last one read is kept.
			setChild(TableStyleID.class, child);
		} else {
			super.addChildElement(child);
		}
	}

	public TableFillContext getFillContext() {
		return fillContext;
	}

	public void setFillContext(TableFillContext fillContext) {
		this.fillContext = fillContext;
	}

	/**
	 * The inherited clone copies the style ID child but only the reference of fillContext, so the
	 * copy shares that fill context with the original.
	 */
	public TableProperties copyTableProperties() {
		return (TableProperties) clone();
	}
}
