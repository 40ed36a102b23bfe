/*
 * Holds the settings of a series trendline: regression type, equation order, intercept, whether
 * the equation and R-squared value are shown, and forecast and backcast amounts. clone copies all
 * seven primitive fields into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class SerAuxTrendRec extends Node {

	private byte type;
	private byte order;
	/**
	 * Starts as NaN rather than 0, so an intercept that was never set differs from a zero one. NaN
	 * never equals itself, so test it with Double.isNaN, not with ==.
	 */
	private double intercept = Double.NaN;
	private boolean hasEquation;
	private boolean hasR_square;
	private double numForecast;
	private double numBackcast;

	public final byte getRegressionType() {
		return type;
	}

	public final void setRegressionType(byte b) {
		type = b;
	}

	public final byte getEquationOrder() {
		return order;
	}

	public final void setEquationOrder(byte b) {
		order = b;
	}

	public final double getInterceptNumber() {
		return intercept;
	}

	public final void setInterceptNumber(double d) {
		intercept = d;
	}

	public final boolean isEquationShow() {
		return hasEquation;
	}

	public final void setEquationShow(boolean b) {
		hasEquation = b;
	}

	/**
	 * Reads the R-squared flag, which is written by setRSquaredValueShow despite the differing
	 * names.
	 */
	public final boolean isValueShow() {
		return hasR_square;
	}

	public final void setRSquaredValueShow(boolean b) {
		hasR_square = b;
	}

	public final double getForecastNumber() {
		return numForecast;
	}

	public final void setForecastNumber(double d) {
		numForecast = d;
	}

	public final double getBackcastNumber() {
		return numBackcast;
	}

	public final void setBackcastNumber(double d) {
		numBackcast = d;
	}

	public Object clone() {
		SerAuxTrendRec strend = new SerAuxTrendRec();

		strend.type = type;
		strend.order = order;
		strend.intercept = intercept;
		strend.hasEquation = hasEquation;
		strend.hasR_square = hasR_square;
		strend.numForecast = numForecast;
		strend.numBackcast = numBackcast;

		return strend;
	}
}
