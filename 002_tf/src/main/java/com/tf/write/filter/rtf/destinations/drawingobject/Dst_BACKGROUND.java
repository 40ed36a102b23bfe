/*
 * Opens the RTF background destination; its only work is calling setUnsupported(128) on the
 * reader's getUCS() object.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/** RTF background shp destination */
public class Dst_BACKGROUND extends Destination{
    
    public Dst_BACKGROUND(RTFReader reader){
        super(reader);
        getReader().getUCS().setUnsupported(128);
    }
    
}
