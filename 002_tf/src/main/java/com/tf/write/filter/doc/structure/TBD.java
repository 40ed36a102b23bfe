package com.tf.write.filter.doc.structure;

/**
 * A tab stop descriptor (TBD): its alignment (jc) and leader (tlc).
 */
public final class TBD {
    /**
     * Raw codes as read; nothing here checks their range.
     */
    public byte _jc;
    public byte _tlc;

    public final void set_jc(byte jc) {
        _jc = jc;
    }

    public final void set_tlc(byte tlc) {
        _tlc = tlc;
    }
}
