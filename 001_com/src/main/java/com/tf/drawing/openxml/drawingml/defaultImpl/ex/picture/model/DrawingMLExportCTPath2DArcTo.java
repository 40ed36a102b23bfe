/*
 * Exposes a parsed arc-to command for export by passing the width radius, height radius, start
 * angle and swing angle straight through from path2dArcTo, which the path choice wrapper assigns
 * after construction.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * <b>CT_Path2DArcTo</b> in DrawingML
 *  
 */
public final class DrawingMLExportCTPath2DArcTo extends DrawingMLCTPath2DArcTo {
    
    /**
     * Source arc command; every getter dereferences it, so it has to be set before any of them
     * runs.
     */
    DrawingMLCTPath2DArcTo path2dArcTo = null;
    
    protected DrawingMLExportContext context = null;
    
    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTPath2DArcTo(DrawingMLExportContext context){
        this.context = context;
    } 
    
    
    @Override
    public final DrawingMLSTAdjCoordinate getWR() {
        return path2dArcTo.getWR();
    }
    
    
    @Override
    public final DrawingMLSTAdjCoordinate getHR() {
        return path2dArcTo.getHR();
    }
    
    
    @Override
    public final DrawingMLSTAdjAngle getStAng() {
        return path2dArcTo.getStAng();
    }
    
    
    @Override
    public final DrawingMLSTAdjAngle getSwAng() {
        return path2dArcTo.getSwAng();
    }
}
