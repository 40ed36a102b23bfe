/*
 * Derives DrawingML path-shade properties from a FillFormat for export. The fill-to rectangle
 * comes from the fill's focus bounds, and the path kind comes from its fill type. The fillFormat
 * field is set by the caller after construction.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;

/**
 * <b>CT_PathShadeProperties</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPathShadeProperties extends DrawingMLCTPathShadeProperties {
    
    FillFormat fillFormat = null;
    
    protected DrawingMLExportContext context = null; 
    
    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPathShadeProperties(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final DrawingMLCTRelativeRect getFillToRect() {
        
        // The focus bounds are handed by reference to a relative-rect wrapper that has this
        // context.
        DrawingMLExportCTRelativeRect relativeRect = new DrawingMLExportCTRelativeRect(context);
        relativeRect.bound = fillFormat.getFocusBounds();
        
        return relativeRect;
    }
    
    @Override
    public final String getPath(){
        
        String path = null;
        
        // fill types 5 and 6 are path shades
        switch(fillFormat.getType()) {
        case 5:
            path = "rect";
            break;
        case 6:
            path = "shape";
            break;
        }
        
        return path;
    }
}
