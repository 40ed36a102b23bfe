/*
 * Evaluates the logical AND worksheet function over a variable list of arguments. get walks the
 * arguments in order. An error value returns at once, and text and scalars are converted directly.
 * Ranges, multi-area regions and array constants are read as vectors by the static and(), which
 * passes over blank and text cells. An argument counts only if it produced a value; the first
 * range conversion error is held until after the loop, and a call that counted nothing yields a
 * value error.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.ILogicalConverter;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.LogicalParamConverter;
import com.tf.spreadsheet.doc.func.RegionEmptyException;

/**
 * 논리곱 함수
 * 
 */

public class AND extends Function {
    /**
     * Shared static array handed out by getParamClasses; every caller receives the same instance,
     * so writing into it would change it for all AND objects.
     */
    private final static int[] paramClasses = { 6 };
    
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    public AND() {
        // Missing arguments are set to read as false, which matches the MissArg branch in get that
        // forces the result to false.
        missArgPolicy = 1;
        missArg = MISS_ARG_AS_FALSE;
        setparamDefIndex((byte) 49);
        setParamTypeIndex((byte) 24);
    }
    
    public int getReturnClass() {
        return 1;
    }
    
    public boolean isArrayOperator() {
        return true;
    }

    public boolean isArrayOperand() {
        return false;
    }
    
    protected final Object get(final ABook abook, Object[] exp,
            final int isheetIx, final int posRow, final int posCol,
            final int relbits, final int flags,
            final byte ptgRefType, final boolean isInArray) {

        try {
            // Fetched for each call and initialised with the sheet and cell position before any
            // conversion; the converter below captures it, so init must run before any range is
            // iterated.
            final LogicalParamConverter pc = getLogicalParamConverter(abook);
            // Only AND sets this flag; OR leaves the converter at its default.
            pc.setEmptyValueToTrue(true);
            pc.init(isheetIx, posRow, posCol);
            
            // Used for cells read out of ranges and arrays: null and text cells raise
            // SkipException so the static and() passes over them. A String given directly as an
            // argument instead goes through pc.getLogicalValue and can fail.
            ILogicalConverter converter = new ILogicalConverter() {
                public boolean convert(Object value) throws FunctionException, SkipException {
                    if (value == null || value instanceof String) {
                        throw SkipException.getException();
                    }
                    return pc.getLogicalValue(value);
                }
            };

            final ASheet sheet = abook.getSheet(isheetIx);
            // result starts true and can only turn false through &=; cnt counts arguments that
            // contributed a value, and fe keeps only the first range error.
            boolean result = true;
            FunctionException fe = null;
            boolean v1 = true;
            int cnt = 0;
            for (int i = 0; i < exp.length; i++) {
                
                // An error argument ends evaluation immediately, even when an earlier range has
                // already stored an error in fe.
                if (exp[i] instanceof IErr) {
                    return new CVErr(((IErr) exp[i]).getValue());
                }
                
                if (exp[i] instanceof String) {
                    result &= pc.getLogicalValue(exp[i]);
                    cnt++;
                } else if (exp[i] instanceof MissArg) {
                    // 빈값은 FALSE입니다.
                    cnt++;
                    result = false;
                } else if (exp[i] instanceof CVRegion) {
                    try {
                        final CVRegion reg = (CVRegion) exp[i];
                        int empty = 0;
                        for (int j = 0; j < reg.getRefCount(); ++j) {
                            final CVRange rr = reg.getRef(j);
                            // Each ref of a multi-area region is read as its own vector; a ref
                            // with only skipped cells throws RegionEmptyException and is tallied
                            // in empty instead of failing the region.
                            final DerefVector derefArr = new DerefVector(sheet, rr.getRow1(), rr.getRowCount(), rr.getCol1(), rr.getColCount(), true);
                            derefArr.setLogicalConverter(converter);
                            
                            try {
                                v1 = and(derefArr);
                            } catch (RegionEmptyException e) {
                                ++empty;
                                continue;
                            }
                            result &= v1; // 배열에서는 && 가 아니라, & 입니다.
                        }
                        // A region counts once, whatever its number of refs; it is
                        // skipped only when every ref is empty.
                        if (empty < reg.getRefCount()) cnt++;
                    } catch (FunctionException e) {
                        // A conversion failure in any ref abandons the rest of that region without
                        // counting it; later errors never replace the first.
                        if (fe == null) {
                            fe = e;
                        }
                    }
                } else if (exp[i] instanceof CVRange) {
                    try {
                        final CVRange range = ((CVRange) exp[i]);
                        // An empty range is dropped silently because the catch below bypasses
                        // cnt++, so AND(A1:A3) over only text contributes nothing.
                        final DerefVector derefArr = new DerefVector(sheet, range.getRow1(), range.getRowCount(), range.getCol1(), range.getColCount(), true);
                        derefArr.setLogicalConverter(converter);
                        v1 = and(derefArr);
                        cnt++;
                        result &= v1;
                    } catch (RegionEmptyException e) {
                    } catch (FunctionException e) {
                        if (fe == null) {
                            fe = e;
                        }
                    }
                } else if (exp[i] instanceof Object[][]) {
                    try {
                        // An array constant is wrapped like a sheet range and follows the same
                        // skip rules.
                        final DerefVector derefArr = new DerefVector((Object[][]) exp[i]);
                        derefArr.setLogicalConverter(converter);

                        v1 = and(derefArr);
                        cnt++;
                        result &= v1;
                    } catch (RegionEmptyException e) {
                    } catch (FunctionException e) {
                        if (fe == null) {
                            fe = e;
                        }
                    }
                } else if (exp[i] != null){
                    // Other scalars such as numbers and booleans are converted directly; a failed
                    // conversion throws FunctionException, which the outer catch turns into that
                    // error.
                    v1 = ParamConverter.typeToBoolean(true, exp[i]);
                    result &= v1;
                    cnt++;
                }
            }
            
            // Any error collected from a range wins over result, so AND(FALSE, range-with-error)
            // returns that error; with no error, when every argument was skipped or empty, for
            // example AND(A1:A3) with only text in it, error code 2 is returned.
            if (fe != null) {
                return new CVErr(fe.getErrorType());
            } else if (cnt == 0) {
                return new CVErr(CVErr.VALUE);
            }

            return new Boolean(result);
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged and reported as a value error instead of escaping the
            // evaluation.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Static and synchronized on the AND class, so concurrent calls pass through one at a time; it
     * delegates to the vector form.
     */
    public static final synchronized boolean and(DerefArray array) throws FunctionException, RegionEmptyException {
        return and(array.getVector(true));
    }
    
    /**
     * Stops at the first false. For cells {text, TRUE, FALSE} the text is skipped, TRUE makes cnt
     * 1, and FALSE returns false. Only when nothing was counted, as with {text, blank}, is
     * RegionEmptyException thrown.
     */
    public static final synchronized boolean and(com.tf.spreadsheet.doc.formula.IDerefVector vector)
            throws FunctionException, RegionEmptyException {

        final com.tf.spreadsheet.doc.formula.IDerefVector.Iterator dvi = vector.iterator();
        int cnt = 0;
        
        while (dvi.hasNext()) {
            try {
                boolean value = dvi.getBoolean();
                if (!value) {
                    return false;
                }
                cnt++;
            } catch (SkipException e) {
                continue;
            }
        }

        if (cnt <= 0) {
            throw RegionEmptyException.getException();
        }
        
        return true;
    }    
}
