/*
 * When the removePersonalInformation settings element starts, its on/off value is copied onto the
 * handler's docPr. No state is kept in this class beyond the handler reference.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting removePersonalInformation.
 */
final class W_removePersonalInformationAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_removePersonalInformationAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.setRemovePersonalInformation(CT_OnOff.getVal(attributes));
    }
}
