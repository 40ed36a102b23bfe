/*
 * Sets the italic flag on the run properties at the top of the handler's runPrStack, using the
 * tag's on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Italic.
 */
final class W_iAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_iAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The top of runPrStack is the rPr being filled, which W_rPrAction pushes in its start
        // before any child tag runs, so the stack is never empty here.
        wordprocessingMLHandler.runPrStack.peek().setItalic(CT_OnOff.getVal(attributes));
    }
}
