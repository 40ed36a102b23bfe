/*
 * Reads a decimal-number settings element and stores it as the horizontal drawing-grid interval on
 * the document properties, except when it equals 1.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_displayHorizontalDrawingGridEveryAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_displayHorizontalDrawingGridEveryAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_displayHorizontalDrawingGridEvery)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final int val = CT_DecimalNumber.getVal(amap);
        // A value of 1 is not written, and docPr keeps its prior value. For example, 2 is stored,
        // 1 is skipped, and 0 or negative numbers pass through unchanged.
        if (val != 1) {
            wordprocessingMLHandler.docPr.setDisplayHorizontalDrawingGridEvery(val);
        }
        
    }
}
