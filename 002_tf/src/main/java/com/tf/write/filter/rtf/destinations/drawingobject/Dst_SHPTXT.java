/*
 * Shape-text destination whose behavior comes entirely from TextboxHandler, built with the reader
 * and the owning shape destination.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.RTFReader;

public class Dst_SHPTXT extends TextboxHandler{
    public Dst_SHPTXT(RTFReader reader, IShapeDst shapeDst) {
        super(reader, shapeDst);
    }
}
