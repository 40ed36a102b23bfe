/*
 * Writes the on/off value of a compatibility element straight into the compatibility block of the
 * document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_doNotLeaveBackslashAloneAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotLeaveBackslashAloneAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    // (W_doNotLeaveBackslashAlone)
    @Override
    public final void start(String uri, Attributes amap) throws SAXException {
        
        // Both true and false are written here, so an explicit off value overwrites an earlier on
        // value.
        wordprocessingMLHandler.docPr.getCompat().setDoNotLeaveBackslashAlone(CT_OnOff.getVal(amap));
        
    }
}
