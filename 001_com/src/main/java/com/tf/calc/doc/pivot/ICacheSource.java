/*
 * Source a pivot cache reads from. It gives a type code, field and item counts, iterators over
 * field names and items, and a refresh against a book.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;

public interface ICacheSource {

	// 소스의 종류를 의미한다.
	public int getType();

	public int getFieldCount() throws PivotCacheException;

	public ICacheFieldIterator getFieldIterator();

	public ICacheFieldItemIterator getFieldItemIterator();

	public int getItemCount() throws PivotCacheException;

	public void refresh(Book book) throws PivotCacheException;
}
