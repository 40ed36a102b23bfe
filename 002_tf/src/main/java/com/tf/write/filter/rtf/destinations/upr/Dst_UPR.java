/*
 * Reacts only to control word key 1328, switching the reader to a new Dst_UD that forwards control
 * words to the same original destination. Any other control word without a value returns false,
 * leaving it unhandled here.
 */
package com.tf.write.filter.rtf.destinations.upr;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_UPR extends Destination {
	
	Destination destinationOrigin = null;
	
	/**
	 * @param rtfReader
	 * @param destinationOrigin
	 */
	public Dst_UPR(RTFReader rtfReader, Destination destinationOrigin) {
		super(rtfReader);
		this.destinationOrigin = destinationOrigin;
	}

	/**
	 * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
	 */
	public boolean handleControlWord(ControlWord controlWord) {
		switch (controlWord.getKey()) {
		case 1328: // ud destination
			getReader().changeDestination(new Dst_UD(getReader(), destinationOrigin));
			return true;
		}
		return false;
	}
}
