/*
 * Sets the imprint (engraved) flag on the run properties at the top of the handler's runPrStack,
 * using the tag's on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imprinted (engraved) text.
 */
final class W_imprintAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_imprintAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Like the other run-property tags, this depends on W_rPrAction having pushed the rPr now
        // being filled.
        wordprocessingMLHandler.runPrStack.peek().setImprint(CT_OnOff.getVal(attributes));
    }
}
