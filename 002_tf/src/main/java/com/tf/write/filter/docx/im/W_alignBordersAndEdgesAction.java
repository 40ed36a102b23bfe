/*
 * Reads the on/off value of w:alignBordersAndEdges from the settings and stores it as a
 * document-wide flag on the shared document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Document setting alignBordersAndEdges.
 */
final class W_alignBordersAndEdgesAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_alignBordersAndEdgesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // Written straight to docPr, so a later occurrence of this element would overwrite the
        // value of an earlier one.
        wordprocessingMLHandler.docPr.setAlignBordersAndEdges(CT_OnOff.getVal(attributes));
    }
}
