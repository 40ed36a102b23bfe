/*
 * Static converters from VML attribute strings to numbers, booleans, twips, points, dimensions,
 * ranges and colours. The point and dimension converters split on commas with getStringArray,
 * which keeps empty fields, while convertParams uses StringTokenizer, which drops them. Parse
 * failures in convertNumber, convertFloat, convertTwip and convertColor are logged through TFLog
 * and replaced by 0, 0f or MSOColor.BLACK.
 */
package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.drawing.Argument;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Range;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.vml.util.WUnit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.SAXException;

public final class DrawingVmlStyleUtils {
	
	/**
	 * Range를 변환함.
	 */
	public static Range convertRange(String src) {
		// Needs at least two comma-separated tokens; the first two become start and end, and any
		// others are ignored.
		Argument[] args = convertParams(src, ",");
		return new Range(args[0], args[1]);
	}
	
	/**
	 * Parameter를 변환함.
	 */
	public static Argument[] convertParams(String source, String delimiter) {
		if (source == null) {
			return null;
		}

		// Empty tokens are skipped, so "a,,b" yields two Arguments and a string of only commas
		// yields an empty array.
		StringTokenizer st = new StringTokenizer(source, delimiter);

		Argument[] result = new Argument[st.countTokens()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Argument.create(st.nextToken());
		}

		return result;
	}
	
	/**
	 * VML상의 true or false를 변환하기 위한 유틸리티 입니다.
	 * @param svmlTorF VML상의 true or false
	 * @return 변환된 true or false
	 */
	public static boolean convertBoolean(String svmlTorF) {
		// Only "t" or "true", in any letter case, give true; null and every other string give
		// false.
		return (svmlTorF != null)
				&&	(
					svmlTorF.equalsIgnoreCase("t")  || svmlTorF.equalsIgnoreCase("true")
				);
	}

	public static int convertTwip(String value) {
		if (value != null) {
			// The first entry of WUnit.UNIT_STR, in array order, that occurs anywhere in the value
			// decides the unit; the text before it is parsed as a float and converted with
			// getTwipValue.
			for (int i = 0; i < WUnit.UNIT_STR.length; i++) {
				int idx = value.indexOf(WUnit.UNIT_STR[i]);
				if (idx != -1) {
					return new WUnit(i,  convertFloat(value.substring(0, idx))).getTwipValue();
				}
			}
		}
		int result = 0;
		// With no unit the value must be a plain integer; a null value or text such as "1.5" makes
		// parseInt throw, which is logged and leaves 0.
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		return result;
	}
	
	public static int[] convertIntArray(String str) {
		int[] result = null;
		
		if (str != null) {
			// Empty fields are kept and become 0, so "3,,5" gives {3, 0, 5} and "" gives {0}; a
			// non-numeric field makes Integer.parseInt throw NumberFormatException, which is not
			// caught here.
			String[] strings = getStringArray(str, ",");
			
			if (strings != null) {
				result = new int[strings.length];
				
				for (int i = 0; i < result.length; ++i) {
					
					if (strings[i].length() == 0) {
						result[i] = 0;
						
					} else {
						result[i] = Integer.parseInt(strings[i]);
					}
				}
				return result;
			}
		}
		result = new int[1]; 		
		return result;
	}
	
	/**
	 * 숫자로 변환한다.
	 */
	public static int convertNumber(String value) {
		int result = 0;
		if (value != null) {
			try {
				result = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	 * 실수로 변환한다.
	 */
	public static float convertFloat(String value) {
		float result = 0f;
		if (value != null) {
			try {
				result = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
			}
		}
		return result;
	}
	
	public static Dimension convertDimension(String value) {
		String[] numbers = getStringArray(value, ",");

		// Exactly two comma fields are required, as in convertPoint; an empty field converts to 0,
		// so "5," gives 5 by 0, while "5" or "1,2,3" give null.
		if (numbers == null || numbers.length != 2) {
			return null;
		}

		return new Dimension(DrawingVmlStyleUtils.convertNumber(numbers[0]),
				DrawingVmlStyleUtils.convertNumber(numbers[1]));
	}
	
	public static Point convertPoint(String value) {
		String[] numbers = getStringArray(value, ",");

		if (numbers == null || numbers.length != 2) {
			return null;
		}

		return new Point(DrawingVmlStyleUtils.convertNumber(numbers[0]),
				DrawingVmlStyleUtils.convertNumber(numbers[1]));
	}
	
	public static Point2D convertPoint2D(String value) {
		String[] numbers = getStringArray(value, ",");
		
		if (numbers != null && numbers.length == 2) {
			return new Point2D.Float(DrawingVmlStyleUtils.convertFloat(numbers[0]),
					DrawingVmlStyleUtils.convertFloat(numbers[1]));
		} else {
			// A single field is used for both coordinates, so "0.5" gives (0.5, 0.5); the empty
			// string also lands here, because getStringArray returns one empty field, which
			// convertFloat turns into 0.
			if (numbers != null && numbers.length == 1) {
				return new Point2D.Float(DrawingVmlStyleUtils.convertFloat(numbers[0]),
						DrawingVmlStyleUtils.convertFloat(numbers[0]));
			} else {
				// Reached for a null value or for more than two values; both return null.
				if (value != null && value.length() == 0) {
					return new Point2D.Float(0, 0);
				} else {
					return null;
				}
			}
		}
	}

	public static Point convertPointTwip(String value) {
		String[] numbers = getStringArray(value, ",");

		if (numbers == null || numbers.length != 2) {
			return null;
		}

		return new Point(DrawingVmlStyleUtils.convertTwip(numbers[0]),
				DrawingVmlStyleUtils.convertTwip(numbers[1]));
	}
	
	public static MSOColor convertColor(String value) {
		MSOColor result;
		try {
			result = ST_ColorType.toDrawingValue(value);
		} catch (SAXException e) {
			TFLog.info(TFLog.Category.DRAWING, e.getMessage(), e);
			result = MSOColor.BLACK;
		}
		return result;
	}

	
	/**
	 * String을 StringArray로 바꾸어 준다.
	 * @param value 나눌 문자열
	 * @param delimeter 구분자
	 * @return 나누어진 문자열 배열, value 나 delimeter 가 null 이면 null
	 */
	public static String[] getStringArray(String value, String delimeter) {
		// The whole delimiter string is matched and empty fields are kept: "a,,b" gives {"a", "",
		// "b"}, "a," gives {"a", ""} and "" gives {""}, so a non-null value yields at least one
		// element.
		if (value == null || delimeter == null)
			return null;

		Vector<String> tokenVector = new Vector<String>();
		int index = -1;
		int prevIndex = 0;

		// 모든 delimeter를 찾는다.
		while ((index = value.indexOf(delimeter, prevIndex)) != -1) {
			tokenVector.addElement(value.substring(prevIndex, index));
			prevIndex = index + delimeter.length();
		}

		tokenVector.addElement(value.substring(prevIndex));

		// vector to array
		String[] stringArr = new String[tokenVector.size()];
		for (int i = 0; i < stringArr.length; i++) {
			stringArr[i] = tokenVector.get(i);
		}

		return stringArr;
	}
}
