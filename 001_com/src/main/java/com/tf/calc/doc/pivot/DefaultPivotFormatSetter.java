package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.List;

/**
 * Gives the cells of a pivot table's data area the number format of their data field.
 */
public final class DefaultPivotFormatSetter {

    private final PivotTableModel table;

    public DefaultPivotFormatSetter(PivotTableModel table) {
        this.table = table;
    }

    public final void set() {
        CVRange dataArea = table.layoutManager.getDataArea();
        if (dataArea == null || table.dataFieldContainer.dataFields.isEmpty()) {
            return;
        }
        Sheet sheet = table.sheet;
        List<LineItem> rows = table.rowAxis.getLineItemList();
        List<LineItem> cols = table.colAxis.getLineItemList();
        for (int row = dataArea.getRow1(); row <= dataArea.getRow2(); row++) {
            for (int col = dataArea.getCol1(); col <= dataArea.getCol2(); col++) {
                ICell cell = sheet.getCell(row, col);
                if (cell == null || cell.isBlankCell()) {
                    continue;
                }
                // The cell's data field is the one its row and column lines name, as the data
                // setter chose it.
                int order = Math.max(dataItemOrder(rows, row - dataArea.getRow1()),
                        dataItemOrder(cols, col - dataArea.getCol1()));
                if (order >= table.dataFieldContainer.dataFields.size()) {
                    order = 0;
                }
                CellFormat format = (CellFormat) sheet.getCellFormat(row, col).clone();
                format.setFormat(table.dataFieldContainer.getDataField(order).getNumFmtId());
                cell.setCellFormatIndex((short) sheet.getBook().m_CFormatMgr.getIndexOf(format));
            }
        }
    }

    /** The data item order of the line at index, 0 where there is no such line. */
    private static int dataItemOrder(List<LineItem> lines, int index) {
        return (lines == null || index >= lines.size()) ? 0 : lines.get(index).getDataItemOrder();
    }
}
