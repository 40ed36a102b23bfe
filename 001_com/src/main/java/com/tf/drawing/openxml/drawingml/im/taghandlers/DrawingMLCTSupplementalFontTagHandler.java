/*
 * Turns a supplemental font element into a DrawingMLCTSupplementalFont by copying its script and
 * typeface attributes as plain strings; it defines no child handlers.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

final public class DrawingMLCTSupplementalFontTagHandler extends DrawingMLTagHandler<DrawingMLCTSupplementalFont> {

    /**
     * 생성자
     * 
     * @param context
     */
    public DrawingMLCTSupplementalFontTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        // Each start replaces the model, and an absent attribute leaves its field at the model's
        // default.
        object = new DrawingMLCTSupplementalFont();

        if (attrs.getValue("script") != null)
            object.script = attrs.getValue("script");
        
        if (attrs.getValue("typeface") != null)
            object.typeface = attrs.getValue("typeface");
    }       
}
