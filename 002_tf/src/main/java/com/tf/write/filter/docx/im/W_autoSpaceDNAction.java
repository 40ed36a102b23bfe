/*
 * Sets the autoSpaceDN flag on the paragraph properties currently being read, taking the on/off
 * value from the element's attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Space between Asian text and numbers added automatically.
 */
final class W_autoSpaceDNAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoSpaceDNAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Writes to the paragraph properties on top of paraPrStack, which must already hold the
        // open pPr.
        wordprocessingMLHandler.paraPrStack.peek().setAutoSpaceDN(CT_OnOff.getVal(attributes));
    }
}
