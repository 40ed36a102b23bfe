/*
 * Wraps a parsed line-to command for export and returns its target point wrapped in
 * DrawingMLExportCTAdjPoint2D with this context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;

/**
 * <b>CT_Path2DLineTo</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPath2DLineTo extends DrawingMLCTPath2DLineTo {
    
    /**
     * Source command, assigned by the path choice wrapper; getPt dereferences it.
     */
    DrawingMLCTPath2DLineTo path2dLineTo = null;

    protected DrawingMLExportContext context = null;
    
    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPath2DLineTo(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final DrawingMLCTAdjPoint2D getPt() {
        
        // A new wrapper is made on each call around the source point, which it holds by reference.
        DrawingMLExportCTAdjPoint2D adjPoint2D = new DrawingMLExportCTAdjPoint2D(context);
        adjPoint2D.adjPoint2D = path2dLineTo.getPt();
                
        return adjPoint2D;
    }
}
