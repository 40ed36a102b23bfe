/*
 * Builds a new underline from the u element's val and color attributes and sets it on the run
 * properties on top of runPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_HexColor;
import com.tf.write.filter.docx.types.ST_Underline;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Underline;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The underline of a run: its style and color.
 */
final class W_uAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_uAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // A new Underline is made for each element, so its style and color come only from this
        // element's attributes.
        Underline underline = new Underline();
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            // A present val is mapped through ST_Underline. With no val, the fixed type 2 is used.
            underline.type = ST_Underline.constant(val).toWriteValue();
        } else {
            // an underline element alone is a single line
            underline.type = 2;
        }
        // The color attribute goes through the hex color conversion and then through
        // createOpaqueColorValue before it is stored on the underline.
        AutoableColor color = ST_HexColor.toWriteValue(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color"));
        underline.color = WordprocessingMLHandler.createOpaqueColorValue(color);
        wordprocessingMLHandler.runPrStack.peek().setUnderline(underline);
    }
}
