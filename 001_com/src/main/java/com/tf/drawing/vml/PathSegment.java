package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

/**
 * One command of a shape path with its arguments.
 */
public interface PathSegment {

	/**
	 * The path commands of VML, indexed by the segment type: moveto, lineto, curveto, close, end,
	 * rmoveto, rlineto, rcurveto, nofill, nostroke, angleellipseto, angleellipse, arcto, arc,
	 * clockwisearcto, clockwisearc, ellipticalquadrantx, ellipticalquadranty, quadraticbezier.
	 */
	public static final String[] TYPE_SEGMENT = { "m", "l", "c", "x", "e", "t", "r", "v", "nf", "ns", "ae",
			"al", "at", "ar", "wa", "wr", "qx", "qy", "qb" };

	/**
	 * The vertex behaviour prefixes of VML, indexed by the vertex behaviour: autoline, autocurve,
	 * cornerline, cornercurve, smoothline, smoothcurve, symmetricline, symmetriccurve, freeform.
	 */
	public static final String[] TYPE_PREFIX = { "ha", "hb", "hc", "hd", "he", "hf", "hg", "hh", "hi" };

	/** @return the index of the command in {@link #TYPE_SEGMENT} */
	public int getType();

	/**
	 * type must be a valid index into TYPE_SEGMENT.
	 */
	public void setType(int type);

	/** @return the index of the prefix in {@link #TYPE_PREFIX}, or -1 for none */
	public int getVertexBehavior();

	/**
	 * Use -1 for a segment with no vertex behaviour prefix.
	 */
	public void setVertexBehavior(int vertexBehavior);

	public Argument[] getParams();

	/**
	 * The arguments are evaluated for the shape only when drawOn is called.
	 */
	public void setParams(Argument[] params);

	/**
	 * Adds this command to the path, its arguments evaluated for the shape in the coordinate
	 * space.
	 */
	public void drawOn(GeneralPath path, AutoShape shape, Rectangle coordinateSpace);
}
