/*
 * Reads the character width of a run from w:val and sets it on the run properties on top of the
 * handler's stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The width of the characters of a run, as a percentage.
 */
final class W_wAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_wAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            // One trailing percent sign is dropped before ST_DecimalNumber converts the text, so
            // "150%" and "150" give the same width.
            wordprocessingMLHandler.runPrStack.peek().setW(ST_DecimalNumber.toWriteValue(val.endsWith("%") ? val.substring(0, val.length() - 1) : val));
        }
    }
}
