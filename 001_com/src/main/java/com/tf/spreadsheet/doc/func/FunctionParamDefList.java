/*
 * Holds the argument-signature table for spreadsheet functions as raw bytes, together with the
 * byte codes its entries use. Each row of VECTOR_PARAM_DEF starts with a function-kind byte that
 * matches FTYPE_FUNC or FTYPE_FUNC_VAR, then a minimum and a maximum argument count, then PARAM_
 * codes. The table writes these codes as literal numbers instead of constant names. Changing a
 * constant's value therefore leaves every row holding the old number, so the row no longer matches
 * the constant.
 */
package com.tf.spreadsheet.doc.func;

/**
 * Function statements.
 *
 */
public interface FunctionParamDefList {

    /**
     * Each VECTOR_PARAM_DEF entry describes the parameters of a function:
     * entry[0]  = function type (FTYPE_FUNC or FTYPE_FUNC_VAR),
     * entry[1]  = minimum number of parameters,
     * entry[2]  = maximum number of parameters,
     * entry[3..] = parameter definitions (PARAM_ ...).
     */

    public static final byte PARAM_NUMBER     = 0;
    /**
     * Each PARAM_ value is a distinct byte and is the literal that a row holds from entry[3] on;
     * for example, a 24 in a row means PARAM_NUMBER_B and a 3 means PARAM_STRING.
     */
    public static final byte PARAM_BOOL       = 1;
    public static final byte PARAM_BOOL_MISSARG = 2;
    public static final byte PARAM_STRING     = 3;
    public static final byte PARAM_VALUE      = 4;
    public static final byte PARAM_REF        = 5;
    public static final byte PARAM_REF_SERIES_ENUM = 6;
    public static final byte PARAM_DOUBLE_SERIES = 7;
    public static final byte PARAM_DOUBLE_SERIES_DATE = 8;
    public static final byte PARAM_DOUBLE_SERIES_PAIR = 9;
    public static final byte PARAM_DOUBLE_SERIES_ENUM = 10;
    public static final byte PARAM_DOUBLE_SERIES_ENUM_A = 11;
    public static final byte PARAM_VALUE_SERIES_ENUM = 12;
    public static final byte PARAM_BOOLEAN_SERIES_ENUM = 13;
    public static final byte PARAM_BOOLEAN_SERIES_ENUM_A = 14;
    public static final byte PARAM_DOUBLE_ARRAY = 15;
    public static final byte PARAM_DOUBLE_ARRAY_INVALID_TO_ERRORVALUE = 16;
    public static final byte PARAM_DOUBLE_ARRAY_INVALID_TO_ZERO = 17;
    public static final byte PARAM_STRING_SERIES_ENUM = 18;
    public static final byte PARAM_NUMBER_MISSARG = 19;
    public static final byte PARAM_ARRAY      = 20;
    /**
     * The codes skip 21: PARAM_ARRAY is 20 and this one is 22.
     */
    public static final byte PARAM_OBJECT_ARRAY_INVALID_TO_ERRORVALUE = 22;
    /**
     * The _A, _B and _C suffixes mark separate codes, not flags, so PARAM_NUMBER_B (24) cannot be
     * read as PARAM_NUMBER (0) plus a modifier; 24 fills whole rows such as {33,3,3,24,24,24}.
     */
    public static final byte PARAM_NUMBER_A   = 23;
    public static final byte PARAM_NUMBER_B   = 24;
    public static final byte PARAM_DOUBLE_SERIES_B = 25;
    public static final byte PARAM_DOUBLE_SERIES_ENUM_B = 26;
    public static final byte PARAM_DOUBLE_SERIES_ENUM_C = 27;

    /**
     * Reading {34,2,3,0,0,1}: 34 is 0x22 (FTYPE_FUNC_VAR), it takes two or three arguments, and
     * its codes are PARAM_NUMBER, PARAM_NUMBER and PARAM_BOOL. Every row led by 33 has equal
     * minimum and maximum, and so does {34,2,2,7,7}. The list of codes can be shorter than the
     * maximum: {34,1,30,10} allows up to 30 arguments but lists one code, and {33,3,3,0,9} lists
     * two codes for three arguments. {33,0,0} has no codes, and {34,0,1,4} has a minimum of zero.
     */
    public static final byte[][] VECTOR_PARAM_DEF = {{33,1,1,24}, {33,2,2,24,24}, {33,2,2,20,20}, {33,0,0}, {34,1,30,10},
                                            {34,1,30,12}, {34,1,2,0,0}, {34,1,30,17}, {33,2,2,15,15}, {33,2,2,9},
                                            {33,3,3,24,24,24}, {33,1,1,3}, {34,2,3,0,0,1}, {34,2,3,0,0,7}, {34,2,3,0,0,0},
                                            {34,2,3,1,4,4}, {33,1,1,1}, {34,1,30,18}, {33,2,2,3,3}, {34,2,3,3,3,0},
                                            {34,1,3,0,0,1}, {34,1,2,3,0}, {33,3,3,3,0,0}, {33,4,4,3,0,0,3}, {33,2,2,3,0},
                                            {33,1,1,4}, {34,3,4,3,3,3,0}, {34,4,5,24,24,24,24,24}, {34,3,5,24,24,24,24,24},
                                            {34,4,6,24,24,24,24,24,24}, {34,1,2,15,0}, {33,3,3,15,0,0},
                                            {34,3,6,24,24,24,24,24,24}, {33,4,4,24,24,24,24}, {34,5,7,0,0,0,0,0,0,1},
                                            {33,4,4,24,24,24,1}, {33,3,3,24,24,1}, {34,2,30,0,10}, {33,2,2,5,4}, {33,1,1,5},
                                            {33,3,3,0,9}, {34,3,4,4,0,0,0}, {33,2,2,12}, {34,2,3,7,0,0}, {34,3,4,7,7,24,24},
                                            {33,4,4,7,7,0,0}, {34,2,3,7,24,24}, {34,2,3,0,7,0}, {33,2,2,4,3}, {34,1,30,13},
                                            {33,1,1,15}, {34,2,3,5,4,5}, {34,2,3,0,0,3}, {34,5,6,24,24,24,24,24,24},
                                            {33,2,2,24,25}, {34,2,5,0,0,0,1,3}, {34,2,30,0,12}, {34,0,1,4}, {34,3,4,4,4,4,1},
                                            {34,6,7,24,24,24,24,24,24,24}, {34,2,3,25,25,24}, {33,3,3,24,25,25},
                                            {34,6,7,0,0,0,0,0,0,0}, {34,3,4,0,0,0,0}, {33,6,6,0,0,0,0,0,0},
                                            {34,8,9,24,24,24,24,24,24,24,24,24}, {33,3,3,0,3,3}, {33,2,2,3,4},
                                            {34,1,4,16,16,15,1}, {34,1,4,16,16,1,1}, {34,1,2,25,24}, {33,3,3,7,0,0},
                                            {34,1,4,4,0,0,0}, {34,2,3,4,4,4}, {34,2,3,4,4,0}, {34,3,5,5,0,0,0,0},
                                            {34,3,4,4,5,0,1}, {33,3,3,5,4,5}, {34,6,8,0,0,0,0,19,0,0}, {34,3,5,0,19,0,0,0},
                                            {34,2,2,7,7}, {33,4,4,0,0,0,7}, {34,2,30,0,6}, {34,1,30,11}, {33,2,2,0,3},
                                            {34,4,5,0,0,0,19,0}, {34,0,1,5}, {34,1,2,3,5}, {33,2,2,4,0}, {34,2,3,4,23,0},
                                            {33,2,2,4,4}, {34,3,4,4,4,0,4}, {34,2,5,0,0,0,2,3}, {34,1,2,3,1}, {34,1,3,0,19,1},
                                            {34,2,3,0,4,0}, {34,1,4,4,4,4,1}, {33,4,4,22,22,0,0}, {34,1,30,12},
                                            {34,1,4,4,4,1,1}, {34,1,2,3,4}, {33,2,2,22,22}, {34,1,30,26}, {34,1,30,27},
                                            {33,2,2,19,19}, {33,3,3,5,5,5}, {34,2,30,3,5,12}
                                            };
    /**
     * Equals 33, the leading byte of the FTYPE_FUNC rows.
     */
    public static final byte FTYPE_FUNC     = 0x21;
    /**
     * Equals 34, the leading byte of the variable-count rows. The table never names these two
     * constants, so they must stay equal to those literals.
     */
    public static final byte FTYPE_FUNC_VAR = 0x22;
    
}
