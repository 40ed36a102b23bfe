package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruSoundCollAtom
 *
 */
public final class SoundCollAtom extends MAtom {

    /**
     * @param header
     */
    public SoundCollAtom(MHeader header) {
        // Holds refID and the header only, and declares no clone of its own.
        super(header);
    }
    
    /**
     * The variable for RefID.
     */
    public int refID;
}
