/*
 * Builds the bullet-size-percent model for one element from its val attribute. start makes a fresh
 * model and, when val is present, parses it into a percentage value, wraps that in the
 * bullet-size-percent simple type and stores the wrapper as the model's val.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextBulletSizePercentTagHandler
        extends DrawingMLTagHandler<DrawingMLCTTextBulletSizePercent> {
    public DrawingMLCTTextBulletSizePercentTagHandler(DrawingMLImportContext drawingMLImportContext) {
        super(drawingMLImportContext);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        // The model is created after super.start, so each element gets its own object; without val
        // the field keeps whatever the new object holds.
        this.object = new DrawingMLCTTextBulletSizePercent();
        if (attributes.getValue("val") != null) {
            DrawingMLSTTextBulletSizePercent percent = new DrawingMLSTTextBulletSizePercent();
            percent.value = DrawingMLSTPercentage.createObjectFromString(attributes.getValue("val"));
            this.object.val = percent;
        }
    }
}
