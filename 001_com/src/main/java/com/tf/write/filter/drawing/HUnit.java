/*
 * Converts a float between measurement codes 0 to 9 by scaling it into code 0's scale and then out
 * to the target code; each instance carries one code and one value.
 */
package com.tf.write.filter.drawing;

public class HUnit implements Cloneable {
	private static float SCREEN_RESOLUTION = 96.0f;
	int __measurement;
	float __value;

	public HUnit() {
		__measurement = 0;
		__value = 0.0f;
	}

	private HUnit(int measurement, float value) {
		__measurement = 0;
		__value = 0.0f;
		__measurement = measurement;
		__value = value;
	}

	/**
	 * Example: convert(1, 2, 2) gives 2 * 1440 = 2880, then 2880 / 20 = 144. Code 5 is a
	 * reciprocal, so a zero input yields an infinite float, not an exception. Unless both codes
	 * are equal, an unknown from code leaves 0, and an unknown to code falls to the default and
	 * gives 0.
	 */
	public static float convert(int from, float num, int to) {
		if (from == to) {
			return num;
		}
		float result = 0.0f;
		switch (from) {
		case 0: {
			result = num;
			break;
		}
		case 1: {
			result = 1440.0f * num;
			break;
		}
		case 2: {
			result = 20.0f * num;
			break;
		}
		case 3: {
			result = 1440.0f * num / SCREEN_RESOLUTION;
			break;
		}
		case 4: {
			result = 240.0f * num;
			break;
		}
		case 5: {
			result = 2400.0f / num;
			break;
		}
		case 6: {
			result = 56.7f * num;
			break;
		}
		case 7: {
			result = 567.0f * num;
			break;
		}
		case 8: {
			result = (0.0451074f * num);
			break;
		}
		case 9: {
			result = num / 635.0f;
			break;
		}
		}
		switch (to) {
		case 0: {
			break;
		}
		case 1: {
			result /= 1440.0f;
			break;
		}
		case 2: {
			result /= 20.0f;
			break;
		}
		case 3: {
			result = result / 1440.0f * SCREEN_RESOLUTION;
			break;
		}
		case 4: {
			result /= 240.0f;
			break;
		}
		case 5: {
			result = 2400.0f / result;
			break;
		}
		case 6: {
			result /= 56.7f;
			break;
		}
		case 7: {
			result /= 567.0f;
			break;
		}
		case 8: {
			result *= 22.169312f;
			break;
		}
		case 9: {
			result *= 635.0f;
			break;
		}
		default: {
			result = 0.0f;
			break;
		}
		}
		return result;
	}

	@Override
	public Object clone() {
		// Converting to the same code returns the value unchanged, so the clone copies both
		// fields.
		return new HUnit(__measurement, convert(__measurement, __value,
				__measurement));
	}
}
