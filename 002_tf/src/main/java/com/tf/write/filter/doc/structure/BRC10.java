/*
 * Decodes the older one-word border format into line width, spacing and shadow.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public final class BRC10 {
    public short       _dxpLine1Width;
    public short       _dxpSpace;
    public short       _fShadow;
    
    public final void setData(Struct structNew, int offset) {
        // Bits 6 to 8 give the width, bits 9 to 13 the space and bit 14 the shadow; the other bits
        // are dropped. Example: 0x4240 gives 1, 1 and 1.
        int dwBRC10 = structNew.getUINT16At(offset);
        _dxpLine1Width = (short)((dwBRC10 & 0x01c0) >> 6);
        _dxpSpace = (short)((dwBRC10 & 0x3e00) >> 9);
        _fShadow = (short)((dwBRC10 & 0x4000) >> 14);
    }
    
    /**
     * Copies the three decoded fields into a new instance.
     */
    public BRC10 clone() {
        BRC10 brc = new BRC10();
        brc._dxpLine1Width = _dxpLine1Width;
        brc._dxpSpace = _dxpSpace;
        brc._fShadow = _fShadow;
        
        return brc;
    }
}
