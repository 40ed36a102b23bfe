/*
 * Stores the inverse of a compatibility element's on/off value as the wrap-text-with-punctuation
 * setting in the compatibility block.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotWrapTextWithPunctAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotWrapTextWithPunctAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotWrapTextWithPunct)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // The value is negated because the element names the opposite setting. For example, on
        // stores false and off stores true.
        wordprocessingMLHandler.docPr.getCompat().setWrapTextWithPunct(!CT_OnOff.getVal(amap));
        
    }
}
