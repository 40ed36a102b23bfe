/*
 * Lays a pivot table's values into its sheet at the places its layout manager gives. Row-axis
 * lines go down the row area, one sheet row per line, and column-axis lines go across the column
 * area, one sheet column per line. The data area then gets one cell per pair of row line and
 * column line. Each cell's records are the sorted intersection of the two lines' result sets; a
 * missing line or a total stands for the default result set. The summary comes from
 * PivotDataGetter, and a cell whose calculation fails is logged and left as it was.
 */
package com.tf.calc.doc.pivot;

import com.tf.base.TFLog;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.List;

/**
 * Writes a pivot table into its sheet where its layout puts it: the names of the row and column
 * items, and in the data area, for each row line and column line, the data field's summary of
 * the cache records that both lines hold.
 */
public final class DefaultPivotDataSetter {

    /**
     * Source of the default result set, the records a line without its own set stands for.
     */
    private final IPivotTableActionContext context;

    private final PivotTableModel table;

    public DefaultPivotDataSetter(IPivotTableActionContext context, PivotTableModel table) {
        this.context = context;
        this.table = table;
    }

    /**
     * The layout manager's areas must already be computed, since each cell position is taken from
     * an area's first row and column.
     */
    public final void set() {
        Sheet sheet = table.sheet;
        CVBook book = sheet.getBook();
        CVSelection sel = new CVSelection();
        IPivotLayoutManager layout = table.layoutManager;
        List<LineItem> rows = table.rowAxis.getLineItemList();
        List<LineItem> cols = table.colAxis.getLineItemList();

        CVRange rowArea = layout.getRowAxisArea();
        if (rowArea != null && rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Row line i lands on sheet row row1 + i, and its item names run across from the
                // area's first column.
                writeLabels(sheet, book, sel, table.rowAxis, rows.get(i), rowArea.getRow1() + i, rowArea.getCol1(), true);
            }
        }
        CVRange colArea = layout.getColAxisArea();
        if (colArea != null && cols != null) {
            for (int i = 0; i < cols.size(); i++) {
                writeLabels(sheet, book, sel, table.colAxis, cols.get(i), colArea.getRow1(), colArea.getCol1() + i, false);
            }
        }

        CVRange dataArea = layout.getDataArea();
        // Without data fields only the labels are written.
        if (dataArea == null || table.dataFieldContainer.dataFields.isEmpty()) {
            return;
        }
        int[] all = context.getDefaultResultSet();
        // An axis with no lines still gets one pass with a null line, so a table without column
        // fields still gets one column of values. For example, 3 row lines and no column lines
        // fill 3 cells down the data area's first column.
        int rowCount = (rows == null || rows.isEmpty()) ? 1 : rows.size();
        int colCount = (cols == null || cols.isEmpty()) ? 1 : cols.size();
        for (int r = 0; r < rowCount; r++) {
            LineItem rowLine = (rows == null || rows.isEmpty()) ? null : rows.get(r);
            for (int c = 0; c < colCount; c++) {
                LineItem colLine = (cols == null || cols.isEmpty()) ? null : cols.get(c);
                // The larger of the two lines' data item orders picks the data field, and an order
                // past the last field falls back to 0. With two data fields, orders 1 and 0 pick
                // field 1, and order 2 picks field 0.
                int order = Math.max(rowLine == null ? 0 : rowLine.getDataItemOrder(),
                        colLine == null ? 0 : colLine.getDataItemOrder());
                if (order >= table.dataFieldContainer.dataFields.size()) {
                    order = 0;
                }
                DataField dataField = table.dataFieldContainer.getDataField(order);
                int[] records = intersect(resultSet(rowLine, all), resultSet(colLine, all));
                try {
                    ItemValue value = PivotDataGetter.getDataValue(table, dataField.getFieldId(), records,
                            dataField.getAggregationFunction());
                    write(sheet, sel, dataArea.getRow1() + r, dataArea.getCol1() + c, value);
                } catch (FunctionException e) {
                    // Only this cell is skipped; the loop goes on with the next pair.
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }

    /** Writes the item names of a line, one cell a field, across (rows) or down (columns). */
    private void writeLabels(Sheet sheet, CVBook book, CVSelection sel, AbstractAxis axis, LineItem line, int row,
            int col, boolean across) {
        // A grand line gets the text "Grand Total" in its first cell only, and none of its own
        // item names.
        if (line.isGrandType()) {
            sheet.setCellDataWithoutRecalc(sel, row, col, "Grand Total", false, null);
            return;
        }
        if (line.fieldItemIndexes == null) {
            return;
        }
        for (int k = 0; k < line.fieldItemIndexes.length; k++) {
            // The k-th item of the line belongs to the axis field at repetition + k and lands that
            // many cells from the area's start. With repetition 1 and two items on a row line, the
            // items go to fields 1 and 2, at col + 1 and col + 2.
            int depth = line.repetition + k;
            IField field = table.getField(axis.getFieldIndex(depth));
            // A field that is not a PivotField gets no label, and its cell stays as it was.
            if (field instanceof PivotField) {
                PivotField pivotField = (PivotField) field;
                String label = pivotField.getFieldItem(line.fieldItemIndexes[k]).getString(book, pivotField);
                sheet.setCellDataWithoutRecalc(sel, across ? row : row + depth, across ? col + depth : col, label, false,
                        null);
            }
        }
    }

    private static void write(Sheet sheet, CVSelection sel, int row, int col, ItemValue value) {
        if (value == null) {
            return;
        }
        Object v = value.getItemValue();
        // Only a value that is flagged as a number and also holds a Number is written through
        // setCellData. Anything else goes in as its item string, without recalculation.
        if (value.handledAsNumber() && v instanceof Number) {
            sheet.setCellData(row, col, ((Number) v).doubleValue(), (short) 0);
        } else {
            sheet.setCellDataWithoutRecalc(sel, row, col, value.getItemString(), false, null);
        }
    }

    /** The records of a line; a line without its own (a total, or no line) holds them all. */
    private static int[] resultSet(LineItem line, int[] all) {
        return (line == null || line.resultSet == null) ? all : line.resultSet;
    }

    /** The records in both sorted sets. */
    private static int[] intersect(int[] a, int[] b) {
        // When both lines stand for the same array, for example two totals that both take the
        // default result set, that array is returned as it is, without a copy.
        if (a == b) {
            return a;
        }
        // Both inputs must be sorted ascending; the walk is a merge step that advances the smaller
        // side. For example, {1,3,5,7} and {3,4,7} give {3,7}, and the buffer of 3 is then trimmed
        // to 2.
        int[] out = new int[Math.min(a.length, b.length)];
        int n = 0;
        for (int i = 0, j = 0; i < a.length && j < b.length;) {
            if (a[i] == b[j]) {
                out[n++] = a[i];
                i++;
                j++;
            } else if (a[i] < b[j]) {
                i++;
            } else {
                j++;
            }
        }
        int[] result = new int[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }
}
