package com.tf.spreadsheet.doc.func;

import com.tf.base.Fragile;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;

import java.lang.reflect.Array;

/**
 * Function class.
 */
public abstract class Function implements Fragile, FunctionParamDefList, IFunctionConstants, IParamConstants {
    // definition data managing fields
    protected byte missArgPolicy = 2;
    protected Object missArg = MISS_ARG_AS_ZERO;
    protected byte formatChangePolicy = 0;
    
    private byte m_paramDefIndex                                    = 0;
    private byte m_paramTypeIndex                                   = 0;

    public byte getFormatChangePolicy() {
        return formatChangePolicy;
    }
    
    /**
     * Gets the real parameter classes.
     * The one of the difference with a getParamClasses method is
     * that a real method don't return special classes.
     * The classes that can be returned from getRealParamClasses are
     * just CLASS1, CLASS2 and CLASS3
     * @return int[]
     */
    public int[] getRealParamClasses() {
        // the normal function does not have special classes
        // so we can return a getParamClasses as real values
        return getParamClasses();
    }
    
    /**
	 * Gets the real parameter class.
	 * 
	 * @param index     the index
	 * @return the real parameter class for index
	 */
	public int getRealParamClass(int index) {
        return getParamClass(getRealParamClasses(), index);
    }
    
	/**
	 * Gets the parameter class.
	 * 
	 * @param index     the index
	 * @return int
	 */
	public int getParamClass(int index) {
        return getParamClass(getParamClasses(), index);
    }
	
	/**
	 * An index past the end reuses the last class, so a variable-length tail repeats the final
	 * declared class. An empty array throws.
	 */
	private int getParamClass(int[] paramClasses, int index) {
	    int paramClass;
        if (index >= paramClasses.length) {
        	paramClass = paramClasses[paramClasses.length - 1];
        } else {
        	paramClass = paramClasses[index];
        }
        
        // special classes 4, 5 and 6 map to classes 1, 2 and 3
        if (paramClass == 4) {
        	paramClass = 1;
        } else if (paramClass == 5) {
        	paramClass = 2;
        } else if (paramClass == 6) {
        	paramClass = 3;
        }
        return paramClass;
	}
    
	/**
	 * Gets the parameter classes of the function.
	 * 
	 * @return int[]
	 */
	public abstract int[] getParamClasses();
    
	/**
	 * Gets the return class of the function.
	 * 
	 * @return int
	 */
	public abstract int getReturnClass();

	/**
	 * Returns true only if this function supports an array operand as an operator.
	 */
	public boolean isArrayOperator() {
    	return false;
    }
    
	/**
	 * If this method returns true, array operator operand will be array.
	 * override this method and return false, if array operator operand will not be array.
	 */
	public boolean isArrayOperand() {
		return true;
	}
    
	/**
	 * Must return true if isArrayOperator() returns true.
	 */
	public boolean isReferenceValuable() {
    	return true;
    }
    
	public boolean isPositionCalculatable() {
    	return false;
    }
    
    public Object[][] getResultArraySpace(Object[] params) {
        Object[][] ret;
        
        // Array operands take precedence, and the operator branch is reached only when
        // isArrayOperand is false.
        if (isArrayOperand()) {
            ret = CVFormulaOperation.getResultArraySpaceOfValue(this, params);
            
        } else if (isArrayOperator()) {
            // A result space can be built only for a single class-6 parameter whose first element
            // is a CVRange. Every other case yields a 1x1 array.
            if (getParamClasses().length == 1 && getParamClasses()[0] == 6) {
                if (params.length > 0 && params[0] instanceof Object[][]) {
                    
                    Object[][] arr = (Object[][])params[0];
                    if (arr.length > 0 && arr[0].length > 0 && arr[0][0] instanceof CVRange) {
                        ret = CVFormulaOperation.getResultArraySpaceOfValue(this, params);
                    } else {
                        // it is not able to make resultArraySpace
                        int size[] = { 1, 1 };
                        ret = (Object[][]) Array.newInstance(Object.class, size);
                    }
                } else {
                    // it is not able to make resultArraySpace
                    int size[] = { 1, 1 };
                    ret = (Object[][]) Array.newInstance(Object.class, size);
                }
            } else {
                // it is not able to make resultArraySpace
                int size[] = { 1, 1 };
                ret = (Object[][]) Array.newInstance(Object.class, size);
            }
            
        } else {
            // it is not able to make resultArraySpace
            int size[] = { 1, 1 };
            ret = (Object[][]) Array.newInstance(Object.class, size);
        }
        
        return ret;
    }

    /**
     * The internal call of getResult
     */
    public Object getResult(ABook book, Object[] params, int pSheetIndex, int refRow, int refCol, int pCellRow, int pCellCol,
                            byte format, boolean parallel) {
        return get(book, params, pSheetIndex, refRow, refCol, pCellRow, pCellCol, format, parallel);
    }

    protected final void setparamDefIndex(byte index) {
        m_paramDefIndex = index;
    }

    public byte getparamDefIndex() {
        return m_paramDefIndex;
    }

    protected final void setParamTypeIndex(byte index) {
        m_paramTypeIndex = index;
    }

    public byte getParamTypeIndex() {
        return m_paramTypeIndex;
    }

    public final byte getParamType(int index) {
        byte[] paramType = getParamType();
        // As with the classes, an index past the end repeats the last declared type.
        if (index >= paramType.length) {
            return paramType[paramType.length - 1];
        } else {
            return paramType[index];
        }
    }

    public final byte[] getParamType() {
        return FunctionParamTypeList.VECTOR_PARAM_TYPE[m_paramTypeIndex];
    }

    public boolean mustAlwaysRecalc() {
        return false;
    }

    public boolean HiddenDependentRecalc() {
        return false;
    }

    public boolean mustIgnoreSelfRef() {
        return false;
    }

    public boolean isPositionDependent() {
        return false;
    }

    protected final double getDouble(Object obj) {
        return (obj instanceof Number) ? ((Number) obj).doubleValue() : 0;
    }

    /**
     * Checks whether this Function instance is a fixed argument list.
     * In case of the fixed argument list,
     * it returns the true.
     * In case of the arbitrary argument length,
     * it returns false.
     */
    public boolean isFixedNumberArgumentFunction() {
        // In a definition row, slot 0 holds the kind, 33 meaning a fixed count. Slot 1 holds the
        // minimum count, slot 2 the maximum, and the per-parameter definitions start at slot 3.
        return (VECTOR_PARAM_DEF[m_paramDefIndex][0] == 33);
    }

    /**
     * This method must not be overridden.
     */
    public final int getMinParamCount() {
        return VECTOR_PARAM_DEF[m_paramDefIndex][1];
    }

    /**
     * This method must not be overridden.
     */
    public final int getMaxParamCount() {
        return VECTOR_PARAM_DEF[m_paramDefIndex][2];
    }

    /**
     * This method must not be overridden.
     */
    public final byte getParamDef(int index) {
        // Nothing checks the index against the maximum count, so an index that is too large throws
        // ArrayIndexOutOfBoundsException.
        return VECTOR_PARAM_DEF[m_paramDefIndex][3 + index];
    }

    public byte getMissArgPolicy(int paramIndex) {
        return missArgPolicy;
    }

    public Object getMissArg(int paramIndex) {
        return missArg;
    }

    // rounds to the nearest integer when the fraction is within floating-point tolerance
    public static int intValue(Number num) {
        int result;
        if (num instanceof Integer) {
            result = num.intValue();
        } else {
            result = num.intValue();
            double tempDbl = num.doubleValue();
            if (result != Integer.MAX_VALUE && result != Integer.MIN_VALUE) {
                double dDiff = tempDbl - result;
                // Zero uses the negative branch, so 0.9999999 stays 0. In longValue, zero uses the
                // positive branch and rounds up to 1.
                if (result > 0) {
                    if (dDiff > 0.99999976) {
                        ++result;
                    }
                } else if (dDiff <= -0.99999976) {
                    --result;
                }
            }
        }
        return result;
    }

    // rounds to the nearest long when the fraction is within floating-point tolerance
    public static long longValue(Number num) {
        long result;
        if ((num instanceof Long) || (num instanceof Integer)) {
            result = num.longValue();
        } else {
            result = num.longValue();
            double tempDbl = num.doubleValue();
            if (result != Long.MAX_VALUE && result != Long.MIN_VALUE) {
                double dDiff = tempDbl - result;
                if (result >= 0) {
                    if (dDiff > 0.99999976) {
                        ++result;
                    }
                } else if (dDiff <= -0.99999976) {
                    --result;
                }
            }
        }

        return result;
    }

    /**
     * Computes the function and gets the result.
     * 
     * @param book      ABook
     * @param params    array of parameter. each param expressed with Object
     * @param pSheetIndex the refered SheetIndex for 3D reference
     * @param refRow row index to be used as reference.
     * @param refCol col index to be used as reference.
     * @param pCellRow the row index of the evaluted cell.
     * @param pCellCol the col index of the evaluted cell.
     * @param format the format index.
     * @param parallel If it is in parallel mode this value will be true
     * @return the result (Object).
     */
    protected abstract Object get(ABook book, Object[] params,
                                      int pSheetIndex,
                                      int refRow, int refCol,
                                      int pCellRow, int pCellCol,
                                      byte format, boolean parallel);
    
    /* ---------------------------------------
     * USEFUL METHOD
     -----------------------------------------*/
    
    protected DoubleParamConverter getExtendedDoubleParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getExtendedDoubleParamConverter();
    }

    protected DoubleArrayParamConverter getExtendedDoubleArrayParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getExtendedDoubleArrayParamConverter();
    }
    
    protected DoubleArrayParamConverter getDoubleArrayParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getDoubleArrayParamConverter();
    }

    protected DoubleParamConverter getDoubleParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getDoubleParamConverter();
    }

    protected StringArrayParamConverter getExtendedStringArrayParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getExtendedStringArrayParamConverter();
    }

    protected StringParamConverter getExtendedStringParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getExtendedStringParamConverter();
    }

    protected StringArrayParamConverter getStringArrayParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getStringArrayParamConverter();
    }

    protected StringParamConverter getStringParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getStringParamConverter();
    }

    protected LogicalArrayParamConverter getExtendedLogicalArrayParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getExtendedLogicalArrayParamConverter();
    }

    protected LogicalParamConverter getExtendedLogicalParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getExtendedLogicalParamConverter();
    }    
    
    protected LogicalArrayParamConverter getLogicalArrayParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getLogicalArrayParamConverter();
    }

    protected LogicalParamConverter getLogicalParamConverter(ABook book) {
        return book.getFormulaManager()
                .getFuncParamConvertProvider()
                    .getLogicalParamConverter();
    }    
}
