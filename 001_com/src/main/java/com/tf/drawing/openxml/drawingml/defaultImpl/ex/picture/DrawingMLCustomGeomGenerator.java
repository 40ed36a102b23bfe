/*
 * Converts a shape's path into one DrawingML path written with fixed coordinates. The constructor
 * asks the shape's path for its fill outline inside a box that runs from 0 to 21600 on both axes.
 * createPath then walks that outline with a PathIterator and turns each segment into a move, line,
 * quadratic, cubic or close element of a single path whose w and h are also 21600, so the points
 * sit in the same frame the path declares. The guide pools and the connection site list are left
 * empty by the constructor. generateAdjCoord is a separate helper that writes a path argument as a
 * guide name or as a literal.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Turns the path of a free-form shape into the custom geometry of DrawingML. The path is
 * evaluated in a 21600 unit square, the geometry of the binary drawing format, and written with
 * fixed coordinates in a path of that size; DrawingML stretches it over the shape.
 */
public final class DrawingMLCustomGeomGenerator {

	/**
	 * The side of the square the outline is drawn in, and also the path's w and h. The two must
	 * stay equal, or the written points would not map back onto the shape's full box.
	 */
	private static final int PATH_SIZE = 21600;

	/** The avLst guides; a fixed path needs none. */
	public Collection<DrawingMLGuide> adjustValuePool = new ArrayList<DrawingMLGuide>();

	/** The gdLst guides; a fixed path needs none. */
	public Collection<DrawingMLGuide> guidePool = new ArrayList<DrawingMLGuide>();

	/**
	 * The constructor leaves this empty, so no connection sites are written.
	 */
	public DrawingMLCTConnectionSiteList connectionSiteList = new DrawingMLCTConnectionSiteList();

	/**
	 * Holds at most one path. The constructor adds one only when the shape has a path and that
	 * path yields an outline.
	 */
	public DrawingMLCTPath2DList pathList = new DrawingMLCTPath2DList();

	public DrawingMLCustomGeomGenerator(AutoShape shape) {
		// A shape without a path, or whose path gives no outline, leaves pathList empty.
		ShapePath path = shape.getPath();
		if (path != null) {
			// Drawing into the fixed 21600 square instead of the shape's real box makes the
			// coordinates independent of the shape's size; the path's w and h of 21600 let
			// DrawingML stretch them back.
			GeneralPath outline = path.createFillPath(shape, new Rectangle(0, 0, PATH_SIZE, PATH_SIZE));
			if (outline != null) {
				pathList.addPath(createPath(outline));
			}
		}
	}

	/**
	 * Each segment becomes one choice, appended in the iterator's order, so the element order of
	 * the DrawingML path matches the segment order of the outline.
	 */
	private static DrawingMLCTPath2D createPath(GeneralPath outline) {
		DrawingMLCTPath2D path = new DrawingMLCTPath2D();
		path.w = positive(PATH_SIZE);
		path.h = positive(PATH_SIZE);
		// One buffer serves every segment. currentSegment fills up to six coordinates, two per
		// point, and only the pairs used by the segment type are read.
		float[] c = new float[6];
		// A null transform passes the points through unchanged, still in the 21600 square.
		for (PathIterator it = outline.getPathIterator(null); !it.isDone(); it.next()) {
			DrawingMLCTPath2DChoice choice = new DrawingMLCTPath2DChoice();
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO: {
				DrawingMLCTPath2DMoveTo moveTo = new DrawingMLCTPath2DMoveTo();
				moveTo.pt = point(c[0], c[1]);
				choice.object = moveTo;
				break;
			}
			case PathIterator.SEG_LINETO: {
				DrawingMLCTPath2DLineTo lineTo = new DrawingMLCTPath2DLineTo();
				lineTo.pt = point(c[0], c[1]);
				choice.object = lineTo;
				break;
			}
			// A quadratic segment gives a control point and then an end point, in that order.
			case PathIterator.SEG_QUADTO: {
				DrawingMLCTPath2DQuadBezierTo quad = new DrawingMLCTPath2DQuadBezierTo();
				quad.addPt(point(c[0], c[1]));
				quad.addPt(point(c[2], c[3]));
				choice.object = quad;
				break;
			}
			// A cubic segment gives two control points and then the end point.
			case PathIterator.SEG_CUBICTO: {
				DrawingMLCTPath2DCubicBezierTo cubic = new DrawingMLCTPath2DCubicBezierTo();
				cubic.addPt(point(c[0], c[1]));
				cubic.addPt(point(c[2], c[3]));
				cubic.addPt(point(c[4], c[5]));
				choice.object = cubic;
				break;
			}
			// Of the five segment types PathIterator defines, only SEG_CLOSE reaches this branch.
			default:
				choice.object = new DrawingMLCTPath2DClose();
				break;
			}
			path.addCTPath2DChoice(choice);
		}
		return path;
	}

	private static DrawingMLSTPositiveCoordinate positive(long value) {
		DrawingMLSTPositiveCoordinate c = new DrawingMLSTPositiveCoordinate();
		c.value = value;
		return c;
	}

	/**
	 * Coordinates are rounded to whole path units; for example, 10799.6 becomes 10800.
	 */
	private static DrawingMLCTAdjPoint2D point(float x, float y) {
		DrawingMLCTAdjPoint2D pt = new DrawingMLCTAdjPoint2D();
		pt.x = DrawingMLSTAdjCoordinate.fromValue(Math.round(x));
		pt.y = DrawingMLSTAdjCoordinate.fromValue(Math.round(y));
		return pt;
	}

	/**
	 * Writes a path argument: a formula result or an adjust value by the name of its guide, a
	 * constant as it is.
	 */
	public DrawingMLSTAdjCoordinate generateAdjCoord(Argument argument) {
		// A formula result is referred to by the name of its guide; index 3 becomes gd3.
		if (argument instanceof Argument.FormulaIndex) {
			return DrawingMLSTAdjCoordinate.fromSymbol("gd" + argument.getValue());
		}
		if (argument instanceof Argument.AdjustIndex) {
			// Adjust indexes count from zero, while the avLst names count from one, so index 0
			// becomes adj1.
			return DrawingMLSTAdjCoordinate.fromSymbol("adj" + (argument.getValue() + 1));
		}
		// Any other argument is written as its number.
		return DrawingMLSTAdjCoordinate.fromValue(argument.getValue());
	}
}
