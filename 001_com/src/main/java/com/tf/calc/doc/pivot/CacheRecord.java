/*
 * Stores pivot cache records as a field-by-record grid of cache item indexes. For one field it
 * finds which of a given set of records hold a given item. Small lookups scan the grid directly,
 * while larger ones use a per-field sorted copy that is built on first use and kept in
 * sortCacheMap. initRecord must run before setRecord or any lookup, and a field's sorted copy
 * reflects the grid as it stood when that copy was built.
 */
package com.tf.calc.doc.pivot;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheRecord {
	private int[][] record;
	Map<Integer, List<SortableItemValue>> sortCacheMap;

	public final void initRecord(int pivotFieldCount, int size) {
		// Builds an int[pivotFieldCount][size] array, so the first index is the field and the
		// second is the record.
		record = (int[][]) Array.newInstance(int.class, new int[] { pivotFieldCount, size });
	}

	public final void setRecord(int row, int col, int v) {
		record[row][col] = v;
	}

	public final int getFieldSize() {
		return record == null ? 0 : record.length;
	}

	public final int getItemSize() {
		// The item count is taken from the first field's row; every row has this length because
		// initRecord creates them together.
		return record == null ? 0 : record[0].length;
	}

	public final int getCacheItemIndex(int fieldIndex, int recordIndex) {
		return record[fieldIndex][recordIndex];
	}

	/**
	 * recordIndexes 에서 fieldIndex 가 cacheItemIndex 에 해당하는 요소를 순서대로 찾아서 return 한다.
	 */
	public final int[] findFieldItemLocationsBulk(int fieldIndex,
			int cacheItemIndex, int[] recordIndexes) {
		// Fewer than ten record indexes are scanned directly, and matches keep their order from
		// recordIndexes. For example, indexes {4,1,7} with matches at 4 and 7 give {4,7}.
		if (recordIndexes.length < 10) {
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			for (int i = 0; i < recordIndexes.length; i++) {
				if (this.record[fieldIndex][recordIndexes[i]] == cacheItemIndex) {
					arrayList.add(recordIndexes[i]);
				}
			}
			int[] result = new int[arrayList.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = arrayList.get(i);
			}
			return result;
		}

		if (sortCacheMap == null)
			sortCacheMap = new HashMap<Integer, List<SortableItemValue>>();
		// Each entry pairs record position j with that record's item index. The list is sorted by
		// SortableItemValue's natural ordering and cached per field, so later large lookups on the
		// same field skip the sort.
		List<SortableItemValue> sortedList = sortCacheMap.get(fieldIndex);
		if (sortedList == null) {
			int[] target = record[fieldIndex];
			sortedList = new ArrayList<SortableItemValue>();
			SortableItemValue sitem;
			for (int j = 0; j < target.length; j++) {
				sitem = new SortableItemValue(j, Integer.valueOf(target[j]));
				sortedList.add(sitem);
			}
			Collections.sort(sortedList);
			sortCacheMap.put(fieldIndex, sortedList);
		}

		List<Integer> orderList = new ArrayList<Integer>(); // 중복에 대한 정렬

		// A negative result from PivotUtil.search is treated as no match and gives an empty array.
		int sortedIndex = PivotUtil.search(sortedList, cacheItemIndex);
		if (sortedIndex < 0) {
			return new int[0];
		}

		orderList.add(sortedList.get(sortedIndex).getOrder());

		// 검색키의 중복처리 - 왼쪽
		boolean checkLeft = true;
		// From the hit, the scan walks left and then right, collecting every neighbour whose
		// comparison value equals cacheItemIndex. Each walk stops at the first entry that differs
		// or at the end of the list.
		int checkIndex = sortedIndex;
		while (checkLeft && --checkIndex >= 0) {
			SortableItemValue tempItemVal = sortedList.get(checkIndex);
			if (tempItemVal.getComp().equals(cacheItemIndex)) {
				orderList.add(tempItemVal.getOrder());
			} else {
				checkLeft = false;
			}
		}

		// 검색키의 중복처리 - 오른쪽
		boolean checkRight = true;
		checkIndex = sortedIndex;
		while (checkRight) {
			if (++checkIndex >= sortedList.size()) {
				break;
			}
			SortableItemValue tempItemVal = sortedList.get(checkIndex);
			if (tempItemVal.getComp().equals(cacheItemIndex)) {
				orderList.add(tempItemVal.getOrder());
			} else {
				checkRight = false;
			}
		}

		// Matching record positions are put in ascending order before
		// PivotUtil.getDuplicateElement combines them with recordIndexes.
		Collections.sort(orderList);
		int[] result = new int[orderList.size()];
		for (int j = 0; j < result.length; j++) {
			result[j] = orderList.get(j);
		}
		return PivotUtil.getDuplicateElement(recordIndexes, result);
	}
}
