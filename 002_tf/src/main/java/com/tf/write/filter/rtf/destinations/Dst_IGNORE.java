/*
 * Destination that does nothing but set the skip-data flag for its group.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.RTFReader;

public class Dst_IGNORE extends Destination {
    
    public Dst_IGNORE(RTFReader r) {
        super(r);
        setNeedSkipData(true);
    }
    
}
