/*
 * Holds a color as one packed ARGB int, which toString prints as eight hex digits.
 */
package com.tf.common.imageutil.mf.data;

/**
 * A simple ARGB color class.
 */
public final class MFColor {
	public final static MFColor white = new MFColor(0xffffffff);
	public final static MFColor black = new MFColor(0xff000000);
	public final static MFColor gray = new MFColor(0xff888888);
	public final static MFColor lightGray = new MFColor(0xffcccccc);
	public final static MFColor darkGray = new MFColor(0xff444444);
	
	private int value;
	
	public MFColor(int value) {
		this.value = value;
	}

	public MFColor(int red, int green, int blue) {
		// Adds opaque alpha without masking, so each component must be in 0..255; (255, 128, 0)
		// gives 0xFFFF8000.
		this.value = 0xff000000 | (red << 16) | (green << 8)  | (blue); 
	}
	
	public final int argb() {
		return value;
	}
	
	@Override
	public final String toString() {
		return String.format("#%08X", value);
	}
}
