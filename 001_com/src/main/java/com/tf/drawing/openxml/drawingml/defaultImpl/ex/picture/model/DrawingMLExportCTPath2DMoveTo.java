/*
 * Wraps a parsed move-to command for export and returns its start point wrapped in
 * DrawingMLExportCTAdjPoint2D with this context.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;

/**
 * <b>CT_Path2DMoveTo</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPath2DMoveTo extends DrawingMLCTPath2DMoveTo {
    
    /**
     * Assigned by DrawingMLExportCTPath2DChoice when it meets a move-to source; getPt reads it.
     */
    DrawingMLCTPath2DMoveTo path2DMoveTo = null;

    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPath2DMoveTo(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final DrawingMLCTAdjPoint2D getPt() {
        
        // Built anew on each call; the wrapper holds the source point by reference.
        DrawingMLExportCTAdjPoint2D adjPoint2D = new DrawingMLExportCTAdjPoint2D(context);
        adjPoint2D.adjPoint2D = path2DMoveTo.getPt();
        
        return adjPoint2D;
    }
}
