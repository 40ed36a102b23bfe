/*
 * Declares a destination that only passes the reader to Destination and overrides nothing.
 */
package com.tf.write.filter.rtf.destinations.oldprop;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_OLDPROP extends Destination {

    public Dst_OLDPROP(RTFReader reader) {
        super(reader);
    }
    
}
