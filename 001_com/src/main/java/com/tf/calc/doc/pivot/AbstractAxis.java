/*
 * Keeps an ordered list of field indexes for a pivot table axis, with each index appearing once,
 * and leaves the line items laid out along it to subclasses. An index's position in the list is
 * its order on the axis: getOrder and getFieldIndex read that position, and addField appends to
 * the end.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAxis implements IFieldContainer {
	protected PivotTableModel table;
	protected List<Integer> fieldIndexList;

	public AbstractAxis(PivotTableModel table) {
		this.table = table;
		this.fieldIndexList = new ArrayList<Integer>();
	}

	public final List<Integer> getFieldIndexList() {
		return fieldIndexList;
	}

	public abstract List<LineItem> getLineItemList();

	public final int getFieldCount() {
		return fieldIndexList.size();
	}

	public final int getOrder(Integer fieldIndex) {
		return fieldIndexList.indexOf(fieldIndex);
	}

	public final Integer getFieldIndex(int index) {
		// An index at or past the end yields null instead of an exception.
		return index < fieldIndexList.size() ? fieldIndexList.get(index) : null;
	}

	public final boolean addField(int fieldIndex) {
		// A field already on the axis is rejected with false, so the list never holds an index
		// twice.
		if (fieldIndexList.indexOf(fieldIndex) >= 0) {
			return false;
		}
		fieldIndexList.add(fieldIndex);
		return true;
	}

	public final List<Integer> cloneFieldIndexList() {
		ArrayList<Integer> fieldIndexList = new ArrayList<Integer>(
				this.fieldIndexList.size());
		for (Integer fieldIndex : this.fieldIndexList) {
			fieldIndexList.add(fieldIndex);
		}
		return fieldIndexList;
	}

}
