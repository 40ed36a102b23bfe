/*
 * Records on the list definition held in listDef the style id given by the styleLink element.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The list style a list definition defines (w:styleLink).
 */
final class W_styleLinkAction extends AbstractNumTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_styleLinkAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String styleId = CT_String.getVal(attributes);
        // A missing val leaves the list definition's style link unchanged.
        if (styleId != null) {
            wordprocessingMLHandler.listDef.setStyleLink(styleId);
        }
    }
}
