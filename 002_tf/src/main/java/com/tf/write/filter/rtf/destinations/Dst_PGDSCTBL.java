/*
 * Forwards every control word, with or without a value, to the SEP it was given, so words in its
 * group update that shared section state.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

public class Dst_PGDSCTBL extends Destination {
    private SEP sep = null;

    public Dst_PGDSCTBL(RTFReader r, SEP sep) {
        super(r);
        this.sep = sep;
    }

    public boolean handleControlWord(ControlWord controlword) {
        return sep.handleControlWord(controlword);
    }

    public boolean handleControlWord(ControlWord controlword, int value) {
        return sep.handleControlWord(controlword, value);
    }
}
