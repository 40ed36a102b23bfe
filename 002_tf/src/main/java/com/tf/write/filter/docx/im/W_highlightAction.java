/*
 * Converts the w:highlight color of a run into a name from W_rPr.HIGHLIGHT_NAMES and stores that
 * name on the run properties being read.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_HighlightColor;
import com.tf.write.filter.xmlmodel.w.W_rPr;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The highlight color of a run, kept by its Word 2003 name.
 */
final class W_highlightAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_highlightAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // With no val, the run properties keep whatever highlight they already had.
        if (val != null) {
            // toWriteValue gives an index into HIGHLIGHT_NAMES, and the name at that index, not
            // the number, is what goes to the run properties on top of runPrStack.
            int index = ST_HighlightColor.constant(val).toWriteValue();
            wordprocessingMLHandler.runPrStack.peek().setHighlight(W_rPr.HIGHLIGHT_NAMES[index]);
        }
    }
}
