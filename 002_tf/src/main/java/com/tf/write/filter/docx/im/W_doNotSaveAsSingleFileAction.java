/*
 * Reads an on/off web-settings element and sets the flag against saving web pages as a single file
 * on the document properties, but only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotSaveAsSingleFileAction extends WebSettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotSaveAsSingleFileAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotSaveAsSingleFile)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final boolean val = CT_OnOff.getVal(amap);
        // Only true is written; a false value skips the setter, so the flag can be set here but
        // never cleared.
        if (val == true) {
            wordprocessingMLHandler.docPr.setDoNotSaveWebPagesAsSingleFile(val);
        }
        
    }
}
