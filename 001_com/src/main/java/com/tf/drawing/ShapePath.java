/*
 * Builds the fill path and stroke paths for basic shapes from a bounding rectangle. Each shape has
 * a fill path, an outline stroke path and an interior stroke path, and a part the shape lacks
 * comes back as null. The shared constants hold one instance each of four private implementations
 * plus an ArcPath. createStrokePath merges the outline and interior paths into one path. Only the
 * rounded rectangle reads the shape itself (its coordinate space and adjust value 0); the other
 * three use only the rectangle.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;

/**
 * 기본 도형의 fill 및 stroke Path 를 생성한다.
 */
public abstract class ShapePath implements Serializable {

	public static final ShapePath RECTANGLE_PATH = new RectangleImpl();

	public static final ShapePath ROUND_RECTANGLE_PATH = new RoundRectangleImpl();

	public static final ShapePath LINE_PATH = new LineImpl();

	public static final ArcPath ARC_PATH = new ArcPath();

	public static final ShapePath ELLIPSE_PATH = new EllipseImpl();

	/**
	 * The interior path is appended with connect=false, so it starts its own subpath instead of
	 * being joined to the outline's last point. If there is no outline, the interior path is
	 * returned alone; if both parts are null, the result is null. The outline object is modified
	 * in place, which works here because every shown implementation builds a new GeneralPath on
	 * each call.
	 */
	public final GeneralPath createStrokePath(IShape shape, Rectangle rect) {
		GeneralPath outlinePath = createOutlineStrokePath(shape, rect);
		GeneralPath interiorPath = createInteriorStrokePath(shape, rect);
		if (outlinePath != null) {
			if (interiorPath != null) {
				outlinePath.append(interiorPath, false);
			}
		} else {
			outlinePath = interiorPath;
		}
		return outlinePath;
	}

	public abstract GeneralPath createFillPath(IShape shape, Rectangle rect);

	public abstract GeneralPath createOutlineStrokePath(IShape shape, Rectangle rect);

	public abstract GeneralPath createInteriorStrokePath(IShape shape, Rectangle rect);

	private static final class RectangleImpl extends ShapePath {

		@Override
		public final GeneralPath createFillPath(IShape shape, Rectangle rect) {
			return new GeneralPath(rect);
		}

		@Override
		public final GeneralPath createOutlineStrokePath(IShape shape, Rectangle rect) {
			return new GeneralPath(rect);
		}

		@Override
		public final GeneralPath createInteriorStrokePath(IShape shape, Rectangle rect) {
			return null;
		}
	}

	private static final class RoundRectangleImpl extends ShapePath {

		@Override
		public final GeneralPath createFillPath(IShape shape, Rectangle rect) {
			CoordinateSpace cs = shape.getCoordinateSpace();
			// The corner radius comes from adjust value 0, mapped through the shape's coordinate
			// space against the shorter side of the rectangle. RoundRectangle2D takes the corner
			// arc width and height as diameters, so the radius is doubled. For example, adj = 10
			// gives 20 x 20 corner arcs.
			double adj = cs.mapWidth(shape.getAdjustValue(0), Math.min(rect.width, rect.height));
			RoundRectangle2D.Double rres = new RoundRectangle2D.Double(rect.x, rect.y, rect.width, rect.height, adj * 2, adj * 2);
			return new GeneralPath(rres);
		}

		@Override
		public final GeneralPath createOutlineStrokePath(IShape shape, Rectangle rect) {
			// The outline is the same rounded rectangle as the fill, rebuilt on each call, so
			// appending to it in createStrokePath leaves any fill path untouched.
			return createFillPath(shape, rect);
		}

		@Override
		public final GeneralPath createInteriorStrokePath(IShape shape, Rectangle rect) {
			return null;
		}

	}

	private static final class LineImpl extends ShapePath {

		@Override
		public final GeneralPath createFillPath(IShape shape, Rectangle rect) {
			return null;
		}

		@Override
		public final GeneralPath createOutlineStrokePath(IShape shape, Rectangle rect) {
			return null;
		}

		@Override
		public final GeneralPath createInteriorStrokePath(IShape shape, Rectangle rect) {
			GeneralPath line = new GeneralPath();

			int startx = rect.x;
			int starty = rect.y;
			// Width and height are used as signed offsets from the start point, so a line can run
			// left or up.
			int endx = rect.width;
			int endy = rect.height;

			// line option
			if (endx < -30 || endx > 30) {
				endx = rect.width;
			} else {
				endx = 0; // 수직
			}
			if (endy < -30 || endy > 30) {
				endy = rect.height;
			} else {
				endy = 0; // 수평
			}

			line.moveTo(startx, starty);
			line.lineTo(endx + startx, endy + starty);

			return line;
		}

	}

	private static final class EllipseImpl extends ShapePath {

		@Override
		public final GeneralPath createFillPath(IShape shape, Rectangle rect) {
			Ellipse2D.Double eres = new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height);
			return new GeneralPath(eres);
		}

		@Override
		public final GeneralPath createOutlineStrokePath(IShape shape, Rectangle rect) {
			return createFillPath(shape, rect);
		}

		@Override
		public final GeneralPath createInteriorStrokePath(IShape shape, Rectangle rect) {
			return null;
		}

	}

}
