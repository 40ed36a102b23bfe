/*
 * Reads an on/off web-settings element and sets the do-not-organize-in-folder flag on the document
 * properties, but only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotOrganizeInFolderAction extends WebSettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotOrganizeInFolderAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotOrganizeInFolder)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final boolean val = CT_OnOff.getVal(amap);
        // Only true is written; a false value skips the setter, so the element can turn the flag
        // on but never off.
        if (val == true) {
            wordprocessingMLHandler.docPr.setDoNotOrganizeInFolder(val);
        }
        
    }
}
