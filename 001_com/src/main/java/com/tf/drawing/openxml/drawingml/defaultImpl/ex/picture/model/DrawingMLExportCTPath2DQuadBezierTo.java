/*
 * Wraps a parsed quadratic Bezier command for export. getPts wraps each source point in
 * DrawingMLExportCTAdjPoint2D with this context, reading from the source command that the path
 * choice wrapper assigns after construction.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <b>CT_Path2DQuadBezierTo</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPath2DQuadBezierTo extends DrawingMLCTPath2DQuadBezierTo {
    
    /**
     * Source command read by getPts; it is null until assigned.
     */
    DrawingMLCTPath2DQuadBezierTo path2dQuadBezierTo = null;

    protected DrawingMLExportContext context = null;
    
    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPath2DQuadBezierTo(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final Iterator<DrawingMLCTAdjPoint2D> getPts() {
        
        // Built fresh on each call in source order, so repeated calls give independent iterators;
        // an empty source gives an empty one.
        ArrayList<DrawingMLCTAdjPoint2D> ctAdjPoint2DList = new ArrayList<DrawingMLCTAdjPoint2D>();
        
        Iterator<DrawingMLCTAdjPoint2D> it = path2dQuadBezierTo.getPts();
        
        while(it.hasNext()) {
            
            DrawingMLExportCTAdjPoint2D adjPoint2D = new DrawingMLExportCTAdjPoint2D(context);
            adjPoint2D.adjPoint2D = it.next();
            
            ctAdjPoint2DList.add(adjPoint2D);
        }

        return ctAdjPoint2DList.iterator();
    }
}
