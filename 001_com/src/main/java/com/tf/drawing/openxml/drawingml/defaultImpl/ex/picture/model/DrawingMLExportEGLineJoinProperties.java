/*
 * Maps the package-set lineJoinType code to the DrawingML line-join element to export: 2 gives
 * round, 1 gives miter and 0 gives bevel, with a new instance on each getObject call. Any other
 * code matches no case and getObject returns null, so callers must allow for a missing join
 * element.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * DrwaingML EGLineJoinProper. Default object implemenation
 * 
 */
public final class DrawingMLExportEGLineJoinProperties extends DrawingMLEGLineJoinProperties {
    /**
     * Line join types
     */
    int lineJoinType;
    
    /**
     * context
     */
    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * 
     * @param context
     */
    public DrawingMLExportEGLineJoinProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    /** 
     * 
     * {@inheritDoc DrawingMLEGLineJoinProperties}
     */
    @Override
    public final Object getObject() {
        DrawingMLObject object = null;
        
        // An int field defaults to 0, so an instance whose lineJoinType was never assigned exports
        // a bevel join.
        switch(lineJoinType) {
            case 2: // round
                object = new DrawingMLCTLineJoinRound();
                break;
                
            case 1: // miter
                object = new DrawingMLCTLineJoinMiterProperties();
                break;
                
            case 0: // bevel
                object = new DrawingMLCTLineJoinBevel();
                break;
        }
        
        return  object;
    }
}
