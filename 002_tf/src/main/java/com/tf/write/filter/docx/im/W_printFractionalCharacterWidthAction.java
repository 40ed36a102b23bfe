package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the fractional-character-width printing flag on the document properties only when the
 * on/off value is true. A false value is skipped, so it cannot clear a value set earlier.
 */
final class W_printFractionalCharacterWidthAction extends SettingsTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        boolean val = CT_OnOff.getVal(attributes);
        if (val) {
            wordprocessingMLHandler.docPr.setPrintFractionalCharacterWidth(val);
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_printFractionalCharacterWidthAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
}
