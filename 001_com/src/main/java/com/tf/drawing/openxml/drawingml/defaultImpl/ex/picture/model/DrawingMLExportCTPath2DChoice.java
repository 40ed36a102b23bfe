/*
 * Wraps one command of a parsed path for export. getObject checks the concrete type of the source
 * command and returns the matching export wrapper, which is given this context and the source
 * command. A close command carries no data and is returned as a new plain DrawingMLCTPath2DClose.
 * The path2dChoice field is set by DrawingMLExportCTPath2D after construction.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * <b>CT_Path2DChoice</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPath2DChoice extends DrawingMLCTPath2DChoice {
    
    /**
     * Source choice read by getObject, so it must be assigned before that call.
     */
    DrawingMLCTPath2DChoice path2dChoice = null;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPath2DChoice(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final Object getObject() {
        
        // The source object is read again on every call and a new wrapper is built each time, so
        // two calls return distinct objects.
        Object source = path2dChoice.getObject();
        DrawingMLObject dest = null;
        
        // Each wrapper keeps a reference to the source command and reads its points from it.
        if(source instanceof DrawingMLCTPath2DMoveTo) {
            
            DrawingMLExportCTPath2DMoveTo path2DMoveTo = new DrawingMLExportCTPath2DMoveTo(context);
            path2DMoveTo.path2DMoveTo = (DrawingMLCTPath2DMoveTo)source;
            dest = path2DMoveTo;
        } 
        else if(source instanceof DrawingMLCTPath2DLineTo) {
            DrawingMLExportCTPath2DLineTo path2DLineTo = new DrawingMLExportCTPath2DLineTo(context);
            path2DLineTo.path2dLineTo = (DrawingMLCTPath2DLineTo)source;
            dest = path2DLineTo;
        }
        else if(source instanceof DrawingMLCTPath2DCubicBezierTo) {
            DrawingMLExportCTPath2DCubicBezierTo path2DCubicBezierTo = new DrawingMLExportCTPath2DCubicBezierTo(context);
            path2DCubicBezierTo.path2dCubicBezierTo = (DrawingMLCTPath2DCubicBezierTo)source;
            dest = path2DCubicBezierTo;
        }
        else if(source instanceof DrawingMLCTPath2DQuadBezierTo) {
            DrawingMLExportCTPath2DQuadBezierTo path2DQuadBezierTo = new DrawingMLExportCTPath2DQuadBezierTo(context);
            path2DQuadBezierTo.path2dQuadBezierTo = (DrawingMLCTPath2DQuadBezierTo)source;
            dest = path2DQuadBezierTo;
        }
        else if(source instanceof DrawingMLCTPath2DArcTo) {
            DrawingMLExportCTPath2DArcTo path2dArcTo = new DrawingMLExportCTPath2DArcTo(context);
            path2dArcTo.path2dArcTo = (DrawingMLCTPath2DArcTo)source;
            dest = path2dArcTo;
        }
        else if(source instanceof DrawingMLCTPath2DClose) {
            // A close command has no attributes, so a new empty instance is returned in place of
            // the source.
            dest = new DrawingMLCTPath2DClose();
        }
        
        // A source that is none of the six handled types, or a null source, leaves dest null.
        return dest;
    }
}
