/*
 * Builds a font model for one element from the typeface, panose, pitchFamily and charset
 * attributes, storing each only when it is present.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextFontTagHandler extends DrawingMLTagHandler<DrawingMLCTTextFont> {
    public DrawingMLCTTextFontTagHandler(DrawingMLImportContext drawingMLImportContext) {
        super(drawingMLImportContext);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTTextFont();
        if (attributes.getValue("typeface") != null) {
            // typeface is kept as the raw attribute text.
            this.object.typeface = attributes.getValue("typeface");
        }
        if (attributes.getValue("panose") != null) {
            // The panose text goes unchanged into a HexBinary built with argument 10, and that
            // HexBinary is then wrapped in the panose simple type.
            HexBinary binary = new HexBinary(10);
            binary.setValue(attributes.getValue("panose"));
            DrawingMLSTPanose panose = new DrawingMLSTPanose();
            panose.setValue(binary);
            this.object.panose = panose;
        }
        if (attributes.getValue("pitchFamily") != null) {
            // Byte.parseByte reads a signed decimal byte, so "34" gives 34. Text that is outside
            // -128 to 127 or not numeric throws NumberFormatException; charset below is parsed the
            // same way.
            this.object.pitchFamily = Byte.parseByte(attributes.getValue("pitchFamily"));
        }
        if (attributes.getValue("charset") != null) {
            this.object.charset = Byte.parseByte(attributes.getValue("charset"));
        }
    }
}
