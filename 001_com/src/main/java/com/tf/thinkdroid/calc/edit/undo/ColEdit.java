package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;

/**
 * Undoable edit of the cells of one whole column.
 */
final class ColEdit extends RangeEdit {
    ColEdit(Sheet sheet, int col) {
        // Rows 0 to the sheet's max row of the one column, e.g. col 3 gives (0,3)-(max,3).
        super(sheet, new CVRange(0, col, sheet.getMaxRow(), col));
    }
}
