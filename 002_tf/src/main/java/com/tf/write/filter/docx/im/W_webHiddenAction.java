/*
 * Sets the web-hidden flag of the run properties on top of the handler's stack from the tag's
 * on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Text hidden in the web view.
 */
final class W_webHiddenAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_webHiddenAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The run properties are changed in place; the stack is only peeked here, never pushed or
        // popped.
        wordprocessingMLHandler.runPrStack.peek().setWebHidden(CT_OnOff.getVal(attributes));
    }
}
