/*
 * Holds shared item values; they can be added one at a time, read as a collection, or cleared.
 */
package com.tf.calc.doc.pivot;

public interface ISharedItemContainer {

	public void addSharedItem(ItemValue data);

	public SharedItems getSharedItems();

	public void clearSharedItems();
}
