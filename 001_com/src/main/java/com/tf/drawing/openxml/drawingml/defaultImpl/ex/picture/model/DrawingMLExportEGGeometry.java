package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.AutoShapeDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.DrawingMLCustomGeomGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * exporter for picture model
 */
public final class DrawingMLExportEGGeometry extends DrawingMLEGGeometry {

    protected AutoShape shape = null;
    public final void setShape(AutoShape shape) {
        this.shape = shape;
    }
    
    protected DrawingMLExportContext context = null;
    public DrawingMLExportEGGeometry(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * These shape types are exported as custom geometry, but only when they have a path; without a
     * path they fall through to preset geometry, as does DrawingML's trapezoid (isPresetTrapezoid).
     */
    @Override
    public final Object getObject() {
        // these shape types with a path are exported as custom geometry
        if ((this.shape.getShapeType() == 0 || 
             this.shape.getShapeType() == 100 || 
             this.shape.getShapeType() == 74 || 
             this.shape.getShapeType() == 8 && !isPresetTrapezoid(this.shape)) && this.shape.getPath() != null) {
            
            DrawingMLExportCTCustomGeometry2D object = new DrawingMLExportCTCustomGeometry2D(context);
            object.shape = this.shape;
            // The generator is built from the same shape it is stored with, so both describe one
            // geometry.
            object.customGeomGen = new DrawingMLCustomGeomGenerator(object.shape);
            return object;
        }
        
        // The cast requires the factory to return the export preset-geometry subclass.
        DrawingMLExportCTPresetGeometry2D object = this.context.factory.createCTPresetGeometry2D(context);
        object.setShape(this.shape);//set shape to export the auto shape.
        return object;
    }

    /**
     * Whether the shape is DrawingML's trapezoid: the trapezoid (type 8) flipped upside down, with
     * no path of its own, is saved as that preset unflipped (DrawingMLExportCTTransform2D).
     */
    static boolean isPresetTrapezoid(AutoShape shape) {
        return shape.getShapeType() == 8 && shape.isFlipV() && shape.getPath() == AutoShapeDefaults.get(8).getPath();
    }
}
