package com.tf.spreadsheet.doc;

/**
 * Reads a cell or area reference written in A1 style ("B3", "$A$1:C4", "A:C", "$2:$5") or in
 * R1C1 style ("R2C3", "R[1]C[-1]", "RC", "R2:R5", "C1:C3") into a range. A text that is no
 * reference, or that lies outside the bounds, gives NumberFormatException.
 * <p>
 * Relative parts of an R1C1 reference are offsets from the given row and column; the range gets
 * the position they point at, wrapping around the sheet.
 */
public final class RangeParser {

    private RangeParser() {
    }

    public static void parseRefString(ISheetBounds bounds, CVRange range, int row, int col, String ref,
            boolean isRC) throws NumberFormatException {
        // A null ref fails here with NullPointerException rather than NumberFormatException.
        char[] chars = ref.toCharArray();
        parseRefChars(bounds, range, row, col, chars, 0, chars.length, isRC);
    }

    /**
     * Reads an A1 style reference taken from the cell A1.
     */
    public static void parseRefChars(ISheetBounds bounds, CVRange range, char[] chars, int start, int length)
            throws NumberFormatException {
        // A1 style never reads the base, so 0, 0 only fills the slot.
        parseRefChars(bounds, range, 0, 0, chars, start, length, false);
    }

    public static void parseRefChars(ISheetBounds bounds, CVRange range, int row, int col, char[] chars, int start,
            int length, boolean isRC) throws NumberFormatException {
        // Only the ends are trimmed; a space beside the colon makes its part fail.
        String text = new String(chars, start, length).trim();
        // Only the first colon splits; a second one stays in the second part and makes it fail.
        int colon = text.indexOf(':');
        Part first;
        Part second;
        if (colon < 0) {
            first = parsePart(bounds, row, col, text, isRC);
            if (first.isRowOnly() || first.isColOnly()) {
                // a lone row or column is one only in R1C1 style, as R2 or C3
                if (!isRC) {
                    throw new NumberFormatException(text);
                }
            }
            // A single reference is a range whose two corners are the same.
            second = first;
        } else {
            first = parsePart(bounds, row, col, text.substring(0, colon), isRC);
            second = parsePart(bounds, row, col, text.substring(colon + 1), isRC);
            // Both corners must have the same shape, so "A1:3" or "A:B2" is refused.
            if (first.isRowOnly() != second.isRowOnly() || first.isColOnly() != second.isColOnly()) {
                throw new NumberFormatException(text);
            }
        }

        int maxRow = bounds.getMaxRow();
        int maxCol = bounds.getMaxCol();
        // The check above gives second the same shape as first, so testing first is enough.
        if (first.isRowOnly()) {
            // whole rows: the columns span the sheet
            range.set(first.rowAbs, first.row, true, 0, second.rowAbs, second.row, true, maxCol);
        } else if (first.isColOnly()) {
            // whole columns: the rows span the sheet
            range.set(true, 0, first.colAbs, first.col, true, maxRow, second.colAbs, second.col);
        } else {
            range.set(first.rowAbs, first.row, first.colAbs, first.col, second.rowAbs, second.row, second.colAbs,
                    second.col);
        }
    }

    /**
     * One corner of a reference; -1 for a row or column it leaves out.
     */
    private static final class Part {
        /**
         * parsePart refuses a part with both left out, so a returned part has at least one.
         */
        int row = -1;
        int col = -1;
        boolean rowAbs;
        boolean colAbs;

        boolean isRowOnly() {
            return col < 0;
        }

        boolean isColOnly() {
            return row < 0;
        }
    }

    private static Part parsePart(ISheetBounds bounds, int baseRow, int baseCol, String text, boolean isRC) {
        Part part = isRC ? parseRC(bounds, baseRow, baseCol, text) : parseA1(text);
        // Absolute numbers start at 1 and relative ones wrap with floorMod, so a negative index
        // here only means a left out part; both missing, as in an empty R1C1 part, is refused.
        if (part.row > bounds.getMaxRow() || part.col > bounds.getMaxCol() || (part.row < 0 && part.col < 0)) {
            throw new NumberFormatException(text);
        }
        return part;
    }

    /**
     * $A$1, A1, $A, 12 or $12.
     */
    private static Part parseA1(String text) {
        Part part = new Part();
        int i = 0;
        int n = text.length();
        boolean dollar = false;
        // A leading '$' belongs to the column when letters follow, else to the row, as in "$12".
        if (i < n && text.charAt(i) == '$') {
            dollar = true;
            i++;
        }
        int col = 0;
        int letters = 0;
        while (i < n && isLetter(text.charAt(i))) {
            // Letters count in base 26 from 1: "AB" is 1 * 26 + 2 = 28, column index 27.
            col = col * 26 + (Character.toUpperCase(text.charAt(i)) - 'A' + 1);
            // Four letters or more are refused here; three letters reach at most 18278, later held
            // to the bounds.
            if (++letters > 3) {
                throw new NumberFormatException(text);
            }
            i++;
        }
        if (letters > 0) {
            part.col = col - 1;
            part.colAbs = dollar;
            // The first '$' is spent on the column; a second one marks the row.
            dollar = false;
            if (i < n && text.charAt(i) == '$') {
                dollar = true;
                i++;
            }
        }
        int digitsStart = i;
        int row = 0;
        while (i < n && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            row = row * 10 + (text.charAt(i) - '0');
            // The cap of 1 << 24 stops int overflow on long digit runs; the real bound is checked
            // in parsePart.
            if (row > 1 << 24) {
                throw new NumberFormatException(text);
            }
            i++;
        }
        // Refuses trailing characters, a text with neither letters nor digits, and a '$' with no
        // row digits after it, as in "A$".
        if (i != n || (letters == 0 && digitsStart == i) || (dollar && digitsStart == i)) {
            throw new NumberFormatException(text);
        }
        if (digitsStart < i) {
            // Rows are written from 1, so row 0, as in "A0", is refused.
            if (row == 0) {
                throw new NumberFormatException(text);
            }
            part.row = row - 1;
            part.rowAbs = dollar;
        }
        return part;
    }

    private static boolean isLetter(char c) {
        // ASCII only, so letters of other scripts end the column part.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * R2C3, R[1]C[-1], RC, R2, C[1] ...
     */
    private static Part parseRC(ISheetBounds bounds, int baseRow, int baseCol, String text) {
        Part part = new Part();
        int[] pos = {0};
        int n = text.length();
        // The R and C marks may be in either case, and R must come before C.
        if (pos[0] < n && Character.toUpperCase(text.charAt(pos[0])) == 'R') {
            pos[0]++;
            int[] value = new int[1];
            part.rowAbs = readRCNumber(text, pos, value);
            // "R5" gives row 4; "R[-1]" on row 0 wraps to the last row: with a maxRow of 99 it
            // gives 99.
            part.row = part.rowAbs ? value[0] - 1 : Math.floorMod(baseRow + value[0], bounds.getMaxRow() + 1);
        }
        if (pos[0] < n && Character.toUpperCase(text.charAt(pos[0])) == 'C') {
            pos[0]++;
            int[] value = new int[1];
            part.colAbs = readRCNumber(text, pos, value);
            part.col = part.colAbs ? value[0] - 1 : Math.floorMod(baseCol + value[0], bounds.getMaxCol() + 1);
        }
        // Anything left over, such as the R of "C1R1", is refused.
        if (pos[0] != n) {
            throw new NumberFormatException(text);
        }
        return part;
    }

    /**
     * Reads "[offset]" (relative, returns false), a number (absolute, returns true) or nothing
     * (relative offset 0).
     */
    private static boolean readRCNumber(String text, int[] pos, int[] value) {
        int n = text.length();
        int i = pos[0];
        if (i < n && text.charAt(i) == '[') {
            // The first ']' closes the bracket; none at all is refused.
            int close = text.indexOf(']', i);
            if (close < 0) {
                throw new NumberFormatException(text);
            }
            // An empty or non-numeric offset, as in "R[]", throws NumberFormatException from
            // parseInt like any other refusal.
            value[0] = Integer.parseInt(text.substring(i + 1, close));
            pos[0] = close + 1;
            return false;
        }
        int start = i;
        while (i < n && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            i++;
        }
        pos[0] = i;
        if (start == i) {
            // A bare R or C is offset 0, the base row or column itself.
            value[0] = 0;
            return false;
        }
        // A digit run too long for an int also throws NumberFormatException.
        value[0] = Integer.parseInt(text.substring(start, i));
        // Absolute numbers start at 1, so "R0" is refused.
        if (value[0] == 0) {
            throw new NumberFormatException(text);
        }
        return true;
    }
}
