package com.tf.show.doc.table.style.factory;

import java.util.ArrayList;

/**
 * The built-in table styles by group.
 */
public final class TableStyleIDSet {

	private TableStyleIDSet() {
	}

	/**
	 * Returns the styles of the group in gallery order.
	 */
	public static ArrayList<TableStyleIDList> getTableStyleSet(TableStyleCategory category) {
		ArrayList<TableStyleIDList> result = new ArrayList<TableStyleIDList>();
		// Enum values come in declaration order, so the list keeps that order; it is empty when no
		// style has the group.
		for (TableStyleIDList id : TableStyleIDList.values()) {
			if (id.getCategory() == category) {
				result.add(id);
			}
		}
		return result;
	}
}
