/*
 * Package-private holder of plain fields with no behavior: a point, a zoom factor, a row and
 * column with their bound ratios, and a view position.
 */
package com.tf.thinkdroid.calc.view;

final class PivotZoomInfo {
	int x;
	int y;
	float zoomFactor;
	
	float rowBoundRatio;
	float colBoundRatio;
	int row;
	int col;
	
	int viewPosition;
}
