/*
 * Sets the document's formsDesign setting when the element's on/off value is true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_formsDesignAction extends SettingsTagAction {


    //=========================================================================


    // CONSTRUCTOR.
    W_formsDesignAction(WordprocessingMLHandler wordprocessingMLHandler) {

        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================

    public final void start(String tag, Attributes attr) throws SAXException {

        boolean val = CT_OnOff.getVal(attr);
        // A false value is skipped, not stored, so docPr keeps whatever formsDesign value it
        // already had.
        if (val)
            wordprocessingMLHandler.docPr.setFormsDesign(val);
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
