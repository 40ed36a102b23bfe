/*
 * Reads a twips measure from a settings element and stores it as the vertical drawing-grid origin
 * on the document properties, unless it equals 1985.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_drawingGridVerticalOriginAction extends SettingsTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_drawingGridVerticalOriginAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_drawingGridVerticalOrigin)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        final int val = CT_TwipsMeasure.getVal(amap);
        // 1985 is skipped and docPr keeps its prior value. For example, 1440 is stored, 1985 is
        // not, and 0 is stored.
        if (val != 1985) {
            wordprocessingMLHandler.docPr.setDrawingGridVerticalOrigin(val);
        }
        
    }
}
