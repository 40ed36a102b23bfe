/*
 * Parses the paragraph properties a revision held before the change into a caller-supplied W_pPr
 * through a PAP. Each control word goes to the PAP first, and only words it declines get the extra
 * checks here: one resets the paragraph properties and one looks up a paragraph style. Closing
 * completes the properties and then applies them all again.
 */
package com.tf.write.filter.rtf.destinations.revision;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAP;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_style;

/**
 * Old paragraph formatting attributes of a revision.
 */

public class Dst_OLDPPROPS extends Destination {
    private PAP pap = null;
    
    public Dst_OLDPPROPS(RTFReader reader, W_pPr ppr) {
        super(reader);
        pap = new PAP(reader);
        pap.set_pPr(ppr);
    }

    @Override
    public void close() {
        pap.makeCompleteProperties().setAllPropertiesAgain();
    }

    @Override
    public boolean handleControlWord(ControlWord cw) {
        if (pap.handleControlWord(cw)) {
            return true;
        }

        int key = cw.getKey();
        // Reached only after the PAP declined the word; it resets the collected paragraph
        // properties.
        if (key == 765) {
            pap.initParaProps(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleControlWord(ControlWord cw, int param) {
        
        if(pap.handleControlWord(cw, param)) {
            return true;
        }
        
        int key = cw.getKey();
        // paragraph style index
        if (key == 1010) {
            // An index naming a non-paragraph style, or no style at all, still counts as consumed;
            // the mismatch only raises a debug assertion.
            W_style style = getReader().getStyle(param);
            if (style != null) {
                if (getReader().getStyle(param) instanceof StyleParagraph) {
                    StyleParagraph pstyle = (StyleParagraph)style;
                    pap.setPStyle(pstyle);
                } else {
                    if (Debug.DEBUG){
                        Debug.ASSERT(false, "paragraph style 자리에 다른 타입의 스타일 index가 들어옴.", true);
                    }
                }
            } else {
                if (Debug.DEBUG){
                    Debug.ASSERT(getReader().getStyleID(param) != null, "그런 스타일 없음.. (style : " + param );
                }
            }
            
            return true;
        }
        
        return false;
    }    
}
