/*
 * When the rtl element starts, its on/off value is written as the right-to-left flag of the run
 * properties on top of runPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Text read from right to left.
 */
final class W_rtlAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rtlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setRTL(CT_OnOff.getVal(attributes));
    }
}
