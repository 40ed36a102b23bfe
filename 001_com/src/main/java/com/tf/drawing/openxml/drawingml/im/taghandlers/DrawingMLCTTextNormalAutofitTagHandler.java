/*
 * Builds a DrawingMLCTTextNormalAutofit model from one element's attributes. No child-handling
 * methods are overridden, so all the work happens in start.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextNormalAutofitTagHandler extends
        DrawingMLTagHandler<DrawingMLCTTextNormalAutofit> {

    public DrawingMLCTTextNormalAutofitTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * attr must be non-null, since every getValue call below dereferences it.
     */
    public final void start(String tagName, Attributes attr) {
        super.start(tagName, attr);

        object = new DrawingMLCTTextNormalAutofit();

        // fontScale is parsed as a general percentage and then wrapped in the font-scale type,
        // whereas lnSpcReduction below is parsed straight into its own type. An absent attribute
        // leaves its field untouched.
        if (attr.getValue("fontScale") != null) {
            DrawingMLSTTextFontScalePercent fontScale = new DrawingMLSTTextFontScalePercent();
            fontScale.value = DrawingMLSTPercentage.createObjectFromString(attr.getValue("fontScale"));
            object.fontScale = fontScale;
        }

        if (attr.getValue("lnSpcReduction") != null) {
            object.lnSpcReduction = DrawingMLSTTextSpacingPercent
                    .createObjectFromString(attr.getValue("lnSpcReduction"));
        }
    }
}
