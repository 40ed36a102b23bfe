/*
 * Static helpers for exporters: they normalize style ids, unwrap boxed values, and recognize the
 * single-character marker for special runs.
 */
package com.tf.write.export;

import com.tf.write.filter.Debug;
import com.tf.write.model.Segment;

public class ExportUtil {
	
	/**
	 * Keeps only the text after the last backslash, so "a\b\c" gives "c". An id with no backslash
	 * is returned unchanged.
	 */
	public static final String getPureStyleId(String styleId) {
		return styleId.lastIndexOf('\\') != -1 ? styleId
			.substring(styleId.lastIndexOf('\\') + 1) : styleId;
	}
	
	/**
	 * Integers are unboxed and strings are parsed; a non-numeric string throws
	 * NumberFormatException. Any other type, including null, yields 0.
	 */
	public static int getIntValue(Object obj) {
		int retVal = 0;
		if(obj instanceof Integer)
			retVal = intValue(obj);
		else if(obj instanceof String)
			retVal = Integer.parseInt((String)obj);
		
		return retVal;
	}
	
	public static boolean booleanValue(Object obj){
		Debug.ASSERT(obj instanceof Boolean, "Argument obj is not a instance of Boolean!!");
		return ((Boolean)obj).booleanValue();	
	}
	
	public static int intValue(Object obj){
		Debug.ASSERT(obj instanceof Integer, "Argument obj is not a instance of Integer!!");
		return ((Integer)obj).intValue();	
	}
	
	public static final char SPECIAL_RUN_CHAR = '\uFF3c';
	
	/**
	 * True only for a segment of exactly one character that equals SPECIAL_RUN_CHAR.
	 */
	public static boolean isSpecialCharacter(Segment seg) {
		return seg.count == 1 && seg.first() == SPECIAL_RUN_CHAR;
	}	

	public static boolean isSpecialCharacter(String str) {
		return str.length() == 1 && str.charAt(0) == SPECIAL_RUN_CHAR;
	}
}
