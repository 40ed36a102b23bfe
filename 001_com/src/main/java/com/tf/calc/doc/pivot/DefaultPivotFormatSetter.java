package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;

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
        // Every data cell takes the first data field's number format, even when several data
        // fields are shown.
        short numFmt = table.dataFieldContainer.getDataField(0).getNumFmtId();
        for (int row = dataArea.getRow1(); row <= dataArea.getRow2(); row++) {
            for (int col = dataArea.getCol1(); col <= dataArea.getCol2(); col++) {
                ICell cell = sheet.getCell(row, col);
                if (cell == null || cell.isBlankCell()) {
                    continue;
                }
                // The cell's format is cloned before the change, so cells sharing the original
                // format keep it; the copy's index in the book's format manager becomes the
                // cell's.
                CellFormat format = (CellFormat) sheet.getCellFormat(row, col).clone();
                format.setFormat(numFmt);
                cell.setCellFormatIndex((short) sheet.getBook().m_CFormatMgr.getIndexOf(format));
            }
        }
    }
}
