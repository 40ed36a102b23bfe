/*
 * Picks a renderer for each shape, testing in this order. A null shape yields null. A group shape
 * gets a GroupShapeRenderer that receives this factory to build renderers for its children. A
 * host-control shape whose host object is a ChartDoc gets a ChartShapeRenderer. Every other shape
 * gets a CalcShapeRenderer.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

/**
 * A factory class for {@link IShapeRenderer}.
 */
public final class CalcShapeRendererFactory extends ShapeRendererFactory {

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.drawing.view.ShapeRendererFactory#
     * createShapeRenderer(com.tf.drawing.IShape)
     */
    @Override
    public final IShapeRenderer <?> createShapeRenderer(IShape shape) {
    	if(shape == null){
    		return null;
    	} else if(shape instanceof GroupShape) {
            return new GroupShapeRenderer<>((GroupShape)shape, this);
        } else if(shape instanceof CVHostControlShape &&         
                (((CVHostControlShape)shape).getHostObj() instanceof ChartDoc)) {
            // The host object is fetched again here and cast; the condition above has already
            // confirmed it is a ChartDoc.
            return new ChartShapeRenderer(shape,(ChartDoc)((CVHostControlShape)shape).getHostObj());
        } else {
            return new CalcShapeRenderer(shape);
        }
    }
}
