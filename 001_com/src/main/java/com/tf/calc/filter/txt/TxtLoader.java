package com.tf.calc.filter.txt;

import com.tf.base.TFLog;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.txt.CVTxtLoader;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.seltatec.io.DocumentSession;

import java.io.IOException;

/**
 * Reads text and CSV files into an editable book. Unlike the viewer's loader, which keeps every
 * field as text, each field is entered as if typed into its cell: numbers, dates, logical values
 * and formulas are recognised. The formulas are calculated once the whole file is read.
 */
public class TxtLoader extends CVTxtLoader {

    public TxtLoader(CVBook book, String strSeparator, DocumentSession session) {
        super(book, strSeparator, session);
    }

    /**
     * Fields are entered without recalculation; doFilter recalculates the whole sheet once, in
     * place of once per cell.
     */
    @Override
    protected void setCellDataThrowable(int row, int column, String str) throws IOException {
        Sheet sheet = (Sheet) m_sheet;
        sheet.setCellDataWithoutRecalc(sheet.getSelection(), row, column, str, true, null);
    }

    @Override
    public boolean doFilter() throws IOException {
        boolean done = super.doFilter();
        // Only a finished read is recalculated.
        if (done) {
            // formulas read early may use cells read after them
            CVSelection all = new CVSelection(CVBaseUtility.getXti(m_sheet),
                    new CVRange(0, 0, m_book.getMaxRow(), m_book.getMaxCol()));
            // A circular reference is logged and the loaded book is kept; the result of doFilter
            // does not change.
            try {
                ((Book) m_book).getFormulaRefHandler().recalc(all);
            } catch (CircularRefException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        return done;
    }
}
