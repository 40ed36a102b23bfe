/*
 * Accepts this destination with no handlers of its own, leaving all input to Destination.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

//지원하지 않는다
public class Dst_FFNAME extends Destination {

	public Dst_FFNAME(RTFReader reader) {
		super(reader);
	}

}
