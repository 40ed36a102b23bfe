/*
 * Pairs an underline type code with a color for Attr.
 */
package com.tf.common.renderer;

public final class Underline {
	
	public int mType;
	public int mColor;
	
	public Underline(int type, int color){
		mType = type;
		mColor = color;
	}
}
