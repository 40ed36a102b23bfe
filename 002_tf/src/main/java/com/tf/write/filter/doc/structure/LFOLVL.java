package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * One level override (LFOLVL, 8 bytes): a start number override and, when fFormatting is set, a
 * whole replacement level (LVLF) right after it.
 */
public final class LFOLVL {
    public int _iStartAt;
    public short _ilvl;
    public short _fStartAt;
    public short _fFormatting;
    public LVLF _oLVLF;

    /**
     * @return the offset just past this override
     */
    public final int setData(Struct xstruct, int offset) {
        _iStartAt = (int) xstruct.getINT32At(offset);
        // The low 4 bits hold the level, bit 4 fStartAt and bit 5 fFormatting.
        int flags = (int) xstruct.getUINT32At(offset + 4);
        _ilvl = (short) (flags & 0x0f);
        _fStartAt = (short) ((flags & 0x10) >> 4);
        _fFormatting = (short) ((flags & 0x20) >> 5);
        int pos = offset + 8;
        if (_fFormatting != 0) {
            _oLVLF = new LVLF();
            // An LVLF has variable length, so the next override starts at the offset it returns.
            // Without formatting that offset is offset + 8.
            pos = _oLVLF.setData(xstruct, pos);
        }
        return pos;
    }
}
