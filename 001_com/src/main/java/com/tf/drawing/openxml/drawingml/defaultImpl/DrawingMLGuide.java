/*
 * Pairs a guide's name with the formula that computes it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * 
 * <b>DrawingMLGuide</b>
 * 
 *
 */
public final class DrawingMLGuide {
	public java.lang.String name		= null;
	public DrawingMLFormula	formula	= null;

}
