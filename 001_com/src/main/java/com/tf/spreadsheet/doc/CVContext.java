/*
 * Keeps the book info in a map under the key "bookInfo"; getBookInfo must read that same key, and
 * it casts the value back to ABookInfo.
 */
package com.tf.spreadsheet.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>CVContext</code> implemented with Map 
 */
public final class CVContext {
	protected Map context;

	/*
	 * Constructor.
	 */
	public CVContext(ABookInfo bookInfo) {
		context = new HashMap(5);
		context.put("bookInfo", bookInfo);
	}

	/**
	 * Method getBookInfo.
	 * 
	 * @return ABookInfo
	 */
	public final ABookInfo getBookInfo() {
		Object value = context.get("bookInfo");

		return (ABookInfo) value;
	}
}
