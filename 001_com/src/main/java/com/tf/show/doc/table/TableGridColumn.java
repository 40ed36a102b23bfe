/*
 * Holds one grid column's width under the attribute key w; an unset width reads as null, and
 * setting null removes it.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * A column of the table grid (a:gridCol): its width.
 */
public class TableGridColumn extends TableElement {
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String	Width	= "w";

	public TableGridColumn(String name) {
		super(name);
	}

	public STCoordinate getWidth() {
		return (STCoordinate) getAttribute(Width);
	}

	public void setWidth(STCoordinate width) {
		setAttribute(Width, width);
	}

	public TableGridColumn copyTableGridColumn() {
		return (TableGridColumn) clone();
	}
}
