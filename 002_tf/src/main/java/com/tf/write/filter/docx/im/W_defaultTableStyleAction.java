/*
 * Copies the default table style name from a settings element's attributes onto the handler's
 * shared document properties each time the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_defaultTableStyleAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_defaultTableStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_defaultTableStyle)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // The value from CT_String.getVal is stored with no check, so a later element of this kind
        // replaces an earlier value.
        wordprocessingMLHandler.docPr.setDefaultTableStyleVal(CT_String.getVal(amap));
        
    }
}
