package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.spreadsheet.doc.CVRange;

/**
 * Undoable edit of the cells of a whole sheet.
 */
final class SheetEdit extends RangeEdit {
    SheetEdit(Sheet sheet, CVRange range) {
        // The range is taken as given; the caller passes the range of the whole sheet.
        super(sheet, range);
    }
}
