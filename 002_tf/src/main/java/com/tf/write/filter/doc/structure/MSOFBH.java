package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * Office drawing record header (8 bytes): version and instance, record type (fbt) and the length
 * of the record's data.
 */
public final class MSOFBH {
    public int _ver;
    public int _inst;
    public int _fbt;
    public long _cbLength;

    public final void setData(Struct xstruct, int offset) {
        int verInst = xstruct.getUINT16At(offset);
        // The low 4 bits are the version and the upper 12 bits the instance. For example, 0x0013
        // gives ver 3 and inst 1.
        _ver = verInst & 0x000f;
        _inst = (verInst & 0xfff0) >> 4;
        _fbt = xstruct.getUINT16At(offset + 2);
        // The length is an unsigned 32-bit value, kept in a long so values above 2^31 stay
        // positive.
        _cbLength = xstruct.getUINT32At(offset + 4);
    }
}
