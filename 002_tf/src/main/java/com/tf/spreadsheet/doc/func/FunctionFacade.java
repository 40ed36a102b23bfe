/*
 * Lets callers that hold only the IFunction interface reach static spreadsheet function routines.
 * Each method forwards its arguments unchanged to one static method of a function class and
 * returns that result, letting any FunctionException pass straight through. The single instance is
 * made lazily by getInstance and kept in a static field, and the private constructor stops other
 * code from making more. The class keeps no other state, so the forwarding methods need no
 * particular call order beyond obtaining the instance first.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.Fragile;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;
import com.tf.spreadsheet.doc.func.basic.statistical.TREND;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;
import com.tf.spreadsheet.doc.func.extended.date.WORKDAY;
import com.tf.spreadsheet.doc.func.standard.math.PRODUCT;
import com.tf.spreadsheet.doc.func.standard.statistical.GROWTH;
import com.tf.spreadsheet.doc.func.standard.statistical.LINEST;
import com.tf.spreadsheet.doc.func.standard.statistical.STDEVP;
import com.tf.spreadsheet.doc.func.standard.statistical.VARP;
import com.tf.thinkdroid.common.dex.spreadsheet.IFunction;

/**
 * Facade exposing static function implementations through {@link IFunction}.
 */
public class FunctionFacade implements Fragile, IFunction {
    
    /**
     * Null until the first getInstance call, then reused for every later call.
     */
    private static IFunction instance;
    
    private FunctionFacade() {
        
    }
    
    /** gets the singleton instance of this FunctionFacade class */
    public static IFunction getInstance() {
        // The unlocked check lets every call after the first return without taking the class lock.
        if(instance == null){
            // double-checked locking
            synchronized (FunctionFacade.class) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if(instance == null){
                    instance = new FunctionFacade();
                }
            }
        }
        return instance;
    }
    
    /** @see GROWTH#growth(DerefArray, DerefArray, DerefArray, boolean) */
    public Object[][] GROWTH_growth(DerefArray knownY, DerefArray knownX, DerefArray newX, boolean allCoefficients) throws FunctionException {
        // Fully qualified names are used here and in the other methods; the facade adds no checks
        // or conversions of its own.
        return com.tf.spreadsheet.doc.func.standard.statistical.GROWTH.growth(knownY, knownX, newX, allCoefficients);
    }

    /** @see LINEST#createColumnVector(int) */
    public Double[][] LINEST_createColumnVector(int nDim) {
        return com.tf.spreadsheet.doc.func.standard.statistical.LINEST.createColumnVector(nDim);
    }
    
    /** @see LINEST#linest(DerefArray, DerefArray, boolean, boolean)  */
    public Object[][] LINEST_linest(DerefArray objectsY, DerefArray objectsX, boolean bConst,
            boolean bFull) throws FunctionException {
        return com.tf.spreadsheet.doc.func.standard.statistical.LINEST.linest(objectsY, objectsX, bConst, bFull);
    }
    
    /** @see LINEST#dbl2DToDbl2DObjects(Object[])  */
    public Object[] LINEST_dbl2DToDbl2DObjects(Object[] objectsY) throws FunctionException {
        return com.tf.spreadsheet.doc.func.standard.statistical.LINEST.dbl2DToDbl2DObjects(objectsY);
    }
    
    /** @see PRODUCT#product(double[]) */
    public double PRODUCT_product(double[] nums) throws FunctionException {
        return com.tf.spreadsheet.doc.func.standard.math.PRODUCT.product(nums);
    }
    
    /** @see STDEV#stdev(double[]) */
    public double STDEV_stdev(double[] nums) throws FunctionException {
        return com.tf.spreadsheet.doc.func.basic.statistical.STDEV.stdev(nums);
    }
    
    /** @see STDEVP#stdevp(double[]) */
    public double STDEVP_stdevp(double[] nums) throws FunctionException {
        return com.tf.spreadsheet.doc.func.standard.statistical.STDEVP.stdevp(nums);
    }
    
    /** @see TREND#trend(DerefArray, DerefArray, DerefArray, boolean) */
    public Object[][] TREND_trend(DerefArray arrKnownY, DerefArray arrKnownX, DerefArray arrNewX,
            boolean allCoefficients) throws FunctionException {
        return com.tf.spreadsheet.doc.func.basic.statistical.TREND.trend(arrKnownY, arrKnownX, arrNewX, allCoefficients);
    }
    
    /** @see TREND#preProcessing(Object[]) */
    public Object[] TREND_preProcessing(Object[] obs) throws FunctionException {
        return com.tf.spreadsheet.doc.func.basic.statistical.TREND.preProcessing(obs);
    }
    
    /** @see TREND#trend(Object[]) */
    public double[][] TREND_trend(Object[] obs) throws FunctionException {
        // Overload of TREND_trend taking a raw Object array; Java chooses between the two by
        // argument types at compile time.
        return com.tf.spreadsheet.doc.func.basic.statistical.TREND.trend(obs);
    }
    
    /** @see VAR#var(double[]) */
    public double VAR_var(double[] nums) throws FunctionException {
        return com.tf.spreadsheet.doc.func.basic.statistical.VAR.var(nums);
    }
    
    /** @see VARP#varp(double[]) */
    public double VARP_varp(double[] nums) throws FunctionException {
        return com.tf.spreadsheet.doc.func.standard.statistical.VARP.varp(nums);
    }
    
    /** @see WORKDAY#workday(boolean, double, long, double[]) */
    public double WORKDAY_workday(boolean b1904, double startDay, long days, double[] holidays) throws FunctionException {
        // b1904 is passed through as given; the facade never reads a workbook's date setting
        // itself.
        return com.tf.spreadsheet.doc.func.extended.date.WORKDAY.workday(b1904, startDay, days, holidays);
    }
}
