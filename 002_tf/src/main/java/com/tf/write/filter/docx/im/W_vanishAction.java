/*
 * Sets the hidden-text flag of the run properties on top of the handler's stack from the tag's
 * on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Hidden text.
 */
final class W_vanishAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_vanishAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The properties object is changed in place; nothing is pushed onto or popped from the
        // stack here.
        wordprocessingMLHandler.runPrStack.peek().setVanish(CT_OnOff.getVal(attributes));
    }
}
