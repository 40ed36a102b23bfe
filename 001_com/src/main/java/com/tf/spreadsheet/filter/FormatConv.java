/*
 * Base class of lookup tables, each indexed by one format's style code and yielding the other
 * format's code; subclasses use them as inherited protected statics. TO_CALC_COLOR_INDEX_MAP and
 * TO_EXCEL_COLOR_INDEX_MAP are inverse permutations of 0 to 57: the first maps 1 to 39 and the
 * second maps 39 back to 1.
 */
package com.tf.spreadsheet.filter;

/**
 * 스타일 변환을 위한 상수 값을 모아놓는다.
 */
public class FormatConv {

    /**
     * Each nonzero entry is a single bit, 2^23 through 2^29.
     */
    protected static final int[] HORZ_ALIGN_MAP = {
    		0, 8388608, 16777216, 33554432, 67108864,
    		134217728, 268435456, 536870912 
    };

    /**
     * Each nonzero entry is a single bit, 2^19 through 2^22.
     */
    protected static final int[] VERT_ALIGN_MAP = {
    		0, 524288, 1048576, 2097152, 4194304
    };

    /**
     * Three entries; 8192 is 2^13, and Integer.MIN_VALUE has only the sign bit set.
     */
    protected static final int[] DIRECT_ALIGN_MAP = {
    		0, 8192, Integer.MIN_VALUE
    };

    protected static final int[] BORDER_TYPE_MAP = {
    		0, 1, 2, 33, 25,
    		3, 10, 17, 42,
    		49, 50, 57,
    		58, 66
    };

    protected static final int[] PATTERN_TYPE_MAP = {
    		0, 1, 3, 19,
    		26, 45, 37,
    		20, 28, 25,
    		40, 13,
    		5, 4, 12,
    		9, 34, 18,
    		10
    };

    protected static final byte[] LINE_STYLE_MAP = {
    		0, 32, 16,
    		48, 56, 5,
    		88, 80,
    		72
};
    
    protected static final byte[] LINE_WIDTH_MAP = {
    		1, 1, 2, 3
    };

    /** 엑셀 color index 와 내부 format color index 간의 매핑 */
    public static final int[] TO_CALC_COLOR_INDEX_MAP = {
            0, 39, 16, 27, 13, 26, 24, 28, 8, 11, 5, 10, 22, 12, 31, 15, 40, 41, 42, 43, 44, 45,
            46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 29, 36, 35, 34, 37, 32, 38, 33, 21, 20, 18,
            25, 17, 9, 14, 23, 4, 19, 3, 2, 1, 30, 6, 7, 56, 57
    };

    /** 내부 format color index 와 엑셀 color index 간의 매핑 */
    public static final int[] TO_EXCEL_COLOR_INDEX_MAP = {
            0, 52, 51, 50, 48, 10, 54, 55, 8, 45, 11, 9, 13, 4, 46, 15, 2,
            44, 42, 49, 41, 40, 12, 47, 6, 43, 5, 3, 7, 32, 53, 14, 37, 39,
            35, 34, 33, 36, 38, 1, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 56, 57
    };

}
