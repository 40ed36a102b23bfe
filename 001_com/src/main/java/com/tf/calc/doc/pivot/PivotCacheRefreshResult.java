package com.tf.calc.doc.pivot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * set of the previous field items and prevCacheFieldItemsMap
 */
public final class PivotCacheRefreshResult {

	/**
	 * Map<Integer, List [prevItems <ItemValue>]>
	 * 
	 * <Map<cacheFieldIndex, prevItems>>
	 */
	Map<Integer, List<ItemValue>> prevCacheFieldItemsMap = new HashMap<Integer, List<ItemValue>>();

	PivotCacheRefreshResult() {}
}
