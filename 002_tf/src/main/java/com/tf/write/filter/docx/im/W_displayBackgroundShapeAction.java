/*
 * Reads an on/off settings element and sets the background-shape display flag on the document
 * properties only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_displayBackgroundShapeAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_displayBackgroundShapeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_displayBackgroundShape)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final boolean val = CT_OnOff.getVal(amap);
        // Only true is written, so an off value leaves whatever docPr already held. For example,
        // false reads as false and the setter is skipped.
        if (val == true) {
            wordprocessingMLHandler.docPr.setDisplayBackgroundShape(val);
        }
        
    }
}
