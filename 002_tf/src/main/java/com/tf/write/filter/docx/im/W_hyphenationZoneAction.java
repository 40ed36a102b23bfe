/*
 * Copies the hyphenation zone from a settings tag onto the document properties on the shared
 * handler. The val attribute is read as a twips measure by CT_TwipsMeasure.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The distance from the right margin within which words are hyphenated, in twips.
 */
final class W_hyphenationZoneAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    /**
     * The handler is shared with the other tag actions, and its docPr is used without a null
     * check, so it must exist before any settings tag arrives.
     */
    W_hyphenationZoneAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.setHyphenationZone(CT_TwipsMeasure.getVal(attributes));
    }
}
