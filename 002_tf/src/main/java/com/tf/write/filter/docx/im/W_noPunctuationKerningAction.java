/*
 * Stores the noPunctuationKerning setting on the document properties, inverted to match what docPr
 * keeps.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting noPunctuationKerning; the settings keep its opposite, punctuation kerning.
 */
final class W_noPunctuationKerningAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noPunctuationKerningAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // For example, an on value gives true, which is stored as punctuation kerning false; an
        // off value gives false, which is stored as kerning true.
        wordprocessingMLHandler.docPr.setPunctuationKerning(!CT_OnOff.getVal(attributes));
    }
}
