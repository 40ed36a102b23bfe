/*
 * Reads the on/off value of w:autoFormatOverride from the settings and stores it as a flag on the
 * shared document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting autoFormatOverride.
 */
final class W_autoFormatOverrideAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoFormatOverrideAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The value is set directly on docPr, so the last occurrence of this element in the
        // settings wins.
        wordprocessingMLHandler.docPr.setAutoFormatOverride(CT_OnOff.getVal(attributes));
    }
}
