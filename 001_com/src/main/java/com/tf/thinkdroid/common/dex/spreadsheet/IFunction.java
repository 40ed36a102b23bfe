/*
 * Declares a set of spreadsheet worksheet-function calculations behind one interface, so callers
 * can reach LINEST, TREND, GROWTH, standard deviation, variance, product and WORKDAY computations
 * through whatever implementation is supplied. The scalar statistics take a plain double array and
 * return one double, while the regression-style methods take DerefArray operands and return
 * two-dimensional object or double grids. Every method reports failure by throwing
 * FunctionException rather than returning an error value.
 */
package com.tf.thinkdroid.common.dex.spreadsheet;

import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.func.FunctionException;

public interface IFunction {

	/* LINEST related function */
	public abstract Object[] LINEST_dbl2DToDbl2DObjects(Object[] array) throws FunctionException;
	
	public abstract Double[][] LINEST_createColumnVector(int column);
	
	public abstract Object[][] LINEST_linest(DerefArray yobj, DerefArray xobj, boolean isb_calcB, boolean useStatsFuncImpl)
			throws FunctionException;
	
	/* STDEV related function */
	public abstract double STDEV_stdev(double data[]) throws FunctionException;
	
	/* STDEVP related function */
	public abstract double STDEVP_stdevp(double data[]) throws FunctionException;

	/* VAR related function */
	public abstract double VAR_var(double data[]) throws FunctionException;

	/* VARP related function */
	public abstract double VARP_varp(double data[]) throws FunctionException;

	/* PRODUCT related function */
	public abstract double PRODUCT_product(double data[]) throws FunctionException;

	/* TREND related function */
	public abstract Object[] TREND_preProcessing(Object[] arg) throws FunctionException;

	/**
	 * Overloaded with the DerefArray version below: this one takes a loose Object array and
	 * returns raw doubles, the other returns an Object grid.
	 */
	public abstract double[][] TREND_trend(Object[] params) throws FunctionException;
	
	public abstract Object[][] TREND_trend(DerefArray yobj,
            DerefArray xobj1, DerefArray xObj2, boolean isb_calcB) throws FunctionException;
	
	/* GROWTH related function */
	public abstract Object[][] GROWTH_growth(DerefArray yobj, DerefArray xobj,
			DerefArray xObj2, boolean isb_calcB) throws FunctionException;
	
	/* Workday Related function */
	public abstract double WORKDAY_workday(boolean isToday, double startDate,
			long l, double holiday[]) throws FunctionException;
	
}
