/*
 * Computes the sine of an angle in radians for the spreadsheet SIN function. get reads one numeric
 * parameter and delegates to the static sin helper. sin bounds the argument, calls Math.sin, and
 * reports unusable results as #NUM!. Failures of any kind are returned as a CVErr value instead of
 * being thrown.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the sin of the given angle.
 */
public class SIN extends Function{

    private static final int[] paramClasses = {1};

    /** Constructs SIN function. */
    public SIN(){
        super();
        this.setparamDefIndex((byte) 0);
        this.setParamTypeIndex((byte) 1);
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


    @Override
    protected final Object get(ABook bkt, Object[] param, int rowIdx, int columnIdx, int sheetIdx,
            int sheetCnt, int publicationBookID, byte calcMode, boolean viewable) {
        Object rv;
        try{
            DoubleParamConverter main = getDoubleParamConverter(bkt);
            main.init(rowIdx, columnIdx, sheetIdx);
            // Conversion errors for the argument are thrown as a FunctionException and become the
            // returned CVErr.
            double num = main.getDoubleValue(param[0]);

            rv = new Double(sin(num));
        }catch(FunctionException fe){
            rv = new CVErr(fe.getErrorType());
        }catch(Throwable e){
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }

    /**
     * Returns the sin value of the given number
     * @throws FunctionException if result is out of bound or undefined
     */
    public final static double sin(double num) throws FunctionException {
        // Arguments above 134217727 are rejected with #NUM! before Math.sin is called. Only this
        // upper bound is tested, so negative arguments of any size go straight to Math.sin.
        if (num > 134217727.0) {
                throw new FunctionException(CVErr.NUM);
        }
        double result = Math.sin(num);
        // Math.sin returns NaN for a NaN or infinite argument, so for example negative infinity
        // ends here as #NUM!.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException(CVErr.NUM);
        }

        return result;
    }
}
