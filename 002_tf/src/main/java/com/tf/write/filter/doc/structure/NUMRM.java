/*
 * Decodes a fixed-layout record from a Struct in one forward pass: two one-byte values, a two-byte
 * index, a DTTM, two nine-entry byte arrays, a spare word, nine four-byte values and a
 * 32-character array. toString renders these fields only when dumping is enabled.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;

public final class NUMRM {

    public short _fNumRM;
    short _Spare1;
    public short _ibstNumRM;
    public DTTM _dttmNumRM = new DTTM();
    short[] _rgbxchNums = new short[9];
    short[] _rgnfc = new short[9];
    short _Spare2;
    long[] _PNBR = new long[9];
	char[] _xst = new char[32];

	/**
	 * The cursor moves 4 after the DTTM read, so the DTTM is taken to occupy four bytes. The whole
	 * record then spans 1+1+2+4+9+9+2+36+64 = 128 bytes from offset.
	 */
	final void setData(Struct struct, int offset) {
        final int RIBST  = 9;
        final int CCH    = 32;

        int nOffset = offset;
        _fNumRM = (short)struct.getUINT8At(nOffset);
        nOffset++;
        _Spare1 = (short)struct.getUINT8At(nOffset);
        nOffset++;

        _ibstNumRM = (short)struct.getUINT16At(nOffset);
        nOffset+=2;

        _dttmNumRM.setData(struct, nOffset);
        nOffset+=4;

        for (int i=0 ; i<RIBST ; i++) {
            _rgbxchNums[i] = (short)struct.getUINT8At(nOffset);
            nOffset++;
        }

        for (int i=0 ; i<RIBST ; i++) {
            _rgnfc[i] = (short)struct.getUINT8At(nOffset);
            nOffset++;
		}
        
        _Spare2 = (short)struct.getUINT16At(nOffset);
        nOffset+=2;

        for (int i=0 ; i<RIBST ; i++) {
			_PNBR[i] = struct.getUINT32At(nOffset);
            nOffset+=4;
        }
        for (int i=0 ; i<CCH ; i++) {
            // Each character is a two-byte unit, so the 32 characters take 64 bytes.
            _xst[i] = (char)struct.getUINT16At(nOffset);
            nOffset+=2;
        }
    }

    public final String toString() {
        // Stays null unless JDebug.DUMP is set, so callers must handle a null result.
        String result = null;
        if (JDebug.DUMP) {
            StringBuffer sbStr = new StringBuffer();
            sbStr.append("NUMRM:  ");
            sbStr.append("\n\tfNumRM: " + _fNumRM);
            sbStr.append("\n\tspare1: " + _Spare1);
            sbStr.append("\n\tibstNumRM: " + _ibstNumRM);
            sbStr.append("\n\tdttmNumRM: " + _dttmNumRM.getDate().toString());
            sbStr.append("\n\trgbxchNums: ");
            for (int n=0; n<_rgbxchNums.length; n++) {
                sbStr.append("  " + _rgbxchNums[n]);
            }
            sbStr.append("\n\trgnfc: ");
            for (int n=0; n<_rgnfc.length; n++) {
                sbStr.append("  " + _rgnfc[n]);
            }
            sbStr.append("\n\tspare2: " + _Spare2);
            sbStr.append("\n\tPNBR: ");
            for (int n=0; n<_PNBR.length; n++) {
                sbStr.append("  " + _PNBR[n]);
            }
            // String.valueOf copies all 32 slots, including any zero characters.
            sbStr.append("\n\txst: " + String.valueOf(_xst));
            result = sbStr.toString();
        }
        return result;
    }

}
