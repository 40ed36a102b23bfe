package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * This class is EMR_STRETCHDIBITS Record.
 * <p>
 * Refer <a href="http://msdn.microsoft.com/en-us/library/dd145108(VS.85).aspx">http://msdn.microsoft.com/en-us/library/dd145108(VS.85).aspx</a>
 *
 */
public class EMRStretchDIBits extends EMRRecords {

    int cbBitsSrc;    
    int cbBmiSrc;
    int cxDest;
    int cxSrc;
    int cyDest;
    int cySrc;
    int dwRop;
    int iUsageSrc;
    int offBitsSrc;
    int offBmiSrc;
    MFRect rclBounds;
    int xDest;
    int xSrc;
    int yDest;
    int ySrc;

    private MetaBMP bmp;
    
    
    /* (non-Javadoc)
     * @see com.tf.common.imageutil.mf.emr.EMRRecords#load(com.tf.common.imageutil.mf.LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream lis) throws IOException {
        super.load(lis);

        // The limit excludes the 8 bytes of type and size already read, so skipRemains lands
        // exactly on the next record.
        lis.setLimit(nSize - 8);
        
        rclBounds = lis.readRectL();
        xDest = lis.readDWORD();
        yDest = lis.readDWORD();
        // In this record the source origin and extent come before the bitmap offsets, and the
        // destination extent comes last.
        xSrc = lis.readDWORD();
        ySrc = lis.readDWORD(); 
        cxSrc = lis.readDWORD();
        cySrc = lis.readDWORD();
        offBmiSrc = lis.readDWORD();
        cbBmiSrc = lis.readDWORD();
        offBitsSrc = lis.readDWORD();
        cbBitsSrc = lis.readDWORD();
        iUsageSrc = lis.readDWORD();
        dwRop = lis.readDWORD();
        cxDest = lis.readDWORD();
        cyDest = lis.readDWORD();
        
        // Unlike EMRStretchBlt, the bitmap is loaded without checking for zero offsets or sizes.
        bmp.setBMPMeta(offBmiSrc, cbBmiSrc, offBitsSrc, cbBitsSrc, dwRop, false);
        bmp.setIUsageSrc(iUsageSrc);
        bmp.load(lis);
        
        lis.skipRemains();
    }

    /**
     * @param bmp The bmp is one of the records of EMF file.
     */
    public EMRStretchDIBits(MetaBMP bmp) {
        this.bmp = bmp;
    }

    /**
     * This method is to handle EMR_STRETCHDIBITS record.
     * @param dc The dc is used to draw an stretched image.
     */
    public void play(JDC dc) {
        dc.stretchDIBBits(xDest, yDest, cxDest, cyDest, xSrc, ySrc, cxSrc, cySrc, bmp, dwRop);
    }
}
