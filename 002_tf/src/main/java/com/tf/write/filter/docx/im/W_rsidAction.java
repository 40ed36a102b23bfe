/*
 * Stores the rsid value on the style now being read. This happens only when a style is open and
 * the nearest enclosing tag is style, so an rsid found anywhere else is ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The editing session that last changed a style.
 */
final class W_rsidAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rsidAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The null check comes first, so an rsid seen before any style has started does not reach
        // setRsid.
        if (wordprocessingMLHandler.style != null && getNearestParent(wordprocessingMLHandler.tagContext).equals("style")) {
            wordprocessingMLHandler.style.setRsid(CT_String.getVal(attributes));
        }
    }
}
