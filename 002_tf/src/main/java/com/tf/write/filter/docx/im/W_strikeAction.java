/*
 * When the strike element starts, its on/off value is written as single strikethrough on the run
 * properties on top of runPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Single strikethrough.
 */
final class W_strikeAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_strikeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setStrike(CT_OnOff.getVal(attributes));
    }
}
