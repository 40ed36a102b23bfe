/*
 * Atom that passes its header to MAtom and carries its sound payload in a public RoBinary field,
 * with no parsing or copy logic.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.RoBinary;

/**
 * StruSoundDataBlob
 * 
 */
public final class SoundData extends MAtom {

    /**
	 * @param header
	 */
    public SoundData(MHeader header) {
	super(header);
    }

    /**
	 * The variable for SoundBinary.
	 */
    public RoBinary soundBinary;
}
