/*
 * Adds no handling of its own; every callback comes from Destination unchanged.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_NONESTTABLES extends Destination
{
    public Dst_NONESTTABLES(RTFReader reader)
    {
        super(reader);
    }
}
