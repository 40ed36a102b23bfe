package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets the two-on-one printing flag on the document properties only when the on/off value is true.
 * A false value writes nothing, so the property keeps its prior value.
 */
final class W_printTwoOnOneAction extends SettingsTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        boolean val = CT_OnOff.getVal(attributes);
        if (val) {
            wordprocessingMLHandler.docPr.setPrintTwoOnOne(val);
        }
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_printTwoOnOneAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
}
