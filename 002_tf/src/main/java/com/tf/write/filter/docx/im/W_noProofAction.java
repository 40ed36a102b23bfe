/*
 * Sets the no-proof flag on the run properties at the top of the handler's runPrStack, using the
 * tag's on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Text that is not checked for spelling or grammar.
 */
final class W_noProofAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noProofAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // This relies on W_rPrAction having pushed the rPr now being filled before its child tags
        // run.
        wordprocessingMLHandler.runPrStack.peek().setNoProof(CT_OnOff.getVal(attributes));
    }
}
