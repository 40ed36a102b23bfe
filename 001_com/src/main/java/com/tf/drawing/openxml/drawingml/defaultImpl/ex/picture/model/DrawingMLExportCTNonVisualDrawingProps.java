/*
 * Presents an AutoShape as DrawingML non-visual drawing properties for export. The id and name are
 * read from the shape each time they are asked for, no description is given, and hidden is always
 * false. The public shape field has to be assigned after construction and before getId or getName
 * are called, since both dereference it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * CT_NonVisualDrawingProps
 *
 */
public final class DrawingMLExportCTNonVisualDrawingProps extends DrawingMLCTNonVisualDrawingProps {

    /**
     * Source of the id and name; it stays null until the caller assigns it.
     */
    public AutoShape shape = null;
    
    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * @param context
     */
    public DrawingMLExportCTNonVisualDrawingProps(DrawingMLExportContext context){
        this.context = context;
    } 
    
    @Override
    public final DrawingMLSTDrawingElementId getId() {
        DrawingMLSTDrawingElementId drawingElementId = new DrawingMLSTDrawingElementId();
        drawingElementId.value = (int)shape.getShapeID();
        return drawingElementId;
    }

    @Override
    public final String getName() {

        return shape.getName();
    }
    @Override
    public final String getDescr() {
        return null;
    }
    
    @Override
    public final Boolean getHidden() {
        return false;
    }
}
