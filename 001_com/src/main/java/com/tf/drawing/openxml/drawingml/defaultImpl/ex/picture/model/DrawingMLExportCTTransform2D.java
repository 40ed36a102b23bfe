/*
 * Exports a shape's 2D transform: its offset and extent come from the rectangular bounds, plus
 * rotation in degrees and the two flip flags. Bounds of arcs and circular arrows are widened by
 * arcBound before use. getFlipV defers to DrawingMLExportEGGeometry so that a preset trapezoid is
 * written unflipped. setShape must be called before any getter, as each one reads the shape
 * directly.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * exporter for picture model
 */
public class DrawingMLExportCTTransform2D extends DrawingMLCTTransform2D {


    protected AutoShape shape = null;
    
    protected DrawingMLExportContext context = null;
    public DrawingMLExportCTTransform2D(DrawingMLExportContext context) {
        this.context = context;
    }

    public final void setShape(final AutoShape shape) {
        this.shape = shape;
    }

    @Override
    public DrawingMLCTPoint2D getOff() {
        
        DrawingMLExportCTPoint2D object = null;
        // getBound is evaluated twice, and each call recomputes the box. It returns null for
        // non-rectangular bounds, and then no offset element is produced.
        if(getBound(shape) != null) {
            object = this.context.factory.createCTPoint2D(context);
            object.setPoint(getBound(shape).getLocation());
        }
        return object;
    }

    @Override
    public final DrawingMLCTPositiveSize2D getExt() {
        
        DrawingMLExportCTPositiveSize2D object = null;
        if(getBound(shape) != null) {
            object = new DrawingMLExportCTPositiveSize2D(context);
            // Uses the same box as getOff, so offset and extent always describe one rectangle.
            object.size = getBound(shape).getSize();
        }
        return object;
    }

    public Rectangle getBound(AutoShape shape) {
        if (shape.getBounds() instanceof RectangularBounds) {
            return arcBound(shape, ((RectangularBounds)shape.getBounds()).getBounds());
        }
        return null;
    }

    /**
     * The bounds, but the arc's (type 19) the box of its whole ellipse, on which DrawingML draws it,
     * and the circular arrow's (type 99) the box its head reaches (AdjustValueConverter.arcBox).
     */
    public static Rectangle arcBound(IShape shape, Rectangle r) {
        if (r != null && (shape.getShapeType() == 19 || shape.getShapeType() == 99)) {
            Rectangle2D e = AdjustValueConverter.arcBox(shape, r, true);
            // Each value is rounded separately, half up. For example, an ellipse box at x 10.4
            // with width 20.5 becomes x 10, width 21.
            r = new Rectangle((int) Math.round(e.getX()), (int) Math.round(e.getY()), (int) Math.round(e.getWidth()),
                    (int) Math.round(e.getHeight()));
        }
        return r;
    }

    @Override
    public final DrawingMLSTAngle getRot() {
        
        double rotation = shape.getRotation();
        
        // if shape flipped on one axis only, rotation is opposite
        if(shape.isFlipH() ^ shape.isFlipV()) {
            // Example: a rotation of 30 with only flipH set is written as -30. With both flips set
            // the XOR is false, and 30 is kept.
            rotation = rotation * -1.0;
        }
    
        DrawingMLSTAngle rot = new DrawingMLSTAngle();
        rot.setDegree(rotation);
        
        return rot;
    }

    @Override
    public final Boolean getFlipH() {
        return shape.isFlipH();
    }

    /** DrawingML's trapezoid is saved unflipped (DrawingMLExportEGGeometry.isPresetTrapezoid). */
    @Override
    public final Boolean getFlipV() {
        // Example: a trapezoid with its default path and flipV true reports false here, while any
        // other shape with flipV true reports true.
        return shape.isFlipV() && !DrawingMLExportEGGeometry.isPresetTrapezoid(shape);
    }
}
