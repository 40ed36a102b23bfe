/*
 * Iterates the field names of a cache source; each step may throw a cache exception.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.exception.PivotCacheException;

public interface ICacheFieldIterator {

	public boolean hasNext() throws PivotCacheException;

	public String next() throws PivotCacheException;

}
