/*
 * Copies the on/off value of the footnoteLayoutLikeWW8 compatibility element into the
 * compatibility settings of the handler's document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_footnoteLayoutLikeWW8Action extends CompatTagAction {


    //=========================================================================


    // CONSTRUCTOR.
    W_footnoteLayoutLikeWW8Action(WordprocessingMLHandler wordprocessingMLHandler) {

        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    //=========================================================================


    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {

        // The flag is stored through docPr.getCompat(), so docPr must already exist when this
        // element is handled.
        wordprocessingMLHandler.docPr.getCompat().setFootnoteLayoutLikeWW8(CT_OnOff.getVal(attr));
    }
    
    private final WordprocessingMLHandler wordprocessingMLHandler;
}
