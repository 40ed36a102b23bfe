/*
 * When the specVanish element starts, its on/off value is written onto the run properties on top
 * of runPrStack. That stack must hold run properties at this point.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Paragraph mark that stays hidden even when hidden text is shown.
 */
final class W_specVanishAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_specVanishAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setSpecVanish(CT_OnOff.getVal(attributes));
    }
}
