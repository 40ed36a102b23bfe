package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the PostScript-over-text printing flag on the document properties only when the on/off
 * value is true. A false value is skipped, leaving the property as it was.
 */
final class W_printPostScriptOverTextAction extends SettingsTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        boolean val = CT_OnOff.getVal(attributes);
        if (val) {
            wordprocessingMLHandler.docPr.setPrintPostScriptOverText(val);
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_printPostScriptOverTextAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
}
