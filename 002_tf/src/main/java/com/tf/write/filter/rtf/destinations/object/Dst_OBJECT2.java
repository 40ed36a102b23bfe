/*
 * Destination that only passes the reader to the base Destination and adds no handling of its own.
 */
package com.tf.write.filter.rtf.destinations.object;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.drawingobject.ImportShapeCapsule;

public class Dst_OBJECT2 extends Destination {

    private ImportShapeCapsule shapeCapsule;

    public Dst_OBJECT2(RTFReader reader) {
        super(reader);
    }

    
}
