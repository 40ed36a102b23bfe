/*
 * Writes the on/off value of a compatibility element straight into the compatibility block of the
 * document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotUseHTMLParagraphAutoSpacingAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotUseHTMLParagraphAutoSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotUseHTMLParagraphAutoSpacing)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // Both true and false are written here, so an explicit off value overwrites an earlier on
        // value in the compatibility block.
        wordprocessingMLHandler.docPr.getCompat().setDoNotUseHTMLParagraphAutoSpacing(CT_OnOff.getVal(amap));
        
    }
}
