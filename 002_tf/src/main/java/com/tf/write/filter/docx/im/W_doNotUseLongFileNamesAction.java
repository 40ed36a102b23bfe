/*
 * Reads an on/off web-settings element and sets the do-not-use-long-file-names flag on the
 * document properties, but only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotUseLongFileNamesAction extends WebSettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotUseLongFileNamesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotUseLongFileNames)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final boolean val = CT_OnOff.getVal(amap);
        // Only true is written; a false value skips the setter, so the element never clears the
        // flag.
        if (val == true) {
            wordprocessingMLHandler.docPr.setDoNotUseLongFileNames(val);
        }
        
    }
}
