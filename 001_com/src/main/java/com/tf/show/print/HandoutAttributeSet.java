/*
 * A raw Hashtable of handout attributes, so entries of any type are accepted without checks. The
 * keys are the SLIDE_COUNT and SLIDE_ORDER strings, and the values are drawn from the int
 * constants. All of these are non-final statics, so any code can reassign them.
 */
package com.tf.show.print;

import java.util.Hashtable;

public class HandoutAttributeSet extends Hashtable {
	// attribute keys
	public static String SLIDE_COUNT = "SlideCount"; //Integer
	//value
	public static int COUNT_1 = 1;
	/**
	 * The count values skip 5, 7 and 8, so a lookup should treat only 1, 2, 3, 4, 6 and 9 as
	 * valid.
	 */
	public static int COUNT_2 = 2;
	public static int COUNT_3 = 3;
	public static int COUNT_4 = 4;
	public static int COUNT_6 = 6;
	public static int COUNT_9 = 9;
	
	
	/**
	 * The comment marks this value as an int, while SLIDE_COUNT's is marked Integer. Stored in the
	 * table, both become boxed Integers either way.
	 */
	public static String SLIDE_ORDER = "SlideOrder"; //int
	// value
	public static int VERTICAL = 0;
	public static int HORIZONTAL = 1;
	
	/**
	 * The margins come in groups of four, one group per numeric suffix. Each group has two width
	 * margins, for the LANDSCAPE_LANDSCAPE and PORTRAIT_LANDSCAPE pairs, and two height margins,
	 * for the pairs ending in PORTRAIT.
	 */
	private static double LANDSCAPE_LANDSCAPE_01_WIDTH_MARGIN = 2.54;
	private static double LANDSCAPE_PORTRAIT_01_HEIGHT_MARGIN = 3.15;
	private static double PORTRAIT_LANDSCAPE_01_WIDTH_MARGIN = 1.8;
	private static double PORTRAIT_PORTRAIT_01_HEIGHT_MARGIN = 2.54;

	private static double LANDSCAPE_LANDSCAPE_02_WIDTH_MARGIN = 1.8;
	private static double LANDSCAPE_PORTRAIT_02_HEIGHT_MARGIN = 3.15;
	private static double PORTRAIT_LANDSCAPE_02_WIDTH_MARGIN = 3.15;
	private static double PORTRAIT_PORTRAIT_02_HEIGHT_MARGIN = 2.54;
	
	private static double LANDSCAPE_LANDSCAPE_04_WIDTH_MARGIN = 2.35;
	private static double LANDSCAPE_PORTRAIT_04_HEIGHT_MARGIN = 1.9;
	private static double PORTRAIT_LANDSCAPE_04_WIDTH_MARGIN = 1.3;
	private static double PORTRAIT_PORTRAIT_04_HEIGHT_MARGIN = 2.54;

	private static double LANDSCAPE_LANDSCAPE_06_WIDTH_MARGIN = 1.8;
	private static double LANDSCAPE_PORTRAIT_06_HEIGHT_MARGIN = 1.9;
	private static double PORTRAIT_LANDSCAPE_06_WIDTH_MARGIN = 1.55;
	private static double PORTRAIT_PORTRAIT_06_HEIGHT_MARGIN = 2.54;
	
	private static double LANDSCAPE_LANDSCAPE_09_WIDTH_MARGIN = 2.3;
	private static double LANDSCAPE_PORTRAIT_09_HEIGHT_MARGIN = 1.9;
	private static double PORTRAIT_LANDSCAPE_09_WIDTH_MARGIN = 1.3;
	private static double PORTRAIT_PORTRAIT_09_HEIGHT_MARGIN = 2.54;
	
}
