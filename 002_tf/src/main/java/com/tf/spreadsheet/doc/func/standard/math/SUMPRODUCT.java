/*
 * Multiplies matching cells across several arrays and sums the products for the spreadsheet
 * SUMPRODUCT function. get wraps each argument in a DerefArray: a single Double, an existing
 * DerefArray, or an Object[][] literal. It checks that every argument has the first one's
 * dimensions and installs one shared converter that reads text as 0. The static sumproduct then
 * visits every cell position, multiplies the values found there across all arrays, and adds up the
 * products. An error argument, a mismatched shape or an unsupported type stops evaluation with the
 * matching error before any multiplication.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Multiplies corresponding components in the given arrays or ranges, and returns the sum
 * of those products.
 *
 */
public class SUMPRODUCT extends Function{

    private static final int[] paramClasses = { 2, 2 };

    /** Constructs SUMPRODUCT function. */
    public SUMPRODUCT(){
        super();
        this.missArgPolicy = 1;
        this.missArg = MISS_ARG_AS_VALUE_ERR;
        this.setparamDefIndex((byte) 7);
        this.setParamTypeIndex((byte) 17);     
    }

    /**
     * @return parameter classes
     */
    @Override
    public int[] getParamClasses(){
        return paramClasses;
    }

    /**
     * @return return class
     */
    @Override
    public int getReturnClass(){
        return 1;
    }

    /**
     * Indicates whether this function implemented by an array formula
     */
    @Override
    public boolean isArrayOperator() {
        return true;
    }

    /**
     * Indicates whether the calculation of this function depends on
     * all of its arguments or implements an optimized algorithm.
     */
    @Override
    public boolean isArrayOperand() {
        return false;
    }

    @Override
    protected final Object get(ABook bkt, Object[] param, int rowIdx, int columnIdx, int sheetIdx,
            int sheetCnt, int publicationBookID, byte calcMode, boolean viewable) {
        Object rv;
        try {

            // The workbook's 1904 date setting is read once and captured by the converter, so
            // every array converts date values the same way.
            boolean is1904 = bkt.getOptions().is1904Date();

            int width = -1;
            int height = -1;
            final DerefArray[] derefArrays = new DerefArray[param.length];

            // Text cells count as 0, so any position holding text contributes a product of 0.
            // Every other value goes through ParamConverter.typeToDouble, whose errors propagate
            // as a FunctionException.
            final NumberConverter converter = new NumberConverter() {
                @Override
                public double convert(Object v) throws FunctionException {
                    return v instanceof String ? 0 : ParamConverter.typeToDouble(bkt, is1904, false, v);
                }
            };

            // Each argument is normalised to a DerefArray. A lone Double becomes a one-cell array,
            // a DerefArray is used as is, and an Object[][] literal is wrapped. A CVErr argument
            // is rethrown with its own error code.
            for (int i = 0; i < param.length; i++) {
                if (param[i] instanceof Double) {
                    derefArrays[i] = new DerefArray(param[i]);
                } else if (param[i] instanceof DerefArray) {
                    derefArrays[i] = (DerefArray) param[i];
                } else if (param[i] instanceof CVErr) {
                    CVErr err = (CVErr) param[i];
                    throw new FunctionException(err.getValue());
                } else if (param[i] instanceof Object[][]) {
                    derefArrays[i] = new DerefArray((Object[][]) param[i]);
                } else {
                    throw new FunctionException(CVErr.VALUE);
                }

                // The first argument fixes the expected shape, and every later argument must match
                // both counts exactly. A 3x1 range combined with a 1x3 range therefore yields
                // #VALUE!.
                if (width == -1) {
                    width = derefArrays[i].getFirstCount();
                    height = derefArrays[i].getSecondCount();
                } else if (derefArrays[i].getFirstCount() != width || derefArrays[i].getSecondCount() != height) {
                    throw new FunctionException(CVErr.VALUE);
                }
                // Attaching the converter makes each getDouble call in sumproduct apply the
                // text-as-zero rule.
                derefArrays[i].setNumberConverter(converter);
            }

            rv = new Double(sumproduct(derefArrays));
        } catch (FunctionException fe) {
            rv = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * Returns the sum of the products of given arrays
     * @throws FunctionException if result is out of bound or undefined
     */
    public final static double sumproduct(DerefArray[] derefArrays) throws FunctionException {

        // Loop bounds come from the first array alone. get has already made the others match, so a
        // direct caller must pass at least one array, and all arrays must share its dimensions.
        int widthPoint = derefArrays[0].getFirstCount();
        int heightPoint = derefArrays[0].getSecondCount();

        double result = 0;

        try {
            for (int row = 0; row < widthPoint; row++) {
                for (int column = 0; column < heightPoint; column++) {
                    // The values at one position are multiplied across all arrays. Arrays {1,2}
                    // and {3,4} give products 3 and 8, which sum to 11.
                    double mult = 1.0;
                    for (int i = 0; i < derefArrays.length; i++) {
                        double v = derefArrays[i].getDouble(row, column);
                        if (v == Double.NaN) {
                            mult = 0;
                            break;
                        }
                        mult *= v;
                    }
                    result += mult;
                }
            }
        } catch (FunctionException fe) {
            throw fe;
        } catch (Exception e) {
            throw new FunctionException(CVErr.NUM);
        }

        // An overflowing or NaN total is reported as #NUM!.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
