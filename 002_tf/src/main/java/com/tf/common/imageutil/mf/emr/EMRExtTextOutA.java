/*
 * Reads a text-output record: floating-point bounds, graphics mode, two scale factors and an
 * EmrText descriptor, then the string's bytes. The bytes are read by loadingTextData, which
 * EMRExtTextOutW replaces; this class keeps them as raw single bytes in rawData and plays them
 * with extTextOut.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.EmrText;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRExtTextOutA extends EMRRecords {
       
    MFRectF rclBounds;
    int iGraphicsMode;
    float exScale;
    float eyScale;
    
    EmrText emrText;
    /**
     * Filled only by EMRExtTextOutW; this class leaves it null.
     */
    String text;
    byte[] rawData;
    
    public EMRExtTextOutA(){
        
    }
    
    public void load(LittleEndianInputStream LEInputStream) throws IOException {        
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);

        rclBounds = LEInputStream.readRect2DDoubleL();
        iGraphicsMode = LEInputStream.readDWORD();
        exScale = LEInputStream.readFloat();
        eyScale = LEInputStream.readFloat();
        emrText =new EmrText(LEInputStream);
        
        // Must follow the EmrText read, because the character count used for the text comes from
        // it.
        loadingTextData(LEInputStream);
        
        LEInputStream.skipRemains();
        
    }
    public void loadingTextData(LittleEndianInputStream LEInputStream) throws IOException{
        // nChars may not exceed the record length without its 8 header bytes, so a bad count
        // cannot allocate a negative or oversized array; with nSize 100 at most 92 bytes are
        // allowed.
        if (emrText.nChars < 0 || emrText.nChars > nSize - 8) {
            throw new IOException("Invalid text length: " + emrText.nChars);
        }
        rawData = new byte[emrText.nChars];
        LEInputStream.readByteArray(rawData);
    }
    public void play(JDC jdc) {
        jdc.extTextOut(emrText.ptlReference.x, emrText.ptlReference.y, 
                rawData, emrText.fOptions, rclBounds);
        
    }
}
