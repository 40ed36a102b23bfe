/*
 * Holds an AWT point and hands out its x and y as DrawingML coordinate values. Each getter builds
 * a new coordinate object from the stored integer.
 */
package com.tf.write.filter.docx.ex.drawingml.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import java.awt.Point;

/**
 * 위치 정보를 가진 클래스
 */
public final class DrawingMLExportCTPoint2D extends com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPoint2D
{
	/**
	 * Stays null until setPoint is called, and getX and getY dereference it, so calling them first
	 * throws NullPointerException.
	 */
	private Point point = null;

	public DrawingMLExportCTPoint2D(DrawingMLExportContext context)
	{
		super(context);
	}

	public final void setPoint(Point point)
	{
		this.point = point;
	}
	
	public final DrawingMLSTCoordinate getX()
	{
		DrawingMLSTCoordinate x = new DrawingMLSTCoordinate();
		// The int is widened to long with no scaling, so a point x of 120 becomes a coordinate
		// value of 120.
		x.value = (long) point.x;
		return x;
	}
	
	public final DrawingMLSTCoordinate getY()
	{
		DrawingMLSTCoordinate y = new DrawingMLSTCoordinate();
		y.value = (long) point.y;
		return y;
	}
}
