package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * List format override (LFO, 16 bytes): the list it refers to and how many level overrides
 * follow it in the LFOLVL data.
 */
public final class LFO {
    public int _lsid;
    public short _clfolvl;
    public short _ibstFltAutoNum;
    public short _grfhic;

    public final void setData(Struct xstruct, int offset) {
        _lsid = (int) xstruct.getUINT32At(offset);
        // Bytes 4 to 11 are skipped. The override count at 12 is read as a single byte and tells
        // how many LFOLVLs follow.
        _clfolvl = (short) xstruct.getUINT8At(offset + 12);
        _ibstFltAutoNum = (short) xstruct.getUINT8At(offset + 13);
        _grfhic = (short) xstruct.getUINT8At(offset + 14);
    }
}
