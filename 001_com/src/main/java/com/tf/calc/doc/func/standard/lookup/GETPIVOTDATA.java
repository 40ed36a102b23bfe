/*
 * Implements a pivot-table lookup: the second argument (a name, 3D reference or plain range) gives
 * a cell, the first pivot table whose layout contains that cell is chosen, and one cell of its
 * data area is returned. With two arguments the result is the grand-total cell at the data area's
 * bottom-right, shifted to the requested data field when several data fields share an axis. Extra
 * arguments are field-name and item-value pairs, matched against the row axis and then the column
 * axis. The row search removes each matched pair from shared lists, so the column search sees only
 * the pairs left over. Failures return a CVErr built from code 3.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.pivot.AbstractAxis;
import com.tf.calc.doc.pivot.DataFieldContainer;
import com.tf.calc.doc.pivot.EmptyValue;
import com.tf.calc.doc.pivot.LineItem;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldItem;
import com.tf.calc.doc.pivot.PivotTableManager;
import com.tf.calc.doc.pivot.PivotTableModel;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.ArrayList;
import java.util.List;

public class GETPIVOTDATA extends Function {

  public GETPIVOTDATA() {
    missArgPolicy = 1;
    formatChangePolicy= 1;
    setParamTypeIndex((byte)36);
    setparamDefIndex((byte)106);
  }

  /**
   * The argument count varies: two fixed arguments plus any number of name/value pairs.
   */
  public final boolean isFixedNumberArgumentFunction() {
    return false;
  }

  private final static int[] paramClasses = {1, 3, 4};

  public int[] getParamClasses() {
    return paramClasses;
  }

  public int getReturnClass() {
    return 1;
  }

  /**
   * Only abook, oArgs and active_sheet are read; a FunctionException raised while converting
   * arguments becomes a CVErr carrying its error type.
   */
  protected Object get(ABook abook, Object[] oArgs, int active_sheet, int cur_row, int cur_col, int firstCol, int width,
    final byte useIs1904, final boolean passBinaryXlsFileAltMode) {
    // 1. get the pivot table model
    //    - get data name "data_field"
    //    - get range
    // 2. check the lookup list
    //    - "lookup_value", ["item_Name1", "ite1", ... ]
    // 3. get the row and column
    // 4. return the value pointed by row and col from the range.
    try {
    // The data name only selects a data field, by suffix match in getDataOrder.
    String dataName = ParamConverter.typeToString(abook, oArgs[0]);
    CVRange3D range3D = null;

    if (oArgs[1] instanceof CVName) {
      // getPivotData method call has a name
      CVRegion region = ((CVName)oArgs[1]).getRegion();
      if (region != null) {
        // Only the region's first reference is used.
        range3D = (CVRange3D)region.getRef(0);
      }
    } else if (oArgs[1] instanceof CVRange3D) {
      // getPivotData method call has a 3d reference
      range3D = (CVRange3D)oArgs[1];
    } else if (oArgs[1] instanceof CVRange) {
      // The active sheet index is mapped through the book's xti manager before the 2D range is
      // wrapped as a 3D reference.
      int sheetIndex = abook.m_xtiMgr.getIndexOfInternal(active_sheet);
      range3D = new CVRange3D((short)sheetIndex, (CVRange)oArgs[1]);
    } else {
      return new CVErr((byte)3);
    }

    // Only the reference's first sheet and its top-left cell are used to find the pivot table.
    Sheet sheet = (Sheet)abook.getSheet(range3D.getFirstSheetIndex(abook));
    PivotTableManager ptMgr = sheet.getPivotTableManager();
    int row = range3D.getRow1();
    int col = range3D.getCol1();

    PivotTableModel model = null;
    for(PivotTableModel ptModel : ptMgr.tableList) {
      if (ptModel.layoutManager.contains(row, col)) {
        model = ptModel;
        break;
      }
    }
    if (model == null) {
      return new CVErr((byte)3);
    }

    // With more than one data field, the data-field container takes a slot on one axis (1 is the
    // row axis, otherwise the column axis), so that slot is subtracted; for example, a row axis
    // holding Region and the container gives hasRowDims 1.
    int hasRowDims = model.rowAxis.getFieldCount();
    int hasColDims = model.colAxis.getFieldCount();
    if (model.dataFieldContainer.dataFields.size() > 1) {
      if (model.dataFieldContainerAxis == 1) {
        hasRowDims--;
      } else {
        hasColDims--;
      }
    }
    CVRange dataArea = model.layoutManager.getDataArea();
    int dataItemOrder = getDataOrder(model.dataFieldContainer, dataName);
    if (oArgs.length > 2) {
      // "lookup_value, item_name, item_name"
      // 1. check the syntax
      if (hasRowDims == 0 && hasColDims == 0) {
        // "range with grand total" has 1 level.
        return new CVErr((byte)3);
      }

      int i = 2;
      // Arguments after the first two come in name and value pairs, so an odd trailing name is
      // reported as an error.
      if ((oArgs.length-2)%2 != 0) {
        return new CVErr((byte)3);
      }
      int size = (oArgs.length-2)/2;
      List<String> itemNames = new ArrayList<String>(size);
      List<Object> lookupValues = new ArrayList<Object>(size);
      // String values become numbers where possible, finite doubles pass through validateDouble,
      // NaN is kept, and any other value is stored unchanged.
      for (; i < oArgs.length; i=i+2) {
        itemNames.add(ParamConverter.typeToString(abook, oArgs[i]));
        if (oArgs[i+1] instanceof String) {
          lookupValues.add(ParamConverter.convertStringToNumberAsPossible(abook, (String)oArgs[i+1]));
        } else if (oArgs[i+1] instanceof Double) {
          Double number = (Double)oArgs[i+1];
          Object value;
          if (!Double.isNaN(number)) {
            value = CVBaseUtility.validateDouble(number.doubleValue());
          } else {
            value = number;
          }
          lookupValues.add(value);
        } else {
          lookupValues.add(oArgs[i+1]);
        }
      }

      // The row axis is searched first and consumes the pairs it matches, so the column search
      // below sees only the remaining pairs.
      int itemIndex = findLineItemIndex((CVBook)abook, model, model.rowAxis, itemNames, lookupValues, hasRowDims, dataName);

      if (itemIndex == -1) {
        // item not found
        return new CVErr((byte)3);
      } else if (itemIndex == -2) {
        // index out, use the default method to find cell.
        row = getDefaultRow(model, dataArea, dataItemOrder);
      } else {
        // A line-item index is an offset from the first data row; for example, a data area
        // starting at row 5 with line item 2 gives row 7.
        row = itemIndex+dataArea.getRow1();
      }

      // When the row search consumed every pair, the column is not searched and falls back to the
      // grand-total column.
      if (itemNames.size() > 0) {
        itemIndex = findLineItemIndex((CVBook)abook, model, model.colAxis, itemNames, lookupValues, hasColDims, dataName);
      } else {
        itemIndex = -2;
      }

      if (itemIndex == -1) {
        // item not found
        return new CVErr((byte)3);
      } else if (itemIndex == -2) {
        // index out, use the default method to find cell.
        col = getDefaultCol(model, dataArea, dataItemOrder);
      } else {
        col = itemIndex+dataArea.getCol1();
      }

      // Pairs left over named no field of either axis.
      if (itemNames.size() > 0) {
        return new CVErr((byte)3);
      }
    } else {
      // "range without any syntax", it should have 0 levels.
      if (hasColDims != 0 || hasRowDims != 0) {
        // for each axis, it can use default method for grand total
        if (hasColDims == 0 && !model.tableOption.isColGrand()) {
          // Reached when the row axis has fields, the column axis has none, and column grand
          // totals are switched off.
          return new CVErr((byte)3);
        }
        if (hasRowDims == 0 && !model.tableOption.isRowGrand()) {
          // Reached when the column axis has fields, the row axis has none, and row grand totals
          // are switched off.
          return new CVErr((byte)3);
        }
      }
      row = getDefaultRow(model, dataArea, dataItemOrder);
      col = getDefaultCol(model, dataArea, dataItemOrder);

    }
    // Numeric cells return a Double, empty cells return 0, and any other cell returns its content.
    if (sheet.isCellNumeric(row, col)) {
      return Double.valueOf(sheet.getCellNumericData(row, col));
    } else if (sheet.isEmptyCell(row, col)) {
      return new Double(0);
    } else {
      return sheet.getCellContent(row, col);
    }
    } catch (FunctionException fe) {
      return new CVErr(fe.getErrorType());
    }
  }

  /**
   * Starts from the data area's last row; when several data fields are stacked on the row axis, it
   * steps back to the requested field's row. For example, with Row2 20, three data fields and
   * order 1, the result is 20-3+1+1 = 19.
   */
  private int getDefaultRow(PivotTableModel model, CVRange dataArea, int dataItemOrder) {
    int defaultRow = dataArea.getRow2();
    if (model.dataFieldContainer.dataFields.size() > 1) {
      if (model.dataFieldContainerAxis == 1) {
        defaultRow = dataArea.getRow2() - model.dataFieldContainer.dataFields.size()+dataItemOrder+1;
      }
    }
    return defaultRow;
  }
  
  /**
   * Same rule as getDefaultRow, applied to columns when the data fields sit on axis 2; for
   * example, with Col2 10, two fields and order 0, the result is 9.
   */
  private int getDefaultCol(PivotTableModel model, CVRange dataArea, int dataItemOrder) {
    int defaultCol = dataArea.getCol2();
    if (model.dataFieldContainer.dataFields.size() > 1) {
      if (model.dataFieldContainerAxis == 2) {
        defaultCol = dataArea.getCol2() - model.dataFieldContainer.dataFields.size()+dataItemOrder+1;
      }
    }
    return defaultCol;
  }
  
  /**
   * 
   * @param book
   * @param model
   * @param axis
   * @param itemNames
   * @param lookupValues
   * @param hasDims
   * @param dataName
   * @return -1 is not found, -2 is grand total
   */
  private int findLineItemIndex(CVBook book, PivotTableModel model, AbstractAxis axis, 
      List<String> itemNames, List<Object> lookupValues, int hasDims, String dataName) {
    // An axis without real fields can only resolve to its grand total.
    if (hasDims == 0) {
      return -2;
    }
    List<Integer> itemIndex = new ArrayList<Integer>(hasDims);
    PivotField pField;
    int pos;
    Object value;
    // Walks the axis fields in order and skips the data-field slot. For each field named in the
    // pairs, it records the position in fieldItems of the first item that is present, visible, not
    // collapsed and value-equal.
    for (int i = 0; i < axis.getFieldCount(); i ++) {
      if (axis.getFieldIndex(i) == -2) {
        // it is data field
        continue;
      }
      pField = model.getPivotField(axis.getFieldIndex(i));
      pos = getFieldNameIndex(itemNames, pField.getName());
      if (pos != -1) {
        value = lookupValues.get(pos);
        
        List<PivotFieldItem> items = pField.fieldItems;
        boolean isFound = false;
        for (int j = 0; j < items.size(); j ++) {
          PivotFieldItem item = items.get(j);
          if (!item.isMissing() && 
            !item.isHidden() && 
            !item.isHideDetail() &&
            isItemValueEquals(book, value, item.getValue(pField))) {
            itemIndex.add(Integer.valueOf(j));
            isFound = true;
            break;
          }
        }
        
        if (!isFound) {
          // A named field whose value matches no usable item makes the whole lookup fail.
          return -1;
        } else {
          itemNames.remove(pos);
          lookupValues.remove(pos);
          // Stops once every real field is matched or no pairs remain; fields with no pair are
          // skipped.
          if (itemIndex.size() == hasDims || itemNames.size() == 0) {
            // it's the last item
            // get line item index.
            // it can return -1 or -2
            break;
          }
        }
      }
    }
    // No field of this axis was named, so the grand-total line is meant.
    if (itemIndex.size() == 0) {
      return -2;
    }
    // True only when every real field was matched. The line search then accepts only line items of
    // type 0; with fewer matches it accepts only other types.
    boolean isItemGrandTotal = true;
    if (itemIndex.size() < hasDims) {
      isItemGrandTotal = false;
    }
    List<LineItem> lineItemList = axis.getLineItemList();
    int dataItemOrder = 0;
    int dataIndexPos = -1;
    // When several data fields sit on this axis, the container's level and the requested field's
    // order are passed so the search can land on the right data line.
    if (model.dataFieldContainer.dataFields.size() > 1) {
      if (model.dataFieldContainerAxis == axis.getType()) {
        dataIndexPos = getDataContainerLevel(axis);
        dataItemOrder = getDataOrder(model.dataFieldContainer, dataName);
      }
    }
    // The search begins at the first line item, at level 0 and list position 0.
    return findLineItemIndex(lineItemList, 0, 0, 0, itemIndex, dataItemOrder, dataIndexPos, axis.getFieldCount()-1, isItemGrandTotal);
  }

  /**
   * Scans the line items once, comparing one level at a time. A line's fieldItemIndexes start at
   * level lineItem.repetition, because earlier levels repeat the previous line. repetition is the
   * level being compared, and positionInItemList is the matching entry in itemIndex. It returns
   * the line index, or -1 when the list runs out.
   */
  private int findLineItemIndex(List<LineItem> lineItemList, int startIndex, int startRepetition, int startPositionInItemList, 
      List<Integer> itemIndex, int dataItemOrder, int dataIndexPos, int lastFiledIndex, boolean isGrandTotal) {
    int repetition = startRepetition;
    int positionInItemList = startPositionInItemList;
    int lineItemsIndex = startIndex;
    while (true) {
      // The data-container level has no entry in itemIndex; its position comes from dataItemOrder.
      if (repetition == dataIndexPos) {
        repetition ++;
        continue;
      }

      if (lineItemsIndex >= lineItemList.size()) {
        return -1;
      }
      // 2. get the itemList we need to find
      LineItem lineItem = lineItemList.get(lineItemsIndex);
      // A line repeating more leading levels than the current one shares this level's value with a
      // line already checked, so it is skipped.
      if (lineItem.repetition > repetition) {
        lineItemsIndex ++;
        continue;
      }

      // a repetition line item ends the search
      if (lineItem.itemType == 13) {
        return -1;
      }

      // A level beyond the line's own indexes counts as no match.
      if (((repetition - lineItem.repetition) < lineItem.fieldItemIndexes.length) && 
        (lineItem.fieldItemIndexes[repetition - lineItem.repetition] == itemIndex.get(positionInItemList) )) {
        if (positionInItemList == (itemIndex.size()-1)) {
          // 3. the index should be the last one.
          if (isGrandTotal != (lineItem.itemType == 0) ) {
            lineItemsIndex += 1;
            continue;
          }
          // 4. just get the correct item we want at the line item list.
          if (dataIndexPos == -1) {
            return lineItemsIndex;
          }
          // we have data container, and it is in data axis, so get the data order
          if (dataIndexPos == lastFiledIndex) {
            return lineItemsIndex + dataItemOrder;
          }
          if (lineItem.getDataItemOrder() == dataItemOrder) {
            return lineItemsIndex;
          }
          // we already find the item, so we just need to remove the rest of items which is repeated.
          do {
            // Skips the lines nested below the data-container level of the wrong data field.
            lineItemsIndex ++;
          } while (lineItemsIndex < lineItemList.size() && (lineItemList.get(lineItemsIndex).repetition > dataIndexPos));

          // 5. update repetition and position to the data container position.
          repetition = dataIndexPos + 1;
          // itemIndex has no entry for the data level, so the level after it maps to list position
          // dataIndexPos.
          positionInItemList = dataIndexPos;
        } else {
          // not the last one, check the next level of the same line item.
          repetition ++;
          positionInItemList ++;
        }
      } else {
        // the line item does not match, try the next one.
        lineItemsIndex ++;
      }
    }
  }
  
  /**
   * Numbers compare numerically, with string item values converted first. Errors compare by code
   * against a Byte or by error text against a String. Booleans compare to Booleans or to their
   * "true"/"false" text. A missing argument also matches the pivot's empty item value.
   */
  private boolean isItemValueEquals(CVBook book, Object lookupValue, Object itemValue) {
    boolean isEquals;
    if (lookupValue instanceof Number) {
      if (itemValue instanceof String) {
        itemValue = ParamConverter.convertStringToNumberAsPossible(book, (String)itemValue);
      }
      if (!(itemValue instanceof Number)) {
        isEquals = false;
      } else {
        isEquals = (((Number)lookupValue).doubleValue() == ((Number)itemValue).doubleValue()); 
      }
    } else if (itemValue instanceof Number) {
      if (lookupValue instanceof Number) {
        isEquals = (((Number)lookupValue).doubleValue() == ((Number)itemValue).doubleValue());
      } else {
        isEquals = false;
      }
    } else if (lookupValue instanceof CVErr) {
      if (itemValue instanceof Byte) {
        isEquals = (((CVErr)lookupValue).getErrorValue() == ((Byte)itemValue).byteValue());
      } else if (itemValue instanceof String) {
        isEquals = (((CVErr)lookupValue).getErrorString().equals(itemValue));
      } else {
        isEquals = false;
      }
    } else if (lookupValue instanceof Boolean) {
      if (itemValue instanceof Boolean) {
        isEquals = ((Boolean)lookupValue).equals(itemValue);
      } else if (itemValue instanceof String) {
        isEquals = ((Boolean)lookupValue).toString().equals(itemValue);
      } else {
        isEquals = false;
      }
    } else if (lookupValue instanceof String) {
      if (itemValue instanceof String) {
        // Both sides are trimmed and compared case-sensitively, so "Apples " matches "Apples".
        isEquals = CVBaseUtility.trim((String)lookupValue).equals(CVBaseUtility.trim((String)itemValue));
      } else if (itemValue instanceof Number) {
        Object tempValue = ParamConverter.convertStringToNumberAsPossible(book, (String)lookupValue);
        if (tempValue instanceof Number) {
          isEquals = (((Number)tempValue).doubleValue() == ((Number)itemValue).doubleValue());
        } else {
          isEquals = false;
        }
      } else {
        isEquals = lookupValue.equals(itemValue);
      }
    } else if (lookupValue instanceof MissArg) {
      if (itemValue instanceof String && ((String)itemValue).equals(EmptyValue.EMPTY_VALUE)) {
        // a missing argument matches the empty item value.
        isEquals = true;
      } else {
        isEquals = lookupValue.equals(itemValue);
      }
    } else {
      isEquals = lookupValue.equals(itemValue);
    }
    return isEquals;
    
  }
  
  /**
   * Uses exact, case-sensitive comparison and returns the first occurrence. A duplicated field
   * name leaves its second pair unused, which later fails the lookup.
   */
  private int getFieldNameIndex(List<String> itemList, String fieldName) {
    for (int i = 0; i < itemList.size(); i ++) {
      if (itemList.get(i).equals(fieldName)) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * The data container appears as field index -2; the result is its level, or -1 when the axis has
   * no such entry.
   */
  private int getDataContainerLevel(AbstractAxis axis) {
    List<Integer> indexList = axis.getFieldIndexList();
    if (indexList == null || indexList.size() == 0) {
      return -1;
    }
    for (int i = 0; i < indexList.size(); i ++) {
      if (indexList.get(i) == -2) {
        return i;
      }
    }
    
    return -1;
  }
  
  /**
   * Uses a suffix match, so "Sales" finds a field named "Sum of Sales". The first match wins, and
   * when no name matches, order 0 selects the first data field.
   */
  private int getDataOrder(DataFieldContainer container, String dataName) {
    int order = 0;
    for(int i = 0; i < container.dataFields.size(); i ++) {
      if(container.getDataField(i).getName().endsWith(dataName)) {
        order = i;
        break;
      }
    }
    
    return order;
  }
}
