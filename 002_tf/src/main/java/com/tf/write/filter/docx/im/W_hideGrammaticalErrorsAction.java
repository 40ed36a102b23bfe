/*
 * Reads the on/off value of w:hideGrammaticalErrors from the settings and stores it as a
 * document-wide flag on the shared document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting hideGrammaticalErrors.
 */
final class W_hideGrammaticalErrorsAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hideGrammaticalErrorsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The flag is written straight to docPr and replaces any value it held before.
        wordprocessingMLHandler.docPr.setHideGrammaticalErrors(CT_OnOff.getVal(attributes));
    }
}
