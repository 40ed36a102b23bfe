/*
 * Attaches Word-specific formatting to a shape when the shared shape context applies its
 * properties. Callers fill the public extraFormat and positionFormat fields before calling
 * applyProperties, which stores each non-null format on the shape under its WordDrawingConstants
 * key. getWordBounds exposes the inherited bounds only when they are rectangular.
 */
package com.tf.write.filter.docx.drawingml.im.context;

import com.tf.drawing.AutoShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;

public final class WriteShapeContext extends ShapeContext {

    public ExtraFormat extraFormat = null;
    public PositionFormat positionFormat = null;

    @Override
	public final AutoShape applyProperties(AutoShape rshape) {
        super.applyProperties(rshape);

        if (extraFormat != null) {
            rshape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);
        }

        if (positionFormat != null) {
        	rshape.put(WordDrawingConstants.MSO_POSITION, positionFormat);
        }

        return rshape;
    }
    
	public final RectangularBounds getWordBounds() {
		// Returns null when bounds is null or of another bounds type, since instanceof is false
		// for both.
		return bounds instanceof RectangularBounds ? (RectangularBounds) bounds : null;
	}
}
