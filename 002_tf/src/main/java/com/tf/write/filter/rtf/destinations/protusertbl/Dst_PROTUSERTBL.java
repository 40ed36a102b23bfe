/*
 * Adds nothing to Destination beyond a constructor that hands the reader to the base class.
 */
package com.tf.write.filter.rtf.destinations.protusertbl;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_PROTUSERTBL extends Destination {

    public Dst_PROTUSERTBL(RTFReader reader) {
        super(reader);
    }
}
