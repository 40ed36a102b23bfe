package com.tf.spreadsheet.doc.func;

 /** 
 * input parameter constants
 * 
 *
 */
public interface IFunctionConstants {
    /**
     * Same value as PARAM_BOOL_MISSARG in FunctionParamDefList and as MISS_ARG_NOT_ALLOWED below,
     * so a comparison against the wrong constant still matches.
     */
    public final static byte MISS_ARG_VAR = 2;
    /**
     * The series classes are the plain classes plus 3 (VALUE 1 becomes 4, ARRAY 2 becomes 5,
     * REFERENCE 3 becomes 6).
     */
    public final static int VALUE_CLASS = 1;        //Value class
    public final static int ARRAY_CLASS = 2;        //Array class
    public final static int REFERENCE_CLASS = 3;    //Reference class
    public final static int VALUE_CLASS_SERIES = 4; //Value class series
    public final static int ARRAY_CLASS_SERIES = 5; //Array class series        
    public final static int REFERENCE_CLASS_SERIES = 6; //Reference class series
    
    /**
     * Note the inverted values: the flag that keeps the format is 1 and the one that changes it is
     * 0.
     */
    public final static byte FORMAT_NOT_CHANGE = 1; //Not change the format after function calculation
    public final static byte FORMAT_CHANGE = 0; //change the format after function calculation
    
    //Allow miss argument
    public static final byte MISS_ARG_ALLOWED = 1;
    //Not allow miss argument
    public static final byte MISS_ARG_NOT_ALLOWED = 2;
    
    //Convert missing argument to 0
    public static final Double MISS_ARG_AS_ZERO = new Double(0.0);
    //Convert missing argument to 1
    public static final Double MISS_ARG_AS_ONE = new Double(1.0);
    //Convert missing argument to TRUE
    public static final Boolean MISS_ARG_AS_TRUE = new Boolean(true);
    //Convert missing argument to FALSE
    public static final Boolean MISS_ARG_AS_FALSE = new Boolean(false);
    
    //Convert missing argument to N/A Error
    public static final FunctionException MISS_ARG_AS_N_A_ERR = new FunctionException((byte) 6);
    //Convert missing argument to #Value error
    public static final FunctionException MISS_ARG_AS_VALUE_ERR = new FunctionException((byte) 2);
    //Convert missing argument to #REF error
    public static final FunctionException MISS_ARG_AS_REF_ERR = new FunctionException((byte) 3);
    //Convert missing argument to #NUM error
    public static final FunctionException MISS_ARG_AS_NUM_ERR = new FunctionException((byte) 5);
    
    //Convert missing argument to null
    public static final Object MISS_ARG_AS_OMITTED = null;
    //Convert missing argument to ""
    public static final String MISS_ARG_AS_EMPTY_STRING = ""; //$NON-NLS-1$
}
