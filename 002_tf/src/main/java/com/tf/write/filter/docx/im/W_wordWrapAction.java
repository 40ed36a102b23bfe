/*
 * Sets word wrap on the paragraph properties on top of the handler's stack from the tag's on/off
 * value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Latin words that may break between lines only at spaces.
 */
final class W_wordWrapAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_wordWrapAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Only peek is used here, so the paragraph properties are changed in place and the stack
        // holds the same number of entries.
        wordprocessingMLHandler.paraPrStack.peek().setWordWrap(CT_OnOff.getVal(attributes));
    }
}
