/*
 * Decodes nine ANLV entries and a 32-character array from a Struct. Setup takes three steps: the
 * constructor sizes the arrays, initData fills them with fresh zeroed ANLV objects, and setData
 * overwrites those objects field by field. Because of this, setData throws NullPointerException
 * unless initData has run first on the same instance. Each entry takes 16 bytes: three single
 * bytes, two flag bytes unpacked bit by bit, one byte split into a 3-bit and a 5-bit field, and
 * five two-byte values.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public final class OLST {

	private ANLV[] _rganlv;
	private char[] _rgxch;

    /**
     * Only allocates the arrays. The ANLV slots stay null until initData fills them.
     */
    public OLST() {
        final int RIBST = 9;
        final int CCH   = 32;
        _rganlv = new ANLV[RIBST];
        _rgxch  = new char[CCH];
    }

    /**
     * Creates the ANLV entries; must be called before setData.
     */
    public final void initData() {
    	// The counts 9 here and 32 below must match the array sizes chosen in the constructor.
    	for(int i=0; i<9; i++) {
    		_rganlv[i] = new ANLV();
    		_rganlv[i]._nfc            = 0;
    		_rganlv[i]._cxchTextBefore = 0;
    		_rganlv[i]._cxchTextAfter  = 0;
    		_rganlv[i]._jc             = 0;
    		_rganlv[i]._fPrev          = 0;
    		_rganlv[i]._fHang          = 0;
    		_rganlv[i]._fSetBold       = 0;
    		_rganlv[i]._fSetItalic     = 0;
    		_rganlv[i]._fSetSmallCaps  = 0;
    		_rganlv[i]._fSetCaps       = 0;
    		_rganlv[i]._fSetStrike     = 0;
    		_rganlv[i]._fSetKul        = 0;
    		_rganlv[i]._fPrevSpace     = 0;
    		_rganlv[i]._fBold          = 0;
    		_rganlv[i]._fItalic        = 0;
    		_rganlv[i]._fSmallCaps     = 0;
    		_rganlv[i]._fCpas          = 0;
    		_rganlv[i]._fStrike        = 0;
    		_rganlv[i]._kul            = 0;
    		_rganlv[i]._ico            = 0;
    		_rganlv[i]._ftc            = 0;
    		_rganlv[i]._hps            = 0;
    		_rganlv[i]._iStartAt       = 0;
    		_rganlv[i]._dxaIndent      = 0;
    		_rganlv[i]._dxaSpace       = 0;
    	}
    	
        for (int i=0;i<32;i++) {
            _rgxch[i] = '\0';
        }

    }

     /**
      * Reads 180 bytes from offset: 144 for the nine entries, 4 skipped bytes, then 32 one-byte
      * characters.
      */
     public final void setData(Struct struct, int offset) {
        final int RIBST = 9;
        final int CCH   = 32;

        int nOffset = offset;
        int tmpValue;
        
        for (int i=0;i<RIBST;i++) {
			
            tmpValue = struct.getUINT8At(nOffset);
            _rganlv[i]._nfc = (short)tmpValue;
            nOffset++;

            _rganlv[i]._cxchTextBefore = (short)struct.getUINT8At(nOffset);
            nOffset++;

            _rganlv[i]._cxchTextAfter = (short)struct.getUINT8At(nOffset);
            nOffset++;

            // Bits 0-1 give _jc and bits 2-7 each give one flag. For example, 0x1D yields _jc 1,
            // _fPrev 1, _fHang 1 and _fSetBold 1.
            tmpValue = (short)struct.getUINT8At(nOffset);

            _rganlv[i]._jc            = (byte) (tmpValue & 0x03 );
            _rganlv[i]._fPrev         = (byte) ((tmpValue & 0x04) >> 2);
            _rganlv[i]._fHang         = (byte) ((tmpValue & 0x08) >> 3);
            _rganlv[i]._fSetBold      = (byte) ((tmpValue & 0x10) >> 4);
            _rganlv[i]._fSetItalic    = (byte) ((tmpValue & 0x20) >> 5);
            _rganlv[i]._fSetSmallCaps = (byte) ((tmpValue & 0x40) >> 6);
            _rganlv[i]._fSetCaps      = (byte) ((tmpValue & 0x80) >> 7);
            nOffset++;

            // The byte cast makes values from 0x80 up negative, but each mask-and-shift still
            // gives 0 or 1. For 0x80 the value becomes -128, and (-128 & 0x80) >> 7 is 1.
            tmpValue = (byte)struct.getUINT8At(nOffset);

            _rganlv[i]._fSetStrike    = (byte) (tmpValue & 0x01 );
            _rganlv[i]._fSetKul       = (byte) ((tmpValue & 0x02) >> 1);
            _rganlv[i]._fPrevSpace    = (byte) ((tmpValue & 0x04) >> 2);
            _rganlv[i]._fBold         = (byte) ((tmpValue & 0x08) >> 3);
            _rganlv[i]._fItalic       = (byte) ((tmpValue & 0x10) >> 4);
            _rganlv[i]._fSmallCaps    = (byte) ((tmpValue & 0x20) >> 5);
            _rganlv[i]._fCpas         = (byte) ((tmpValue & 0x40) >> 6);
            _rganlv[i]._fStrike       = (byte) ((tmpValue & 0x80) >> 7);
            nOffset++;

            // The low three bits go to _kul and the upper five to _ico. For example, 0x2B gives
            // _kul 3 and _ico 5.
            tmpValue = (byte)struct.getUINT8At(nOffset);

            _rganlv[i]._kul = (byte)(tmpValue & 0x07 );
            _rganlv[i]._ico = (byte)((tmpValue & 0xF8) >> 3);
            nOffset++;
            
            _rganlv[i]._ftc = (short)struct.getUINT16At(nOffset);
            nOffset+=2;
            
            _rganlv[i]._hps = struct.getUINT16At(nOffset);
            nOffset+=2;
            
            _rganlv[i]._iStartAt = struct.getUINT16At(nOffset);
            nOffset+=2;
            
            _rganlv[i]._dxaIndent = struct.getUINT16At(nOffset);
            nOffset+=2;
            
            _rganlv[i]._dxaSpace = struct.getUINT16At(nOffset);
            nOffset+=2;
        }
        // skip four unused spare bytes
        nOffset+=4;
        
        // Each character here is a single byte, zero-extended into a char.
        for (int i=0 ; i<CCH ; i++) {
            _rgxch[i] = (char)struct.getUINT8At(nOffset);
            nOffset++;
        }
    }


}
