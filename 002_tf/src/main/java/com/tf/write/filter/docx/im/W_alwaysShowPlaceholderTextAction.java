/*
 * Reads the on/off value of w:alwaysShowPlaceholderText from the settings and stores it as a flag
 * on the shared document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting alwaysShowPlaceholderText.
 */
final class W_alwaysShowPlaceholderTextAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_alwaysShowPlaceholderTextAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The boolean from CT_OnOff.getVal replaces any value that docPr already held for this
        // setting.
        wordprocessingMLHandler.docPr.setAlwaysShowPlaceholderText(CT_OnOff.getVal(attributes));
    }
}
