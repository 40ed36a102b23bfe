package com.tf.show.util;

public final class UnitConverter {
	private UnitConverter() {
	}

	/**
	 * Converts by way of an intermediate unit that is 20x unit 4; unit 0 becomes 1440 of it.
	 * Source or destination codes not handled here leave the value unchanged at that step.
	 */
	public static final double convert(double value, int srcUnit, int destUnit) {
		if (srcUnit == destUnit) {
			return value;
		}

		switch (srcUnit) {
		case 0:
			value = value * 20.0 * 72.0;
			break;
		case 1:
			value = value * 20.0 * 72.0 * 0.393576826196473552d;
			break;
		case 3:
			value = value * 20 / 12700;
			break;
		case 4:
			value = value * 20d;// LogUnit
			break;
		}

		switch (destUnit) {
		case 0:
			value = value / 1440d;
			break;
		case 1:
			value = value / 566.7506297229219143119265;
			break;
		case 3:
			value = value * 12700 / 20;
			break;
		case 4:
			value = value / 20d;
			break;
		}
		return value;
	}

	public static final float convert(float value, int srcUnit, int destUnit) {
		// Delegates to the double overload so the unit arguments are honoured.
		return (float) convert((double) value, srcUnit, destUnit);
	}

	public static final int convert(int value, int srcUnit, int destUnit) {
		return (int) Math.round(convert((double) value, srcUnit, destUnit));
	}
	
	/**
	 * ppt 내부 단위는 1pt의 1/4 입니다.(centi point 가 아닙니다. 혼동하지 마십시요).
	 * @param value ppt unit
	 * @return ms unit
	 */
	public static final int pptToLog(long value) {
		// Quarter-points are converted to tenths of a point. For example, 40 gives 40/4*10 = 100.
		return (int) Math.round((value / 4.0) * 10);
	}
	
	/**
	 * ms 단위를 ppt 내부 단위로 변환합니다.
	 * @param value ms unit
	 * @return ppt unit
	 */
	public static final int logToPpt(int value) {
		// The inverse of pptToLog: for example, 100 gives 40.
		return (int) Math.round( (value * 4.0) / 10);
	}
}
