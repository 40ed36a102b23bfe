package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * The template codes (tplc) of the nine levels of one list, as Integers.
 */
public final class TPLCVector {
    public Vector<Integer> _tplcs;

    /**
     * @return the offset just past the nine codes
     */
    public final int setData(Struct xstruct, int offset) {
        _tplcs = new Vector<Integer>(9);
        int pos = offset;
        // Stops early when the struct ends, so fewer than nine codes may be stored.
        for (int i = 0; i < 9 && pos + 4 <= xstruct.getSize(); i++) {
            // The int cast keeps the low 32 bits, so codes of 2^31 and above come out negative.
            _tplcs.add(Integer.valueOf((int) xstruct.getUINT32At(pos)));
            pos += 4;
        }
        // Always 9 × 4 = 36 bytes past offset, even when fewer codes were read.
        return offset + 36;
    }
}
