/*
 * Plain cache field of type 0. Its shared-item list is created with the object, so addSharedItem
 * needs no null check, and clearSharedItems swaps in a fresh empty list.
 */
package com.tf.calc.doc.pivot;

public final class CacheField extends AbstractCacheField implements
		ISharedItemContainer {

	public SharedItems sharedItems = new SharedItems();

	public final byte getType() {
		return 0;
	}

	public final SharedItems getSharedItems() {
		return sharedItems;
	}

	public final void addSharedItem(ItemValue item) {
		sharedItems.add(item);
	}

	public final void clearSharedItems() {
		this.sharedItems = new SharedItems();
	}

	public CacheField(String name) {
		super(name);
	}

}
