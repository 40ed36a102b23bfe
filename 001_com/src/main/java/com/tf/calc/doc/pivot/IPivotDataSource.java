/*
 * Supplies the sheet and range a pivot table is built from, plus a byte type code and a refresh
 * against a book. Lookups may throw PivotCacheException.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;

/**
 * 피벗테이블을 생성하기 위한 데이터 소스.
 */
public interface IPivotDataSource {

	public byte getType();

	public CVSheet getSheet() throws PivotCacheException;

	public CVRange getRange() throws PivotCacheException;

	public void refresh(Book book) throws PivotCacheException;
}
