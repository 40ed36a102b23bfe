package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.view.ctrl.Axis;

import java.awt.geom.Point2D;

/**
 *  Math Utils for Chart
 */
public final class CVChartMathUtils {

   /**
    * 눈금 표시값들이 위치할 면을 찾기 위한 배열이다.<br>
    * [교차 축이 최대값에서 교차하는지][교차 축이 역순인지][눈금 레이블 위치 - 1]
    */
   public static final boolean[][][] POS = {
       {{true, false, true}, {false, true, false}},
       {{true, false, false}, {false, true, true}}};
   
   /**
    * param1의 눈금 표시값들이 위치할 면(true: 상단 false: 하단)을 리턴하는 method
    * @param view 축
    * @param tView view와 교차하는 축
    * @return 면
    */
   public static boolean getLabelSurfacePosition (Axis view, Axis tView) {
      int crossIdx = tView.isCrossedAtMax() ? 1 : 0;
      int rotIdx = tView.isReversePlotOrder() ? 1 : 0;
      
      int labelPos = view.getTickLabelsView().getTickLabelPos();
      // The tick label position must be 1 to 3 to index the last dimension; any other value throws
      // ArrayIndexOutOfBoundsException.
      return POS[crossIdx][rotIdx][labelPos - 1];
   }

	/**
	 *	point를 회전하는 method
	 *  @param angle 각도
	 *  @param point 좌표
	 *  @param originH
	 *	@return 회전된 좌표
	 */
	public static Point2D rotate (double angle, Point2D point, int originH) {
		Point2D rst = new Point2D.Double ();

		double x = point.getX();
		// Flips y against originH so the rotation runs in y-up coordinates, and line 90 flips
		// back. Example: angle 90, point (10, originH) gives x=10, y=0, then rx=0, ry=-10, so the
		// result is (0, originH+10).
		double y = originH - point.getY();

		double theta = Math.toRadians (angle);
		double cos = Math.cos (theta);
		double sin = Math.sin (theta);

		// 회전 결과를 구한다.
		double rx = x * cos + y * sin;
		double ry = x * (-(sin)) + y * cos;

		rst.setLocation (rx, originH - ry);
		return rst;
	}
	
}
