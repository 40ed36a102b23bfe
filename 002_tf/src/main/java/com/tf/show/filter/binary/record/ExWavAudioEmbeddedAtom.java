package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * ExWavAudioEmbeddedAtom
 */
public final class ExWavAudioEmbeddedAtom extends MRecord {
    
    /** sound ID */
    public Integer soundID;
    
    /** sound length */
    public Integer soundLength;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExWavAudioEmbeddedAtom(MHeader header) {
        // Values are boxed Integers and stay null until set.
        super(header);
    }
}
