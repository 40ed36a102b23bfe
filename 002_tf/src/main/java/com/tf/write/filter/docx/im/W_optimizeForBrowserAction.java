/*
 * Handles optimizeForBrowser in the web settings by copying its on/off value to the document
 * properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_optimizeForBrowserAction extends WebSettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_optimizeForBrowserAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public final void start(String tagName, Attributes attributes)
            throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);

        // Only a true value is written. False leaves the existing setting in the document
        // properties unchanged, so an explicit off never clears it.
        if (val) {
            wordprocessingMLHandler.docPr.setOptimizeForBrowser(val);
        }
    }
}
