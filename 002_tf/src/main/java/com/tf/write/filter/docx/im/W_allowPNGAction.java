/*
 * Reads the on/off value of the w:allowPNG web setting and records it on the shared document
 * properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Web setting allowPNG.
 */
final class W_allowPNGAction extends WebSettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_allowPNGAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Although this flag comes from the web settings, it lands on the same docPr that holds
        // the main document settings.
        wordprocessingMLHandler.docPr.setAllowPng(CT_OnOff.getVal(attributes));
    }
}
