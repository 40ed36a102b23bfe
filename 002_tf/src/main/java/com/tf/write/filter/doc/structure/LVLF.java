/*
 * Decodes one list level from a Struct: setData walks a running position through the fixed fields,
 * the two property exception blocks and the number text, and returns the position just past them
 * so a caller can read the next record from there. Level placeholders in the number text become
 * "%1" to "%9".
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * One list level (LVLF, 28 bytes) followed by its paragraph and character property exceptions and
 * its number text. In the number text the level placeholders are written as "%1" to "%9".
 */
public final class LVLF {
    public int _iStartAt;
    public int _nfc;
    public short _jc;
    public short _fLegal;
    public short _fNoRestart;
    public short _fPrev;
    public short _fPrevSpace;
    public short _fWord6;
    public short _fTentative;
    public byte[] _rgbxchNums = new byte[9];
    public short _ixchFollow;
    public int _dxaSpace;
    public int _dxaIndent;
    public byte[] _papx;
    public byte[] _chpx;
    public String _lvlText;

    /**
     * @return the offset just past this level's data
     */
    public final int setData(Struct xstruct, int offset) {
        int pos = offset;
        _iStartAt = (int) xstruct.getINT32At(pos);
        pos += 4;
        _nfc = xstruct.getUINT8At(pos);
        pos += 1;
        // One byte of flags: bits 0-1 give jc, and bits 2 to 7 hold one flag each, from fLegal to
        // fTentative.
        int flags = xstruct.getUINT8At(pos);
        pos += 1;
        _jc = (short) (flags & 0x03);
        _fLegal = (short) ((flags & 0x04) >> 2);
        _fNoRestart = (short) ((flags & 0x08) >> 3);
        _fPrev = (short) ((flags & 0x10) >> 4);
        _fPrevSpace = (short) ((flags & 0x20) >> 5);
        _fWord6 = (short) ((flags & 0x40) >> 6);
        _fTentative = (short) ((flags & 0x80) >> 7);
        for (int i = 0; i < 9; i++) {
            _rgbxchNums[i] = (byte) xstruct.getUINT8At(pos + i);
        }
        pos += 9;
        _ixchFollow = (short) xstruct.getUINT8At(pos);
        pos += 1;
        _dxaSpace = (int) xstruct.getINT32At(pos);
        pos += 4;
        _dxaIndent = (int) xstruct.getINT32At(pos);
        pos += 4;
        // The chpx count is read before the papx count, yet the papx bytes come first; the 4-byte
        // step passes both counts and two more bytes.
        int cbChpx = xstruct.getUINT8At(pos);
        int cbPapx = xstruct.getUINT8At(pos + 1);
        pos += 4;
        _papx = xstruct.getBytesAt(pos, cbPapx);
        pos += cbPapx;
        _chpx = xstruct.getBytesAt(pos, cbChpx);
        pos += cbChpx;

        int cch = xstruct.getUINT16At(pos);
        pos += 2;
        StringBuilder text = new StringBuilder(cch);
        for (int i = 0; i < cch; i++) {
            char c = (char) xstruct.getUINT16At(pos + i * 2);
            // A code below 9 at a position listed in rgbxchNums is a level index: code 0 at
            // position 1 becomes "%1", and code 2 becomes "%3".
            if (c < 9 && isPlaceholder(i + 1)) {
                text.append('%').append((char) ('1' + c));
            } else {
                text.append(c);
            }
        }
        pos += cch * 2;
        _lvlText = text.toString();
        return pos;
    }

    /** rgbxchNums holds the 1-based positions of the level placeholders in the number text. */
    private boolean isPlaceholder(int position) {
        // A zero entry ends the list of positions.
        for (int i = 0; i < _rgbxchNums.length && _rgbxchNums[i] != 0; i++) {
            if ((_rgbxchNums[i] & 0xff) == position) {
                return true;
            }
        }
        return false;
    }
}
