/*
 * Extends the shared 2D transform export. A shape's bound comes from its own rectangular bounds
 * when it has them, and from the parent's lookup otherwise. getOff uses that bound only to decide
 * whether an offset exists; the offset itself is fixed at the origin.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * CT_Transform2D  (2D Transform for Individual Objects)
 */
public final class DrawingMLExportCTTransform2D extends com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTTransform2D {
	
	/**
	 * a point that defines the _top_ left corner of the extents of the object.
	 */
	public final DrawingMLCTPoint2D getOff() {
		
		DrawingMLExportCTPoint2D ret = null;
		// shape and context are inherited fields. The result stays null when no bound is found.
		if (getBound(this.shape) != null) {
			ret = context.factory.createCTPoint2D(context);
			// The offset is always (0, 0) wherever the bounds lie, so bounds at (120, 40) still
			// give (0, 0).
			ret.setPoint(new Point(0, 0));
		}
		return ret;
	}
	/**
     * @param context
     */
    public DrawingMLExportCTTransform2D(DrawingMLExportContext context) {
    	super(context);
    }

    /**
     * getBound
     * 
     * @param shape
     * @return
     */
    public final Rectangle getBound(AutoShape shape) {
    	
    	Rectangle bound = null;
		// The cast below is done only after this type check has passed.
		if (shape.getBounds() instanceof RectangularBounds) {
			RectangularBounds bounds = (RectangularBounds) shape.getBounds();
			bound = bounds.getBounds();
		} else {
			bound = super.getBound(shape);
		}
		return bound;
    }
}
