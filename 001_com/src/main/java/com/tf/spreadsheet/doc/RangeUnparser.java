package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.XTIUnparser;

/**
 * Writes ranges as references, in A1 style ("$A$1:B2", "A:C", "2:5") or in R1C1 style
 * ("R1C1:R[1]C[2]"), the reverse of {@link RangeParser}.
 * <p>
 * A relative part is taken as relative to the given row and column: the position written in A1
 * style is the part plus the base, wrapping around the sheet, and the offset written in R1C1 style
 * is the part itself. Ranges of formulas keep positions and are written with base 0, 0; ranges of
 * shared formulas keep offsets and are written with their cell as base.
 */
public final class RangeUnparser {

    private RangeUnparser() {
    }

    public static String getRangeString(ISheetBounds bounds, CVRange range, boolean isRC, int row, int col) {
        return getRangeString(bounds, range, isRC, row, col, false);
    }

    /**
     * @param plain the '$' marks of absolute parts are left out, as file formats write areas
     */
    public static String getRangeString(ISheetBounds bounds, CVRange range, boolean isRC, int row, int col,
            boolean plain) {
        int maxRow = bounds.getMaxRow();
        int maxCol = bounds.getMaxCol();
        // plain marks every part relative, which in A1 style adds the base, so positions come out
        // as stored only with base 0, 0.
        boolean row1Rel = plain || range.isRow1Rel();
        boolean row2Rel = plain || range.isRow2Rel();
        boolean col1Rel = plain || range.isCol1Rel();
        boolean col2Rel = plain || range.isCol2Rel();
        StringBuilder sb = new StringBuilder();
        // Tested before whole rows, so a range over the entire sheet is written as columns.
        if (range.getRow1() == 0 && range.getRow2() == maxRow && !range.isSingleRow()) {
            // whole columns
            sb.append(getColPartString(range.getCol1(), col1Rel, isRC, col, maxCol));
            sb.append(':');
            sb.append(getColPartString(range.getCol2(), col2Rel, isRC, col, maxCol));
        } else if (range.getCol1() == 0 && range.getCol2() == maxCol && !range.isSingleCol()) {
            // whole rows
            sb.append(getRowPartString(range.getRow1(), row1Rel, isRC, row, maxRow));
            sb.append(':');
            sb.append(getRowPartString(range.getRow2(), row2Rel, isRC, row, maxRow));
        } else {
            sb.append(getCellString(range.getRow1(), range.getCol1(), row1Rel, col1Rel, isRC, row, col, maxRow, maxCol));
            // A single cell gets no colon and no second corner.
            if (!(range.getRow1() == range.getRow2() && range.getCol1() == range.getCol2())) {
                sb.append(':');
                sb.append(getCellString(range.getRow2(), range.getCol2(), row2Rel, col2Rel, isRC, row, col, maxRow,
                        maxCol));
            }
        }
        return sb.toString();
    }

    public static char[] getRangeChars(ABook book, CVRange range, boolean isRC, int row, int col) {
        // The book serves as the ISheetBounds.
        return getRangeString(book, range, isRC, row, col).toCharArray();
    }

    /**
     * The reference of one cell.
     */
    public static String getRangeStr(int row, int col, boolean isRowRel, boolean isColRel, boolean isRC,
            int baseRow, int baseCol) {
        // Relative positions wrap at the bounds of BigSheetBounds, not of a particular book.
        return getCellString(row, col, isRowRel, isColRel, isRC, baseRow, baseCol, BigSheetBounds.INSTANCE.getMaxRow(),
                BigSheetBounds.INSTANCE.getMaxCol());
    }

    /**
     * A range on other sheets, with the sheet prefix the XTI gives.
     */
    public static String getRef3DString(ABook book, XTIUnparser xtiUnparser, CVRange3D range, boolean isRC, int row,
            int col) {
        return xtiUnparser.unparse(range.getXtiIndex()) + "!" + getRangeString(book, range, isRC, row, col);
    }

    public static String getRef3DString(ABook book, CVRange3D range, boolean isRC, int row, int col) {
        return getRef3DString(book, book.m_xtiMgr.getXTIUnparser(), range, isRC, row, col);
    }

    /**
     * The column part of a reference: "$C" or "C" in A1 style, "C3" or "C[2]" in R1C1 style.
     */
    public static String getColPartString(int col, boolean isRel, boolean isRC, int baseCol) {
        return getColPartString(col, isRel, isRC, baseCol, BigSheetBounds.INSTANCE.getMaxCol());
    }

    private static String getColPartString(int col, boolean isRel, boolean isRC, int baseCol, int maxCol) {
        if (isRC) {
            return "C" + rcNumber(col, isRel);
        }
        // A relative A1 column is the base plus the stored offset.
        int c = isRel ? wrap(col + baseCol, maxCol) : col;
        return (isRel ? "" : "$") + columnLetters(c);
    }

    private static String getRowPartString(int row, boolean isRel, boolean isRC, int baseRow, int maxRow) {
        if (isRC) {
            return "R" + rcNumber(row, isRel);
        }
        int r = isRel ? wrap(row + baseRow, maxRow) : row;
        // Rows are written from 1: index 0 becomes "1".
        return (isRel ? "" : "$") + (r + 1);
    }

    private static String getCellString(int row, int col, boolean isRowRel, boolean isColRel, boolean isRC,
            int baseRow, int baseCol, int maxRow, int maxCol) {
        if (isRC) {
            // R1C1 writes the row first, as "R2C3"; A1 writes the column first, as "C2".
            return getRowPartString(row, isRowRel, true, baseRow, maxRow)
                    + getColPartString(col, isColRel, true, baseCol, maxCol);
        }
        return getColPartString(col, isColRel, false, baseCol, maxCol)
                + getRowPartString(row, isRowRel, false, baseRow, maxRow);
    }

    private static String rcNumber(int value, boolean isRel) {
        if (!isRel) {
            // Absolute R1C1 numbers are written from 1, as RangeParser reads them.
            return String.valueOf(value + 1);
        }
        // Offset 0 is a bare R or C, which RangeParser reads back as offset 0; others are
        // bracketed, as in "[-1]".
        return value == 0 ? "" : "[" + value + "]";
    }

    private static int wrap(int position, int max) {
        // Expects a sum of at most 2 * max + 1, as two indexes in 0..max give, so one subtraction
        // suffices: max 255 and position 300 give 44.
        return position > max ? position - max - 1 : position;
    }

    /**
     * A, B, ..., Z, AA, ... for the zero based column.
     */
    private static String columnLetters(int col) {
        StringBuilder sb = new StringBuilder();
        int c = col + 1;
        while (c > 0) {
            // Base 26 without a zero digit: index 27 gives c 28, remainder 1 "B", then c 1,
            // remainder 0 "A", so "AB".
            int rem = (c - 1) % 26;
            sb.insert(0, (char) ('A' + rem));
            c = (c - 1) / 26;
        }
        return sb.toString();
    }
}
