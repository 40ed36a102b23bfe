package com.tf.write.constant;

/**
 * Paper values.
 */
public interface IPaperValue {

    /** page orientation: 0 portrait, 1 landscape */
    public static final String[] ORIENT_NAME = { "portrait", "landscape" };

    /** paper codes (as in the Windows paper list) of the rows of PAPER_SIZE */
    public static final int[] CODE_INDEX_VALUE = { 8, 1, 5, 9, 11, 12, 13, 7, 3 };

    /**
     * width and height in twips, portrait, by row: A3, Letter, Legal, A4, A5, B4 (JIS), B5 (JIS),
     * Executive, Tabloid
     */
    public static final int[][] PAPER_SIZE = { { 16838, 23811 }, { 12240, 15840 }, { 12240, 20160 },
            { 11906, 16838 }, { 8391, 11906 }, { 14570, 20636 }, { 10318, 14570 }, { 10440, 15120 },
            { 15840, 24480 } };
}
