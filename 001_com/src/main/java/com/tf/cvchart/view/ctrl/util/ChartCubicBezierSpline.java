package com.tf.cvchart.view.ctrl.util;

import java.awt.geom.Point2D;

/**
 * 3차 베지어 스플라인
 */
public final class ChartCubicBezierSpline {
	
	/** 점 */
	public Point2D []points;
	
	/** 컨트롤 점 */
	public Point2D[][] controlPoints;
}
