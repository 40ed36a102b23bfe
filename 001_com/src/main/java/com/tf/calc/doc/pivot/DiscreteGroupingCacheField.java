package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache field whose items are mapped one by one to group items.
 */
public final class DiscreteGroupingCacheField extends
		AbstractGroupingCacheField {

	// groupItemRef
	// Specifies the index to the group item to which this single item belongs.
	public List<Integer> groupItemRefList;

	public DiscreteGroupingCacheField(String fieldName) {
		super(fieldName);
		groupItemRefList = new ArrayList<Integer>();
	}

	public final int getGroupItemRefSize() {
		return groupItemRefList.size();
	}
}
