/*
 * Parses an annotation reference descriptor: the user's initials as UTF-16 text, a string-table
 * index, bit-packed flags and a bookmark tag.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public final class ATRD {
    public char[] _xstUsrInitl; // wchar(unicode)
    private byte _ak;
    private short _unused22_2;
    private int _grfbmc;
    public int _ibst;
    public int _lTagBkmk ;

    public final void setData(Struct xstruct, int offset) {
        int tempOffset = offset;
        
        // The count gives how many UTF-16 units of initials to read. The initials area occupies a
        // fixed 18 bytes after the count, whatever the count is.
        int cwchFirstName = xstruct.getUINT16At(tempOffset);
        tempOffset += 2;
        _xstUsrInitl = new char[cwchFirstName];
        for (int i=0; i<_xstUsrInitl.length; i++) {
            _xstUsrInitl[i] = (char)xstruct.getUINT16At(tempOffset + (i * 2));
        }
        tempOffset += 18;
        
        // Sign-extended through short, so 0xFFFF becomes -1.
        _ibst = (short)xstruct.getUINT16At(tempOffset);
        tempOffset += 2;
        int ak_grfbmc = xstruct.getUINT16At(tempOffset);
        tempOffset += 2;

        // The low 2 bits are ak and the upper 14 bits are kept separately.
        _ak = (byte)(ak_grfbmc & 0x0003);
        _unused22_2 = (short)((ak_grfbmc & 0xfffC) >> 2);

        // 2 byte
        _grfbmc = xstruct.getUINT16At(tempOffset);
        tempOffset += 2;
        
        // 4 byte
        _lTagBkmk = (int)xstruct.getUINT32At(tempOffset);
    }
}
