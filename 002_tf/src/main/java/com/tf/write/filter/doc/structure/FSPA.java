package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * File shape address (FSPA, 26 bytes): the shape id, its rectangle in twips, what the position is
 * relative to (bx, by), how text wraps around it (wr, wrk) and whether it sits in a header.
 */
public final class FSPA {
    public int _spid;
    public int _xaLeft;
    public int _yaTop;
    public int _xaRight;
    public int _yaBottom;
    public int _fHdr;
    public int _bx;
    public int _by;
    public int _wr;
    public int _wrk;
    public int _fRcaSimple;
    public int _fBelowText;
    public int _fAnchorLock;
    public int _cTxbx;

    public final void setData(Struct xstruct, int offset) {
        _spid = (int) xstruct.getUINT32At(offset);
        _xaLeft = (int) xstruct.getINT32At(offset + 4);
        _yaTop = (int) xstruct.getINT32At(offset + 8);
        _xaRight = (int) xstruct.getINT32At(offset + 12);
        _yaBottom = (int) xstruct.getINT32At(offset + 16);
        // The flags word at 20 is laid out as: bit 0 fHdr, bits 1-2 bx, 3-4 by, 5-8 wr, 9-12 wrk,
        // then bits 13, 14 and 15. For example, 0x0023 gives fHdr 1, bx 1 and wr 1.
        int flags = xstruct.getUINT16At(offset + 20);
        _fHdr = flags & 0x0001;
        _bx = (flags & 0x0006) >> 1;
        _by = (flags & 0x0018) >> 3;
        _wr = (flags & 0x01e0) >> 5;
        _wrk = (flags & 0x1e00) >> 9;
        _fRcaSimple = (flags & 0x2000) >> 13;
        _fBelowText = (flags & 0x4000) >> 14;
        _fAnchorLock = (flags & 0x8000) >> 15;
        // cTxbx at 22 fills the record to its 26 bytes.
        _cTxbx = (int) xstruct.getINT32At(offset + 22);
    }

    public final int get_width() {
        // Widths are in twips: left 1440 and right 4320 give 2880.
        return _xaRight - _xaLeft;
    }

    public final int get_height() {
        return _yaBottom - _yaTop;
    }

    public final int get_bx() {
        return _bx;
    }

    public final int get_by() {
        return _by;
    }

    public final int get_wr() {
        return _wr;
    }

    public final int get_wrk() {
        return _wrk;
    }
}
