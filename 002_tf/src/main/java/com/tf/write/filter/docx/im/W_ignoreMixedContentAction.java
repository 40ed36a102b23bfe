/*
 * Copies the ignoreMixedContent on/off value from a settings tag onto the document properties held
 * by the shared handler.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting ignoreMixedContent.
 */
final class W_ignoreMixedContentAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_ignoreMixedContentAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // CT_OnOff turns the tag's attributes into one boolean, and docPr stores it as it comes.
        wordprocessingMLHandler.docPr.setIgnoreMixedContent(CT_OnOff.getVal(attributes));
    }
}
