/*
 * Parses a line break element. start creates an empty DrawingMLCTTextLineBreak and reads no
 * attributes. The only child given a handler is rPr, which the character-properties handler
 * parses, and notifyElementEnd stores its result as the break's rPr.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextLineBreakTagHandler extends DrawingMLTagHandler<DrawingMLCTTextLineBreak> {
    /**
     * Set once the first rPr gets a handler, so a second rPr receives null.
     */
    private boolean isReadRPr = false;

    public DrawingMLCTTextLineBreakTagHandler(DrawingMLImportContext drawingMLImportContext) {
        super(drawingMLImportContext);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTTextLineBreak();
    }

    public final DrawingMLTagHandler getNewHandler(String str) {
        DrawingMLCTTextCharacterPropertiesTagHandler drawingMLCTTextCharacterPropertiesTagHandler = null;
        // Any tag other than rPr, or a repeated rPr, leaves the variable null, and null is
        // returned.
        if (str.compareTo("rPr") == 0 && !this.isReadRPr) {
            drawingMLCTTextCharacterPropertiesTagHandler =
                    new DrawingMLCTTextCharacterPropertiesTagHandler(this.context);
            drawingMLCTTextCharacterPropertiesTagHandler.setParent(this);
            this.isReadRPr = true;
        }
        return drawingMLCTTextCharacterPropertiesTagHandler;
    }

    public final void notifyElementEnd(String str, DrawingMLTagHandler drawingMLTagHandler) {
        if (str.compareTo("rPr") == 0) {
            // The cast assumes the handler passed with "rPr" produces character properties; any
            // other object type throws ClassCastException.
            this.object.rPr = (DrawingMLCTTextCharacterProperties) drawingMLTagHandler.getObject();
        }
    }
}
