/*
 * Builds a DrawingMLCTAlphaBiLevelEffect whose only value is the thresh attribute, parsed as a
 * positive fixed percentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class DrawingMLCTAlphaBiLevelEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaBiLevelEffect> {

    /**
     * 
     * @param context
     */
    public DrawingMLCTAlphaBiLevelEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void start(String tagName, Attributes atts) {
        super.start(tagName, atts);
        this.object = new DrawingMLCTAlphaBiLevelEffect();
        // thresh is optional here: when absent the field keeps the value the new object gave it,
        // and no parse is attempted. atts must be non-null.
        if (atts.getValue("thresh") != null) {
            this.object.thresh = DrawingMLSTPositiveFixedPercentage.createObjectFromString(atts.getValue("thresh")); 
        }
    }
}
