package com.tf.thinkdroid.calc.util;

import java.math.BigDecimal;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * <p>
 * <dl>
 * <dt><b>info:</b></dt>
 * <dd>Calc내부에서 사용할 여러 유틸리티를 모아놓은 클래스. 안에서 사용되는 메소드들은 모두 상황에 따라 변할 가능성이 있음</dd>
 * </dl>
 * </p>
 */
public final class CalcUtils {

    /**
     * sheet에서 cell의 getContents를 직접 호출하지 말고 반드시 이 메소드를 사용하도록
     * 
     * @return content of cell.
     */
    public static String getCellContent(CVSheet sheet, int rowIndex, int colIndex) {
        ICell cell = sheet.getCell(rowIndex, colIndex);
        return cell.getCellContent(sheet.getBook());
    }

    /**
     * @return the very last col of sheet(can display area).
     */
    public static int getLastViewableCol(CVSheet sheet) {
        CVSheet activeSheet = sheet;
        // The larger of the sheet's extent and its last used cell, so formatted but empty areas
        // stay visible.
        return Math.max(activeSheet.getLastCol(), activeSheet.getLastCellCol());
    }

    /**
     * @return the very last row of sheet(can display area).
     */
    public static int getLastViewableRow(CVSheet sheet) {
        CVSheet activeSheet = sheet;
        return Math.max(activeSheet.getLastRow(), activeSheet.getLastCellRow());
    }

    /**
     * proper cell format in 3 layer. layer is set in below order of operation. cell -> row -> column
     * 
     * @param cell for cell's format, output.
     * @param sheet formatting method and returns Cell Format.
     * @param row for row's format, output.
     * @param colheader for column's format, output.
     */
    public static CellFormat getProperCellFormat(ICell cell, CVSheet sheet, CVRow row, CVColInfoMgr colheader, int colIndex) {
        // Format index 0 means the cell has no own format, so the row format wins, then the column
        // format.
        short index = sheet.getCellFormatIndex(cell);
        if (index == 0) {
            if (row.isFormatted()) {
                index = row.getCellFormatIndex();
            } else {
                index = colheader.getColFormatIndex(colIndex);
            }
        }
        return sheet.getCellFormat(index);
    }

    /**
     * <p>get resize string to show in header, when resize columns or rows.</p>
     * @param value the width or height to convert into string.
     * @param characterWidth it however unused.
     * @return width or height string.
     */
    public static String getRowColResizeStr(double value, int characterWidth) {
        // Formats a size with two decimals; negative values give "0.00".
        String numVal_str;
        int idx;
        numVal_str = "0.00";
        String temp;

        if (!(value < 0)) {
            numVal_str = "";
            temp = Double.toString(value);
            idx = temp.indexOf('.');
            if (idx >= 0) {
                int remainder_digit = temp.length() - 1 - idx;
                final int required_digit = 2;
                if (remainder_digit == required_digit) {
                    numVal_str = temp;
                } else if (remainder_digit < required_digit) {
                    int fill_count = required_digit - remainder_digit;

                    StringBuffer sbuf = new StringBuffer(temp);

                    for (int i = 0; i < fill_count; i++) {
                        sbuf.append('0');
                    }

                    numVal_str = sbuf.toString();
                } else {
                    // Truncating case, e.g. 12.3456 gives d0 "3", d1 4, d2 5, so the result is
                    // "12.34"; only d2 above 5 bumps d1.
                    String d0 = temp.substring(idx + 1, idx + 1 + required_digit - 1);
                    int d1 = Integer.parseInt(temp.substring(idx + 1 + required_digit - 1, idx + 1 + required_digit));
                    int d2 = Integer.parseInt(temp.substring(idx + 1 + required_digit, idx + 1 + required_digit + 1));

                    numVal_str = temp.substring(0, idx + 1) + d0 + d1;
                    if (d2 > 5) {
                        numVal_str = new BigDecimal(numVal_str).add(new BigDecimal("0.01")).toPlainString();
                    }
                }
            } else {
                // Double.toString always holds a '.' or exponent, so this branch only matters for
                // odd forms.
                numVal_str = "" + value;
            }
        }
        return numVal_str;
    }

    /**
     * deside whether cell is vacant or not.
     * 
     * @param cell to deside.
     * @return true if cell is empty.
     */
    public static boolean isVacantCell(ICell cell) {
        final short cellType = cell.getType();
        // Types -1 and 0 both count as empty.
        return ((cellType == -1 || cellType == 0));
    }
    
    /**
     * 
     * return cellformat is wrapped or not.
     * 
     * @param cell reference for type.
     * @param cellformat input.
     * @return true if wraps.
     */
    public static boolean isWrap(ICell cell, CellFormat cellformat) {
        if (!cell.isTextCell()) {
            return false;
        }
        int hAlign = cellformat.getHAlign();
        int vAlign = cellformat.getVAlign();
        // This horizontal alignment turns wrapping off regardless of the other flags.
        if (hAlign == 67108864) {
            return false;
        }
        return (cellformat.iswrap() || hAlign == 134217728 || hAlign == 536870912 || vAlign == 2097152 || vAlign == 4194304);
    }
    
    /**
     * string split method working on characters only.
     * @param source the whole string.
     * @param delimiter unused; the string is always split at line feeds.
     * @return splitted strings.
     */
    public static String[] split(String source, char delimiter) {
        /** count of delimiters. */
        int matchCount = 0;
        // Always splits on '\n'; "a\nb\n" yields {"a","b",""}, one more entry than line feeds.
        int index = source.indexOf('\n');

        if (index < 0) { // if there is no delimiter in source string, return array has 1 length.
            return new String[] { source };
        }

        // Step 0. counting loop.
        do {
            matchCount++;
        } while ((index = source.indexOf('\n', ++index)) >= 0);

        String[] result = new String[matchCount + 1];

        // Step 1. splitting loop
        index = 0;
        for (int k = 0; k < matchCount; k++) {
            int matchIndex = source.indexOf('\n', index);
            result[k] = source.substring(index, matchIndex);
            index = matchIndex + 1; // delimiter length is fixed to 1.
        }

        // Step 2. the very end.
        result[matchCount] = source.substring(index);

        return result;
    }
    
    public static final int getXti(CVSheet pSheet){
        return pSheet.getBook().m_xtiMgr.getIndexOfInternal(pSheet.getSheetIndex());
    }
    
}
