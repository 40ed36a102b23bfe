/*
 * Reads the decimal val of a w:abstractNumId element and stores it as the list definition id of
 * the list the shared handler is currently building.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The list definition a list (w:num) uses.
 */
final class W_abstractNumIdAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_abstractNumIdAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // Names num as the parent element under which this action applies.
        super(new String[] { "num" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The handler's list must already be set by the enclosing num element before this runs.
        wordprocessingMLHandler.list.setIlst(CT_DecimalNumber.getVal(attributes));
    }
}
