/*
 * Reads the settings part's zoom tag and stores two values on the handler's document properties.
 * w:val is mapped through ST_Zoom to the writer's zoom kind, and w:percent is converted to a
 * number.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_Zoom;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The zoom of the document window: a kind of zoom and a percentage.
 */
final class W_zoomAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_zoomAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // Each attribute is handled on its own, so a tag that has only one of them sets only that
        // one.
        if (val != null) {
            wordprocessingMLHandler.docPr.setZoomVal(ST_Zoom.constant(val).toWriteValue());
        }
        String percent = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "percent");
        if (percent != null) {
            // One trailing percent sign is dropped first, so "100%" and "100" give the same zoom
            // percentage.
            wordprocessingMLHandler.docPr.setZoomPercent(ST_DecimalNumber.toWriteValue(percent.endsWith("%") ? percent.substring(0, percent.length() - 1) : percent));
        }
    }
}
