/*
 * When the relyOnVML web-settings element starts, its on/off value is copied onto the document
 * properties held in the handler's docPr. The element's end is not handled.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Web setting relyOnVML.
 */
final class W_relyOnVMLAction extends WebSettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_relyOnVMLAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.setRelyOnVml(CT_OnOff.getVal(attributes));
    }
}
