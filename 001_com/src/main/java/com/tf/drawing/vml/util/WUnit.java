/*
 * Stores a length as a unit code and a float value, converting between units by scaling to twips
 * and then out to the target unit; pixels go through the toolkit's screen resolution, and an
 * unrecognized unit code yields zero.
 */
package com.tf.drawing.vml.util;

import com.tf.common.awt.TFToolkit;

public class WUnit implements Cloneable {
	/**
	 * Read once at class load and treated as pixels per inch, since 1440 twips make an inch.
	 */
	private static float SCREEN_RESOLUTION = TFToolkit.getScreenResolution();

	private static final int TWIP  = 0;
	private static final int PT    = 1;
	private static final int MM    = 2;
	private static final int CM    = 3;
	private static final int IN    = 4;
	private static final int PIXEL = 5;

	/**
	 * Indexed by the unit codes above, so toString relies on this order.
	 */
	public static final String[] UNIT_STR = {
		"twip",
		"pt",
		"mm",
		"cm",
		"in",
		"px"
	};

	private int _measurement;
	private float _value;


	/*
	 *  CONSTRUCTOR
	 */

	public WUnit() {
		this(0, 0);
	}

	public WUnit(int measurement, float value) {
		_measurement = measurement;
		_value = value;
	}

	// Converts the stored value to twips first, then to the requested unit.
	private float getValue(int measurement) {
		float value = _value;
		if (_measurement == measurement) {
			return value;
		}

		switch (_measurement) {
		case PT:
			value *= 20;
			break;
		case MM:
			value *= 56.7f;
			break;
		case CM:
			value *= 567;
			break;
		case IN:
			value *= 1440;
			break;
		case PIXEL:
			// For example, 96 px at resolution 96 gives 1440 twips.
			value = (value * 1440) / SCREEN_RESOLUTION;
			break;
		case TWIP:
			break;
		default:
			value = 0;
		}

		switch (measurement) {
		case PT:
			value /= 20;
			break;
		case MM:
			value /= 56.7f;
			break;
		case CM:
			value /= 567;
			break;
		case IN:
			value /= 1440;
			break;
		case PIXEL:
			value = (value / 1440) * SCREEN_RESOLUTION;
			break;
		case TWIP:
			break;
		default:
			value = 0;
		}

		return value;
	}

	public final int getTwipValue() {
		// Rounds to the nearest twip: 1.5 mm is 85.05 twips, giving 85.
		return Math.round(getValue(TWIP));
	}

	public Object clone() {
		return new WUnit(_measurement, getValue(_measurement));
	}

	public String toString() {
		return getValue(_measurement) + " " + UNIT_STR[_measurement];
	}

}
