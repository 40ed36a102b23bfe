/*
 * Maps a rotation in degrees to a code from 10 to 17, one code per 45-degree band.
 */
package com.tf.cvchart.view.ctrl.chart3d;

/**
 * Rotated Phi가 얼마 이상인지 0 ~ 360
 */
public final class Section {
	public static byte Minor(int nRotation) {

		byte nValue;
		// Negative input gives 10, and 315 or more, including 360 and beyond, gives 17; for
		// example, 100 gives 12.
		if (nRotation < 45) {
			nValue = 10;
		} else if (nRotation < 90) {
			nValue = 11;
		} else if (nRotation < 135) {
			nValue = 12;
		} else if (nRotation < 180) {
			nValue = 13;
		} else if (nRotation < 225) {
			nValue = 14;
		} else if (nRotation < 270) {
			nValue = 15;
		} else if (nRotation < 315) {
			nValue = 16;
		} else {
			nValue = 17;
		}
		return nValue;
	}
}
