/*
 * Sets the autoSpaceDE flag on the paragraph properties currently being read, taking the on/off
 * value from the element's attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Space between Asian and Latin text added automatically.
 */
final class W_autoSpaceDEAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoSpaceDEAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Targets the top of paraPrStack, so the flag goes to the paragraph properties pushed
        // last; a pPr must be open.
        wordprocessingMLHandler.paraPrStack.peek().setAutoSpaceDE(CT_OnOff.getVal(attributes));
    }
}
