package com.tf.write.filter.doc.structure;

/**
 * One font of the font table (FFN): its pitch, family, weight, character set, PANOSE and font
 * signature, then its name and an optional alternate name (both zero terminated, in xszFfn). The
 * reader fills the fields.
 */
public final class FFN {
    public short _cbFfnM1;
    public short _prq;
    public short _fTrueType;
    public short _reserved1;
    public short _ff;
    public short _reserved2;
    public short _wWeight;
    public short _chs;
    public short _ixchSzAlt;
    public byte[] _panose;
    /** FONTSIGNATURE: four usb words then two csb words, 4 bytes each. */
    public byte[] _fs;
    public char[] _xszFfn;

    /** The fixed part is 40 bytes; only a longer record carries a name. */
    public final boolean isVaild() {
        // _cbFfnM1 is the record length minus one. A value above 39 means at least 41 bytes, which
        // is more than the 40-byte fixed part.
        return _cbFfnM1 > 39;
    }

    public final String getFontName() {
        return zeroTerminated(0);
    }

    public final String getAltFontName() {
        // An _ixchSzAlt of 0 means there is no alternate name. Otherwise it is the index in xszFfn
        // where that name starts.
        if (_ixchSzAlt == 0) {
            return null;
        }
        return zeroTerminated(_ixchSzAlt);
    }

    private String zeroTerminated(int start) {
        // The result is null when there is no name data or when start lies past the end.
        if (_xszFfn == null || start >= _xszFfn.length) {
            return null;
        }
        int end = start;
        // Without a terminator, the name runs to the end of the array.
        while (end < _xszFfn.length && _xszFfn[end] != 0) {
            end++;
        }
        return new String(_xszFfn, start, end - start);
    }

    private byte[] fs(int index) {
        byte[] part = new byte[4];
        // A missing or short signature gives four zero bytes instead of throwing. Each call
        // returns a new array.
        if (_fs != null && _fs.length >= (index + 1) * 4) {
            System.arraycopy(_fs, index * 4, part, 0, 4);
        }
        return part;
    }

    public final byte[] get_sig_usb_0() { return fs(0); }
    public final byte[] get_sig_usb_1() { return fs(1); }
    public final byte[] get_sig_usb_2() { return fs(2); }
    public final byte[] get_sig_usb_3() { return fs(3); }
    /**
     * The csb words are entries 4 and 5, after the four usb words.
     */
    public final byte[] get_sig_csb_0() { return fs(4); }
    public final byte[] get_sig_csb_1() { return fs(5); }
}
