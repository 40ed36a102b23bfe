package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * An ordered list of table elements, such as the rows of a table or the cells of a row.
 */
public class TableElementList<T extends TableElement> extends ArrayList<T> {

	public TableElementList() {
	}

	/**
	 * Replaces the content by the elements of the list.
	 */
	public void setElement(TableElementList<T> list) {
		// Setting the list to itself would clear it before copying, leaving it empty.
		if (list == this) {
			return;
		}
		clear();
		if (list != null) {
			// The elements are shared, not copied; a null list leaves this list empty.
			addAll(list);
		}
	}

	/**
	 * Returns a list of copies of the elements.
	 */
	@SuppressWarnings("unchecked")
	public TableElementList<T> copyList() {
		TableElementList<T> copy = new TableElementList<T>();
		for (T element : this) {
			// Each element's clone must return an instance of T, or the copy holds elements of the
			// wrong type.
			copy.add((T) element.clone());
		}
		return copy;
	}
}
