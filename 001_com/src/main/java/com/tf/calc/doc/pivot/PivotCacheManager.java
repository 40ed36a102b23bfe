/*
 * Keeps pivot caches in a list read by index, beside a separate list of integers; both public
 * lists start empty and are filled by other code.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

public final class PivotCacheManager {
	
	/** PivotCache list */
	public List<PivotCache> cacheList;

	public List<Integer> cacheRefCountList;

	{
		cacheList = new ArrayList<PivotCache>();
		cacheRefCountList = new ArrayList<Integer>();
	}
	
	public final PivotCache getPivotCache(int idx) {
		return cacheList.get(idx);
	}
	
	public final int getSize() {
		return cacheList.size();
	}
}
