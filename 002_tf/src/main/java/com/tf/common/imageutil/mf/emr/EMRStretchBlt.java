/*
 * Reads one enhanced-metafile stretch-blit record from a little-endian stream and replays it on a
 * JDC. load reads the common record fields through super.load. It then limits the stream to the
 * record body and reads the fixed fields in record order. Only when the bitmap-info offset and
 * size and the bits offset and size are all nonzero does it hand them to the supplied MetaBMP.
 * play applies the same four-field test: with a bitmap it calls stretchBlt, otherwise it calls
 * bitBlt with the raster operation and the source background colour. load must run before play.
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
 * This class is EMR_STRETCHBLT Record.
 * <p>
 * Refer <a href="http://msdn.microsoft.com/en-us/library/dd145106(VS.85).aspx">http://msdn.microsoft.com/en-us/library/dd145106(VS.85).aspx</a>
 *
 */
public class EMRStretchBlt extends EMRRecords {
    int cbBitsSrc;
    int cbBmiSrc;
    MFColor crBkColorSrc;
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
    Xform xformSrc; 
    int yDest;
    int ySrc;

    MetaBMP bmp;
    
    
    /* (non-Javadoc)
     * @see com.tf.common.imageutil.mf.emr.EMRRecords#load(com.tf.common.imageutil.mf.LittleEndianInputStream)
     */
    @Override
    public void load(LittleEndianInputStream lis) throws IOException {
        super.load(lis);

        // The limit leaves out the 8 bytes of record type and size, so skipRemains at the end
        // lands on the next record even when fewer body bytes were read.
        lis.setLimit(nSize - 8);
        rclBounds = lis.readRectL();
        xDest = lis.readDWORD();
        yDest = lis.readDWORD();
        cxDest = lis.readDWORD();
        cyDest = lis.readDWORD();
        dwRop = lis.readDWORD();
        xSrc = lis.readDWORD();
        ySrc = lis.readDWORD();
        // The transform is read inline, so the read order here must match the record layout;
        // moving a read shifts every later field.
        xformSrc = new Xform(lis);
        crBkColorSrc = lis.readColorRef();
        iUsageSrc = lis.readDWORD();
        offBmiSrc = lis.readDWORD();
        cbBmiSrc = lis.readDWORD();
        offBitsSrc = lis.readDWORD();
        cbBitsSrc = lis.readDWORD();
        cxSrc = lis.readDWORD();
        cySrc = lis.readDWORD();
        
        // A zero in any of the four fields means the record carries no source bitmap, and bmp is
        // then left unloaded; play repeats this exact test so the two stay consistent.
        if(offBmiSrc != 0 && cbBmiSrc != 0 && offBitsSrc != 0 && cbBitsSrc != 0) {
            bmp.setBMPMeta(offBmiSrc, cbBmiSrc, offBitsSrc, cbBitsSrc, dwRop, false);
            bmp.setIUsageSrc(iUsageSrc);
            bmp.load(lis);
        }
        // This discards whatever the field and bitmap reads left unread up to the limit.
        lis.skipRemains();
    }

    /**
     * @param bmp The bmp is one of the records of EMF file.
     */
    public EMRStretchBlt(MetaBMP bmp) {
        // The record loads into the MetaBMP it is given rather than creating its own.
        this.bmp = bmp;
    }

    /**
     * This method is to handle EMR_STRETCHBLT record.
     * @param dc The dc is used to draw an stretched image.
     */
    public void play(JDC dc) {
        if(offBmiSrc != 0 && cbBmiSrc != 0 && offBitsSrc != 0 && cbBitsSrc != 0) {
            dc.stretchBlt(xDest, yDest, cxDest, cyDest, xSrc, ySrc, cxSrc, cySrc, bmp, dwRop);
        } else {
            // Without a bitmap, the source position, size and transform are not used.
            dc.bitBlt(xDest, yDest, cxDest, cyDest, dwRop, crBkColorSrc);
        }
    }
}
