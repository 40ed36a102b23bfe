package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;

/**
 * Describes an external-data cache source; it carries only stored fields and counts.
 */
public final class ExternalSource implements ICacheSource {

	// xml multiple grbit: A PivotExtCondition
	public short grbit;
	// xlpa: A PivotCacheExtParams String
	public String[] params;
	// xlst: A PivotCacheExtSql String
	public String[] sqlsav;
	// xlqs: A PivotCacheExtQuery String
	public String[] query;
	// xlqpt: A PivotCacheExtOdbcConn String
	public String[] odbcConn;
	// xlpt (webPost): A PivotCacheExtWeb String
	public String[] webpost;

	public int fieldCount;

	public int itemCount;

	public final int getFieldCount() {
		return this.fieldCount;
	}

	/**
	 * Returns null, so callers cannot iterate an external source.
	 */
	public final ICacheFieldItemIterator getFieldItemIterator() {
		return null;
	}

	public final ICacheFieldIterator getFieldIterator() {
		return null;
	}

	public final int getItemCount() {
		return this.itemCount;
	}

	public final int getType() {
		return 2;
	}

	/**
	 * Does nothing, so refreshing leaves the counts unchanged.
	 */
	public final void refresh(Book book) throws PivotCacheException {
	}
}
