/*
 * Copies the twips value that CT_TwipsMeasure.getVal reads from a settings element into the
 * document properties held by the handler. For example, 360 is set on docPr, while 180 is skipped.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_drawingGridVerticalSpacingAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_drawingGridVerticalSpacingAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        int spacing = CT_TwipsMeasure.getVal(attributes);
        // 180 twips is the default and is not stored
        if(spacing != 180)
            wordprocessingMLHandler.docPr.setDrawingGridVerticalSpacing(spacing);
    }
}
