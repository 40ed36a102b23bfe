package com.tf.cvchart.doc;

/**
 * CVChartMathUtil은 ChartMathUtil과 약간 다르게 사용되는 Util성격의 음.<br/>
 */
public final class CVDocChartMathUtils {
	
	/**
	 * 10.0f is exact in float, so this equals Math.log(10.0).
	 */
	public static final double LOG_TEN_BASE_E = Math.log(10.0f);

	/**
	 * 주어진 각도에 대해서 X-Offset만을 구하는 method.<br/>
	 * 
	 * @param radius 반지름<br/>
	 * @param absoluteAngle 각도<br/>
	 * 
	 * @return double<br/> 
	 * 
	 * double
	 */
	public static double calcXOffset(double radius, double absoluteAngle) {
		return radius * Math.cos(Math.toRadians(absoluteAngle));
	}


	/**
	 * 주어진 각도에 대해서 Y-Offset만을 구하는 method.
	 * 
	 * @param radius 반지름<br/>
	 * @param absoluteAngle 각도<br/>
	 * 
	 * @return double<br/> 
	 * 
	 * double
	 */
	public static double calcYOffset(double radius, double absoluteAngle) {
		return radius * Math.sin(Math.toRadians(absoluteAngle));
	}

	
	/**
	 * 회전된 각에 따라서 해당 각을 가진 Line을 구성하는 Text Rotate 각 값을 반환한다.<br/>
	 * 
	 * @param angle 회전된 sub Angle<br/>
	 * @param boxSubAngle 더해지는 각<br/>
	 * 
	 * @return double<br/>
	 */
	public static double getAbsoluteAngle(double angle, double boxSubAngle)
	{
		// Example: angle 30 and boxSubAngle 0 give 450 - 30 = 420, which normalizes to 60.
		return normalizeAngle(450 - (angle + boxSubAngle));
	}


	/**
	 * getAbsoluteAngle에 대한 보조적인 함수.<br/>
	 * 만일 회전된 각이 360이상 그리고 -360이하일 경우에 대한 체크를 한다.
	 * 
	 * @param angle 체크를 원하는 각 값<br/> 
	 * 
	 * @return double<br/> 
	 * 정규화된 각도 값을 반환.
	 */
	public static double normalizeAngle(double angle) {
		// The cast applies to angle before the division, so the quotient is truncated toward zero.
		// 420 gives 60 and -30 gives 330. Values of -360 or below stay negative: -400 gives -40.
		final int ret = (int) angle / 360;
		
		if (ret == 0){
			return angle < 0 ? 360 + angle : angle;
		}
		return angle - (ret * 360);
	}
	
	
	/**
	 * 주어진 값을 기준으로 하여 작은 값부터 큰 값의 순서대로 배열을 재정렬한다.
	 * 
	 * @param values 정렬할 값<br/> 
	 * 
	 * @return double[]<br/>
	 */
	public static final double[] sort(final double[] values) {
		
		// Works on a copy, so the input array is left unchanged. Sorting is a bubble sort, O(n²).
		double[] sortedValues = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			sortedValues[i] = values[i];
		}
		
		for (int i = 0; i < sortedValues.length; i++) {
			for (int j = 0; j < sortedValues.length; j++) {
				if (j + 1 <= sortedValues.length - 1) {
					if (sortedValues[j] > sortedValues[j + 1]) {
						double temp = sortedValues[j];
						sortedValues[j] = sortedValues[j + 1];
						sortedValues[j + 1] = temp;
					}
				}
			}
		}
		
		return sortedValues;
	}
	
	
	/**
	 * java value object을 double로 받는다.
	 * 
	 * @param value double value<br/> 
	 * 
	 * @return double[]<br/>
	 * double[] <br/>
	 */
	public static double[] convertDoubleObjToDouble(Double[] value) {
		
		//해당 Value가 널 즉 결측치값으로 들어 왔을 경우 처리.
		if (value == null) {
			return null;
		}
		
		double[] result = new double[value.length];
		
		for (int i = 0; i < result.length; i++) {

			// A null entry becomes 0.0.
			result[i] = value[i] == null ? 0.0 : value[i].doubleValue();
		}
		
		return result;
	}
	
	/**
	 * value값에 대한 변경값을 반환한다.
	 * Ex)add방식, remove방식에 대한, flag setting값.<br/>
	 * 
	 * @param value value값<br/> 
	 * @param mask 해당 필드에 대한 mask값<br/> 
	 * @param setValue 해당setValue가 true이면 속성을 추가,
	 *                 false이면 속성을 제거
	 * 
	 * @return short<br/> 
	 * 
	 */
	public static short setMaskValue(short value, short mask, boolean setValue) {
		
		// Example: value 0x05 with mask 0x02 set gives 0x07. Value 0x05 with mask 0x04 cleared
		// gives 0x01.
		short _val = value;
		
		if (setValue == true)
		{
			_val = (short)(value | mask);
		}
		else
		{
			 _val = (short)(value & ~mask);
		}
		
		return _val;
		
	}

	/**
	 *  주어진 속성이 속성값 mask인지 아닌지 확인한다.<br/>
	 *  get field, check mask.<br/>
	 *  
	 * 
	 *  @param value value값<br/> 
	 *  @param mask 해당 필드에 대한 mask값<br/> 
	 * @param shift mask된 값을 오른쪽으로 이동할 bit 수<br/> 
	 * 
	 * @return boolean<br/> 
	 * 
	 */
	public static boolean isMaskValue (final short value, final short mask, final int shift) {
		// True only when the shifted field equals exactly 1. With mask 0x0C and shift 2, value
		// 0x04 is true and 0x0C (field 3) is false.
		return ((value & mask) >> shift == 1);
	}

	/**
	 * 10,100과 같은 값에 대한 Log결과값을 구해준다.<br/>
	 * 
	 * @param x log를 구할 값.<br/> 
	 * 
	 * @return double<br/> 
	 */
	public static double log10(double x) {
		// Zero gives -Infinity and a negative x gives NaN. log103D returns 0 for both.
		return Math.log(x) / LOG_TEN_BASE_E;
	}
    
	/**
	 * 10,100과 같은 값에 대한 Log결과값을 구해준다. 0 이하이면 0을 반환한다.<br/>
	 * 
	 * @param x log를 구할 값.<br/> 
	 * 
	 * @return double<br/> 
	 */
	public static double log103D(double x) {
		if (x <= 0) return 0;
		return Math.log(x) / LOG_TEN_BASE_E;
	}
    
	public static final int toHAlignmentValue(byte he) {
		int value;

		// Codes other than 2, 3 and 4 map to the default.
		switch (he) {
			case 2:
				value = 16777216;
				break;

			case 3:
				value = 33554432;
				break;
	            
			case 4:
				value = 134217728;
				break;
	            
			default:
				value = 8388608; 
				break;
		}	

		return value;
	}

	public static final int toVAlignmentValue(byte ve) {
		int value;

		// Code 1 maps to 0. Codes other than 1, 3 and 4 map to the default.
		switch (ve) {
        
			case 1:
				value = 0;
				break;
            
			case 3:
				value = 1048576;
				break;
            
			case 4:
				value = 2097152;
				break;
        	
			default:
				value = 524288; 
				break;
		}	

		return value;
	}


	/**
	 * 해당 각도가 1사분면에 해당되는 각도인지 판단한다.<br/>
	 * <br/>
	 * 사분면상의 제 1사분면에 대한 판별시 0도의 경우도 포함<br/>
	 * 
	 * 
	 * @param radianXValue 각도(degree)<br/> 
	 * 
	 * @return boolean<br/> 
	 * 
	 */
	public static boolean isAngleFirstParty(double radianXValue) {
		
		// The input is in degrees. The checks include 0, and 90 also passes, because cos of the
		// converted value is a tiny positive number.
		final double rad = Math.toRadians(radianXValue);
		boolean ret = false;
		
		if (Math.sin(rad) >= 0 && Math.cos(rad) >= 0 && Math.tan(rad) >= 0) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 해당 각도가 2사분면에 해당되는 각도인지 판단한다.<br/>
	 * 
	 * @param radianXValue 각도(degree)<br/> 
	 * 
	 * @return boolean<br/> 
	 * 
	 */
	public static boolean isAngleSecondParty(double radianXValue) {
		final double rad = Math.toRadians(radianXValue);

		boolean ret = false;
		
		// Exact multiples of 90 fall on floating-point residue. At 180, sin is about 1.2e-16 and
		// tan about -1.2e-16, so 180 counts here.
		if (Math.sin(rad) > 0 && Math.tan(rad) < 0) 
		{
			ret = true;
		} 
		
		return ret;
	}
	
	/**
	 * 해당 각도가 3사분면에 해당되는 각도인지 판단한다.<br/>
	 * 
	 * @param radianXValue 각도(degree)<br/> 
	 * 
	 * @return boolean<br/> 
	 * 
	 */
	public static boolean isAngleThirdParty(double radianXValue) {
		
		final double rad = Math.toRadians(radianXValue);

		boolean ret = false;
		
		if (Math.tan(rad) > 0 && Math.sin(rad) < 0)
		{
			ret = true;
		} 
		
		return ret;
	}

	/**
	 * 해당 각도가 4사분면에 해당되는 각도인지 판단한다.<br/>
	 * 
	 * @param radianXValue 각도(degree)<br/> 
	 * 
	 * @return boolean<br/> 
	 * 
	 */
	public static boolean isAngleFourthParty(double radianXValue) {
		
		final double rad = Math.toRadians(radianXValue);
		final double sinValue = Math.sin(rad);
		final double cosValue = Math.cos(rad);
		final double tanValue = Math.tan(rad);

		boolean ret = false;
		
		// With cos > 0 and tan < 0, sin is already below zero.
		if (((sinValue != 0 || sinValue < 0) && cosValue > 0 && tanValue < 0)) {
			ret = true;
		}
		
		return ret;
	}
}
