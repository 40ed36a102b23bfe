package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.spreadsheet.filter.IRecordReader;

/**
 * The reader of a BIFF stream as the records see it: besides the data of the current record it
 * gives the book and sheet being loaded and the helpers the records need.
 */
public interface IBiffRecordReader extends IRecordReader {

    /** the file is BIFF7 (Excel 95) rather than BIFF8 */
    public boolean isBiff7();

    /**
     * The book the records are loaded into.
     */
    public ABook getBook();

    /** the sheet being loaded */
    public ASheet getSheet();

    public FormatManager getFormatMgr();

    /** reads the formulas of the book */
    public CVFormulaImporter getFormulaParser();

    /** reads the formulas of external names */
    public CVFormulaImporter getExternFormulaParser();

    /**
     * Keeps a defined name read from the file; the names are added to the book when all are read.
     *
     * @param name       the name, or for a built-in name its one character code
     * @param formula    the formula of the name, in the formula bytes of the book
     * @param sheetIndex the sheet of a local name, or 65534 for a name of the book
     * @param flags      the option flags of the NAME record
     * @param isGlobal   the name belongs to the book
     */
    public void addName(String name, byte[] formula, int sheetIndex, int flags, boolean isGlobal);
}
