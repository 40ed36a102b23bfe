/*
 * Sets widow control on the paragraph properties on top of the handler's stack from the tag's
 * on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Widow and orphan control.
 */
final class W_widowControlAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_widowControlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Only peek is used here, so the stack holds the same number of entries before and after
        // the call.
        wordprocessingMLHandler.paraPrStack.peek().setWidowControl(CT_OnOff.getVal(attributes));
    }
}
