/*
 * Collects shared drawing constants. It holds default fill and line colors as color index ints
 * from DrawingUtil, and default text insets and wrap distances converted from inches to EMU and
 * truncated to int. It also holds four default connection points with matching angles. All of
 * these values are computed once, when the interface is initialized.
 */
package com.tf.drawing;

import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.vml.ArgumentPoint;

import java.awt.Color;

/**
 * 내부에서 사용하는 상수를 모아둔 곳.
 * 
 */
public interface TFDrawingConstants {

	/**
	 * These are color indexes produced by DrawingUtil, not raw RGB values.
	 */
	public static final int WHITE_COLOR = DrawingUtil.getColorIndexInt(Color.WHITE);
	public static final int BLACK_COLOR = DrawingUtil.getColorIndexInt(Color.BLACK);
	
	/**
	 * Fill colors and the line back color default to white; the line color defaults to black.
	 */
	public static final int DEFAULT_FILL_COLOR = TFDrawingConstants.WHITE_COLOR;
	public static final int DEFAULT_FILL_BACK_COLOR = TFDrawingConstants.WHITE_COLOR;
	public static final int DEFAULT_LINE_COLOR = TFDrawingConstants.BLACK_COLOR;
	public static final int DEFAULT_LINE_BACK_COLOR = TFDrawingConstants.WHITE_COLOR;
	
	/**
	 * The text insets are 0.1 inch on the left and right and 0.05 inch on the top and bottom,
	 * converted to EMU; the cast truncates any fraction.
	 */
	public static final int DEFAULT_TEXT_LEFT = (int) MetricUtil.inchToEmu(0.1);
	public static final int DEFAULT_TEXT_TOP = (int) MetricUtil.inchToEmu(0.05);
	public static final int DEFAULT_TEXT_RIGHT = (int) MetricUtil.inchToEmu(0.1);
	public static final int DEFAULT_TEXT_BOTTOM = (int) MetricUtil.inchToEmu(0.05);

	/**
	 * Wrap distances are defined only for the left and right sides, 0.125 inch each.
	 */
	public static final int DEFAULT_WRAP_DISTANCE_LEFT = (int) MetricUtil.inchToEmu(0.125);
	public static final int DEFAULT_WRAP_DISTANCE_RIGHT = (int) MetricUtil.inchToEmu(0.125);
	
	/** 연결선의 시작 및 도착 지점. '12시 -> 반시계 방향' */
	public static final ArgumentPoint[] DEFAULT_CONNECT_LOCATION = new ArgumentPoint[] { 
		new ArgumentPoint(10800, 0), 
		new ArgumentPoint(0, 10800), 
		new ArgumentPoint(10800, 21600), 
		new ArgumentPoint(21600, 10800) 
	};
	
	/** '12시 -> 반시계 방향' */
	public static final int[] DEFAULT_CONNECT_ANGLES = new int[] { 270, 180, 90, 0 };

}
