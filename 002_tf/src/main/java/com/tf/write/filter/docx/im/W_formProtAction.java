/*
 * Reads the on/off value of formProt and stores it on the section properties on top of
 * sectPrStack, which an enclosing sectPr must have pushed beforehand.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_formProtAction extends SectPrTagAction {


    //=========================================================================


    // CONSTRUCTOR.
    W_formProtAction(WordprocessingMLHandler wordprocessingMLHandler) {

        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================


    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {

        // peek leaves the section on the stack for the sectPr's other child elements.
        SectionProperties secPr = wordprocessingMLHandler.sectPrStack.peek();
        secPr.setFormProt(CT_OnOff.getVal(attr));
    }

    private final WordprocessingMLHandler wordprocessingMLHandler;
}
