/*
 * Declares a table element whose grid, properties and row children are named by tag constants. It
 * adds nothing beyond the constructor.
 */
package com.tf.show.doc.table;

public class Table extends TableElement {
	@ElementInfo("com.tf.show.doc.table.TableGrid")
	private static final String	TableGrid		= "tblGrid";
	@ElementInfo("com.tf.show.doc.table.TableProperties")
	private static final String	TableProperties	= "tblPr";
	@ElementInfo("com.tf.show.doc.table.TableRow")
	private static final String	TableRow		= "tr";

	public Table(String name) {
		super(name);
	}
}
