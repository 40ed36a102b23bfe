/*
 * Reads a comment record's payload into a byte array and does nothing with it on play.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRGdiComment extends EMRRecords {

    static int m = 0;
    
	int sizeOfData;
	byte[] data;
	
	public EMRGdiComment(){
		
	}
	
	public void load(LittleEndianInputStream LEInputStream) throws IOException {
	
		super.load(LEInputStream);
		LEInputStream.setLimit(nSize-8);

		sizeOfData = LEInputStream.readDWORD();
		// The payload follows the 8-byte header and the 4-byte size field, so it holds at most
		// nSize minus 12 bytes; for nSize 20 that is 8.
		if (sizeOfData < 0 || sizeOfData > nSize - 12) {
			throw new IOException("Invalid comment data size: " + sizeOfData);
		}
		data = LEInputStream.readByte(sizeOfData);
		LEInputStream.skipRemains();
	}
	
    public void play(JDC jdc) {    
    }

    

}
