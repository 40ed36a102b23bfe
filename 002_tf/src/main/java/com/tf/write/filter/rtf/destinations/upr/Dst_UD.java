/*
 * Passes each control word without a value on to the destination given at construction, so that
 * destination keeps handling such control words while this one is active.
 */
package com.tf.write.filter.rtf.destinations.upr;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_UD extends Destination {
	
	private Destination destinationOrigin = null;
	
	/**
	 * @param rtfReader
	 * @param destinationOrigin
	 */
	public Dst_UD(RTFReader rtfReader, Destination destinationOrigin) {
		super(rtfReader);
		this.destinationOrigin = destinationOrigin;
	}

	public boolean handleControlWord(ControlWord controlWord) {
		return destinationOrigin.handleControlWord(controlWord);
	}
}
