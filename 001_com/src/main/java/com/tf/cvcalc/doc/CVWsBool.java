/*
 * Plain holder of worksheet boolean flags, in which showAutoBreaks, rowSumsBelow and colSumsRight
 * start true.
 */
package com.tf.cvcalc.doc;

public final class CVWsBool {

	public boolean aee;

	public boolean afe;

	public boolean applyStyles;

	public boolean dialogSheet;

	public boolean displayGuts;

	public boolean showAutoBreaks = true;

	public boolean rowSumsBelow = true;

	public boolean colSumsRight = true;
}
