package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.util.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PivotUtil {
    /**
     * The caller's list is sorted in place, so its order changes too. After sorting, only the
     * first element of each run of equal values is kept. For example, [3,1,3,2] becomes [1,2,3,3]
     * and the method returns [1,2,3].
     */
    public static List<Integer> removeDuplicateElement(List<Integer> list) {
        Collections.sort(list);

        List<Integer> ret = new ArrayList<Integer>();
        Integer prev = null;

        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Integer each = (Integer) iter.next();

            if (prev == null) {
                ret.add(each);
                prev = each;
            }
            else if (!prev.equals(each)) {
                ret.add(each);
                prev = each;
            }
        }

        return ret;
    }

    // 리스트에서 키가 같은 아이템 위치를 찾자.
    public static int search(List<SortableItemValue> list,  Comparable<?> key) {
        int low = 0;
        int high = list.size() - 1;

        while (low <= high) {
            // This is a binary search, so the list must be ascending by the values that
            // SortableItemValue wraps. A miss returns -(insertion point + 1), as
            // Arrays.binarySearch does. For example, with [10,20,30] and key 25, mid 1 gives low=2
            // and mid 2 gives high=1, so the result is -3.
            int mid = (low + high) >> 1;
            Comparable midVal = (Comparable)list.get(mid);
            // A null entry counts as greater than the key, so the search moves left past it.
            int cmp = midVal == null ? 1 : midVal.compareTo(key);

            if (cmp < 0)
                low = mid + 1;
            else if (cmp > 0)
                high = mid - 1;
            else
                return mid; // key found
        }
        return -(low + 1);  // key not found.
    }

    /**
     * This is a merge-style intersection of two ascending arrays, and each match uses one element
     * from each side. For example, [1,3,5,7] and [3,4,5] give [3,5], and [2,2] with [2] gives [2].
     * A null input gives an empty array.
     */
    public static int[] getDuplicateElement(int[] record1, int[] record2) {
        ArrayList intersect = new ArrayList();
        if (record1 == null || record2 == null) {
            // intersect ret is empty
        } else {
            int len1 = record1.length;
            int len2 = record2.length;
            int p1 = 0;
            int p2 = 0;

            while ( p1 < len1 && p2 < len2 ) {
                int fr1 = record1[ p1 ];
                int fr2 = record2[ p2 ];

                if ( fr1 == fr2 ) {
                    intersect.add( fr1 );
                    p1++;
                    p2++;
                } else if ( fr1 < fr2 ) {
                    p1++;
                } else {
                    p2++;         // f2 < f1
                }
            }
        }
        int[] ret = new int[intersect.size() ];
        for(int i = 0; i < ret.length; i++) {
            ret[i] = (Integer) intersect.get(i);
        }
        return ret;
    }

    public static int[] toIntArray(List<Integer> list) {
        final int sz = list.size();
        final int[] arr = new int[sz];
        for (int i = 0; i < sz; i++) {
            arr[i] = list.get(i).intValue();
        }
        return arr;
    }

    /**
     * This is a fixed code table: 0→2, 1→3, 6→4, 7→9, and so on. Any code outside 0 to 9 maps to
     * 12.
     */
    public static final byte convertDataFieldToLineItem(final byte dataField) {
        byte ret;
        switch (dataField) {
            case 0 :
                ret = 2;
                break;
            case 1 :
                ret = 3;
                break;
            case 2 :
                ret = 5;
                break;
            case 3 :
                ret = 6;
                break;
            case 4 :
                ret = 7;
                break;
            case 5 :
                ret = 8;
                break;
            case 6 :
                ret = 4;
                break;
            case 7 :
                ret = 9;
                break;
            case 8 :
                ret = 10;
                break;
            case 9 :
                ret = 11;
                break;
            default:
                ret = 12;
                break;
        }
        return ret;
    }

    public static final String getPivotStreamKey(final int key) {
        String hex = CodeUtils.toHex(key, 4);
        // The last character of the hex text is dropped.
        return hex.substring(0, hex.length() - 1);
    }


    public static final String getDataFieldName(final PivotTableModel ptModel, final int dfIdx) {
        // dfIdx must be a valid position in dataFields, or get throws.
        DataField df = ptModel.dataFieldContainer.dataFields.get(dfIdx);
        String dfName = df.getName();
        if (dfName == null) {
            final byte agg = df.getAggregationFunction();
            // With no explicit name, the name is the function's label before the source field's
            // name, such as "Sum of Sales".
            return DataField.getAggregationFunctionName(agg) + ptModel.cache.getField(df.getFieldId()).name;
        } else {
            return dfName;
        }
    }

    // 한 아이템이 records 안에 있는 모든 location 을 반환하자.
    public static int[] findFieldItemLocations(PivotTableModel ptModel, int field, int item, int[] records) {
        // item is a position in the pivot field's item list. It is turned into a cache index
        // first, because the cache record stores cache indexes.
        int itemIdx = ptModel.getPivotField(field).getFieldItem(item).getCacheIndex();
        return ptModel.cache.getCacheRecord().findFieldItemLocationsBulk(field, itemIdx, records);
    }

    public static final double[] toDoubleArray(CacheRecord cr, SharedItems sharedItems,
                                                      int fieldIdx, int[] records) {
        // Only records whose item type is 3 are read as NumberValue and kept; the rest are
        // skipped. The result can therefore be shorter than records, and its positions need not
        // match.
        List values = new ArrayList(records.length);
        for(int i = 0;i < records.length;i++) {
            int record = records[i];

            int itemIdx = cr.getCacheItemIndex(fieldIdx, record);
            ItemValue item = sharedItems.get(itemIdx);
            byte valueType = item.getType();

            switch(valueType) {
                case 3:
                {
                    final NumberValue num = (NumberValue) item;
                    values.add(Double.valueOf(num.getValue()));
                }
            }
        }
        final double[] ret = new double[values.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ((Double)values.get(i)).doubleValue();
        }
        return ret;
    }

    // 빈 값을 가진 레코드를 제외한 레코드 목록을 반환함
    public static final int[] removeEmptyResult(CacheRecord cr, SharedItems sharedItems,
            int fieldIdx, int[] records) {
        int nonEmptyRecordCount = 0;
        // Kept records go into a scratch array of full size, in their input order, and are then
        // trimmed to the count.
        int[] nonEmptyRecordSet = new int[records.length];

        for (int i = 0; i < records.length; i++) {
            int record = records[i];
            int itemIdx = cr.getCacheItemIndex(fieldIdx, record);
            ItemValue item = sharedItems.get(itemIdx);
            byte itemType = item.getType();

            // 빈 값이면 행에서 제외한다.
            if (itemType != 8) {
                nonEmptyRecordSet[nonEmptyRecordCount] = record;
                nonEmptyRecordCount++;
            }
        }

        int[] ret = new int[nonEmptyRecordCount];
        System.arraycopy(nonEmptyRecordSet, 0, ret, 0, nonEmptyRecordCount);
        return ret;
    }

    public static final double getSum(CacheRecord cr, SharedItems sharedItems, int fieldIdx, int[] records) {
        double ret = 0;
        for (int i = 0; i < records.length; i++) {
            int record = records[i];

            int itemIdx = cr.getCacheItemIndex(fieldIdx, record);
            ItemValue item = sharedItems.get(itemIdx);
            // Matching is by class, not by type code. Other values add nothing, and empty records
            // give 0.
            if (item instanceof NumberValue) {
                ret += ((NumberValue)item).getValue();
            }
        }
        return ret;
    }

    // 필터링한 항목의 행을 리스트에서 제외시킴 <= 왜냐하면, 집계 범위에서 필터링 값이 제외 되어야 하니까..
    public static final int[] processFiltering(final PivotTableModel ptModel, final List<Integer> pageFields, int[] records) {
        // Each filtered PivotField replaces records with the sorted union of its visible items'
        // locations. Later fields search only within the already narrowed records, so the filters
        // combine as an intersection. With no filtered field, the input array is returned
        // unchanged.
        for (Iterator iter = pageFields.iterator(); iter.hasNext();) {
            Integer field = (Integer) iter.next();
            IField f = ptModel.getField(field);
            if ((f instanceof PivotField) && ((PivotField)f).isFiltered) {
                PivotField pageField = (PivotField) f;
                List selectedList = new ArrayList();

                for (Iterator iter2 = pageField.getVisibleItemIndexList().iterator(); iter2.hasNext();) {
                    Integer item = (Integer) iter2.next();
                    int[] temp = findFieldItemLocations(ptModel, field.intValue(),
                            item.intValue(), records);

                    for (int i = 0; i < temp.length; i++) {
                        selectedList.add(Integer.valueOf(temp[i]));
                    }
                }
                Collections.sort(selectedList);
                int[] ret = new int[selectedList.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = ((Integer)selectedList.get(i)).intValue();
                }
                records = ret;
            }
        }
        return records;
    }

    // 공유 배열을 가지고 있는 필드인가.
    public static boolean hasSharedItem(AbstractCacheField field) {
        SharedItems sharedItems = getSharedItem(field);
        return sharedItems != null;
    }

    // 공유 스트링 배열을 반환함.
    public static SharedItems getSharedItem(final AbstractCacheField field) {
        SharedItems sharedItem;
        if (field instanceof CacheField) {
            sharedItem = ((CacheField)field).sharedItems;
        } else if (field instanceof AbstractGroupingCacheField) {
            sharedItem = ((AbstractGroupingCacheField)field).sharedItems;
            if (sharedItem == null || sharedItem.getItemSize() == 0) {
                sharedItem = null;
            }
        } else {
            sharedItem = null;
        }
        return sharedItem;
    }

    public static int findHidedMainFieldItem(PivotField pivotField) {
        // With exactly one field item, the result is 0. Otherwise the result is the index of the
        // only item that is neither hidden nor missing, -1 once a second such item turns up, or 0
        // if none is found. For example, [hidden, shown, hidden] gives 1.
        int ret;
        if (pivotField.getFieldItemSize() == 1) {
            ret = 0;
        } else {
            List fieldItems = pivotField.fieldItems;
            int count = 0;

            ret = 0;
            for (int i = 0; i < fieldItems.size(); i++) {
                PivotFieldItem fieldItem = (PivotFieldItem) fieldItems.get(i);
                if (!fieldItem.isHidden() && !fieldItem.isMissing()) {
                    count++;
                    if (count > 1) {
                        ret = -1;
                        break;
                    } else {
                        ret = i;
                    }
                }
            }
        }
        return ret;
    }

    // 숨겨진 레코드 인덱스를 제거
    public static int[] removeItem(final int[] contents, final int[] items) {
        // contents must be ascending, and it is shifted in place, so the caller's array changes.
        // Each item removes at most one match. For example, contents [1,3,5,7] and items [3,7]
        // become [1,5,7,7] and then return [1,5].
        int length = contents.length;
        int removeCount = 0;
        for (int i = 0; i < items.length; i++) {
            int idx = Arrays.binarySearch(contents, items[i]);
            if (idx >= 0) {
                System.arraycopy(contents, idx + 1, contents, idx, (contents.length - idx) - 1);
                removeCount++;
            }
        }
        length -= removeCount;
        int[] ret = new int[length];
        System.arraycopy(contents, 0, ret, 0, length);
        return ret;
    }

    // 날짜/시간 값에 대한 기본 포맷 인덱스를 반환함.
    public static int getDefaultPivotDateTimeFormat(double value) {
        // For example, 0.5 or any negative value gives 21, 45000 gives 14, and 45000.25 gives 22.
        if (value < 1.0) {
            return 21;
        } else if ((long)value == value) {
            return 14;
        } else {
            return 22;
        }
    }
}
