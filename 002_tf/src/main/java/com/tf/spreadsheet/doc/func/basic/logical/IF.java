/*
 * Implements the conditional worksheet function. The first argument is reduced to a single value
 * and converted to a boolean, and then the second or third argument is returned unchanged. Inside
 * an array formula both branch arguments are dereferenced against the formula cell first;
 * otherwise they pass through as received. Exceptions from dereferencing or conversion are
 * reported as a value error.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.ParamConverter;

/**
 * 이 함수는 조건이 true 이냐 false 냐에 따라서 다른값을 표시해주는 함수입니다. 예를들어, if(조건, 첫번째 값, 두번째 값) true
 * 일경우에 첫번째 값을 표시, false 일 때 두번째 값을 표시
 * 
 */

public class IF extends Function {

    private final static int[] paramClasses = {1,
                                    3,
                                    3};

    public int[] getParamClasses() {
        return paramClasses;
    }
    public IF() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 15);
        setParamTypeIndex((byte) 25);
    }

    /**
     * A missing condition is supplied as MISS_ARG_AS_FALSE and any missing branch as
     * MISS_ARG_AS_ZERO.
     */
    public Object getMissArg(int paramIdx) {
        if (paramIdx == 0) {
            return MISS_ARG_AS_FALSE;
        } else {
            return MISS_ARG_AS_ZERO;
        }
    }

    public int getReturnClass() {
        return 3;  // return only possibly value from exp[1] or exp[2].
    }
    
    public boolean isArrayOperator() {
        return true;
    }
    
    public boolean isPositionCalculatable() {
        return true;
    }
    
    protected final Object get(ABook abook, Object[] exp,
            int isheetIx, int posRow, int posCol,
            int relbits, int flags,
            byte ptgRefType, boolean isInArray) {
        
        try {
            Object arg0 = exp[0];
            Object arg1 = exp[1];
            // With only two arguments the false branch defaults to Boolean false, so IF(FALSE, 1)
            // yields FALSE.
            Object arg2 = (exp.length > 2)? exp[2] : new Boolean(false);
            
            arg0 = CVFormulaOperation.dereferenceArray(abook, isheetIx, arg0, posRow, posCol);
            
            if (isInArray){
                // Branches are dereferenced only in array context, and both are dereferenced even
                // though choose returns just one.
                arg1 = CVFormulaOperation.dereferenceArrayForIfFunction(abook, isheetIx, arg1, posRow, posCol);
                arg2 = CVFormulaOperation.dereferenceArrayForIfFunction(abook, isheetIx, arg2, posRow, posCol);
            }
            //return when error
            if (arg0 instanceof IErr) {
                // An error condition is returned as is; an error in the chosen branch is likewise
                // returned untouched by choose.
                return arg0;
            }
            // get condition
            boolean cond = ParamConverter.typeToBoolean(true, arg0);
            // call choose method
            return choose(cond, arg1, arg2);
        } catch (Exception e) { // raise because of ParamConverter.typeToBoolean & CVFormulaOperation.dereferenceArray ()
            return new CVErr(CVErr.VALUE);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    private Object choose(boolean condition, Object arg1, Object arg2) {
        return condition? arg1 : arg2;
    }
}
