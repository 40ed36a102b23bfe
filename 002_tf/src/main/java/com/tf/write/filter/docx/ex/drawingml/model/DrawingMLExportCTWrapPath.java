/*
 * Holds a wrap polygon's vertices and the context used to turn each vertex into an exported 2D
 * point. getPointObject builds a new point object on each call. edited stays null unless a caller
 * sets it.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPoint2D;

import java.awt.Point;

/**
 * CT_WrapPath
 */
public final class DrawingMLExportCTWrapPath extends DrawingMLExportWrapObject {
	
	/**
	 * @attribute	vertices
	 */
	public java.awt.Point[] vertices = null;
	
	/**
	 * @attribute	edited
	 */
	public Boolean edited = null;
	
	/**
	 * @attribute	context
	 */
	DrawingMLExportContext context = null;
	
	/**
	 * Point2D object
	 * @param point
	 * @return
	 */
	public DrawingMLExportCTPoint2D getPointObject(Point point) {
		// The context stored by the constructor is passed to every point created.
		DrawingMLExportCTPoint2D point2d = new DrawingMLExportCTPoint2D(this.context);
		point2d.setPoint(point);
		return point2d;
	}
	
	/**
	 * constructor
	 * @param vertices
	 */
	public DrawingMLExportCTWrapPath(Point[] vertices, DrawingMLExportContext context) {
		// The array reference is stored as given, and null is accepted.
		this.vertices = vertices;
		this.context = context;
	}
}
