package com.tf.write.filter.drawing;

/**
 * A measurement paired with a value; convert maps values between units by way of a common
 * intermediate unit.
 */
public class HUnit implements Cloneable {
	private static float SCREEN_RESOLUTION = 96.0f;
	int __measurement;
	float __value;

	public HUnit() {
		__measurement = 0;
		__value = 0.0f;
	}

	private HUnit(int n, float f) {
		__measurement = 0;
		__value = 0.0f;
		__measurement = n;
		__value = f;
	}

	/**
	 * Unit codes run from 0 to 9. The value is first taken to the intermediate unit, then to the
	 * target. An unknown target code gives 0. Example: 2 from code 2 to code 1 is 2*20/1440, about
	 * 0.0278.
	 */
	public static float convert(int n, float f, int n2) {
		if (n == n2) {
			return f;
		}
		float n3 = 0.0f;
		switch (n) {
		case 0: {
			n3 = f;
			break;
		}
		case 1: {
			n3 = 1440.0f * f;
			break;
		}
		case 2: {
			n3 = 20.0f * f;
			break;
		}
		case 3: {
			n3 = 1440.0f * f / SCREEN_RESOLUTION;
			break;
		}
		case 4: {
			n3 = 240.0f * f;
			break;
		}
		// Code 5 is reciprocal, so a value of 0 yields infinity rather than an exception.
		case 5: {
			n3 = 2400.0f / f;
			break;
		}
		case 6: {
			n3 = 56.7f * f;
			break;
		}
		case 7: {
			n3 = 567.0f * f;
			break;
		}
		case 8: {
			n3 = (0.0451074f * f);
			break;
		}
		case 9: {
			n3 = f / 635.0f;
			break;
		}
		}
		switch (n2) {
		case 0: {
			break;
		}
		case 1: {
			n3 /= 1440.0f;
			break;
		}
		case 2: {
			n3 /= 20.0f;
			break;
		}
		case 3: {
			n3 = n3 / 1440.0f * SCREEN_RESOLUTION;
			break;
		}
		case 4: {
			n3 /= 240.0f;
			break;
		}
		case 5: {
			n3 = 2400.0f / n3;
			break;
		}
		case 6: {
			n3 /= 56.7f;
			break;
		}
		case 7: {
			n3 /= 567.0f;
			break;
		}
		case 8: {
			n3 *= 22.169312f;
			break;
		}
		case 9: {
			n3 *= 635.0f;
			break;
		}
		default: {
			n3 = 0.0f;
			break;
		}
		}
		return n3;
	}

	/**
	 * Converting a unit to itself returns the value unchanged, so the clone holds the same pair.
	 */
	@Override
	public Object clone() {
		return new HUnit(__measurement, convert(__measurement, __value,
				__measurement));
	}
}
