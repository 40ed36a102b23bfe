/*
 * Fits an exponential curve by taking the logarithm of the known y values, running LINEST's linear
 * regression on them and mapping the first two values of the first result row back through exp.
 * get turns the formula arguments into DerefArray inputs and two flags. It attaches one shared
 * NumberConverter to both arrays, so cell values become doubles or raise their error. When no x
 * argument is given, it supplies a generated x vector sized from y. Any NaN left in the result is
 * reported as #N/A.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.NumberConverter;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <code>LOGEST</code> fits an exponential curve to the data
 * and returns the array of values describing that curve.
*/

public class LOGEST extends Function {
    private static final int[] paramClasses = new int[] {3, 3, 3, 3};
    private static final int[] realParamClasses = new int[] {2, 2, 1, 1};

    public LOGEST() {
        missArgPolicy = 1;
        setparamDefIndex((byte) 69);
        setParamTypeIndex((byte) 31);
    }

    /**
     * {@inheritDoc}
     */
    public Object getMissArg(int idx) {
        // A missing first argument becomes a value error, a missing second is left out so x gets
        // generated, a missing third counts as true and any later one as false.
        return (idx == 0 ? MISS_ARG_AS_VALUE_ERR :
                (idx == 1 ? MISS_ARG_AS_OMITTED : 
                (idx == 2 ? MISS_ARG_AS_TRUE : MISS_ARG_AS_FALSE)));
    }
    
    /**
     * {@inheritDoc}
     */
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    /**
     * {@inheritDoc}
     */
    public int[] getRealParamClasses()
    {
        return realParamClasses;
    }
    
    /**
     * {@inheritDoc}
     */
    public int getReturnClass() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    protected final Object get(ABook book, Object[] params, int sheetIndex, int anchorRowIndex, int anchorColumnIndex, int functionRow,
                 int functionColumn, byte arrayState, boolean isY) {
        Object ret = null;

        try {
            // Defaults for an absent third and fourth argument; they agree with the miss-arg rules
            // in getMissArg.
            boolean belZero = true;
            boolean statRet = false;
            
            DerefArray y = Statistics.getDerefArray(book, sheetIndex, params[0]);
            DerefArray x = null;
            
            if (params.length > 1) {
                // An omitted or MissArg x stays null here and is replaced once y has been
                // prepared.
                x = params.length > 1 && params[1] != null && !(params[1] instanceof MissArg) ? Statistics.getDerefArray(book, sheetIndex, params[1]) : null;
                
                if (params.length > 2) {                
                    belZero = params[2] instanceof MissArg ? true : ParamConverter.typeToBoolean(false, 
                            CVFormulaOperation.dereference(100, book, sheetIndex, (byte) 64, params[2], 0, 0));
                    
                    if (params.length > 3)
                        statRet = params[3] instanceof MissArg ? false : ParamConverter.typeToBoolean(false, 
                                CVFormulaOperation.dereference(100, book, sheetIndex, (byte) 64, params[3], 0, 0));
                }
            }
            
            // The same converter serves y and x. An error value in either array aborts the
            // calculation with that error's type, and every other value is converted under the
            // book's date system.
            NumberConverter nc = new NumberConverter() {
                public double convert(Object arg) throws FunctionException {
                    boolean is1904DateSystem = book.getOptions().is1904Date();
                    
                    if (arg instanceof IErr) {
                        throw new FunctionException(((IErr)arg).getValue());
                    }
                    
                    return ParamConverter.typeToDouble(book, is1904DateSystem, false, false, arg);
                }
            };
            
            y.setNumberConverter(nc);
            
            if (x == null)
                x = Statistics.makeSerialVectorDerefArray(Statistics.getSerialVectorSize(y));
            
            x.setNumberConverter(nc);
            
            ret = logset(y, x, belZero, statRet);
        } catch (FunctionException fe) {
            ret = new CVErr(fe.getErrorType());
        }

        return ret;
    }

    /**
     * Computes the exponential regression.
     *
     * @param y the known y values
     * @param x the known x values
     * @param elementbelZero whether the constant is computed normally
     * @param statistics whether additional regression statistics are returned
     *
     * @return the regression values, and the statistics if requested
     */
    public static Object logset(DerefArray y, DerefArray x, boolean elementbelZero, boolean statistics) throws FunctionException {
        // Linear regression on ln(y); the coefficients are mapped back with exp.
        Object[][] regressionVal = LINEST.linest(Statistics.convertExpLog(y, 0), x, elementbelZero, statistics);
        
        // Entries [0][0] and [0][1] come out of the regression in log space, so exp turns them
        // back; for example 0.693147 becomes 2 and 0 becomes 1.
        regressionVal[0][0] = new Double(Math.exp(((Double)regressionVal[0][0]).doubleValue()));
        regressionVal[0][1] = new Double(Math.exp(((Double)regressionVal[0][1]).doubleValue()));
        
        for (int i=0; i<regressionVal.length; i++) {
            for (int j=0; j<regressionVal[0].length; j++) {
                // Every row is scanned with the width of row 0, and each NaN is replaced by #N/A
                // instead of being returned as a number.
                if (Double.isNaN(((Number)regressionVal[i][j]).doubleValue())) {
                    regressionVal[i][j] = new CVErr(CVErr.NA);
                }
            }
        }
    
        return regressionVal;
    }
}
