/*
 * Sets the character style of the run properties on top of runPrStack. It takes the element's
 * style id, maps it to the document's own style id and stores that id.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The character style of a run.
 */
final class W_rStyleAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        String styleId = CT_String.getVal(attributes);
        if (styleId != null) {
            // The 1 is the character style type, the same number the style action gives
            // "character". A result of -1 means no match, and the run then keeps its current
            // style.
            int id = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(styleId, 1, wordprocessingMLHandler.document, wordprocessingMLHandler.propsPool);
            if (id != -1) {
                wordprocessingMLHandler.runPrStack.peek().setStyle(id);
            }
        }
    }
}
