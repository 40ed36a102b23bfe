/*
 * Exports a java.awt.Point as a DrawingML 2D point by turning each of its coordinates into a
 * coordinate simple type. setPoint must be called before getX or getY, since both read the point
 * field directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import java.awt.Point;

/**
 * CTPoint2D 내보내기 구현.
 * 
 */
public class DrawingMLExportCTPoint2D extends DrawingMLCTPoint2D {

    protected Point point;

    /** Current ExportContext */
    protected DrawingMLExportContext context = null;

    /**
     * Constructor 
     * 
     * @param context Current ExportContext 
     */
    public DrawingMLExportCTPoint2D(DrawingMLExportContext context) {
        this.context = context;
    }
    
    /**
     * Stores the reference as given, so later changes to that Point show up in the next getX or
     * getY call.
     */
    public void setPoint(Point point) {
        this.point = point; 
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLSTCoordinate getX() {
        DrawingMLSTCoordinate ret = new DrawingMLSTCoordinate();
        // The integer x goes to setValueInTwip, so the point is taken to be in twips.
        ret.setValueInTwip(point.x);
        return ret;     
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLSTCoordinate getY() {
        DrawingMLSTCoordinate ret = new DrawingMLSTCoordinate();
        ret.setValueInTwip(point.y);
        return ret;
    }
}
