/*
 * When the suppressOverlap element starts, its on/off value is written onto the paragraph
 * properties on top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Frame that may not overlap another frame.
 */
final class W_suppressOverlapAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_suppressOverlapAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.paraPrStack.peek().setSuppressOverlap(CT_OnOff.getVal(attributes));
    }
}
