/*
 * Sets a section's no-endnote flag on the section properties at the top of the handler's
 * sectPrStack, using the tag's on/off value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Whether a section leaves out endnotes.
 */
final class W_noEndnoteAction extends SectPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noEndnoteAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // This writes to the section currently being read, which is the top of sectPrStack.
        wordprocessingMLHandler.sectPrStack.peek().setNoEndNote(CT_OnOff.getVal(attributes));
    }
}
