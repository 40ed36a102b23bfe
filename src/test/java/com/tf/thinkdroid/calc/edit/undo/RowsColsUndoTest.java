package com.tf.thinkdroid.calc.edit.undo;

import static org.junit.Assert.assertEquals;

import com.seltatec.io.DocumentSession;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVContentRangeSelector;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.calc.AndroidCalcApplication;
import com.tf.thinkdroid.common.util.DependencyInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Undo and redo of the editor over whole rows and whole columns: an empty entry clears a cell, the
 * undo puts the value and the merged cells back, the redo clears them again.
 */
@RunWith(RobolectricTestRunner.class)
public class RowsColsUndoTest {
    private Sheet sheet;

    @Before
    public void setUp() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        CVApplication.setApplication(new AndroidCalcApplication("CMCalc"));
        Book book = new Book();
        DocumentContext.addContext(book, DocumentSession.create("file:///tmp/undo.xlsx"));
        book.initFormatStrMgr();
        book.createDefaultSheets(1);
        sheet = (Sheet) book.getSheet(0);
    }

    private void type(int row, int col, String value) throws Exception {
        CVSelection sel = sheet.getSelection();
        sel.setXti(CVBaseUtility.getXti(sheet));
        sel.set(row, col);
        sel.setActiveRC(row, col);
        sheet.setCellDataThrowable(sel, value, false, false, false, null);
    }

    @Test
    public void wholeRowsAndColumnsComeBackOnUndo() throws Exception {
        type(1, 1, "42");
        type(3, 2, "pear");
        CVRange merged = new CVRange(1, 3, 1, 4);
        sheet.getMergedCells().addMerge(merged);

        RowsEdit rows = new RowsEdit(sheet, new CVRange(0, 0, 1, sheet.getMaxCol()));
        rows.saveUndoData();
        type(1, 1, "");
        sheet.getMergedCells().removeMerge(merged);
        rows.saveRedoData();
        assertEquals("", sheet.getDisplayString(1, 1));

        rows.undo();
        assertEquals("42", sheet.getDisplayString(1, 1));
        assertEquals(1, sheet.getMergedCells().getIntersectedRangesEx(merged).length);
        rows.redo();
        assertEquals("", sheet.getDisplayString(1, 1));
        assertEquals(null, sheet.getMergedCells().getIntersectedRangesEx(merged));

        ColsEdit cols = new ColsEdit(sheet, new CVRange(0, 2, sheet.getMaxRow(), 2));
        cols.saveUndoData();
        type(3, 2, "");
        cols.saveRedoData();
        assertEquals("", sheet.getDisplayString(3, 2));
        cols.undo();
        assertEquals("pear", sheet.getDisplayString(3, 2));
        cols.redo();
        assertEquals("", sheet.getDisplayString(3, 2));
    }

    /** Resizing one column of a multi-column entry (as the column header does) resizes it alone. */
    @Test
    public void oneColumnOfAWideEntryIsResized() {
        sheet.getColInfoMgr().add(new CVColInfo(0, 9, (short) 2000, (short) 0));
        sheet.getColInfoMgr().newColInfo(5).setSize((short) 4000);
        assertEquals(4000, sheet.getColInfoMgr().getColInfo(5).getSize());
        assertEquals(2000, sheet.getColInfoMgr().getColInfo(4).getSize());
        assertEquals(2000, sheet.getColInfoMgr().getColInfo(6).getSize());
    }

    /** A filter on a lone header cell, with nothing around it, covers that cell (no crash). */
    @Test
    public void filterRangeOfALoneHeaderIsTheCell() throws Exception {
        type(2, 1, "Name");
        CVContentRangeSelector selector = new CVContentRangeSelector();
        selector.setSheet(sheet);
        assertEquals(new CVRange(2, 1, 2, 1), selector.getExpandedAutoFilterRange(new CVRange(2, 1, 2, 1)));
    }
}
