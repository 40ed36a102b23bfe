/*
 * Cache field of type 1 holding two collections: shared items and a separate ordered list of group
 * items. Both start null, and each add method creates its collection on first use.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

public class AbstractGroupingCacheField extends AbstractCacheField implements
		ISharedItemContainer {

	SharedItems sharedItems;
	private List<ItemValue> groupItems;

	public AbstractGroupingCacheField(String name) {
		super(name);
	}

	public final SharedItems getSharedItems() {
		return this.sharedItems;
	}

	public final void addSharedItem(ItemValue value) {
		if (sharedItems == null) {
			sharedItems = new SharedItems();
		}
		sharedItems.add(value);
	}

	public final void clearSharedItems() {
		// After this call getSharedItems returns an empty instance, whereas before the first
		// addSharedItem it returns null.
		sharedItems = new SharedItems();
	}

	public final byte getType() {
		return 1;
	}

	public final ItemValue getGroupItem(int index) {
		// Before any group item is added this returns null for every index; once the list exists,
		// an out-of-range index throws from List.get.
		return groupItems == null ? null : groupItems.get(index);
	}

	public final int getGroupItemSize() {
		return groupItems == null ? 0 : groupItems.size();
	}

	public final void addGroupItem(ItemValue value) {
		if (groupItems == null) {
			groupItems = new ArrayList<ItemValue>();
		}
		groupItems.add(value);
	}

}
