/*
 * Builds the ordered line items that make up the row axis of a pivot table. These are lines for
 * item combinations, outline headers, collapsed-detail lines, subtotals and an optional grand
 * total. rebuild starts from the context's default record set and walks the axis positions depth
 * first through the recursive makeLineItem, narrowing the records at each level. Every line goes
 * through addLineItem, which enforces the sheet-size limit. Item order on each level comes from
 * getSortAndFilteredPivotFieldItems, which applies the auto-show cut, show-all-items and value
 * sorting. During one rebuild, lastSubtotalLineItemList queues the last field's subtotals,
 * appended after the walk. tempGrandResultListMap pools records per data item for the grand total
 * built at the end, before the finished list replaces m_lineItemList in one assignment.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.exception.PivotException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row axis of a pivot table. getType reports 1, which the shared code below uses to pick row
 * bounds, the row grand-total option and outline handling.
 */
public class RowAxis extends AbstractAxis {
    
    /**
     * Line items currently laid out on this axis, in display order. rebuild replaces the reference
     * instead of editing it, except when immediate items are off and it is cleared in place;
     * replacing it is what lets the undo unit restore the earlier list.
     */
    protected List<LineItem> m_lineItemList = new ArrayList<LineItem>();
    /**
     * Subtotal lines of the last field, collected during the walk and appended after all other
     * lines but before the grand total. It is cleared at the start of rebuild and when the size
     * limit aborts, so entries from an aborted build are not carried over.
     */
    protected List<LineItem> lastSubtotalLineItemList = new ArrayList<LineItem>();
    
    /**
     * @param table ピボットテーブル
     */
    public RowAxis(PivotTableModel table) {
        super(table);
    }
    
    /**
     * Copies the field order and a per-item clone of the line items. The last-field subtotal queue
     * starts empty in the copy, and rebuild clears it before use anyway.
     */
    public RowAxis clone(PivotTableModel table) {
        RowAxis ax = new RowAxis(table);
        ax.fieldIndexList = cloneFieldIndexList();
        ax.m_lineItemList = cloneLineItemList();
        return ax;
    }
    
    /**
     * タイプを取得します。
     */
    public byte getType() {
        // Axis type code 1. It is compared with table.dataFieldContainerAxis to tell whether the
        // data dummy lives on this axis.
        return 1;
    }
    
    /**
     * Returns the records among itemIndexes that the cache record store locates for the given
     * field and cache item. Callers use the result as the narrowed record set of the next level.
     */
    private int[] findFieldItemLocations(int fieldIndex, int itemIndex, int[] itemIndexes) {
        return table.cache.getCacheRecord().findFieldItemLocationsBulk(fieldIndex, itemIndex, itemIndexes);
    }
    
    /**
     * Recursive step of the axis walk. fieldIndex is the axis position being processed and
     * itemIndex the item chosen there. itemIndexes holds the records matching every item chosen so
     * far, _fiis the item path to record and fieldCount the position where that path starts. At
     * the last position it emits a leaf line. Otherwise it may emit a collapsed or outline header
     * line, recurses into each item of the next position, then emits the current item's subtotals;
     * this append order is the display order.
     */
    private void makeLineItem(int fieldIndex, int itemIndex, int[] itemIndexes, short fieldCount,
            ArrayList<Integer> _fiis, int dataItemOrder, List<LineItem> lineItemList, int indexOfFieldOfMultiDataOnAxis, IPivotTableActionContext context) throws PivotException {
        
        // A null record set ends this branch with no line, no subtotal and no grand-total
        // contribution.
        if (itemIndexes == null) {
            // 結果セットが無い場合は何もしない
            return;
        }
        
        // 多重データが軸になっているかどうか？
        boolean multiDataOnAxis = indexOfFieldOfMultiDataOnAxis != -1 ? true : false;
        
        // Leaf case: every axis position already has an item chosen.
        if (isLastField(fieldIndex)) {
            // 最下位のフィールド
            LineItem lineItem = new LineItem(fieldCount, (byte) 0);
            // The path is copied into a fresh array, so callers may clear or reuse _fiis after
            // this returns.
            int[] is = new int[_fiis.size()];
            for (int i = 0; i < is.length; i++) {
                is[i] = _fiis.get(i).intValue();
            }
            lineItem.fieldItemIndexes = is;
            lineItem.setDataItemOrder(dataItemOrder);
            lineItem.setMultiDataOnAxis(multiDataOnAxis);
            lineItem.resultSet = itemIndexes;
            
            // for GrandTotalLineItem
            List<Integer> _grandTotalIt = tempGrandResultListMap.get(dataItemOrder);
            // Records of each leaf are pooled per data item order without de-duplication.
            // makeGrandTotalLineItem later sorts each pool and uses it as the grand-total result
            // set.
            if (_grandTotalIt == null) {
                _grandTotalIt = new ArrayList();
                tempGrandResultListMap.put(dataItemOrder, _grandTotalIt);
            }
            for (int i = 0; i < itemIndexes.length; i++) {
                _grandTotalIt.add(itemIndexes[i]);
            }
            
            // add lineItem
            addLineItem(lineItemList, lineItem, context);
            
            // lastField
            if (getFieldCount() != 1) {
                // Explicit last-field subtotals are queued only when the axis has more than one
                // position and the last position is a real field rather than the data dummy -2.
                Integer _fieldIndex = getFieldIndex(fieldIndex);
                if (_fieldIndex.intValue() != -2) {
                    PivotField field = table.getPivotField(_fieldIndex);
                    
                    // Automatic or no subtotal adds nothing here; only explicitly chosen functions
                    // produce queued lines.
                    if (field.isSubtotalDefault() || field.isSubtotalNone()) { 
                        // do nothing;
                    } else {
                        // A queued subtotal keeps only the innermost item of the path and the last
                        // record of the set. Example: path [3, 5] and records [10, 12, 17] become
                        // [5] and [17].
                        if (is.length > 1) {
                            is = new int[]{is[is.length-1]};
                        }
                        
                        if (itemIndexes.length > 1) {
                            itemIndexes = new int[]{itemIndexes[itemIndexes.length-1]};
                        }
                        
                        // Queued subtotals use the last axis position, getFieldCount() - 1, as
                        // their start position.
                        short t_fieldCount = (short) (getFieldCount() - 1);
                            
                        // Each selected function queues its own line, in this fixed order of line
                        // types: 2, 3, 5, 6, 7, 8, 4, 9, 10, 11, 12. Several can be active at
                        // once.
                        if (field.isSubtotalSum()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 2, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalCounta()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 3, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalAverage()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 5, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalMax()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 6, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalMin()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 7, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalProduct()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 8, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalCount()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 4, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalStdev()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 9, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalStdevp()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 10, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalVar()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 11, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                        if (field.isSubtotalVarp()) {
                            addLastFieldSubtotal(t_fieldCount,
                                    (byte) 12, is, dataItemOrder,
                                    itemIndexes, indexOfFieldOfMultiDataOnAxis);
                        }
                    }
                }
            }
        } else {
            // 最下位のフィールドではない
            
            int __fieldIndex = getFieldIndexList().get(fieldIndex);
            
            PivotField field = null;
            // -2 marks the data dummy position. It has no field items, so hide-detail cannot apply
            // to it and field stays null.
            if (__fieldIndex != -2) {
                // データダミーではないので結果項目セットを見つける
                field = (PivotField) table.getField(__fieldIndex);
                // Collapsed item: one line stands for the whole branch and nothing below this
                // position is walked.
                if (field.getFieldItem(itemIndex).isHideDetail()) {
                    // 詳細を表示しない
                    
                    if (table.dataFieldContainer.dataFields.size() > 1) {
                        // With two or more data fields laid out on this axis, a collapsed item
                        // yields one line per visible data item.
                        if (table.dataFieldContainerAxis == getType()) {
                            // データダミーが自軸の場合の処理
                            
                            List<Integer> list = table.dataFieldContainer.getVisibleItemIndexList();
                            for (int i = 0; i < list.size(); i++) {
                                int item = list.get(i);
                                
                                List<Integer> fieldItemIndexList = (List<Integer>) _fiis.clone();
                                int nextLevel = 0;
                                // The first data item continues the parent's path from the next
                                // position. Later ones start an empty path at the position
                                // getOrder(-2) returns, the same way later sibling lines record
                                // only their own part of the path. fieldCount keeps that value for
                                // the remaining iterations.
                                if (i != 0) {
                                    fieldItemIndexList = new ArrayList();
                                    fieldCount = (short) getOrder(-2); 
                                    nextLevel = fieldCount;
                                } else {
                                    fieldItemIndexList = (List<Integer>) _fiis.clone();
                                    nextLevel = fieldIndex+1;
                                }
                                
                                // processHideDetail pads the path with the data item at the dummy
                                // position and 32767 elsewhere, then adds the line.
                                processHideDetail(itemIndexes, fieldCount, fieldItemIndexList, item, nextLevel, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            return;
                        }
                    }
                    
                    // データダミーが軸ではない場合
                    processHideDetail(itemIndexes, fieldCount, _fiis, 0, fieldIndex+1, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                    
                    // Without the data dummy split on this axis, one collapsed line is made for
                    // data item 0. The walk stops here, so no subtotal is emitted for this item
                    // either.
                    return;
                }
            }
            
            // startIndexOfField is where the children's recorded path begins. flag records that an
            // outline header already carried the parent path.
            short startIndexOfField = fieldCount;
            boolean flag = false;
            
            // レイアウトがアウトラインの場合（より下位フィールドのアイテムを登録）
            if (getType() == 1 && field != null) {
                // Outline layout: a header line for the current item comes before its children.
                if (field.isOutline()) {
                    LineItem lineItem = new LineItem(fieldCount, (byte) 0);
                    
                    // The header path takes positions fieldCount..fieldIndex from _fiis and fills
                    // the deeper positions with 32767. Example: three positions, fieldCount 0,
                    // fieldIndex 0 and _fiis [4] give [4, 32767, 32767].
                    int[] is = new int[getFieldCount() - fieldCount];
                    int j = 0;
                    for (int i = fieldCount; i <= fieldIndex; i++, j++) {
                        is[j] = _fiis.get(i - fieldCount).intValue();
                    }
                    // 残りの位置は 32767 で埋める
                    for (; j < is.length; j++) {
                        is[j] = 32767;
                    }
                    
                    lineItem.fieldItemIndexes = is;
                    lineItem.setDataItemOrder(dataItemOrder);
                    lineItem.setMultiDataOnAxis(multiDataOnAxis);
                    
                    // 頂部に表示するか否か＆複数選択可か否か
                    if (field.isSubtotalAtTop() &&
                            (table.dataFieldContainer.dataFields.size() < 2 || table.dataFieldContainerAxis != getType()) &&
                            !field.isMultipleSubtotalSelected()) {
                        // Only a header for a single top subtotal, outside the
                        // multi-data-on-this-axis case, carries the records and so shows the
                        // subtotal value itself. makeSubTotalLineItem skips its separate line for
                        // the same single-top-subtotal outline case.
                        lineItem.resultSet = itemIndexes;
                    }
                    
                    addLineItem(lineItemList, lineItem, context);
                    // Children of an outline header record only their own positions, starting
                    // right after this one.
                    startIndexOfField = (short) (fieldIndex+1);
                    
                    flag = true;
                }
            }
            
            // 次のフィールド要素をループ
            int t_fieldIndex = fieldIndex + 1;
            // A next position always exists here, because the last position took the leaf branch.
            int __fieldIndex2 = getFieldIndexList().get(t_fieldIndex);
            List<Integer> fieldItemIndexList = new ArrayList<Integer>();
            
            int[] s;
            IField nextField = table.getField(__fieldIndex2);
            // When the next position is the data dummy, its children are the visible data items
            // and the record set passes through unchanged.
            if (__fieldIndex2 == -2) {
                fieldItemIndexList.addAll(nextField.getVisibleItemIndexList());
                s = itemIndexes;
                
            } else {
                CacheRecord cacheRecord = table.cache.getCacheRecord();
                
                PivotField _pf = (PivotField) table.getField(__fieldIndex2);
                
                // FieldItemIndex set
                List<Integer> t_fieldItemIndexList = new ArrayList<Integer>();
                
                // 全項目表示が選択されたかどうか
                if (itemIndexes.length == 0 && field != null && field.isShowAllItems()) {
                    fieldItemIndexList.addAll(nextField.getVisibleItemIndexList());
                    s = itemIndexes;
                } else {
                    // Otherwise the next field's items are those that actually occur in the
                    // current records. Each record's cache item for the next field is collected,
                    // duplicates dropped, and the result mapped to field item indexes, then
                    // filtered and ordered. Example: records [10, 11, 12] with cache items 2, 0, 2
                    // give the two cache items 2 and 0.
                    for (int i = 0; i < itemIndexes.length; i++) {
                        int t_itemIndex2 = cacheRecord.getCacheItemIndex(__fieldIndex2, itemIndexes[i]);
                        t_fieldItemIndexList.add(t_itemIndex2);
                    }
                    t_fieldItemIndexList = PivotUtil.removeDuplicateElement(t_fieldItemIndexList);
                
                    
                    TempResult result = getSortAndFilteredPivotFieldItems(_pf, __fieldIndex2, ((PivotField) nextField).getItemIndexList(t_fieldItemIndexList), itemIndexes);
                    fieldItemIndexList = result.fieldItemIndexes;
                    // s may be narrower than itemIndexes when the auto-show cut removed items.
                    s = result.resultSet;
                }
            }
            
            ArrayList<Integer> fiis = new ArrayList<Integer>();
            for (int i = 0; i < fieldItemIndexList.size(); i++) {
                // Without an outline header, the first child carries the parent path and keeps the
                // parent's start position. Each later child carries only its own item, and its
                // start moves right by the parent path length, then moves back after the
                // recursion. Example: _fiis [7], start 0 and children 1 and 2 give [7, 1] at 0 and
                // [2] at 1.
                if (!flag) {
                    if (i == 0) {
                        fiis.addAll(_fiis); /* 最初だけ前のリストを追加 */
                    } else {
                        startIndexOfField += (short) _fiis.size();
                    }
                }
                Integer t_itemIndex2 = fieldItemIndexList.get(i);
                
                fiis.add(t_itemIndex2);
                
                int[] is;
                // A data dummy child sets the data item order for everything beneath it and keeps
                // the records as they are; a field child narrows them to the records holding that
                // item.
                if (__fieldIndex2 == -2) {
                    dataItemOrder = t_itemIndex2;
                    is = s;
                } else {
                    PivotField _pf = (PivotField) nextField;
                    is = findFieldItemLocations(__fieldIndex2, _pf.getFieldItem(t_itemIndex2).getCacheIndex(), s);
                }
                
                makeLineItem(t_fieldIndex, t_itemIndex2,
                        is, startIndexOfField,
                        fiis,
                        dataItemOrder, 
                        lineItemList, indexOfFieldOfMultiDataOnAxis,
                        context);
                if (!flag) {
                    if (i != 0) {
                        startIndexOfField -= (short) _fiis.size();
                    }
                }
                // Emptied so the next sibling builds its path from scratch; lines already built
                // hold their own int[] copies.
                fiis.clear(); /* 前の階層の要素をクリア */
            }
            
            // 小計を出力します
            int sfIndex = fieldIndex;
            
            // Subtotals of the current item follow all of its children. Positions holding anything
            // other than a PivotField get none.
            IField _f = table.getField(getFieldIndexList().get(sfIndex));
            
            if (_f instanceof PivotField) {
                PivotField pf = (PivotField) _f;
                
                short t_fieldIndex2 = (short)sfIndex;
                
                // No subtotal is emitted for an item with no records. None is emitted either when
                // two or more data fields sit on this axis, the dummy is the last position and
                // this field is directly above it. Example: positions [A, B, -2] with two data
                // fields skip B's subtotals (index 1 equals 3 - 2) but keep A's.
                if (s.length != 0 &&
                        !(table.dataFieldContainer.dataFields.size() >= 2 &&
                                table.dataFieldContainerAxis == getType() &&
                                isLastField(getDataFieldContainerIndex()) &&
                                t_fieldIndex2 == getFieldCount()-2))
                {
                    if (!pf.isSubtotalNone()) {
                        // An automatic subtotal is one line of type 1. Explicit functions add one
                        // line each, in the same type order as the last-field queue.
                        if (pf.isSubtotalDefault()) { // automatic
                            makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                    dataItemOrder, s, (byte) 1,
                                    lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                        } else {
                            if (pf.isSubtotalSum()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 2, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalCounta()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 3, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalAverage()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 5, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalMax()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 6, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalMin()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 7, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalProduct()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 8, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalCount()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 4, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalStdev()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 9, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalStdevp()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 10, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalVar()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 11, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                            if (pf.isSubtotalVarp()) {
                              makeSubTotalLineItem(pf, t_fieldIndex2, itemIndex,
                                      dataItemOrder, s,
                                      (byte) 12, lineItemList, indexOfFieldOfMultiDataOnAxis, context);
                            }
                        }
                    }
                }
                
                // option2 のフラグ 0x40 が立っている場合は追加の行を出力する
                if (getType() == 1 && (pf.option2 & 0x40) == 64) {
                    addLineItem(lineItemList,
                            new LineItem(getFieldCount() - t_fieldIndex2, t_fieldIndex2, (byte) 14), context);
                }
            }
        }
    }

    
    /**
     * Pairs the ordered item indexes of one axis level with the record set left after filtering,
     * since the auto-show cut can shrink both.
     */
    private final class TempResult {
        public TempResult(List<Integer> fieldItemIndexes, int[] resultSet) {
            this.fieldItemIndexes = fieldItemIndexes;
            this.resultSet = resultSet;
        }
        
        List<Integer> fieldItemIndexes;
        int[] resultSet;
    }
    
    /**
     * ソートとオートフィルタが適用されているフィールドの要素インデックスを取得。
     */
    private TempResult getPivotFieldItemIndexList(IField nextField, int _fieldIndex, int[] itemIndexes) {
        List<Integer> visibleItemIndexs = nextField.getVisibleItemIndexList();
        
        // The data dummy is neither filtered nor sorted: its visible items and the records pass
        // through unchanged.
        if (nextField instanceof DataFieldContainer) {
            return new TempResult(visibleItemIndexs, itemIndexes);
        } else {
            return getSortAndFilteredPivotFieldItems(
                    (PivotField) nextField, _fieldIndex, visibleItemIndexs, itemIndexes);
        }
    }
    
    /**
     * ソートとオートフィルタが適用されているフィールドの要素インデックスを取得。
     */
    private TempResult getSortAndFilteredPivotFieldItems(PivotField pf, int _fieldIndex, List<Integer> visibleItemIndexs,
            int[] itemIndexes) {
        // Applies, in this order, the auto-show cut, show-all-items and value sorting.
        // Show-all-items is skipped when the auto-show cut removed items, and sorting then orders
        // whichever list survives.
        boolean isAutoShowed = false;
        // The auto-show cut keeps the first autoShowCount items by the chosen data field's value,
        // sorted descending when option bit 4096 is set. It only runs when it would actually drop
        // items.
        if (CodeUtils.isOption(pf.option1, 2048)) {
            if (pf.dataItemIndexForAutoShow >= 0) {
                if (pf.autoShowCount < visibleItemIndexs.size()) {
                    HashMap<Integer, int[]> temp = new HashMap<Integer, int[]>();
                    
                    List<SortableItemValue<ItemValue>> list = sortPivotFieldItemIndexes(
                            _fieldIndex, pf.dataItemIndexForAutoShow,
                            CodeUtils.isOption(pf.option1, 4096), visibleItemIndexs, itemIndexes, temp);
                    
                    // Items tying with the value at the cut-off stay visible, so more than
                    // autoShowCount items may remain. Example: five items valued 9, 7, 7, 4, 1
                    // with a count of 2 cut at 7; the tie keeps three items and drops 4 and 1
                    // together with their records.
                    int count = pf.autoShowCount;
                    ItemValue<ItemValue> val = (ItemValue) list.get(count-1).getComp();
                    for (int i = 0; i < count; i++) {
                        list.remove(0);
                    }
                    
                    // 境界値と同じ値の項目も表示対象に残す
                    while (!list.isEmpty() && val.equals(list.get(0).getComp())) {
                        list.remove(0);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        SortableItemValue<ItemValue> siv = list.get(i);
                        int orderItemIndex = siv.getOrder();
                        // Boxing the index makes List.remove drop that value rather than the
                        // element at that position. visibleItemIndexs is edited in place, and the
                        // records remembered in temp during sorting are removed from itemIndexes.
                        visibleItemIndexs.remove(new Integer(orderItemIndex));
                        itemIndexes = PivotUtil.removeItem(itemIndexes, temp.get(orderItemIndex));
                    }
                    
                    isAutoShowed = true;
                }
            }
        }
        
        List<Integer> fieldItemIndexList = visibleItemIndexs;
        
        // 全項目表示
        if (!isAutoShowed && pf.isShowAllItems()) {
            if (pf.cacheField instanceof CacheField) {
                CacheField cf = (CacheField) pf.cacheField;
                
                List<Integer> tmpitemIndexes = new ArrayList<Integer>();
                
                SharedItems sst = cf.sharedItems;
                for(int i = 0; i < sst.getItemSize(); i++)  {
                    tmpitemIndexes.add(i);
                }
                
                fieldItemIndexList = pf.getItemIndexList(tmpitemIndexes);
            }
        }
        
        /* ソート属性の場合 */
        if (pf.isAutoSort() && pf.dataItemIndexForSort >= 0) {
            List<SortableItemValue<ItemValue>> list = sortPivotFieldItemIndexes(_fieldIndex,
                    pf.dataItemIndexForSort, !pf.isAscendSort(), fieldItemIndexList,
                    itemIndexes, null);
            
            // The sorted list supersedes the one built above; sorting leaves the record set
            // untouched.
            fieldItemIndexList = new ArrayList<Integer>(list.size());
            
            for (int i = 0; i < list.size(); i++) {
                SortableItemValue<ItemValue> siv = list.get(i);
                fieldItemIndexList.add(siv.getOrder());
            }
        }
        
        return new TempResult(fieldItemIndexList, itemIndexes);
    }
    
    /**
     * Evaluates the data field at dataItemIndex for each item over the records holding that item,
     * then sorts the items by that value with the comparators below. When temp is given, it
     * receives each item's records so the caller can remove them later.
     */
    private List<SortableItemValue<ItemValue>> sortPivotFieldItemIndexes(int _fieldIndex,
            int dataItemIndex,
            final boolean isDescending,
            List<Integer> fieldItemIndexList,
            int[] itemIndexes,
            HashMap<Integer, int[]> temp) {
        
        DataField df = table.dataFieldContainer.getDataField(dataItemIndex);
        
        List<SortableItemValue<ItemValue>> list = new ArrayList<SortableItemValue<ItemValue>>(fieldItemIndexList.size());
        
        // The data field's aggregation function is converted to a line item type, the form
        // PivotDataGetter takes.
        byte dataItemCalculateType = PivotUtil.convertDataFieldToLineItem(
                df.getAggregationFunction());
        
        for (int j = 0; j < fieldItemIndexList.size(); j++) {
            int _itemIndex = fieldItemIndexList.get(j);
            
            int[] newItemIndexes = PivotUtil.findFieldItemLocations(table, _fieldIndex, _itemIndex, itemIndexes);
            if (temp != null) {
                temp.put(_itemIndex, newItemIndexes);
            }
            
            ItemValue val2 = null;
            
            try {
                val2 = PivotDataGetter.getDataValue(table, df.getFieldId(),
                        newItemIndexes, dataItemCalculateType);
            } catch (FunctionException e) {
                val2 = new ErrorValue(e.getErrorType());
            }
            
            list.add(new SortableItemValue<ItemValue>(_itemIndex, val2));
        }
        Collections.sort(list, isDescending ?
                new PivotFieldItemDataDecendingComparator() :
                new PivotFieldItemDataAscendingComparator());
        
        return list;
    }
    
    /**
     * Order when the types are equal: by value, with ties broken by item index. Type 8 values are
     * ordered by item index alone. When the types differ, type 6 always sorts last, then type 3;
     * any other pair is ordered by type. The descending subclass reverses all of these rules.
     */
    class PivotFieldItemDataAscendingComparator implements Comparator<SortableItemValue> {
        public int compare(SortableItemValue o1, SortableItemValue o2) {
            ItemValue val1 = (ItemValue) o1.getComp();
            ItemValue val2 = (ItemValue) o2.getComp();
            
            int ret = 0;
            
            if (val1.getType() == val2.getType()) {
                if (val1.getType() == 8) {
                    ret = compareTo(o1.getOrder(), o2.getOrder());
                } else {
                    ret = compareTo(val1, val2);
                    if (ret == 0) {
                        ret = compareTo(o1.getOrder(), o2.getOrder());
                    }
                }
            } else {
                if (val1.getType() == 6) {
                    ret = 1;
                } else if (val2.getType() == 6) {
                    ret = -1;
                } else if (val1.getType() == 3) {
                    ret = 1;
                } else if (val2.getType() == 3) {
                    ret = -1;
                } else {
                    ret = compareTo(val1.getType(), val2.getType());
                }
            }
            
            return ret;
        }
        
        protected int compareTo(ItemValue val1, ItemValue val2) {
            // Reduces ItemValue.compareTo to -1, 0 or 1, calling it a second time when the first
            // result is not positive.
            return val1.compareTo(val2) > 0 ? 1 : val1.compareTo(val2) < 0 ? -1 : 0;
        }
        
        protected int compareTo(int val1, int val2) {
            return val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
        }
    }
    
    final class PivotFieldItemDataDecendingComparator extends PivotFieldItemDataAscendingComparator {
        public final int compare(SortableItemValue o1, SortableItemValue o2) {
            ItemValue val1 = (ItemValue) o1.getComp();
            ItemValue val2 = (ItemValue) o2.getComp();
            
            int ret = 0;
            
            if (val1.getType() == val2.getType()) {
                if (val1.getType() == 8) {
                    ret = compareTo(o1.getOrder(), o2.getOrder());
                } else {
                    ret = compareTo(val1, val2);
                    if (ret == 0) {
                        ret = compareTo(o1.getOrder(), o2.getOrder());
                    }
                }
            } else {
                if (val1.getType() == 6) {
                    ret = -1;
                } else if (val2.getType() == 6) {
                    ret = 1;
                } else if (val1.getType() == 3) {
                    ret = -1;
                } else if (val2.getType() == 3) {
                    ret = 1;
                } else {
                    ret = compareTo(val1.getType(), val2.getType());
                }
            }
            
            return ret;
        }
        
        protected final int compareTo(ItemValue val1, ItemValue val2) {
            // Reversed reduction. An equal pair still returns 0, so the caller falls back to the
            // reversed item-index order.
            return val1.compareTo(val2) > 0 ? -1 : val1.compareTo(val2) < 0 ? 1 : 0;
        }
        
        protected final int compareTo(int val1, int val2) {
            return val1 > val2 ? -1 : val1 < val2 ? 1 : 0;
        }
    }
    
    /**
     * Builds one collapsed line. Positions from j to the end of the axis are appended to
     * fieldItemIndexList, which is extended in place: data item i where the dummy -2 sits, 32767
     * elsewhere. Example: positions [A, B, -2], j 1, path [4] and i 1 give [4, 32767, 1].
     */
    private void processHideDetail(int[] itemIndexes,
            short fieldCount, List<Integer> fieldItemIndexList, int i,
            int j, List<LineItem> lineItemList, int indexOfFieldOfMultiDataOnAxis, IPivotTableActionContext context) throws PivotException {
        
        for (int t_fieldIndex= j; t_fieldIndex < getFieldCount(); t_fieldIndex++) {
            if (getFieldIndex(t_fieldIndex).intValue() == -2) {
                fieldItemIndexList.add(i);
            } else {
                fieldItemIndexList.add(32767);
            }
        }
        int[] gfiis = new int[fieldItemIndexList.size()];
        for (int f = 0; f < gfiis.length; f++) {
            gfiis[f] = fieldItemIndexList.get(f);
        }
        
        LineItem lineItem = new LineItem(fieldCount, (byte) 0);
        lineItem.fieldItemIndexes = gfiis;
        
        // The collapsed line keeps the whole record set of the collapsed item and counts toward
        // that data item's grand total, just like a leaf.
        int dataItemOrder = i;
        lineItem.setDataItemOrder(dataItemOrder);
        lineItem.setMultiDataOnAxis(indexOfFieldOfMultiDataOnAxis >= 0);
        lineItem.resultSet = itemIndexes;
        
        // for GrandTotalLineItem
        List<Integer> _grandTotalIt = tempGrandResultListMap.get(dataItemOrder);
        if (_grandTotalIt == null) {
            _grandTotalIt = new ArrayList();
            tempGrandResultListMap.put(dataItemOrder, _grandTotalIt);
        }
        for (int t = 0; t < itemIndexes.length; t++) {
            _grandTotalIt.add(itemIndexes[t]);
        }
        
        // add lineItem
        addLineItem(lineItemList, lineItem, context);
    }
    
    /**
     * Queues a last-field subtotal instead of adding it, so these lines end up after the whole
     * walk. It sets option bit 1024, clears the subtotal flag and marks the multi-data name when
     * the dummy lies deeper than fieldCount. The size limit is checked later, when rebuild appends
     * the queue.
     */
    private void addLastFieldSubtotal(short fieldCount, byte lineItemType, 
            int[] fieldItemIndexes, int dataItemOrder, int[] itemIndexes,
            int multiDataIndex) {
        LineItem tmpLineItem = new LineItem(fieldCount, lineItemType);
        tmpLineItem.fieldItemIndexes = fieldItemIndexes;
        
        tmpLineItem.setDataItemOrder(dataItemOrder);
        tmpLineItem.resultSet = itemIndexes;
        tmpLineItem.setMultiDataOnAxis(multiDataIndex >= 0);
        if (multiDataIndex >= 0) {
            if (fieldCount < multiDataIndex) {
                tmpLineItem.setMultiDataName(true);
            }
        }
        
        tmpLineItem.option = CodeUtils.setOption(
                tmpLineItem.option, (short) 1024, true);
        tmpLineItem.setSubtotal(false);
        lastSubtotalLineItemList.add(tmpLineItem);
    }
    
    private boolean isLastField(int fieldIndex) {
        return getFieldCount()-1 == fieldIndex;
    }
    
    /**
     * Position of the data dummy on this axis, or -1 when it is absent, as List.indexOf reports.
     */
    public final int getDataFieldContainerIndex() {
        List<Integer> flist = getFieldIndexList();
        return flist.indexOf(-2);
    }
    
    /**
     * Record indexes per data item order, pooled from leaf and collapsed lines during one rebuild.
     * It is created before the walk and set to null by makeGrandTotalLineItem.
     */
    private Map<Integer, List<Integer>> tempGrandResultListMap;
    
    /**
     * Recomputes the axis lines from the table. A PivotException from the size check leaves
     * m_lineItemList unreplaced, though the undo unit is already registered.
     */
    public void rebuild(final IPivotTableActionContext context) throws PivotException {
        
        if (table.isDisplayImmediateItems()) {
            // 作成済み小計LineItemをクリアします
            lastSubtotalLineItemList.clear();
            
            final List<LineItem> recoverLineItemList = m_lineItemList;
            
            // Undo puts back the list object held before this rebuild.
            context.addRecoverableUnit(new IRecoverable() {
                public void undo() {
                    m_lineItemList = recoverLineItemList;
                }
                public void redo() {
                    
                }
            });
            
            
            List<LineItem> dummyList = new ArrayList<LineItem>();
            
            final DataFieldContainer dataFieldContainer = table.dataFieldContainer;
            
            // No fields on this axis: at most one empty placeholder line, made when there are data
            // fields or the column axis has fields.
            if (getFieldCount() == 0) {
            	m_lineItemList = dummyList;
                
                if (dataFieldContainer.dataFields.size() > 0 ||
                        ((getType() == 1 ?
                        		table.colAxis :
                                getType() == 2 ?
                                		table.rowAxis :
                                           table.pageAxis)).getFieldCount() != 0) {
                    
                    
                    LineItem lineItem = new LineItem(0,
                            (short) 0,
                            (byte) 0);
                    m_lineItemList.add(lineItem);
                }
            } else {
                // 多重ダミーが軸になっているかどうかを見つける
                int indexOfFieldOfMultiDataOnAxis = -1;
                // Finds the data dummy's position only when two or more data fields are laid out
                // on this axis; otherwise indexOfFieldOfMultiDataOnAxis stays -1. If several
                // positions match, the last one wins.
                if (dataFieldContainer.dataFields.size() > 1 && table.dataFieldContainerAxis == getType()) {
                	
                	PivotTableModel table = this.table;
                	AbstractAxis an;
                    switch (getType()) {
                        case 0:
                            an = table.pageAxis;
                            break;
                        case 1:
                            an = table.rowAxis;
                            break;
                        case 2:
                            an = table.colAxis;
                            break;
                        case 3:
                        default:
                            throw new IllegalStateException();
                    }
                	
                	
                    for (int i2 = 0; i2 < an.getFieldCount(); i2++) {
                        if (an.getFieldIndex(i2).intValue() == -2) {
                            indexOfFieldOfMultiDataOnAxis = i2;
                        }
                    }
                }
                
                // A fresh pool for this build, filled by makeLineItem and processHideDetail.
                tempGrandResultListMap = new HashMap<Integer, List<Integer>>();
                
                int[] defaultResultSet = context.getDefaultResultSet();
                
                /* 最初のフィールドをループ */
                Integer t_fieldIndex = getFieldIndexList().get(0);
                IField field = table.getField(t_fieldIndex);
                List<Integer> fieldItemIndexes;
                int[] rset;
                
                // Items of the first position come filtered and ordered, and rset may already be
                // narrowed by the auto-show cut.
                TempResult result = getPivotFieldItemIndexList(field, t_fieldIndex, defaultResultSet);
                
                fieldItemIndexes = result.fieldItemIndexes;
                rset = result.resultSet;
                
                
                boolean isShowAllItems = false;
                
                if (field instanceof PivotField) {
                    isShowAllItems = ((PivotField) field).isShowAllItems();
                }
                
                /* データ軸ダミー対象の要素インデックスが入る */
                int dataItemOrder = 0;
                for (int i = 0; i < fieldItemIndexes.size(); i++) {
                    int t_itemIndex = fieldItemIndexes.get(i);
                    
                    ArrayList<Integer> fieldItemIndexList = new ArrayList<Integer>();
                    fieldItemIndexList.add(t_itemIndex);
                    
                    int[] s;
                    if (field instanceof DataFieldContainer) {
                        /* ダミーフィールドの場合 */
                        s = rset;
                        dataItemOrder = t_itemIndex;
                    } else {
                        int cacheIndex = ((PivotField) field).getFieldItem(t_itemIndex).getCacheIndex();
                        s = findFieldItemLocations(t_fieldIndex, cacheIndex, rset);
                    }
                    
                    // The data dummy and show-all-items fields recurse even for items with no
                    // records; any other item with no records gets no line.
                    boolean toBe = t_fieldIndex == -2 ? true : isShowAllItems ? true : s.length != 0;
                    if (toBe) {
                        makeLineItem(0, t_itemIndex,
                                s, (short) 0, fieldItemIndexList, dataItemOrder, dummyList,
                                indexOfFieldOfMultiDataOnAxis, context);
                    }
                }
                
                
                // Queued last-field subtotals go after every other line and before the grand
                // total, each still passing through the size check.
                if (lastSubtotalLineItemList.size() > 0) {
                    for (int i = 0; i < lastSubtotalLineItemList.size(); i++) {
                        LineItem lineItem = lastSubtotalLineItemList.get(i);
                        addLineItem(dummyList, lineItem, context);
                    }
                    lastSubtotalLineItemList.clear();
                }
                
                boolean isGrandTotal = false;
                // The row axis reads the row grand-total option.
                if (getType() == 1) {
                    isGrandTotal = table.tableOption.isRowGrand();
                } else {
                    isGrandTotal = table.tableOption.isColGrand();
                }
                
                if (isGrandTotal) {
                    makeGrandTotalLineItem(dummyList, indexOfFieldOfMultiDataOnAxis, context);
                }
                
                // Assigned only after a complete build, so a size-limit abort leaves the previous
                // list in place.
                m_lineItemList = dummyList;
            }
            
        } else {
            // With immediate items off, the axis is emptied in place and no undo unit is
            // registered.
            m_lineItemList.clear();
        }
    }
    
    /**
     * Emits the subtotal line or lines of type lineItemType for item t_itemIndex2 at position
     * t_fieldIndex2, with itemIndexs as their records.
     */
    private void makeSubTotalLineItem(PivotField pf, short t_fieldIndex2, int t_itemIndex2, int dataItemOrder, int[] itemIndexs,
            byte lineItemType, List<LineItem> lineItemList, int indexOfFieldOfMultiDataOnAxis, IPivotTableActionContext context) throws PivotException {
        
        DataFieldContainer dataFieldContainer = table.dataFieldContainer;
        
        boolean hasDataField = false;
        // hasDataField means the data dummy sits below this position, so the subtotal has to be
        // split by data item. An absent dummy gives -1 and never qualifies.
        if (getDataFieldContainerIndex() > t_fieldIndex2) {
            hasDataField = true;
        }
        
        boolean multiDataOnAxis = indexOfFieldOfMultiDataOnAxis >= 0;
        
        boolean isMultiDataName = false;
        // The multi-data name flag is set only when the dummy lies deeper than this field.
        if (multiDataOnAxis) {
            if (t_fieldIndex2 < indexOfFieldOfMultiDataOnAxis) {
                isMultiDataName = true;
            }
        }
        
        // One subtotal per visible data item, each using that item as its data item order.
        if (dataFieldContainer.dataFields.size() >= 2 && table.dataFieldContainerAxis == getType() && hasDataField) {
            List<Integer> list = dataFieldContainer.getVisibleItemIndexList();
            
            for (Integer t_itemIndex : list) {
                LineItem tmpLineItem = new LineItem(t_fieldIndex2, lineItemType);
                tmpLineItem.fieldItemIndexes = new int[]{t_itemIndex2};
                tmpLineItem.setDataItemOrder(t_itemIndex);
                tmpLineItem.setMultiDataOnAxis(multiDataOnAxis);
                tmpLineItem.setMultiDataName(isMultiDataName);
                tmpLineItem.resultSet = itemIndexs;
                
                addLineItem(lineItemList, tmpLineItem, context);
            }
        } else {
            // 頂部に表示＆アウトラインの場合は処理しない
            if (!(getType() == 1 && pf.isOutline()
                    && pf.isSubtotalAtTop() && !pf.isMultipleSubtotalSelected())) {
                
                // Single subtotal line. It is skipped for an outline field whose single subtotal
                // shows at the top, the case in which the outline header can carry the records
                // itself.
                LineItem tmpLineItem = new LineItem(t_fieldIndex2, lineItemType);
                tmpLineItem.fieldItemIndexes = new int[]{t_itemIndex2};
                tmpLineItem.setDataItemOrder(dataItemOrder);
                tmpLineItem.setMultiDataOnAxis(multiDataOnAxis);
                tmpLineItem.setMultiDataName(isMultiDataName);
                tmpLineItem.resultSet = itemIndexs;
                
                addLineItem(lineItemList, tmpLineItem, context);
            }
        }
    }
    

    /**
     * Appends one line after checking the axis against the sheet bounds: max is the sheet's
     * maximum row minus the table's first row, or the column equivalent. The check runs before
     * adding and uses size > max, so with max 100 the dialog first appears when the 102nd line is
     * added. A non-zero dialog result drops the queued subtotals and ends the build with
     * PivotException code 21; otherwise the limit is ignored for the rest of the context.
     */
    private void addLineItem(List<LineItem> m_lineItemList2, LineItem lineItem, IPivotTableActionContext context) throws PivotException {
    	int max = 0;
    	
    	byte axis = getType();
		AXISBUFFER: {
    		CVRange basisLocation = table.basisLocation;
    		
    		switch (axis) {
    		case 1: {
    			max = table.sheet.getBook().getMaxRow() - basisLocation.getRow1();
    			break AXISBUFFER;
    		}
    		default: {
    			max = table.sheet.getBook().getMaxCol() - basisLocation.getCol1();
    			break AXISBUFFER; 
    		}
    		}
		}
		
		if (m_lineItemList2.size() > max
				&& !context.isIgnoreSizeLimit()) {
			if (context.getPivotGUI().showPivotSizeLimitDialog() != 0) {
				lastSubtotalLineItemList.clear();
				throw new PivotException("too much lineItem", (byte) 21);
			}
			context.setIgnoreSizeLimit(true);
			
		}
		m_lineItemList2.add(lineItem);
	}

	/**
     * DEBUG HELPER
     */
    public String toString() {
        StringBuffer buffer = 
            new StringBuffer();
        LineItem lineItem;
        for(int i = 0; i < m_lineItemList.size(); i++) {
            lineItem = m_lineItemList.get(i);
            buffer.append("index = " + i + "\n");
            buffer.append(lineItem.toString());
        }
        return buffer.toString();
    }
    
    /**
     * @return the lineItemList
     */
    public final List<LineItem> getLineItemList() {
        return m_lineItemList;
    }
    
    /**
     * Builds type 13 grand-total lines from the pooled records, sorting each pool first, then
     * discards the pool. The path holds one 0 per axis position.
     */
    private void makeGrandTotalLineItem(List<LineItem> list, int indexOfFieldOfMultiDataOnAxis, IPivotTableActionContext context) throws PivotException {
        DataFieldContainer dataFieldContainer = table.dataFieldContainer;
        
        boolean multiDataOnAxis = indexOfFieldOfMultiDataOnAxis >= 0;
        
        int fieldCount = getFieldCount();
        
        int[] zero = new int[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            zero[i] = 0;
        }
        
        if (dataFieldContainer.dataFields.size() >= 2 && table.dataFieldContainerAxis == getType()) {
            // 多重ダミーが自軸にある場合
            
            // もしこの軸自体に要素が1つだけの状態ならば総計行・列はいらんから処理しない。
            if ((fieldCount) == 1) {
                
            } else {
                List<Integer> list2 = dataFieldContainer.getVisibleItemIndexList();
                
                // One grand-total line per visible data item, each from that item's pool. An item
                // with no pooled records gets a line without a result set.
                for (Integer t_itemIndex : list2) {
                    // 総計用
                    LineItem grandTotalLineItem =
                        new LineItem(fieldCount, (short) 0, (byte) 13);
                    grandTotalLineItem.setDataItemOrder(t_itemIndex);
                    grandTotalLineItem.setMultiDataOnAxis(multiDataOnAxis);
                    grandTotalLineItem.setMultiDataName(multiDataOnAxis);
                    grandTotalLineItem.fieldItemIndexes = zero;
                    
                    List _li = (List) tempGrandResultListMap.get(t_itemIndex);
                    if (_li != null && _li.size() > 0) {
                        Collections.sort(_li);
                        grandTotalLineItem.resultSet = PivotUtil.toIntArray(_li);
                    }
                    addLineItem(list, grandTotalLineItem, context);
                }
            }
        } else {
            LineItem grandTotalLineItem =
                new LineItem(fieldCount, (short) 0, (byte) 13);
            
            // Otherwise one line from the pool under data item order 0, the order rebuild starts
            // with.
            List _li = (List) tempGrandResultListMap.get(0);
            
            if (_li != null) {
                Collections.sort(_li);
                grandTotalLineItem.resultSet = PivotUtil.toIntArray(_li);
            }
            
            grandTotalLineItem.fieldItemIndexes = zero;
            addLineItem(list, grandTotalLineItem, context);
        }
        
        // clear
        tempGrandResultListMap = null;
    }
    
    
    /**
     * @param lineItemList the lineItemList to set
     */
    public final void setLineItemList(List<LineItem> lineItemList) {
        // Replaces the list reference directly; no undo unit is registered here.
        m_lineItemList = lineItemList;
    }
    
    /**
     * Returns a new list of the same order, holding a clone of each line item.
     */
    protected final List<LineItem> cloneLineItemList() {
        List<LineItem> lst = new ArrayList<LineItem>(m_lineItemList.size());
        
        for (LineItem li : m_lineItemList) {
            lst.add(li.clone());
        }
        
        return lst;
    }
}
