/*
 * Reads an on/off settings element and sets the flag that hides page boundaries on the document
 * properties, but only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotDisplayPageBoundariesAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotDisplayPageBoundariesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotDisplayPageBoundaries)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final boolean val = CT_OnOff.getVal(amap);
        // Only true is written, so an off value never clears a flag set earlier. For example,
        // false skips the setter entirely.
        if (val == true) {
            wordprocessingMLHandler.docPr.setDontDisplayPageBoundaries(val);
        }
        
    }
}
