/*
 * Atom holding text as two-byte characters; clone sizes its copy as half the record length and
 * copies that many entries under a cloned header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * TextCharsAtom
 *
 */
public final class TextCharsAtom extends MAtom {

    /**
     * @param header
     */
    public TextCharsAtom(MHeader header) {
        super(header);
    }
    
    /**
     * The variable for TextCharsAtom.
     */
    public char[] textChars = null;

    /**
     * Create a copy of this record.
     */
    public Object clone() {
        
        TextCharsAtom newTextCharsAtom =
            new TextCharsAtom((MHeader)getHeader().clone());
        
        // Integer division: a length of 10 gives 5 chars and a length of 11 also gives 5, dropping
        // the odd byte.
        newTextCharsAtom.textChars =
            new char[(int)getRecordLength()/2];
        for(int i = 0; i < (int)getRecordLength()/2; i++) {
            newTextCharsAtom.textChars[i] = textChars[i];
        }
        
        return newTextCharsAtom;
    }

}
