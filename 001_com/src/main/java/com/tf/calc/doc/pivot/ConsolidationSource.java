/*
 * Cache source of type 4 built from several data sources; refresh passes the book to each source
 * in list order. The page field count lives in the low 15 bits of option, and the field count adds
 * three to it.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.spreadsheet.doc.CVRange;

import java.util.List;

public final class ConsolidationSource implements ICacheSource {

	public int option;
	public int[][] pageFieldIndexes;
	public String[][] pageFieldNames;
	public List<IPivotDataSource> dataSourceList;

	public final int getPageFieldCount() {
		return option & 0x7FFF;
	}

	public final int getType() {
		return 4;
	}

	public final int getFieldCount() {
		return getPageFieldCount() + 3;
	}

	public final ICacheFieldItemIterator getFieldItemIterator() {
		return null;
	}

	public final ICacheFieldIterator getFieldIterator() {
		return null;
	}

	public final int getItemCount() throws PivotCacheException {
		CVRange range = dataSourceList.get(0).getRange();
		// The first source's range stands for every source. For example, rows 1 to 11 and columns
		// 0 to 4 across 3 sources give 10 * 4 * 3 = 120.
		return (range.getRow2() - range.getRow1()) * (range.getCol2() - range.getCol1()) * dataSourceList.size();
	}

	public final void refresh(Book book) throws PivotCacheException {
		for (IPivotDataSource dataSource : dataSourceList) {
			dataSource.refresh(book);
		}
	}

}
