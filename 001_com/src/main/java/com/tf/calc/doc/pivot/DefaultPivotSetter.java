/*
 * Applies a pivot table to its sheet with two helpers built for the same table: a data setter,
 * then a format setter.
 */
package com.tf.calc.doc.pivot;

public final class DefaultPivotSetter implements IPivotSetter {

	private DefaultPivotDataSetter dataSetter;
	private DefaultPivotFormatSetter formatSetter;
	private PivotTableModel table;

	public DefaultPivotSetter(IPivotTableActionContext context,
			PivotTableModel table) {
		this.dataSetter = new DefaultPivotDataSetter(context, table);
		this.formatSetter = new DefaultPivotFormatSetter(table);
		this.table = table;
	}

	/**
	 * The data setter runs first, and the format setter follows on the same table.
	 */
	public final void set() {
		dataSetter.set();
		formatSetter.set();
	}
}
