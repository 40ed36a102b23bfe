/*
 * Turns a cell's value into display text and a color by formatting it with the book's compiled
 * number format, or takes already formatted chars from the caller. One of the prepare overloads
 * must be called first, and it clears the cached result. The first getFormattedText or
 * getFormattedColor call then runs parse once, which strips the embedded control sequences. The
 * same instance can serve many cells by calling prepare again.
 */
package com.tf.thinkdroid.calc.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.Format;

public final class FormatHelper {
    private CVBook book;
    private CVSheet sheet;
    private short formatIndex;
    private ICell cell;
    public boolean isText;
    private byte[] format;

    private char[] formatChars;

    private int formattedColor;
    private String formattedText;
    
    private boolean parsed;

    private void parse() {
        if (formatChars == null) {
            // Logical and error cells take their display chars from the sheet. Numeric cells are
            // formatted from their double value and all other cells from their cell data, both
            // using the book's 1904 date setting.
            if (cell.isLogicalCell() || cell.isErrorCell()) {
                formatChars = sheet.getDisp(cell, formatIndex);
            } else if (cell.isNumericCell()) {
                formatChars = book.m_FormatHandler.format(format, cell.getCellDoubleData(), 
                        book.getOptions().is1904Date());
            } else {
                formatChars = book.m_FormatHandler.format(format, cell.getCellData(book), 
                        book.getOptions().is1904Date());
            }
            
            // A null formatting result gives null text and color 0, and still marks the result as
            // parsed so it is not redone.
            if (formatChars == null) {
                formattedText = null;
                formattedColor = 0;
                parsed = true;
                return;
            }
        }

        char[] saveFormat = formatChars;
        StringBuilder sb = new StringBuilder();
        int length = saveFormat.length;
        int color = 0;
        for (int i = 0; i < length; i++) {
            // The char U+FFFF starts a control sequence. With '_' or '*', the marker, that letter
            // and the char after it are all dropped from the text.
            if (saveFormat[i] == '\uffff') {
                i++;
                if (saveFormat[i] == '_') { // skip.
                    i++;
                } else if (saveFormat[i] == 'c') { // color
                    // Two chars form the color, high half first: 0x00FF then 0x0000 gives
                    // 0x00FF0000. A later color code in the same text overrides an earlier one.
                    int val = saveFormat[++i] << 16;
                    val |= saveFormat[++i];
                    color = val;
                } else if (saveFormat[i] == '*') { // fillchar
                    i++;
                }
            } else {
                sb.append(saveFormat[i]);
            }
        }
        formattedText = sb.toString();
        formattedColor = color;
        
        parsed = true;
    }
    
    public final int getFormattedColor() {
        if (!parsed) {
            parse();
        }
        return formattedColor;
    }

    public final String getFormattedText() {
        if (!parsed) {
            parse();
        }
        return formattedText;
    }

    public final void prepare(CVBook book, CVSheet sheet, ICell cell, short formatIndex) {
        this.book = book;
        this.sheet = sheet;

        parsed = false;
        formatChars = null;
        this.cell = cell;
        
        Format xlsFormat = (Format) book.m_FormatStrMgr.get(formatIndex);
        this.formatIndex = formatIndex;
        format = xlsFormat.m_compiledFormat;
        isText = book.m_FormatHandler.isTextType(format);
    }

    public final void prepare(char[] formatChars) {
        this.book = null;
        this.cell = null;
        this.format = null;

        parsed = false;
        isText = false;
        this.formatChars = formatChars;
    }

}
