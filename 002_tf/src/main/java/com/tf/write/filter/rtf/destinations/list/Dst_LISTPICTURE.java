/*
 * Handles a list picture group by only marking 0x400 as unsupported on the reader's UCS object; no
 * content is parsed.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_LISTPICTURE extends Destination
{
    public Dst_LISTPICTURE(RTFReader reader){
        super(reader);
        reader.getUCS().setUnsupported(0x400);
    }
}
