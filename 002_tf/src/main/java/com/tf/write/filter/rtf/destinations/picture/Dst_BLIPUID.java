/*
 * Destination with no overrides; Dst_PICT and Dst_PICT2 switch to it on key 118.
 */
package com.tf.write.filter.rtf.destinations.picture;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_BLIPUID extends Destination {

    public Dst_BLIPUID(RTFReader reader) {
        super(reader);
    }
    
    
}
