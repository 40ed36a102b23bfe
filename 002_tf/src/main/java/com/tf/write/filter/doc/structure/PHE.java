/*
 * Decodes a record from the start of a Struct, skipping its first byte, in one of two layouts
 * chosen by version. Version 0 unpacks flag bits and line metrics, and version 1 unpacks a packed
 * word holding two flags and a count. Any other version leaves every field unchanged.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.Struct;

public final class PHE {

	public int _fSpare;
	public int _fUnk;
	private int _dcpTtpNext;
	public int _fDiffLines;
	public int _clMac;
	public int _reserved1;
	public int _dxaCol;
	private int _dymTableHeight;

	public int _reserved2;
	public int _dymLine;
	public int _dymHeight;
	
    public final void setData(Struct struct, int version) {

        int nOffset = 0;
        short tmpShort;
        int tmpInt;
        
        if (version == 0) {
            nOffset++;	// 1byte skip.

	        // Bits 0-2 are flags, bits 3-7 go to _reserved1, and the high byte becomes _clMac only
	        // when _fDiffLines is 0. For example, 0x0302 sets _fUnk 1 and _clMac 3.
	        tmpShort = (short)struct.getUINT16At(nOffset);
	        nOffset+=2;
	        _fSpare       = tmpShort & 0x01;
	        _fUnk         = (tmpShort & 0x02)>>1;
	        _fDiffLines   = (tmpShort & 0x04)>>2;
	        _reserved1    = (tmpShort & 0xF8)>>3;

	        if (_fDiffLines == 0) {
	            _clMac    = (tmpShort&0xFF00)>>8;
	        }
	
	        _reserved2 = (short)struct.getUINT16At(nOffset);
	        nOffset+=2;
	
	        _dxaCol = (int)struct.getUINT32At(nOffset);
	        nOffset+=4;

	        // _dymLine and _dymHeight are read from the same position
	        if (_fDiffLines == 0) {
            	// Both values are read at offset 9, so when _fDiffLines is 0 they end up equal.
            	_dymLine = (int)struct.getUINT32At(nOffset);
	        }

            _dymHeight = (int)struct.getUINT32At(nOffset);
            
        } else if (version == 1) {        	
            nOffset++;	// 1byte skip.

        	tmpInt = (int)struct.getUINT32At(nOffset);
        	nOffset+=4;
	        _fSpare	= (tmpInt & 0x01);
	        _fUnk 	= (tmpInt &	0x02)>>1;
	        // The ~3 mask clears the two flag bits, and the arithmetic shift keeps the sign of the
	        // top bit.
	        _dcpTtpNext = (tmpInt & ~3)>>2;

	        _dxaCol = (int)struct.getUINT32At(nOffset);
	        nOffset+=4;

	        _dymTableHeight = (int)struct.getUINT32At(nOffset);
        } else {
        	if (Debug.DEBUG) Debug.ASSERT(false, "Invalid Value", true);
        }
    }

}
