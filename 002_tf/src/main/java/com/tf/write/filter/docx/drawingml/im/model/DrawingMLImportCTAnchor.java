/*
 * Holds the data parsed for a floating (anchored) drawing and builds its shape through its own
 * WriteShapeContext. The constructor sets the formats to absolute positioning and not below text.
 * getResultShape builds the shape once and reapplies the context properties on later calls.
 * SetWrappingPath turns a parsed wrap path into the polygon stored on a context.
 */
package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.docx.drawingml.im.context.WriteShapeContext;

import java.awt.Point;
import java.util.ArrayList;

public final class DrawingMLImportCTAnchor extends DrawingMLObject {

	public Integer relativeHeight;
	public Boolean behindDoc;

	public WriteShapeContext shapeContext = new WriteShapeContext();

	public ExtraFormat extraFormat;
	public PositionFormat positionFormat;

	private AutoShape shape = null;

	public DrawingMLImportCTAnchor() {
		super();
		
		relativeHeight = null;
		behindDoc = null;

		extraFormat = new ExtraFormat();
		positionFormat = new PositionFormat();
		
		extraFormat.setPositionAbsolute(true);
    	extraFormat.setBelowText(false);
	}

	/**
	 * The first call takes the shape from shapeContext; every later call runs applyProperties on
	 * that same cached shape, so callers always get one instance back.
	 */
	public final AutoShape getResultShape() {
		if (shape != null) {
			shape = shapeContext.applyProperties(shape);
		} else {
			shape = shapeContext.getResultShape();
		}

		return shape;
	}

	/**
	 * Writes to the context passed in, not to this anchor's shapeContext. The start point comes
	 * first, then each lineTo in list order, so a start plus two lineTos gives a three-point
	 * polygon.
	 */
	public void SetWrappingPath(WriteShapeContext rShapeContext, DrawingMLImportCTWrapPath path) {
        ArrayList<Point> points = new ArrayList<Point>();

        points.add(convertToPoint(path.start));

        for (DrawingMLCTPoint2D item : path.lineTos) {
            points.add(convertToPoint(item));
        }

        rShapeContext.wrapPolygon = points.toArray(new Point[0]);
    }

    /**
     * The int cast drops the fraction toward zero, so 12.7 twips becomes 12 and -12.7 becomes -12.
     */
    private static Point convertToPoint(DrawingMLCTPoint2D item) {
    	// need round down, not round half to even
    	int x = (int) item.getX().getValueInTwip();
    	int y = (int) item.getY().getValueInTwip();
        return new Point(x, y);
    }

}
