/*
 * Represents a border: line width, type, palette colour index, spacing and shadow, plus an
 * optional RGB colour. setData decodes the older two-word layout and setNewData the layout with an
 * RGB colour. isValid tells whether any visible border attribute is set, and the dump methods
 * print the fields for debugging.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.struct.AutoableColor;

public final class BRC {
    public short       _dptLineWidth;
    public short       _brcType;
    public short       _ico;
    public byte        _dptSpace;
    public byte        _fShadow;
    private byte       _fFrame;
    private byte       _reserved;
    public AutoableColor _icoRGB; 

    private boolean _fSetted = false;
    
    /**
     * Word one holds width in the low byte and type in the high byte; word two holds ico, 5 bits
     * of space and three flag bits. Example: 0x0308 gives width 8 and type 3.
     */
    public final void setData(Struct structNew, int offset) {
        int dwBRCTemp = structNew.getUINT16At(offset);
        _dptLineWidth =           (short)(dwBRCTemp & 0x00ff);
        _brcType      =           (short)((dwBRCTemp & 0xff00) >> 8);
        
        dwBRCTemp = structNew.getUINT16At(offset + 2);

        _ico           =          (short)(dwBRCTemp & 0x00ff);

        _dptSpace  =              (byte)((dwBRCTemp & 0x1f00) >> 8);

        _fShadow    =             (byte)((dwBRCTemp & 0x2000) >> 13);
        _fFrame     =             (byte)((dwBRCTemp & 0x4000) >> 14);
        _reserved     =           (byte)((dwBRCTemp & 0x8000) >> 15);        
    }

    /**
     * Byte 3 is the auto flag. When it is 0, bytes 0 to 2 are red, green and blue; otherwise the
     * colour is AUTO. Both branches leave offset 4 bytes further on, so width and type always come
     * from bytes 4 and 5. Example: 12 34 56 00 gives colour 0x123456.
     */
    public final void setNewData(Struct structNew, int offset) {
        int autoFlag = structNew.getUINT8At(offset + 3);
        if (autoFlag == 0) {
            int r = structNew.getUINT8At(offset++);
            int g = structNew.getUINT8At(offset++);
            int b = structNew.getUINT8At(offset++);
            _icoRGB = new AutoableColor(((r << 16) | (g << 8) | b));
            offset += 1;    
        } else {
            _icoRGB = AutoableColor.AUTO;
            offset += 4;    
        }

        _dptLineWidth =    (short)structNew.getUINT8At(offset++);
        _brcType      =    (short)structNew.getUINT8At(offset++);

    }  

    /**
     * All scalar fields are copied, but the colour object is shared with the original rather than
     * duplicated.
     */
    public final BRC clone()
    {
        BRC brc = new BRC();
        brc._dptLineWidth = _dptLineWidth;
        brc._brcType = _brcType;
        brc._ico = _ico;
        brc._dptSpace = _dptSpace;
        brc._fShadow = _fShadow;
        brc._fFrame = _fFrame;
        brc._reserved = _reserved;
        brc._icoRGB = _icoRGB;
        brc._fSetted = _fSetted;
        
        return brc;
    }

    /**
     * Frame and reserved bits are ignored. A colour counts only when it is set and not AUTO.
     */
    public final boolean isValid() {
        return (_dptLineWidth != 0 || _brcType != 0 || _dptSpace != 0 || _fShadow != 0 || _ico != 0 || 
                (_icoRGB != null && !_icoRGB.equals(AutoableColor.AUTO)));
    }
    
    public String toString() {
        return "dptLineWidth : " + _dptLineWidth
                      + " brcType : " + _brcType
                      + " ico : " + _ico
                      + " dptSpace : " + _dptSpace;
    }
    
    public final void dump(String comment)
    {
        if (JDebug.DUMP)
        {
            JDebug.dump_println(1, comment + " : ");
            JDebug.dump_println(2, "dptLineWidth : " + _dptLineWidth);
            JDebug.dump_println(2, "brcType : " + _brcType);
            JDebug.dump_println(2, "ico : " + _ico);
            JDebug.dump_println(2, "dptSpace : " + _dptSpace);
            JDebug.dump_println(2, "fShadow : " + _fShadow);
            JDebug.dump_println(2, "fFrame : " + _fFrame);
            if (_icoRGB != null)
            {
                JDebug.dump_println(2, "icoRGB : " + _icoRGB.toRGBString());
            }
        }    
    }    
    
    public final void dumpSect(String desc)
    {
        JDebug.dump_println(1, desc);
        // Border width is printed as line width times 2.5, truncated to an int; for example, 8
        // prints 20.
        JDebug.dump_println(2, "val : " + _brcType +
                   "\tsz : " + _dptLineWidth +
                   "\tbdrwidth : " + (int)(_dptLineWidth * 2.5) +
                   "\tspace : " + _dptSpace +
                   "\tcolor : " + _ico +
                   "\tshadow : " + _fShadow);
    }    

}
