/*
 * Wide-character variant of EMRExtTextOutA that keeps its load and replaces only the text step,
 * reading two bytes per character into a String and playing that String with extTextOut.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRExtTextOutW extends EMRExtTextOutA {
    
    
    public final void loadingTextData(LittleEndianInputStream LEInputStream) throws IOException{
        // Each character takes two bytes, so the count is doubled as a long to avoid int overflow;
        // nChars 50 needs 100 bytes and fails when nSize is 100, since only 92 remain.
        if (emrText.nChars < 0 || (long) emrText.nChars * 2 > nSize - 8) {
            throw new IOException("Invalid text length: " + emrText.nChars);
        }
        byte[] encode = new byte[emrText.nChars*2];
        for (int i = 0; i < emrText.nChars; i++) {
            // Each little-endian pair is stored high byte first for the UTF-16 decode, which reads
            // big-endian without a byte-order mark; the bytes 0x41 0x00 become 0x00 0x41, the
            // letter A.
            encode[i * 2 + 1] = LEInputStream.readByte();
            encode[i * 2 + 0] = LEInputStream.readByte();
        }
        text = new String(encode, "UTF-16");
    }
    public void play(JDC jdc) {
        jdc.extTextOut(emrText.ptlReference.x, emrText.ptlReference.y, text, emrText.fOptions, rclBounds);
        
    }
}
