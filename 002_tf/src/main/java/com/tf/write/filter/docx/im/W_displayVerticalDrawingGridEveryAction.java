/*
 * Reads a decimal-number settings element and stores it as the vertical drawing-grid interval on
 * the document properties, except when it equals 1.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_displayVerticalDrawingGridEveryAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_displayVerticalDrawingGridEveryAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_displayVerticalDrawingGridEvery)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final int val = CT_DecimalNumber.getVal(amap);
        // A value of 1 is not written, and docPr keeps its prior value. For example, 3 is stored,
        // 1 is skipped, and 0 or negative numbers pass through unchanged.
        if (val != 1) {
            wordprocessingMLHandler.docPr.setDisplayVerticalDrawingGridEvery(val);
        }
        
    }
}
