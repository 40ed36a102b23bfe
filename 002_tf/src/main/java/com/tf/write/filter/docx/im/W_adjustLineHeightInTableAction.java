/*
 * Handles the w:adjustLineHeightInTable element inside the compatibility settings by writing its
 * on/off value to the compatibility object of the shared document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Compatibility option adjustLineHeightInTable, kept on the document's compatibility settings.
 */
final class W_adjustLineHeightInTableAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_adjustLineHeightInTableAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // CT_OnOff.getVal reads the flag from the element's attributes, and the flag is written
        // through the object that docPr.getCompat() returns.
        wordprocessingMLHandler.docPr.getCompat().setAdjustLineHeightInTable(CT_OnOff.getVal(attributes));
    }
}
