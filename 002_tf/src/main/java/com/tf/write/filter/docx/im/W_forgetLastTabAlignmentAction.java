/*
 * Copies the on/off value of the forgetLastTabAlignment compatibility element into the
 * compatibility settings of the handler's document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_forgetLastTabAlignmentAction extends CompatTagAction {


    //=========================================================================


    // CONSTRUCTOR.
    W_forgetLastTabAlignmentAction(WordprocessingMLHandler wordprocessingMLHandler) {

        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================


    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {

        // The flag goes through docPr.getCompat(), so docPr must already exist when this element
        // is handled.
        wordprocessingMLHandler.docPr.getCompat().setForgetLastTabAlignment(CT_OnOff.getVal(attr));
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
