/*
 * Sets the mirror-indents flag on the paragraph properties at the top of the handler's
 * paraPrStack, using the tag's on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Indents that swap sides on facing pages.
 */
final class W_mirrorIndentsAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_mirrorIndentsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The top of paraPrStack is the pPr being filled, so that stack must hold one before this
        // child starts.
        wordprocessingMLHandler.paraPrStack.peek().setMirrorIndents(CT_OnOff.getVal(attributes));
    }
}
