/*
 * Holds a shading descriptor in one of two encodings. setData unpacks a single 16-bit word into
 * two 5-bit colour indexes and a 6-bit pattern. setNewData reads two four-byte colour entries and
 * a pattern word, storing the colours as RGB values. Both set _fShade, and clone copies every
 * field while sharing the AutoableColor objects.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.struct.AutoableColor;

/**
 * Shading descriptor 
 */
public final class SHD {
	
    public int _icoFore;

    public int _icoBack;

    public int _ipat;

    /**
     * @see AutoableColor
     */
	public AutoableColor _icoForeRGB = null;

    /**
     * @see AutoableColor
     */
	public AutoableColor _icoBackRGB = null;

    /**
     * Shade may have RGB color with '_icoForeRGB'.
     *
     * Shade Color
     */
	public boolean _fShade = false;

    final void setData(Struct struct, int offset) {
    	
        int nOffset = offset;
        int tmpValue;
        
        tmpValue = struct.getUINT16At(nOffset);

        // Bits 0-4 give the foreground, bits 5-9 the background and bits 10-15 the pattern. For
        // example, 0x0C41 gives _icoFore 1, _icoBack 2 and _ipat 3.
        _icoFore = tmpValue & 0x1F;
        _icoBack = (tmpValue & 0x3E0)  >> 5;
        _ipat    = (tmpValue & 0xFC00)  >> 10;

        _fShade = true;

    }
    
    /**
     * Shade의 DATA를 Word 97 이상 버전의 형식으로 읽어들인다.
     */
    final void setNewData(Struct struct, int nOffset) {
        
        // A colour entry is used only when its fourth byte is 0; bytes 0, 1 and 2 are then red,
        // green and blue, so 0x12, 0x34, 0x56 becomes 0x123456. Either branch advances 4 bytes, so
        // the second entry starts at nOffset+4 and the pattern word at nOffset+8. A skipped entry
        // leaves its RGB field as it was.
        if( struct.getUINT8At(nOffset+3) == 0x0 ){
            int red = struct.getUINT8At(nOffset);
            nOffset+=1;
            int green = struct.getUINT8At(nOffset);
            nOffset+=1;
            int blue = struct.getUINT8At(nOffset);
            nOffset+=2;
            this._icoForeRGB = new AutoableColor(red<<16 | green<<8 | blue);
        } else {
            nOffset+=4;
        }
        if( struct.getUINT8At(nOffset+3) == 0x0 ){
            int red = struct.getUINT8At(nOffset);
            nOffset+=1;
            int green = struct.getUINT8At(nOffset);
            nOffset+=1;
            int blue = struct.getUINT8At(nOffset);
            nOffset+=2;
            this._icoBackRGB = new AutoableColor(red<<16 | green<<8 | blue);
        } else {
            nOffset+=4;
        }
        // Takes the pattern as the whole 16-bit value, not the 6-bit field that setData extracts.
        this._ipat = struct.getUINT16At(nOffset);
        this._fShade = true;
    }

    /**
     * SHD를 복사한다. 
     */
    public final SHD clone() {
        SHD shd = new SHD();

		shd._icoFore = this._icoFore;
		shd._icoBack = this._icoBack;
		shd._ipat = this._ipat;

		// Only the references are copied, so the clone and the original share the same colour
		// objects.
		shd._icoForeRGB = this._icoForeRGB;
		shd._icoBackRGB = this._icoBackRGB;
		shd._fShade = this._fShade;
        
	    return shd;
    }

    	public final void dump() {
    		// Prints nothing unless JDebug.DUMP is set. The RGB lines appear only for colours that
    		// were set.
    		if (JDebug.DUMP) {
    			String spaceStr1 = "--";
    			String spaceStr2 = "";
    			JDebug.dump_println(1, spaceStr1+"SHD : ");
    			
    			JDebug.dump_println(2, spaceStr2+"icoFore : "+_icoFore);
    			JDebug.dump_println(2, spaceStr2+"icoBack : "+_icoBack);
    			JDebug.dump_println(2, spaceStr2+"ipat : "+_ipat);
    			
    			if (_icoForeRGB != null)
    				JDebug.dump_println(2, spaceStr2+"icoForeRGB : "+_icoForeRGB.toRGBString());

    			if (_icoBackRGB != null)
    				JDebug.dump_println(2, spaceStr2+"icoBackRGB : "+_icoBackRGB.toRGBString());

    		}
    	}
}
