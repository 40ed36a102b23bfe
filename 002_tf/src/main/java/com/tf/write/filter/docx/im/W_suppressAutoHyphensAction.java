/*
 * When the suppressAutoHyphens element starts, its on/off value is written onto the paragraph
 * properties on top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Paragraph left out of automatic hyphenation.
 */
final class W_suppressAutoHyphensAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_suppressAutoHyphensAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.paraPrStack.peek().setSuppressAutoHyphens(CT_OnOff.getVal(attributes));
    }
}
