/*
 * Loads a pattern-brush record whose pattern is a device-independent bitmap stored inside the
 * record. The MetaBMP given at construction is filled during load, and play creates the brush in
 * the device context under ihBrush with that bitmap.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * This record defines a logical brush with a pattern specified by a bitmap.
 */
public class EMRCreateDibPatternBrushPT extends EMRRecords
{
	int ihBrush;
	int iUsage;
	int offBmi;
	int cbBmi;
	int offBits;
	int cbBits;
	
	MetaBMP bmp;
	
	public EMRCreateDibPatternBrushPT(MetaBMP bmp)
    {
		this.bmp = bmp;
    }

	public void load(LittleEndianInputStream LEInputStream)throws IOException {
		super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);

        ihBrush = LEInputStream.readDWORD();
        iUsage = LEInputStream.readDWORD();
        offBmi = LEInputStream.readDWORD();
        cbBmi = LEInputStream.readDWORD();
        offBits = LEInputStream.readDWORD();
        cbBits = LEInputStream.readDWORD();

		// offBmi counts from the record start, and the 8 header bytes plus the six DWORDs above
		// make 32, so rest is the gap before the bitmap header; offBmi 40 reads and discards 8
		// bytes, while offBmi 32 or less reads nothing.
		int rest = offBmi - 32;
		if(rest > 0){
			LEInputStream.readByte(rest);
		}
		
		bmp.setIUsageSrc(iUsage);
        bmp.load(LEInputStream);
        
        LEInputStream.skipRemains();
		
	}

	public void play(JDC jdc) {
		jdc.createDibPatternBrushPt(ihBrush, bmp);
	}

}
