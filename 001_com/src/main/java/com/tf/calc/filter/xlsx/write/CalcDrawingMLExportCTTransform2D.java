/*
 * Works out the rectangle that a spreadsheet shape's DrawingML transform is exported with. A
 * rectangle given through setCurrentShapeBoundRectangle is used when present. Otherwise getBound
 * derives one from the shape's own bounds, and for cell-anchored CVShapeBounds that needs the
 * sheet given through setSheet, so both setters run before getBound.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model.DrawingMLExportCTTransform2D;

import java.awt.Rectangle;

public final class CalcDrawingMLExportCTTransform2D extends DrawingMLExportCTTransform2D {

    public CalcDrawingMLExportCTTransform2D(DrawingMLExportContext context) {
        super(context);
    }

    private CVSheet sheet;

    private Rectangle rect;

    @Override
    public final Rectangle getBound(AutoShape shape) {
        if (rect == null) {
            if (shape.getBounds() instanceof CVShapeBounds) {
                return arcBound(shape, XlsxWriteUtil.toRectangle(((CVShapeBounds) shape.getBounds()).getRcBounds(), sheet));
            } else if (shape.getBounds() instanceof ChildBounds) {
				// Child ratio bounds are returned without arcBound, and the int casts truncate
				// each value: left 1.7 and right 5.2 give x 1 and width 3.
				RatioBounds rb = ((ChildBounds) shape.getBounds()).getRatioBounds();
				// The third and fourth Rectangle arguments are width and height, so they are
				// derived from right and bottom.
				return new Rectangle((int) rb.getLeft(), (int) rb.getTop(), (int) (rb.getRight() - rb.getLeft()), (int) (rb.getBottom() - rb.getTop()));
			}
		}
		return arcBound(shape, XlsxWriteUtil.getEmuToTwipRectangle(rect));
	}

	protected final void setCurrentShapeBoundRectangle(Rectangle rect) {
		this.rect = rect;
	}

	protected final void setSheet(CVSheet sheet) {
		this.sheet = sheet;
	}
}
