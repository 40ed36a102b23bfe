/*
 * Stores the list level number of a paragraph's numbering on the handler's listPr, reading the val
 * attribute through CT_DecimalNumber.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The list level of a paragraph.
 */
final class W_ilvlAction extends NumPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_ilvlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // listPr is used without a null check, so the enclosing numbering tag must have set it
        // before this child starts.
        wordprocessingMLHandler.listPr.setIlvl(CT_DecimalNumber.getVal(attributes));
    }
}
