package com.tf.cvchart.view.ctrl.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Makes the shapes of pie and doughnut slices inside a given area.
 * <p>
 * Slice angles come in chart terms: clockwise, in degrees, from 12 o'clock, counted from
 * {@link #m_startAngle}. The arcs made are in {@link Arc2D} terms (counter-clockwise from
 * 3 o'clock). The pie is made smaller so that the farthest exploded slice still fits.
 * <p>
 * Tracker points of a slice: 0 the centre, 1 the start of the arc, 2 the middle of the arc,
 * 3 the end of the arc; in 3D also 4 and 5, the start and end of the arc on the bottom face.
 */
public final class PieShapeMaker {

	/** the angle of the first slice, clockwise from 12 o'clock. */
	public short m_startAngle = 0;

	/** 3D: the angle the pie is looked at from, 90 is from the top. */
	public short m_elevationAngle = 90;

	/** 3D: the height of the pie in percent of its width. */
	public short m_heightRatio = 0;

	/** 3D: the rotation, added to the start angle. */
	public short m_rotationAngle = 0;

	private final Rectangle m_area;
	private final short m_distance;
	private final short m_holeSize;
	private final int m_ringCount;
	private final boolean m_isDoughnut;

	private double m_centerX;
	private double m_centerY;
	private double m_radiusX;
	private double m_radiusY;
	private double m_height;

	/**
	 * A pie.
	 * 
	 * @param area the area for the pie
	 * @param distance the largest slice explosion, in percent of the radius
	 */
	public PieShapeMaker(Rectangle area, short distance) {
		this(area, distance, (short) 0, 1, false);
	}

	/**
	 * A doughnut of the given number of rings.
	 * 
	 * @param area the area for the doughnut
	 * @param distance the largest slice explosion, in percent of the radius
	 * @param holeSize the size of the hole in percent of the diameter
	 * @param ringCount the number of rings (series)
	 */
	public PieShapeMaker(Rectangle area, short distance, short holeSize, int ringCount) {
		this(area, distance, holeSize, ringCount, true);
	}

	private PieShapeMaker(Rectangle area, short distance, short holeSize, int ringCount, boolean isDoughnut) {
		m_area = area;
		// A negative explosion is treated as none. At least one ring keeps the ring width division
		// below defined.
		m_distance = distance < 0 ? 0 : distance;
		m_holeSize = holeSize;
		m_ringCount = ringCount < 1 ? 1 : ringCount;
		m_isDoughnut = isDoughnut;
	}

	/**
	 * Works out the centre and radii. Call after the angles are set and before
	 * {@link #createShape}.
	 */
	public void setup(boolean is3D) {
		double w = m_area.width;
		double h = m_area.height;
		// For example, an explosion of 25 shrinks the radius by 1.25, so a slice pushed out by a
		// quarter of the radius still fits.
		double grow = 1.0 + m_distance / 100.0;

		if (is3D) {
			// The elevation is clamped to 1..90, so the sine stays positive and the division below
			// is never by zero.
			double elevation = Math.toRadians(Math.max(1, Math.min(90, (int) m_elevationAngle)));
			double flat = Math.sin(elevation);
			double thick = 2.0 * m_heightRatio / 100.0 * Math.cos(elevation);
			// the whole pie (top ellipse plus its height) must fit the area
			double rx = Math.min(w / 2.0, h / (2.0 * flat + thick)) / grow;
			m_radiusX = rx;
			m_radiusY = rx * flat;
			m_height = rx * thick;
		} else {
			m_radiusX = Math.min(w, h) / 2.0 / grow;
			m_radiusY = m_radiusX;
			m_height = 0;
		}
		m_centerX = m_area.x + w / 2.0;
		// The centre moves up by half the height, so that the top face and the side below it are
		// centred together.
		m_centerY = m_area.y + h / 2.0 - m_height / 2.0;
	}

	/**
	 * Creates the shape of one slice.
	 * 
	 * @param startAngle the angle the slice starts at, clockwise from the first slice
	 * @param sweepAngle the size of the slice in degrees
	 * @param slicePos the explosion of the slice in percent of the radius
	 * @param index the ring (series) of a doughnut; not used for pies
	 * @param is3D whether the side faces are made too
	 */
	public PieShape createShape(double startAngle, double sweepAngle, short slicePos, int index, boolean is3D) {
		double chartStart = m_startAngle + (is3D ? m_rotationAngle : 0) + startAngle;
		// Chart angles run clockwise from 12 o'clock, and Arc2D angles run counter-clockwise from
		// 3 o'clock. The arc therefore starts at the chart end of the slice. A slice from 0 to 90
		// becomes arcStart 0 with sweep 90.
		double arcStart = normalize(90.0 - chartStart - sweepAngle);

		double rx = m_radiusX;
		double ry = m_radiusY;
		double innerRx = 0;
		double innerRy = 0;
		if (m_isDoughnut) {
			// rings run from the hole (first series) to the outside (last series)
			double hole = m_radiusX * m_holeSize / 100.0;
			double ring = (m_radiusX - hole) / m_ringCount;
			double ratio = m_radiusY / m_radiusX;
			rx = hole + ring * (index + 1);
			innerRx = rx - ring;
			ry = rx * ratio;
			innerRy = innerRx * ratio;
		}

		// an exploded slice moves away from the centre along its middle
		double mid = Math.toRadians(arcStart + sweepAngle / 2.0);
		double offset = m_radiusX * slicePos / 100.0;
		double cx = m_centerX + Math.cos(mid) * offset;
		// The y offset is scaled to the flattened ellipse and subtracted, because screen y grows
		// downward.
		double cy = m_centerY - Math.sin(mid) * offset * (m_radiusY / m_radiusX);

		Arc2D arc = new Arc2D.Double(cx - rx, cy - ry, rx * 2, ry * 2, arcStart, sweepAngle, Arc2D.PIE);
		PieShape pieShape = new PieShape(arc, is3D ? m_height : 0);

		// With no hole, the first ring is a solid pie slice.
		if (m_isDoughnut && innerRx > 0) {
			Area ringShape = new Area(arc);
			ringShape.subtract(new Area(new Ellipse2D.Double(cx - innerRx, cy - innerRy, innerRx * 2, innerRy * 2)));
			pieShape.m_mainShape = ringShape;
		} else {
			pieShape.m_mainShape = arc;
		}

		Point2D start = pointAt(cx, cy, rx, ry, arcStart);
		Point2D middle = pointAt(cx, cy, rx, ry, arcStart + sweepAngle / 2.0);
		Point2D end = pointAt(cx, cy, rx, ry, arcStart + sweepAngle);
		pieShape.addTrackerPoint((byte) 0, (float) cx, (float) cy);
		pieShape.addTrackerPoint((byte) 1, (float) start.getX(), (float) start.getY());
		pieShape.addTrackerPoint((byte) 2, (float) middle.getX(), (float) middle.getY());
		pieShape.addTrackerPoint((byte) 3, (float) end.getX(), (float) end.getY());

		if (is3D && m_height > 0) {
			double h = m_height;
			// The bottom face is the top face moved down by the height.
			pieShape.addTrackerPoint((byte) 4, (float) start.getX(), (float) (start.getY() + h));
			pieShape.addTrackerPoint((byte) 5, (float) end.getX(), (float) (end.getY() + h));

			// the faces along the two cuts of the slice
			pieShape.m_bottomShapes[2] = makeCutFace(cx, cy, start, h);
			pieShape.m_bottomShapes[3] = makeCutFace(cx, cy, end, h);

			// the outer rim, only where it faces the viewer (180 to 360 degrees)
			double s = arcStart;
			double e = arcStart + sweepAngle;
			int rim = 0;
			for (double front = 180; front < 720 && rim < 2; front += 360) {
				double from = Math.max(s, front);
				double to = Math.min(e, front + 180);
				if (to > from) {
					pieShape.m_bottomShapes[rim++] = makeRim(cx, cy, rx, ry, from, to, h);
				}
			}
		}

		return pieShape;
	}

	private static double normalize(double angle) {
		// Java's % keeps the sign of the dividend, so negative results are moved into 0..360.
		double a = angle % 360.0;
		return a < 0 ? a + 360.0 : a;
	}

	/** a point of the ellipse at an {@link Arc2D} angle. */
	private static Point2D pointAt(double cx, double cy, double rx, double ry, double angle) {
		double rad = Math.toRadians(angle);
		// The sine is subtracted, because screen y grows downward while Arc2D angles grow
		// counter-clockwise.
		return new Point2D.Double(cx + rx * Math.cos(rad), cy - ry * Math.sin(rad));
	}

	private static Shape makeCutFace(double cx, double cy, Point2D edge, double height) {
		GeneralPath path = new GeneralPath();
		path.moveTo((float) cx, (float) cy);
		path.lineTo((float) edge.getX(), (float) edge.getY());
		path.lineTo((float) edge.getX(), (float) (edge.getY() + height));
		path.lineTo((float) cx, (float) (cy + height));
		path.closePath();
		return path;
	}

	private static Shape makeRim(double cx, double cy, double rx, double ry, double from, double to, double height) {
		GeneralPath path = new GeneralPath();
		path.append(new Arc2D.Double(cx - rx, cy - ry, rx * 2, ry * 2, from, to - from, Arc2D.OPEN), false);
		Point2D end = pointAt(cx, cy, rx, ry, to);
		path.lineTo((float) end.getX(), (float) (end.getY() + height));
		// The bottom arc is traced backwards and joined to the line down, so the rim encloses one
		// band.
		path.append(new Arc2D.Double(cx - rx, cy - ry + height, rx * 2, ry * 2, to, from - to, Arc2D.OPEN), true);
		path.closePath();
		return path;
	}
}
