/*
 * Parses an alpha-blend record into its bounds, destination rectangle, raster operation, source
 * origin, source transform, background colour, usage value, the offsets and sizes of the embedded
 * bitmap header and bits, and the source extent. Every value is read in file order from the
 * little-endian stream, so the fields depend on load running before anything reads them. Playback
 * draws nothing and only prints a line to standard error.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.data.Xform;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRAlphaBlend extends EMRRecords {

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
    int cxSrc;
    int cySrc;
    
    
    public EMRAlphaBlend(){
    
    }
    
    
    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        
        super.load(LEInputStream);
        // nSize is set by super.load, so that call must come first; the limit of nSize minus 8 is
        // the record length without its type and size fields.
        LEInputStream.setLimit(nSize-8);
        rclBounds = LEInputStream.readRectL();
        xDest = LEInputStream.readInt();
        yDest = LEInputStream.readInt();
        cxDest = LEInputStream.readInt();
        cyDest = LEInputStream.readInt();
        dwRop =  LEInputStream.readInt();
        xSrc = LEInputStream.readInt();
        ySrc = LEInputStream.readInt();
        // Xform reads its own values from the stream, so it must sit between ySrc and crBkColorSrc
        // to keep the later fields aligned.
        xformSrc = new Xform(LEInputStream);
        crBkColorSrc = LEInputStream.readColorRef();
        iUsageSrc = LEInputStream.readDWORD();
        offBmiSrc = LEInputStream.readDWORD();
        cbBmiSrc = LEInputStream.readDWORD();
        offBitsSrc = LEInputStream.readDWORD();
        cbBitsSrc= LEInputStream.readDWORD();
        cxSrc = LEInputStream.readInt();
        cySrc = LEInputStream.readInt();
        // Called last, after cySrc, so any record bytes left inside the limit, including the
        // bitmap data the offsets locate, are passed over rather than parsed.
        LEInputStream.skipRemains();
    }


    public void play(JDC jdc){
        System.err.println("Not implemented yet");
    }
}
