/*
 * Converts chart data values for one axis group into logical positions, then into pixel points.
 * The group's chart kind picks the path: 3D charts other than pie go through a DrawingCube made in
 * the constructor, radar charts use an angle and radius, surface charts add a depth coordinate,
 * and other charts map straight onto the plot area. Callers get a PlotPoint or Vertex from
 * getLogicalPosition and pass it to convertPhysicalPoint, which expects the same chart kind that
 * built it.
 */
package com.tf.cvchart.view.ctrl.coordinates;

import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Point2D;

/**
 * Coordinate system of an axis group.
 * The chart type decides how positions are converted.
 */
public final class CoordinatesSystem {
	
	/** 
	 * 현재 차트를 기준으로 한(Pie, Radar, 2D, 3D) AxisGroup
	 */
	private AxisGroup m_groupView;
	/**
	 * Set only for 3D groups other than pie; every 3D branch below uses it without a null check.
	 */
	public DrawingCube m_drawingCube;

	/**
	 * @param group
	 */
	public CoordinatesSystem(AxisGroup group) {
		m_groupView = group;
		if(m_groupView.is3DChartExceptPie()) {
			m_drawingCube = new DrawingCube(m_groupView);
		}
	}

	/**
	 * @param categoryValue
	 * @param recordValue
	 * @return scale within a cube
	 */
	public final PlotPoint getLogicalPosition(
			double categoryValue,
			double depthValue,
			double recordValue,
			boolean bUserCategoryPoint, 
			boolean bUseDepthPoint) {
		
		// In 3D, each axis value is scaled on its own axis, and the parts are combined into one
		// Vertex.
		if(m_groupView.is3DChartExceptPie()) {
			if (bUserCategoryPoint)
				categoryValue = calcCategorySeriesPoint(categoryValue);

			// When asked, the depth value is moved forward by the depth axis's minor unit, but
			// only if that axis exists.
			if (bUseDepthPoint) {
				Axis depthAxis = getAxis((byte) 2);
				if( depthAxis != null) 
					depthValue += depthAxis.minorUnit;
			}

			Vertex sc = new Vertex(); // screen point.
			// Axis 0 running vertically means the record value gives x and the category value
			// gives y.
			if (isXAxisVertical()) {
				sc.x = getLogicalPosition((byte) 1, recordValue).x;
				sc.y = getLogicalPosition((byte) 0, categoryValue).y;
			} else {
				sc.x = getLogicalPosition((byte) 0, categoryValue).x;
				sc.y = getLogicalPosition((byte) 1, recordValue).y;
			}
			
			if( getAxis((byte) 2) != null) {
				// The cast relies on to3DScale returning a Vertex, and z is negated.
				sc.z = - ((Vertex)getLogicalPosition((byte) 2, depthValue)).z;
			} else {	
				// Without a depth axis, 9999 and -9999 put z on the cube's scaled z=1 or z=0 face.
				// Any other value puts it at half the cube depth.
				if( depthValue == 9999 ) {
					sc.z = - m_drawingCube.to3DScale(new Vertex(0, 0, 1)).z;
				} else 	if( depthValue == -9999 ) {
					sc.z = - m_drawingCube.to3DScale(new Vertex(0, 0, 0)).z;
				} else {
					sc.z = - 0.5 * m_drawingCube.m_dim.getDepth();
				}
			}
			return sc;
		} else {
			Vertex sc;
			if (bUserCategoryPoint)
				categoryValue = calcCategorySeriesPoint(categoryValue);
			sc = new Vertex();

			PlotPoint cPoint = null;
			// A radar category stays raw in x, because convertPhysicalPoint turns it into an
			// angle.
			if(m_groupView.isRadarChart()) {
				cPoint = new PlotPoint(categoryValue, 0.0);
			} else 
				cPoint = getLogicalPosition((byte) 0, categoryValue);
			PlotPoint rPoint = getLogicalPosition((byte) 1, recordValue);

			if (isXAxisVertical()) {
				sc.x = rPoint.x;
				sc.y = cPoint.y;
			} else {
				sc.x = cPoint.x;
				sc.y = rPoint.y;
			}
			
			if(m_groupView.isSurfaceChart()) {
				// For a surface chart, the depth axis returns a Vertex even in 2D, so its z is
				// kept.
				Vertex recordPoint = (Vertex)getLogicalPosition((byte) 2, depthValue);
				sc.z = recordPoint.z;
			}
			
			return sc;
		}
	}
	
	private double calcCategorySeriesPoint(double categoryValue) {
		// Adds 0.5 when axis 0 crosses between categories or the grandparent Context has a data
		// table. For example, category 3 becomes 3.5 and lands at the middle of its slot.
		// Otherwise the value is unchanged.
		double scPoint = (getAxis((byte) 0).isAxisBetweenCategories() || ((Context)(((AbstractNode)m_groupView).parent).parent).isDataTableExist() ? 0.5 : 0f);
		categoryValue = categoryValue + scPoint;
		return categoryValue;
	}

	/**
	 * @param axisType
	 * @param data
	 * @return scale for axis group
	 */
	public final PlotPoint getLogicalPosition(byte axisType, double data) {
		return getLogicalPosition(getAxis(axisType), data);
	}
	
	/**
	 * @param axis
	 * @param value
	 * @return scale for axis
	 */
	public final PlotPoint getLogicalPosition(Axis axis, double value) { 
		// The axis's direction decides which coordinate gets the scaled value (0 is x, 1 is y, 2
		// is z). Any other direction leaves the point null.
		Axis visibleAxis = Axis.getVisibleAxis(axis);
		double result = visibleAxis.axisScaleManager.getLogicalPosition(value);

		if(m_groupView.is3DChartExceptPie()) {
			Vertex point = null;
			if (visibleAxis.getAxisDirection() == 0) point = new Vertex(result, 0.0, 0.0);
			else if(visibleAxis.getAxisDirection() == 1) point = new Vertex(0.0, result, 0.0);
			else if(visibleAxis.getAxisDirection() == 2) point = new Vertex(0.0, 0.0, result);

			return m_drawingCube.to3DScale(point);
		} else {
			PlotPoint point = null;
			if (visibleAxis.getAxisDirection() == 0) point = new PlotPoint(result, 0.0);
			else if(visibleAxis.getAxisDirection() == 1) point = new PlotPoint(0.0, result);
			else if(visibleAxis.getAxisDirection() == 2) point = new Vertex(0.0, 0.0, result); //surface chart axis group contains a depth axis.
			
			return point;
		}
	}

	/**
	 * @param point 
	 * @return physical point
	 */
	public final Point2D convertPhysicalPoint(PlotPoint point) {
		Point2D tPoint;
		
		// Casts to Vertex, so the point must come from the 3D getLogicalPosition.
		if(m_groupView.is3DChartExceptPie()) {
			Vertex point3D = (Vertex)point;
			
			tPoint = m_drawingCube.getScreenPoint(point3D);
		} else {
			AbstractNode plot = m_groupView.getPlotArea();

			tPoint = new Point2D.Double();

			final int m_nWidth = plot.width;
			final int m_nHeight = plot.height;

			// A null point gives the pixel (0, 0).
			if (point != null) {
				if(m_groupView.isRadarChart())  {
					AbstractNode centerPoint = (AbstractNode)m_groupView.getGroupOfAxis().getAxisByDirection((byte) 1);
					// The radius is half the plot height times (1 - y); the integer halving drops
					// any odd pixel. The angle is 360 divided by the group count, times (x - 1).
					// For example, with 4 groups, x = 2 gives 90 degrees. The rotated point is
					// then offset by the position of the direction-1 axis.
					double xx = m_nHeight / 2 * (1 - point.y); // converts center of category to y pos of pixel.
					double angle = 360.0 / m_groupView.getGroupCount(false) * (point.x - 1.0);// converts center of category to angle. 
					
					tPoint.setLocation(0, xx);// xx means y point. location is decided by xx!
					tPoint = CVChartMathUtils.rotate(angle, tPoint, m_nHeight / 2 );
					tPoint.setLocation(centerPoint.x + tPoint.getX(), centerPoint.y + tPoint.getY());
				} else if(m_groupView.isSurfaceChart()) {
					AbstractNode catAxis = (AbstractNode)m_groupView.getAxis((byte) 0);
					AbstractNode recAxis = (AbstractNode)m_groupView.getAxis((byte) 2);
					// x is scaled by the width of axis 0. y starts at the depth axis height and
					// shrinks by z for a Vertex; a plain PlotPoint keeps the full height.
					double yPoint = recAxis.height;
					if(point instanceof Vertex) {
						Vertex point3D = (Vertex)point;
						yPoint = yPoint * (1 - point3D.z);
					}
					tPoint.setLocation(catAxis.width * point.x, yPoint);
				} else {
					// y is flipped because pixel y grows downward. For example, in a 200 by 100
					// plot, (0.5, 0.25) becomes (100, 75).
					tPoint.setLocation(m_nWidth * point.x, m_nHeight * (1 - point.y)); // Y axis reverse
				}
			}
		}
		
		return tPoint;
	}

	private boolean isXAxisVertical() {
		return getAxis((byte) 0).getAxisDirection() == 1;
	}

	/**
	 * @param axisType
	 * @return an axis of a group view
	 */
	private Axis getAxis(byte axisType) {
		return m_groupView.getAxis(axisType);
	}
}
