package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the print-forms-data flag on the document properties only when the on/off value is true. A
 * false value is never written, so the property keeps whatever value it already had.
 */
final class W_printFormsDataAction extends SettingsTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        boolean val = CT_OnOff.getVal(attributes);
        if (val) {
            wordprocessingMLHandler.docPr.setPrintFormsData(val);
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_printFormsDataAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
}
