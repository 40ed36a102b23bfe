/*
 * Represents the page axis of a pivot table, reported as type 0. It maps positions to chosen item
 * indexes in itemIndexMap and may carry a list of object ids. clone builds a new axis for a given
 * model and copies the list, the field index list and the map entries.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageAxis extends AbstractAxis {

	public PageAxis(PivotTableModel pivotTableModel) {
		super(pivotTableModel);
	}

	public Map<Integer, Integer> itemIndexMap;

	public transient List<Integer> objIdList;

	{
		// The instance initializer runs before the constructor body, so every axis, clones
		// included, starts with an empty map.
		itemIndexMap = new HashMap<Integer, Integer>();
	}
	
	public final byte getType() {
		return 0;
	}

	public final PageAxis clone(PivotTableModel pivot) {
		PageAxis clone = new PageAxis(pivot);

		// objid
		List<Integer> objidClone = null;
		if (this.objIdList != null) {
			objidClone = new ArrayList<Integer>(this.objIdList.size());
			for (Integer obj : this.objIdList) {
				objidClone.add(obj);
			}
		}
		// A null id list stays null in the copy.
		clone.objIdList = objidClone;

		// fieldIndexList
		clone.fieldIndexList = cloneFieldIndexList();

		// map
		clone.itemIndexMap = cloneItemIndexMap();

		return clone;
	}

	public final List<LineItem> getLineItemList() {
		return null;
	}


	public final int getItemIndex(int psxis) {
		Integer item = itemIndexMap.get(psxis);
		// A position with no map entry yields 32765.
		return (item != null) ? item.intValue() : 32765;
	}

	private Map<Integer, Integer> cloneItemIndexMap() {
		Map<Integer, Integer> cloneItemIndexMap = new HashMap<Integer, Integer>();
		for (Integer key : itemIndexMap.keySet()) {
			cloneItemIndexMap.put(key, itemIndexMap.get(key));
		}
		return cloneItemIndexMap;
	}
}
