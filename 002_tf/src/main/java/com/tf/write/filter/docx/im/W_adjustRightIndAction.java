/*
 * Sets the adjustRightInd flag on the paragraph properties currently being read, taking the on/off
 * value from the element's attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Right indent adjusted to the document grid.
 */
final class W_adjustRightIndAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_adjustRightIndAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Writes to the top of paraPrStack, so the paragraph properties opened last receive the
        // flag; a pPr must already be pushed.
        wordprocessingMLHandler.paraPrStack.peek().setAdjustRightInd(CT_OnOff.getVal(attributes));
    }
}
