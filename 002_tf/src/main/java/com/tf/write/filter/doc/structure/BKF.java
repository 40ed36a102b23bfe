/*
 * Decodes a bookmark-first descriptor: a bookmark index followed by a 16-bit word of packed
 * table-cell and flag bits.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public final class BKF {
    public int     _ibkl;
    private byte   _itcFirst;
    private byte   _fPub;
    private byte   _itcLim; // 이거 안씀 
    private byte   _fCol;

    public final void setData(Struct xstruct, int offset) {
        int tempOffset = offset;

        // 16 Bits   
        _ibkl = (short)xstruct.getUINT16At(tempOffset);
        tempOffset += 2;

        // Example: 0x8305 gives itcFirst 5, fPub 0, itcLim 3 and fCol 1.
        int tempData = xstruct.getUINT16At(tempOffset);                 
        _itcFirst =   (byte)(tempData & 0x007f);                    // 7 bits
        _fPub =       (byte)((tempData & 0x0080) >> 7);             // 1 bit
        _itcLim =     (byte)((tempData & 0x7f00) >> 8);             // 7 bits
        _fCol =       (byte)((tempData & 0x8000) >> 15);            // 1 bit        
    }    
}
