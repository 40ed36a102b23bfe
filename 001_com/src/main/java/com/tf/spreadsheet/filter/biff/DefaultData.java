/*
 * Holds fixed byte sequences for BIFF records; nothing in this class reads or changes them. Most
 * tables come in pairs, a base form and a V5 form, and each V5 form is shorter than its base form,
 * so one cannot stand in for the other without changing the record length.
 */
package com.tf.spreadsheet.filter.biff;

public final class DefaultData
{
    /**
     * Twelve single-byte entries, whose only structure here is their order.
     */
    public static final byte FORMAT_INDEX[] = {
        5, 6, 7, 8, 42, 41, 44, 43, 23, 24, 
        25, 26
    };
    /**
     * 16 bytes, against 8 in BOOK_BOF_V5; it matches SHEET_BOF and bChartBOF in every byte except
     * the third.
     */
    public static final byte BOOK_BOF[] = {
        0, 6, 5, 0, -86, 31, -51, 7, -63, 0, 
        1, 0, 6, 4, 0, 0
    };
    /**
     * Only 8 bytes, and it differs from SHEET_BOF_V5 in more than the third byte, so the two V5
     * forms are not a one-byte variation of each other.
     */
    public static final byte BOOK_BOF_V5[] = {
        0, 5, 5, 0, -24, 16, -52, 7
    };
    public static final byte SHEET_BOF[] = {
        0, 6, 16, 0, -86, 31, -51, 7, -63, 0, 
        1, 0, 6, 4, 0, 0
    };
    public static final byte SHEET_BOF_V5[] = {
        0, 5, 16, 0, 70, 24, -51, 7
    };
    /**
     * 20 bytes, against 16 in the V5 form; it differs from NORMALSTYLE_XF only in the fifth and
     * sixth bytes.
     */
    public static final byte DEFAULTCELL_XF[] = {
        0, 0, 0, 0, 1, 0, 16, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, -64, 32
    };
    public static final byte DEFAULTCELL_XF_V5[] = {
        0, 0, 0, 0, 1, 0, 32, 0, -64, 32, 
        0, 0, 0, 0, 0, 0
    };
    public static final byte NORMALSTYLE_XF[] = {
        0, 0, 0, 0, -11, -1, 16, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, -64, 32
    };
    public static final byte NORMALSTYLE_XF_V5[] = {
        0, 0, 0, 0, -11, -1, 32, 0, -64, 32, 
        0, 0, 0, 0, 0, 0
    };
    /**
     * 18 bytes, two fewer than the other base XF tables; its V5 form likewise has 14 bytes against
     * their 16.
     */
    public static final byte OUTLINESTYLE_XF[] = {
        0, 0, -11, -1, 16, 0, 0, -12, 0, 0, 
        0, 0, 0, 0, 0, 0, -64, 32
    };
    public static final byte OUTLINESTYLE_XF_V5[] = {
        0, 0, -11, -1, 32, -12, -64, 32, 0, 0, 
        0, 0, 0, 0
    };
    /**
     * Five rows of 20 bytes each, which differ from one another only in the third byte.
     */
    public static final byte ADDITIONALSTYLE_XF[][] = {
        {
            5, 0, 9, 0, -11, -1, 16, 0, 0, -8, 
            0, 0, 0, 0, 0, 0, 0, 0, -64, 32
        }, {
            5, 0, 43, 0, -11, -1, 16, 0, 0, -8, 
            0, 0, 0, 0, 0, 0, 0, 0, -64, 32
        }, {
            5, 0, 41, 0, -11, -1, 16, 0, 0, -8, 
            0, 0, 0, 0, 0, 0, 0, 0, -64, 32
        }, {
            5, 0, 44, 0, -11, -1, 16, 0, 0, -8, 
            0, 0, 0, 0, 0, 0, 0, 0, -64, 32
        }, {
            5, 0, 42, 0, -11, -1, 16, 0, 0, -8, 
            0, 0, 0, 0, 0, 0, 0, 0, -64, 32
        }
    };
    /**
     * Five rows of 16 bytes with the same five third-byte values as ADDITIONALSTYLE_XF in another
     * order: 9 is last here and first there. A given row number therefore does not pick matching
     * entries in the two tables. These rows also start with 0, 0 where the base rows start with 5,
     * 0.
     */
    public static final byte ADDITIONALSTYLE_XF_V5[][] = {
        {
            0, 0, 43, 0, -11, -1, 32, -8, -64, 32, 
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 41, 0, -11, -1, 32, -8, -64, 32, 
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 44, 0, -11, -1, 32, -8, -64, 32, 
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 42, 0, -11, -1, 32, -8, -64, 32, 
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 9, 0, -11, -1, 32, -8, -64, 32, 
            0, 0, 0, 0, 0, 0
        }
    };
    /**
     * Six rows of four bytes, each a value, -128, a value and -1; the last row has zeros in both
     * value positions.
     */
    public static final byte STYLE_INFO[][] = {
        {
            16, -128, 5, -1
        }, {
            17, -128, 3, -1
        }, {
            18, -128, 6, -1
        }, {
            19, -128, 4, -1
        }, {
            20, -128, 7, -1
        }, {
            0, -128, 0, -1
        }
    };
    public static final byte bChartBOF[] = {
        0, 6, 32, 0, -86, 31, -51, 7, -63, 0, 
        1, 0, 6, 4, 0, 0
    };
    /**
     * 18 bytes, and unlike the BOF tables it has no V5 counterpart here.
     */
    public static final byte bChartObj[] = {
        0, 0, 8, 0, -36, 38, -36, 0, -108, -74, 
        -38, 0, 0, 0, 0, 0, 32, 28
    };
}
