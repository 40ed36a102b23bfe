/*
 * Reads a twips measure from a settings element and stores it as the horizontal drawing-grid
 * origin on the document properties, unless it equals 180.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_drawingGridHorizontalOriginAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_drawingGridHorizontalOriginAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_drawingGridHorizontalOrigin)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final int val = CT_TwipsMeasure.getVal(amap);
        // 180 is skipped and docPr keeps its prior value. For example, 360 is stored, 180 is not,
        // and 0 is stored.
        if (val != 180) {
            wordprocessingMLHandler.docPr.setDrawingGridHorizontalOrigin(val);
        }
        
    }
}
