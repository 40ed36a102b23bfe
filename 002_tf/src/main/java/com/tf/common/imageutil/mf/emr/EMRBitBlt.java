/*
 * Loads a bit-block-transfer record and replays it either as a stretched image from an embedded
 * bitmap or as a plain block transfer. The MetaBMP given to the constructor is filled during load
 * and read again during play, so load must run before play. The record's total size chooses the
 * path in both methods.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.Xform;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * Copies the source rectangle directly to the destination rectangle.
 *
 *
 */
public class EMRBitBlt extends EMRRecords{

    MFRect rclBounds;
    int xDest;
    int yDest;
    int cxDest;
    int cyDest;
    int dwRop;
    int xSrc;
    int ySrc;
    Xform xformSrc;
    MFColor crBkColorSrc;
    int iUsageSrc;
    int offBmiSrc;
    int cbBmiSrc;
    int offBitsSrc;
    int cbBitsSrc;
    
    /**
     * Copy of nSize kept so play can repeat the same size test that load used.
     */
    int size;
    

    MetaBMP bmp;
    
    public EMRBitBlt(MetaBMP bmp){
        this.bmp = bmp;
    }

    /**
     * Records larger than 100 bytes carry a source bitmap.
     */
    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        
        size = nSize;

        LEInputStream.setLimit(size-8);
        rclBounds = LEInputStream.readRectL();
        xDest = LEInputStream.readInt();
        yDest = LEInputStream.readInt();
        cxDest = LEInputStream.readInt();
        cyDest =  LEInputStream.readInt();
        dwRop =  LEInputStream.readDWORD();
        xSrc = LEInputStream.readInt();
        ySrc = LEInputStream.readInt();
        xformSrc = new Xform(LEInputStream);
        crBkColorSrc = LEInputStream.readColorRef();
        // A record of exactly 100 bytes goes straight to skipRemains, leaving iUsageSrc and the
        // four offsets and sizes at 0 and the bitmap untouched; a 120-byte record reads them and
        // loads the bitmap.
        if(size > 100){
            iUsageSrc = LEInputStream.readDWORD();
            offBmiSrc = LEInputStream.readDWORD();
            cbBmiSrc = LEInputStream.readDWORD();
            offBitsSrc = LEInputStream.readDWORD();
            cbBitsSrc = LEInputStream.readDWORD();

            // The bitmap receives the offsets, sizes and raster operation before its own load,
            // which reads from this same stream.
            bmp.setBMPMeta(offBmiSrc , cbBmiSrc , offBitsSrc , cbBitsSrc, dwRop, false);
            bmp.setIUsageSrc(iUsageSrc);
            bmp.load(LEInputStream);
           
        }
         LEInputStream.skipRemains();
    }



   

    public void play(JDC jdc) {
        if(size > 100){
            // Repeats the 100-byte test from load, so the bitmap is drawn only when load filled
            // it.
            jdc.stretchImage(xDest, yDest, cxDest, cyDest, 0, 0, 0, 0, bmp, dwRop, crBkColorSrc);

        }else{
            // Without a bitmap, only the destination rectangle, the raster operation and the
            // background colour reach the device context.
            jdc.bitBlt(xDest, yDest, cxDest, cyDest,dwRop, crBkColorSrc);
        }
    }
}
