/*
 * Groups a pivot table's data fields into one container of type 3 with a localized name. It
 * derives the field index list and the visible item indexes from the data fields on every call.
 * clone deep-copies the data fields for a copied table.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.util.Localizer;

import java.util.ArrayList;
import java.util.List;

public final class DataFieldContainer implements IField, IFieldContainer {

	public String dataFieldContainerName;
	public ArrayList<DataField> dataFields;
	private PivotTableModel table;

	public DataFieldContainer(PivotTableModel table) {
		this.table = table;
		this.dataFields = new ArrayList<DataField>();
		this.dataFieldContainerName = Localizer.getMessage("ID_PIVOT_VALUE_SET");
	}

	public final DataFieldContainer clone(PivotTableModel copiedTable) {
		DataFieldContainer container = new DataFieldContainer(copiedTable);
		ArrayList<DataField> dataFields = new ArrayList<DataField>();
		for (DataField dataField : this.dataFields) {
			dataFields.add(dataField.clone());
		}
		container.dataFields = dataFields;
		container.dataFieldContainerName = dataFieldContainerName;
		return container;
	}

	/**
	 * A new list is built on each call from the fields' ids, so editing it does not change the
	 * container, and repeated ids appear as many times as they occur.
	 */
	public final List<Integer> getFieldIndexList() {
		ArrayList<Integer> fieldIndexList = new ArrayList<Integer>();
		for (DataField dataField : this.dataFields) {
			fieldIndexList.add(dataField.getFieldId());
		}
		return fieldIndexList;
	}

	public final byte getType() {
		return 3;
	}

	/**
	 * Every data field counts as visible; for three fields the result is [0, 1, 2].
	 */
	public final List<Integer> getVisibleItemIndexList() {
		List<Integer> visibleItemIndexList = new ArrayList<Integer>();

		for (int i = 0; i < dataFields.size(); i++) {
			visibleItemIndexList.add(i);
		}

		return visibleItemIndexList;
	}

	public final DataField getDataField(int index) {
		// An index at or past the end gives null.
		return index < dataFields.size() ? dataFields.get(index) : null;
	}
}
