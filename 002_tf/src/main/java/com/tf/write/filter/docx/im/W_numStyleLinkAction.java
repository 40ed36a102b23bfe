/*
 * Handles numStyleLink in an abstract numbering definition. The style id is recorded on the
 * current list definition and also in listStyleLinkMap.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_numStyleLinkAction extends AbstractNumTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_numStyleLinkAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        String styleId = CT_String.getVal(attributes);

        wordprocessingMLHandler.listDef.setListStyleLink(styleId);
        // The map is keyed by the list definition, so a second numStyleLink for the same
        // definition replaces the earlier style id.
        wordprocessingMLHandler.listStyleLinkMap.put(wordprocessingMLHandler.listDef, styleId);
    }
}
