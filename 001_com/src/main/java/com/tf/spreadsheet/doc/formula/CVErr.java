package com.tf.spreadsheet.doc.formula;

import java.util.Arrays;

/**
 * An error value of a formula result or a cell.
 * <p>
 * A CVErr holds the error index of {@link IErrorValues} (ERROR_NULL 0 to ERROR_N_A 6). Cells and
 * formula bytes keep the error code of the file format instead (#NULL! 0x00, #DIV/0! 0x07,
 * #VALUE! 0x0F, #REF! 0x17, #NAME? 0x1D, #NUM! 0x24, #N/A 0x2A); the static methods convert
 * between the two.
 */
public class CVErr implements IErr {

    public static final byte NULL = ERROR_NULL;
    public static final byte DIV0 = ERROR_DIV_ZERO;
    public static final byte VALUE = ERROR_VALUE;
    public static final byte REF = ERROR_REF;
    public static final byte NAME = ERROR_NAME;
    public static final byte NUM = ERROR_NUM;
    public static final byte NA = ERROR_N_A;

    /** the error index */
    private byte value;

    /**
     * @param errorIndex the error index, 0 to 6
     */
    public CVErr(byte errorIndex) {
        this.value = errorIndex;
    }

    /**
     * Returns the error index.
     */
    public byte getValue() {
        return value;
    }

    /**
     * Returns the error code of the file format.
     */
    public byte getErrorValue() {
        return indexToPtg(value);
    }

    public char[] getErrorChars() {
        // CHAR_INDEX turns the error index into a position in the text tables.
        return ErrorValues.ERROR_CHARS[CHAR_INDEX[value]];
    }

    public String getErrorString() {
        return new String(getErrorChars());
    }

    public int compareTo(IErr other) {
        // Orders by error index. The difference of two bytes cannot overflow an int.
        return value - other.getValue();
    }

    public boolean equals(Object inputObject) {
        // Any IErr with the same index is equal, which matches hashCode returning the index.
        return inputObject instanceof IErr && ((IErr) inputObject).getValue() == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return getErrorString();
    }

    // ------------------------------------------------------------------
    // conversions
    // ------------------------------------------------------------------

    /**
     * Position of an error code in the tables ordered as {@link ErrorValues#DEFAULT_ERROR_CHARS},
     * or -1 for an unknown code.
     */
    private static int charIndexOfPtg(byte errorCode) {
        for (int i = 0; i < ERROR_PTGS.length; i++) {
            if (ERROR_PTGS[i] == errorCode) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the error index of an error code of the file format.
     */
    public static byte getErrorIndex(byte errorCode) {
        int pos = charIndexOfPtg(errorCode);
        // An unknown code is read as #VALUE!.
        return pos < 0 ? VALUE : ERROR_INDEX[pos];
    }

    /**
     * Returns the error code of the file format for an error index.
     */
    public static byte indexToPtg(int errorIndex) {
        return ERROR_PTGS[CHAR_INDEX[errorIndex]];
    }

    /**
     * Returns the error of an error code of the file format.
     */
    public static CVErr getErr(byte errorCode) {
        return new CVErr(getErrorIndex(errorCode));
    }

    /**
     * Returns the error written as the text, in the locale's or the default form, or null when the
     * text is no error.
     */
    public static CVErr getErr(String text) {
        int pos = charIndexOf(text);
        return pos < 0 ? null : new CVErr(ERROR_INDEX[pos]);
    }

    /**
     * Returns the error code of the file format for an error text; an unknown text gives #REF!.
     */
    public static byte getErrorType(String text) {
        int pos = charIndexOf(text);
        return pos < 0 ? indexToPtg(REF) : ERROR_PTGS[pos];
    }

    private static int charIndexOf(String text) {
        if (text != null) {
            // Surrounding blanks and letter case are ignored, and both the locale's and the
            // default text match. For example, " #n/a " is found.
            char[] chars = text.trim().toUpperCase().toCharArray();
            for (int i = 0; i < ErrorValues.ERROR_CHARS.length; i++) {
                if (Arrays.equals(chars, ErrorValues.ERROR_CHARS[i])
                        || Arrays.equals(chars, ErrorValues.DEFAULT_ERROR_CHARS[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the text of an error code, in the locale's form.
     */
    public static char[] getErrorChars(byte errorCode) {
        int pos = charIndexOfPtg(errorCode);
        // An unknown code gives the #VALUE! text, as in the two methods below.
        return ErrorValues.ERROR_CHARS[pos < 0 ? CHAR_INDEX[VALUE] : pos];
    }

    /**
     * Returns the text of an error code in the default (English) form, as files keep it.
     */
    public static char[] getDefaultErrorChars(byte errorCode) {
        int pos = charIndexOfPtg(errorCode);
        return ErrorValues.DEFAULT_ERROR_CHARS[pos < 0 ? CHAR_INDEX[VALUE] : pos];
    }

    /**
     * Returns the description of an error code.
     */
    public static char[] getErrorDescs(byte errorCode) {
        int pos = charIndexOfPtg(errorCode);
        return ErrorValues.ERROR_DESCS[pos < 0 ? CHAR_INDEX[VALUE] : pos];
    }

    /**
     * Finds the locale's error text at start of the formula characters and returns its position
     * in {@link ErrorValues#ERROR_CHARS}, or -1 when none is there.
     */
    public static int parseError(char[] formula, int start) {
        for (int i = 0; i < ErrorValues.ERROR_CHARS.length; i++) {
            char[] error = ErrorValues.ERROR_CHARS[i];
            // Error texts that would run past the end of the formula are skipped. Only the formula
            // characters are upper-cased, so only upper-case table entries can match.
            if (start + error.length <= formula.length) {
                int j = 0;
                while (j < error.length && Character.toUpperCase(formula[start + j]) == error[j]) {
                    j++;
                }
                if (j == error.length) {
                    // The first match in table order wins, even if a longer text further on would
                    // match too.
                    return i;
                }
            }
        }
        return -1;
    }
}
