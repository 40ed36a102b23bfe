/*
 * Evaluates the logical OR worksheet function over a variable list of arguments. get walks the
 * arguments in order. An error value returns at once, and text and scalars are converted directly.
 * Ranges, multi-area regions and array constants are read as vectors by the static or(), which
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
 * 논리합 함수
 * 
 */

public class OR extends Function {
    /**
     * Shared static array handed out by getParamClasses; every caller receives the same instance.
     */
    private final static int[] paramClasses = { 6 };
    
    public int[] getParamClasses() {
        return paramClasses;
    }

    public OR() {
        missArgPolicy = 1;
        // Missing arguments read as false; the MissArg branch in get counts them but leaves result
        // alone, so OR(,TRUE) is still TRUE.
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
            // Unlike AND, setEmptyValueToTrue is not called here; init must still run before the
            // converter below is used.
            final LogicalParamConverter pc = getLogicalParamConverter(abook);
            pc.init(isheetIx, posRow, posCol);

            // Null and text cells inside ranges and arrays raise SkipException and are passed
            // over; direct String arguments go through pc.getLogicalValue instead.
            ILogicalConverter converter = new ILogicalConverter() {
                public boolean convert(Object value) throws FunctionException, SkipException {
                    if (value == null || value instanceof String) {
                        throw SkipException.getException();
                    }
                    return pc.getLogicalValue(value);
                }
            };

            final ASheet sheet = abook.getSheet(isheetIx);
            // result starts false and can only become true through |=; fe keeps only the first
            // range error.
            boolean result = false;
            FunctionException fe = null;
            boolean v1 = false;
            int cnt = 0;
            for (int i = 0; i < exp.length; i++) {
                
                // An error argument returns immediately, even if an earlier range has already
                // stored an error in fe.
                if (exp[i] instanceof IErr) {
                    return new CVErr(((IErr) exp[i]).getValue());
                }
                
                if (exp[i] instanceof String) {
                    result |= pc.getLogicalValue(exp[i]);
                    cnt++;
                } else if (exp[i] instanceof MissArg) {
                    // 빈값은 FALSE 입니다.
                    cnt++; 
                } else if (exp[i] instanceof CVRegion) {
                    try {
                        final CVRegion reg = (CVRegion) exp[i];
                        int empty = 0;
                        for (int j = 0; j < reg.getRefCount(); ++j) {
                            final CVRange rr = reg.getRef(j);
                            // Each ref is read as its own vector; a ref with only skipped cells
                            // raises RegionEmptyException and is tallied in empty.
                            final DerefVector derefArr = new DerefVector(sheet, rr.getRow1(), rr.getRowCount(), rr.getCol1(), rr.getColCount(), true);
                            derefArr.setLogicalConverter(converter);
                            
                            try {
                                v1 = or(derefArr);
                            } catch (RegionEmptyException e) {
                                ++empty;
                                continue;
                            }
                            result |= v1;  // 배열에서는 || 가 아니라, | 입니다.
                            // Once a ref yields true the remaining refs are not read, so an error
                            // in a later ref of the same region is never seen.
                            if (result) {
                                break;
                            }
                        }
                        // Counted once per region, unless every ref was empty or one failed.
                        if (empty < reg.getRefCount()) cnt++;
                    } catch (FunctionException e) {
                        // A conversion failure abandons the region without counting it; later
                        // errors never replace the first.
                        if (fe == null) {
                            fe = e;
                        }
                    }
                } else if (exp[i] instanceof CVRange) {
                    try {
                        final CVRange range = ((CVRange) exp[i]);
                        // An empty range is dropped because the catch below bypasses cnt++.
                        final DerefVector derefArr = new DerefVector(sheet, range.getRow1(), range.getRowCount(), range.getCol1(), range.getColCount(), true);
                        derefArr.setLogicalConverter(converter);
                        v1 = or(derefArr);
                        cnt++;
                        result |= v1;
                    } catch (RegionEmptyException e) {
                    } catch (FunctionException e) {
                        if (fe == null) {
                            fe = e;
                        }
                    }
                } else if (exp[i] instanceof Object[][]) {
                    try {
                        final DerefVector derefArr = new DerefVector((Object[][]) exp[i]);
                        derefArr.setLogicalConverter(converter);

                        v1 = or(derefArr);
                        cnt++;
                        result |= v1;
                    } catch (RegionEmptyException e) {
                    } catch (FunctionException e) {
                        if (fe == null) {
                            fe = e;
                        }
                    }
                } else if (exp[i] != null){
                    // Other scalars are converted directly; a failure becomes that error through
                    // the outer catch.
                    v1 = ParamConverter.typeToBoolean(true, exp[i]);
                    result |= v1;
                    cnt++;
                }
            }
            
            // A stored range error wins even when result is TRUE from another argument; with no
            // error and no argument that gave a value, error code 2 is returned.
            if (fe != null) {
                return new CVErr(fe.getErrorType());
            } else if (cnt == 0) {
                return new CVErr(CVErr.VALUE);
            }

            return new Boolean(result);
        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            // Unexpected failures are logged and reported as a value error.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }

    /**
     * Static and synchronized on the OR class; it delegates to the vector form.
     */
    public static final synchronized boolean or(DerefArray array) throws FunctionException, RegionEmptyException {
        return or(array.getVector(true));
    }
    
    /**
     * Stops at the first true. For {text, FALSE, TRUE} the text is skipped, FALSE makes cnt 1, and
     * TRUE returns true. With nothing counted, as with {text, blank}, RegionEmptyException is
     * thrown instead of returning false.
     */
    public static final synchronized boolean or(final DerefVector vector) throws FunctionException, RegionEmptyException {
        final com.tf.spreadsheet.doc.formula.IDerefVector.Iterator dvi = vector.iterator();
        // DerefVector may be empty.
        int cnt = 0;
        while (dvi.hasNext()) {
            try {
                final boolean value = dvi.getBoolean();
                if (value) {
                    return true;
                }
                cnt++;
            } catch (SkipException e) {
                continue;
            }
        }
        
        if (cnt <= 0) {
            throw RegionEmptyException.getException();
        }
        return false;
    }
}
