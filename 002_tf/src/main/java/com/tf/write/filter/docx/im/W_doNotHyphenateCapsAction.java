/*
 * Reads an on/off settings element and sets the no-hyphenation-of-capitals flag on the document
 * properties, but only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotHyphenateCapsAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotHyphenateCapsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotHyphenateCaps)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final boolean val = CT_OnOff.getVal(amap);
        // Only true is written; a false value skips the setter, leaving docPr with whatever it
        // already held.
        if (val == true) {
            wordprocessingMLHandler.docPr.setDoNotHyphenateCaps(val);
        }
        
    }
}
