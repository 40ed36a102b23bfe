/*
 * Unpacks a fixed-layout numbering descriptor from a Struct into plain int fields: three counts,
 * three bytes of bit flags, font and size words, indent values and a 32-entry character table.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

final class ANLD {
    int nfc;
    int cxchTextBefore;
    int cxchTextAfter;
    int jc;
    int fPrev;
    int fHang;
    int fSetBold;
    int fSetItalic;
    int fSetSmallCaps;
    int fSetCaps;
    int fSetStrike;
    int fSetKul;
    int fPrevSpace;
    int fBold;
    int fItalic;
    int fSmallCaps;
    int fCaps;
    int fStrike;
    int kul;
    int ico;
    int ftc;
    int hps;
    int iStartAt;
    int dxaIndent;
    int dxaSpace;
    int fNumber1;
    int fNumberAcross;
    int fRestartHdn;
    int fSpareX;
    int[] rgxch = new int[32];

    public ANLD()
    {
    }
    
    /**
     * Reads 84 bytes starting at offset: 6 bytes of counts and flags, five 16-bit words at offsets
     * 6 to 15, four single bytes at 16 to 19, then 32 UTF-16 units at offset 20.
     */
    final void setData(Struct struct, int offset) {
        nfc = struct.getUINT8At(offset);
        offset += 1;
        cxchTextBefore = struct.getUINT8At(offset);
        offset += 1;
        cxchTextAfter = struct.getUINT8At(offset);
        offset += 1;
        
        int flag = struct.getUINT8At(offset);
        // Example flag byte 0x1D gives jc 1, fPrev 1, fHang 1 and fSetBold 1, with the remaining
        // three flags 0.
        jc = flag & 0x03;
        fPrev = (flag & 0x04) >> 2;
        fHang = (flag & 0x08) >> 3;
        fSetBold = (flag & 0x10) >> 4;
        fSetItalic = (flag & 0x20) >> 5;
        fSetSmallCaps = (flag & 0x40) >> 6;
        fSetCaps = (flag & 0x80) >> 7;
        offset += 1;
        
        flag = struct.getUINT8At(offset);
        fSetStrike = flag & 0x01;
        fSetKul = (flag & 0x02) >> 1;
        fPrevSpace = (flag & 0x04) >> 2;
        fBold = (flag & 0x08) >> 3;
        fItalic = (flag & 0x10) >> 4;
        fSmallCaps = (flag & 0x20) >> 5;
        fCaps = (flag & 0x40) >> 6;
        fStrike = (flag & 0x80) >> 7;
        offset += 1;
        
        flag = struct.getUINT8At(offset);
        // The low 3 bits give kul and the upper 5 give ico. Example: 0x29 gives kul 1 and ico 5.
        kul = flag & 0x07;
        ico = (flag & 0xF8) >> 3;
        offset += 1;
        
        // ftc is sign-extended through short, so 0xFFFF becomes -1. The other 16-bit fields stay
        // unsigned.
        ftc = (short) struct.getUINT16At(offset);
        offset += 2;
        hps = struct.getUINT16At(offset);
        offset += 2;
        
        iStartAt = struct.getUINT16At(offset);
        offset += 2;    
        dxaIndent = struct.getUINT16At(offset);
        offset += 2;
        dxaSpace = struct.getUINT16At(offset);
        offset += 2;        
        
        fNumber1 = struct.getUINT8At(offset);
        offset += 1;    
        fNumberAcross = struct.getUINT8At(offset);
        offset += 1;    
        fRestartHdn = struct.getUINT8At(offset);
        offset += 1;    
        fSpareX = struct.getUINT8At(offset);
        offset += 1;
        
        for (int i=0; i<32; i++) {
            rgxch[i] = struct.getUINT16At(offset);
            offset += 2;
        }        
    }
}
