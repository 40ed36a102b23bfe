package com.tf.spreadsheet.doc.func;

/**
 * Each value type owns a 4 bit nibble, in the order IGNORE, CALC, ERROR, USER_DEFINED_VALUE. A
 * flag word ORs one choice per type, for example STRING_IGNORE | NUMBER_CALC | ERROR_ERROR =
 * 0x00004021. The shift of a type's nibble is 4 * (TYPE_x - 1): TYPE_NUMBER 2 gives bits 4 to 7.
 */
public interface IParamConstants {

    /* all constants is under classification as follows
     * 1) IGNORE: not calculate
     * 2) CALC: calculate
     * 3) ERROR:return error
     * 4) USER_DEFINED_VALUE: return value that user defined.
     *  
     * TYPE
     * 1) STRING
     * 2) NUMBER
     * 3) LOGICAL
     * 4) ERROR
     * 5) REF
     * 6) ARRAY
     * 7) EMPTY
     * 8) MISS_ARG
     */

    /*  TYPE STRING MASK 0 ~ 3  */

    /** Ignore STRING Type. */
    public final static int STRING_IGNORE = 0x00000001;

    /** Calculate STRING Type. */
    public final static int STRING_CALC = 0x00000002;

    /** return Error if STRING Type value. */
    public final static int STRING_ERROR = 0x00000004;

    /** STRING Type USER DEFINE VALUE */
    public final static int STRING_USER_DEFINE_VALUE = 0x00000008;

    /*  TYPE NUMBER MASK 4 ~ 7 */

    /** Ignore NUMBER Type. */
    public final static int NUMBER_IGNORE = 0x00000010;

    /** Calculate NUMBER Type. */
    public final static int NUMBER_CALC = 0x00000020;

    /** return Error if NUMBER Type value. */
    public final static int NUMBER_ERROR = 0x00000040;

    /** NUMBER Type USER DEFINE VALUE */
    public final static int NUMBER_USER_DEFINED_VALUE = 0x00000080;

    /*  TYPE LOGICAL MASK 8 ~ 11   */

    /** Ignore Logical Type. */
    public final static int LOGICAL_IGNORE = 0x00000100;

    /** Calculate Logical Type. */
    public final static int LOGICAL_CALC = 0x00000200;

    /** return Error if Logical Type value. */
    public final static int LOGICAL_ERROR = 0x00000400;

    /** LOGICAL Type USER DEFINE VALUE */
    public final static int LOGICAL_USER_DEFINED_VALUE = 0x00000800;

    /*  TYPE ERROR MASK 12 ~ 15   */

    /** Ignore Error Type. */
    public final static int ERROR_IGNORE = 0x00001000;

    /** Calculate Error Type. */
    public final static int ERROR_CALC = 0x00002000;

    /** return Error if Error Type value. */
    public final static int ERROR_ERROR = 0x00004000;

    /** ERROR Type USER DEFINE VALUE */
    public final static int ERROR_USER_DEFINED_VALUE = 0x00008000;

    /*  TYPE REF MASK 16 ~ 19   */

    /** Ignore REF Type. */
    public final static int REF_IGNORE = 0x00010000;

    /** Calculate REF Type. */
    public final static int REF_CALC = 0x00020000;

    /** return Error if REF Type value. */
    public final static int REF_ERROR = 0x00040000;

    /** REF Type USER DEFINE VALUE */
    public final static int REF_USER_DEFINED_VALUE = 0x00080000;

    /*  TYPE ARRAY MASK 20 ~ 23   */

    /** Ignore ARRAY Type. */
    public final static int ARRAY_IGNORE = 0x00100000;

    /** Calculate ARRAY Type. */
    public final static int ARRAY_CALC = 0x00200000;

    /** return Error if ARRAY Type value. */
    public final static int ARRAY_ERROR = 0x00400000;

    /** ARRAY Type USER DEFINE VALUE */
    public final static int ARRAY_USER_DEFINED_VALUE = 0x00800000;

    /*  TYPE EMPTY MASK 24 ~ 27   */

    /** Ignore EMPTY Type. */
    public final static int EMPTY_IGNORE = 0x01000000;

    /** Calculate EMPTY Type. */
    public final static int EMPTY_CALC = 0x02000000;

    /** return Error if EMPTY Type value. */
    public final static int EMPTY_ERROR = 0x04000000;

    /** EMPTY Type USER DEFINE VALUE */
    public final static int EMPTY_USER_DEFINED_VALUE = 0x08000000;

    /*  TYPE MISSARG MASK 28 ~ 31   */

    /** Ignore MISSARG Type. */
    public final static int MISSARG_IGNORE = 0x10000000;

    /** Calculate MISSARG Type. */
    public final static int MISSARG_CALC = 0x20000000;

    /** return Error if MISSARG Type value. */
    public final static int MISSARG_ERROR = 0x40000000;

    /** MISSARG Type USER DEFINE VALUE */
    public final static int MISSARG_USER_DEFINED_VALUE = 0x80000000;

    /* Types */

    /** STRING type */
    public final static int TYPE_STRING = 0x001;

    /** NUMBER type */
    public final static int TYPE_NUMBER = 0x002;

    /** LOGICAL type */
    public final static int TYPE_LOGICAL = 0x003;

    /** ERROR type */
    public final static int TYPE_ERROR = 0x004;

    /** REF type */
    public final static int TYPE_REF = 0x005;

    /** ARRAY type */
    public final static int TYPE_ARRAY = 0x006;

    /** EMPTY type */
    public final static int TYPE_EMPTY = 0x007;

    /** MISSARG type */
    public final static int TYPE_MISSARG = 0x008;
}
