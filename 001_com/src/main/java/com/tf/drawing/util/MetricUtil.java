package com.tf.drawing.util;

public final class MetricUtil {

	
	private static int _dpi = 72;
	private static int _zoomFactor = 100;
	
	/**
	 * Converts emu value to a point. it doesn't do the flooring automatically.
	 */
	public static final float emuToPoint(long emu) {
		// 1 point is 12700 EMU, so 25400 EMU gives 2.0 points.
		return ((float)emu)/12700f;
	}
	
	/**
	 * Converts a point to EMU(English Metric Unit).
	 */
	public static final long pointToEmu(float point){
		return (long)(point * 12700f);
	}
	
	/**
	 * Converts a MS Office inch unit to EMU.
	 * 1 cm = 360000 EMU
	 * 1 inch = 2.54 cm
	 * @param inch the inch measure.
	 */
	public static final long inchToEmu(double inch) {
		// 1 inch is 914400 EMU (2.54 × 360000).
		return Math.round(inch * 2.54 * 360000);
	}

	/**
	 * Converts a point unit (1/72 of an inch) to a pixel unit.
	 */
	public static final int pointToPixel(float point) {
		// Assumes 96 pixels per inch, so 4/3 pixel per point; 9 pt gives 12 px.
		return Math.round(4.0f * point / 3.0f);
	}

	/**
	 * Converts an emu unit (1/12700 of a point) to a twip unit (1/20 of a
	 * point).
	 */
	public static final int emuToTwip(int emu) {
		// 12700 EMU is 20 twips; the result is truncated, not rounded.
		return (int)(((emu)/12700f) * 20);
	}

	/**
	 * Converts an twip unit (1/20 of a point) to an emu unit (1/12700 of a
	 * point).
	 */
	public static final int twipToEmu(int twip) {
		// Truncates; 1 twip gives 635 EMU.
		return (int)(long)((twip / 20f) * 12700);
	}

	/**
	 * Converts a twip unit (1/20 of a point) to a pixel unit.
	 */
	public static final int twipToPixel(int twip) {
		return pointToPixel(twip / 20f);
	}
	
}
