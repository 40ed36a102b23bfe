/*
 * Walks a cache source field by field and yields each field's item values; every step may throw
 * PivotCacheException.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.exception.PivotCacheException;

public interface ICacheFieldItemIterator {

	public boolean hasMoreField() throws PivotCacheException;

	public boolean hasMoreFieldItem() throws PivotCacheException;

	public ItemValue nextFieldItem() throws PivotCacheException;
}
