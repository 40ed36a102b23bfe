/*
 * Computes the full-circle arc tangent of two numeric arguments, taking the first as the x
 * coordinate and the second as the y coordinate. get converts both arguments with the book's
 * DoubleParamConverter and passes them in that order to atan2. atan2 sends x = 0 to degenerateCase
 * and otherwise corrects Math.atan(y / x) by a half turn for negative x. Errors surface as
 * FunctionException and are returned from get as CVErr values.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ATAN2 extends Function {
    /*
    | static constants
    |*/
    public static final double HALF_PI = Math.PI / 2.0;

    /** parameter class array
    |*/
    private static final int[] paramClasses =
    new int[] { 1, 1 };

    /*
    | constructor
    |*/
    public ATAN2() {
		// initializing missArgPolicy
		this.missArgPolicy = 1;
		this.setparamDefIndex((byte) 1);
        this.setParamTypeIndex((byte) 1);
    }

    /*
    | get parameter classes
    |*/
    public int[] getParamClasses() { return paramClasses; }

    /*
    | get return class
    |*/
    public int getReturnClass() { return 1; }
    
    protected final Object get(ABook book, Object[] p, int maxRow, int maxCol, int eR, int eC,
    	int sT, byte rOption, boolean bLeftDepend) {

    	Object ret;
        try {
        	DoubleParamConverter doubleConverter = getDoubleParamConverter(book);
        	doubleConverter.init(maxRow, maxCol, eR);
        	double fp0 = doubleConverter.getDoubleValue(p[0]);
        	double fp1 = doubleConverter.getDoubleValue(p[1]);
            
            // fp0 becomes the x value and fp1 the y value. Swapping them changes the quadrant, so
            // the argument order matters.
            ret = new Double(atan2(fp0, fp1));
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        	ret = new CVErr(CVErr.VALUE);
        }
        
        return ret;
    }
/*============================================================================
|  function Method
+===========================================================================*/
/*
| atan2 functionator.
|-----------------------------------------------------------------*/
    public static double atan2(double a, double b) throws FunctionException {
        double r;
        // With x = 0 the ratio y / x would divide by zero, so the angle is chosen by the sign of y
        // alone.
        if (a == 0) {
            r = degenerateCase(b);
        } else {
            // Math.atan returns values in [-π/2, π/2], which covers only the right half-plane.
            // Points with negative x are shifted below.
            r = Math.atan(b / a);
            // For negative x the angle moves by π toward the correct quadrant. For x = -1, y = 1,
            // atan(-1) = -π/4 becomes 3π/4. For x = -1, y = -1, π/4 becomes -3π/4. For x = -1, y =
            // 0, the result is π.
            if (a < 0) {
                if (b < 0) r -= Math.PI;
                else r += Math.PI;
            }
            if (Double.isNaN(r) || Double.isInfinite(r)) {
                throw new FunctionException(CVErr.VALUE);
            }
        }
        return r;
    }

/*
| atan2 for a zero x value.
|-----------------------------------------------------------------*/
    private static double degenerateCase(double b) throws FunctionException {
        double r;
        // Both coordinates are zero here, which gives #DIV/0!. Otherwise the point lies on the y
        // axis, so y = -2 gives -π/2 and y = 3 gives π/2.
        if (b == 0) throw new FunctionException(CVErr.DIV0);
        else if (b < 0) r = -HALF_PI;
        else r = HALF_PI;
        return r;
    }
}
