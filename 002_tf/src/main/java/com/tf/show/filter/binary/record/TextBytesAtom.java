/*
 * Atom holding text as one char per byte of record length; clone copies exactly getRecordLength()
 * entries into a new array under a cloned header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruTextBytesAtom
 *
 */
public final class TextBytesAtom extends MAtom {
    
    /**
     * Create a TextBytesAtom
     * 
     */
	public TextBytesAtom() {
        super(null);
	}

    /**
     * @param header
     */
    public TextBytesAtom(MHeader header) {
        super(header);
    }
    
    /**
     * The variable for TextBytes Atom.
     */
    public char[] textBytes;

    /**
     * Create a copy of this record.
     */
    public Object clone() {
        
        TextBytesAtom newTextBytesAtom =
            new TextBytesAtom((MHeader)getHeader().clone());
        
        // A record length of 5 gives a five-char copy, so textBytes must hold at least that many
        // entries.
        newTextBytesAtom.textBytes =
            new char[(int)getRecordLength()];
        for(int i = 0; i < (int)getRecordLength(); i++) {
            newTextBytesAtom.textBytes[i] = textBytes[i];
        }
        
        return newTextBytesAtom;
    }

}
