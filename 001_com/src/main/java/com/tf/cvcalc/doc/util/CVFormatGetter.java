package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * Reads the format shared by the cells of a selection of the active sheet: every attribute
 * holds the value all read cells have, or -1 when the cells differ. The counterpart of
 * {@link CVFormatSetter}.
 */
public final class CVFormatGetter {

    /** value of an attribute the cells do not agree on */
    private static final int MIXED = -1;

    /** value of an attribute no cell was read for yet */
    private static final int UNREAD = Integer.MIN_VALUE;

    public CVBook m_book;

    /**
     * The shape of the selection: 0 a single cell, 1 one column of several rows, 2 one row of
     * several columns, 3 several rows and columns.
     */
    public int m_style;

    /**
     * The text rotation: the shared one, or that of the first cell read when the cells differ (so
     * that it can be written back as it is).
     */
    public int m_rotate;

    private int formatStr;
    private int rotate;
    private int wrap;
    private int bold;
    private int italic;
    private int superScript;
    private int subScript;

    public CVFormatGetter(CVBook book) {
        m_book = book;
        reset();
    }

    /**
     * All attributes start unread; m_rotate goes back to 0.
     */
    private void reset() {
        formatStr = UNREAD;
        rotate = UNREAD;
        wrap = UNREAD;
        bold = UNREAD;
        italic = UNREAD;
        superScript = UNREAD;
        subScript = UNREAD;
        m_rotate = 0;
    }

    /**
     * Starts a new reading.
     */
    public final void initCellFormat(CVRange range) {
        // The range is not used; only the state is cleared.
        reset();
    }

    /**
     * Reads the selection of the active sheet.
     */
    public final void readSelectionRange() {
        readSelectionRange(getSheet().getSelection());
    }

    /**
     * Reads every range of the selection and works out its shape ({@link #m_style}).
     */
    public final void readSelectionRange(CVSelection selection) {
        reset();
        CVRange[] refs = selection.getRefs();
        boolean singleRow = true;
        boolean singleCol = true;
        // A null or empty ref list reads nothing and leaves m_style 0.
        for (int i = 0; refs != null && i < refs.length; i++) {
            CVRange range = refs[i];
            if (range.isWholeSheet(m_book)) {
                readWholeSheet(range);
            } else if (range.isEntireRow(m_book)) {
                readWholeRows(range);
            } else if (range.isEntireCol(m_book)) {
                readWholeCols(range);
            } else {
                readRange1(range);
            }
            // The shape holds for all ranges together: any range of two rows makes singleRow
            // false.
            singleRow &= range.getRowCount() == 1;
            singleCol &= range.getColCount() == 1;
        }
        if (singleRow) {
            m_style = singleCol ? 0 : 2;
        } else {
            m_style = singleCol ? 1 : 3;
        }
    }

    /**
     * Reads the sheet's default format and every row, column and cell format of the sheet.
     */
    public final void readWholeSheet(CVRange range) {
        CVSheet sheet = getSheet();
        // The sheet default, then every column and every formatted row, then the cells in use.
        read(sheet.getCellFormat(sheet.getCellFormatIndex()));
        for (int col = 0, last = sheet.getColInfoMgr().getLastCol(); col <= last; col++) {
            CVColInfo info = sheet.getColInfoMgr().getColInfo(col);
            if (info != null) {
                read(sheet.getCellFormat(sheet.getColFormatIndex(info)));
            }
        }
        for (int row = sheet.getFirstRow(), last = sheet.getLastRow(); row <= last; row++) {
            ARow aRow = sheet.get(row);
            if (aRow != null && aRow.isFormatted()) {
                read(sheet.getCellFormat(aRow.getCellFormatIndex()));
            }
        }
        readUsedCells(sheet, range);
    }

    /**
     * Reads whole rows: the format of each row (or the column formats of an empty row) and of
     * its cells.
     */
    public final void readWholeRows(CVRange range) {
        CVSheet sheet = getSheet();
        // Rows past the last used row are not read one by one, but row1 always is: rows 5 to 100
        // with last used row 9 read 5 to 9; rows 20 to 100 read only row 20.
        int last = Math.min(range.getRow2(), Math.max(sheet.getLastRow(), range.getRow1()));
        for (int row = range.getRow1(); row <= last; row++) {
            ARow aRow = sheet.get(row);
            if (aRow != null && aRow.isFormatted()) {
                read(sheet.getCellFormat(aRow.getCellFormatIndex()));
            } else {
                // A missing or unformatted row shows the sheet default and the column formats.
                read(sheet.getCellFormat(sheet.getCellFormatIndex()));
                for (int col = 0, lastCol = sheet.getColInfoMgr().getLastCol(); col <= lastCol; col++) {
                    CVColInfo info = sheet.getColInfoMgr().getColInfo(col);
                    if (info != null) {
                        read(sheet.getCellFormat(sheet.getColFormatIndex(info)));
                    }
                }
            }
        }
        readUsedCells(sheet, range);
    }

    /**
     * Reads whole columns: the format of each column and of its cells.
     */
    public final void readWholeCols(CVRange range) {
        CVSheet sheet = getSheet();
        // Every column of the range is read, with no clamp to the used columns.
        for (int col = range.getCol1(); col <= range.getCol2(); col++) {
            read(sheet.getCellFormat(sheet.getColFormatIndex(col)));
        }
        readUsedCells(sheet, range);
    }

    /**
     * Reads every cell of the range (empty cells take their row or column format).
     */
    public final void readRange1(CVRange range) {
        CVSheet sheet = getSheet();
        // Clamped as in readWholeRows, for rows and columns alike.
        int lastRow = Math.min(range.getRow2(), Math.max(sheet.getLastRow(), range.getRow1()));
        int lastCol = Math.min(range.getCol2(), Math.max(sheet.getLastCol(), range.getCol1()));
        for (int row = range.getRow1(); row <= lastRow; row++) {
            for (int col = range.getCol1(); col <= lastCol; col++) {
                read(sheet.getCellFormat(row, col));
            }
        }
    }

    private void readUsedCells(CVSheet sheet, CVRange range) {
        // Only rows that exist and cells that are set are read, from the first used row on.
        int lastRow = Math.min(range.getRow2(), sheet.getLastRow());
        int lastCol = Math.min(range.getCol2(), sheet.getLastCol());
        for (int row = Math.max(range.getRow1(), sheet.getFirstRow()); row <= lastRow; row++) {
            if (sheet.get(row) == null) {
                continue;
            }
            for (int col = range.getCol1(); col <= lastCol; col++) {
                if (sheet.getCell(row, col) != null) {
                    read(sheet.getCellFormat(row, col));
                }
            }
        }
    }

    private void read(CellFormat format) {
        if (format == null) {
            return;
        }
        CellFont font = (CellFont) m_book.getCellFontMgr().get(format.getCellFont());
        // The first format read sets m_rotate, whether or not later cells agree.
        if (rotate == UNREAD) {
            m_rotate = format.getRotate();
        }
        formatStr = merge(formatStr, format.getFormat());
        rotate = merge(rotate, format.getRotate());
        wrap = merge(wrap, format.iswrap() ? 1 : 0);
        // Without a font the font attributes keep what they had.
        if (font != null) {
            bold = merge(bold, font.isBold() ? 1 : 0);
            italic = merge(italic, font.isItalic() ? 1 : 0);
            superScript = merge(superScript, font.isSuper() ? 1 : 0);
            subScript = merge(subScript, font.isSub() ? 1 : 0);
        }
    }

    /**
     * The first value is taken; an equal value keeps it, any other makes it MIXED for good.
     */
    private static int merge(int current, int value) {
        if (current == UNREAD) {
            return value;
        }
        return current == value ? current : MIXED;
    }

    /**
     * An attribute nothing was read for gives 0, not -1.
     */
    private static int value(int v) {
        return v == UNREAD ? 0 : v;
    }

    private CVSheet getSheet() {
        return m_book.getActiveSheet();
    }

    /** @return the shared number format index, -1 if the cells differ */
    public final short getFormatStr() {
        // Cast to short; -1 stays -1.
        return (short) value(formatStr);
    }

    public final int getRotate() {
        return m_rotate;
    }

    /** @return 1 wrapped, 0 not, -1 if the cells differ */
    public final int getWrap() {
        return value(wrap);
    }

    /** @return 1 bold, 0 not, -1 if the cells differ */
    public final int getBold() {
        return value(bold);
    }

    /** @return 1 italic, 0 not, -1 if the cells differ */
    public final int getItalic() {
        return value(italic);
    }

    /** @return 1 superscript, 0 not, -1 if the cells differ */
    public final int getSuper() {
        return value(superScript);
    }

    /** @return 1 subscript, 0 not, -1 if the cells differ */
    public final int getSub() {
        return value(subScript);
    }
}
