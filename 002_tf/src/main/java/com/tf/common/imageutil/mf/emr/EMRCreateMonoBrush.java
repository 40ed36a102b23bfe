package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;

/**
 * This record specifies a brush, either with the specified bitmap pattern or with a null pattern. 
 * If the iUsage field is set to DIB_PAL_COLORS, the color table referred by the offBits field refers 
 * to a logical palette. Otherwise, the actual color table MUST be contained in the DIB color table.
 * The DIB palette will be contain pixel values for the color of the pattern.
 * The brush is then selected into the playback device context.
 *
 */
public class EMRCreateMonoBrush extends EMRRecords {
    
    int ihBrush;
    int iUsage;
    int offBmi;
    int cbBmi;
    int offBits;
    int cbBits;
    
    int rest;
    int size;
    
    MetaBMP bmp;
    
    public EMRCreateMonoBrush(MetaBMP bmp){
        this.bmp = bmp;
    }

    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        // Body length without the 8-byte header. It is also the value tested below.
        size = nSize - 8;
        LEInputStream.setLimit(size);
        ihBrush = LEInputStream.readDWORD();
        iUsage = LEInputStream.readDWORD();
        offBmi = LEInputStream.readDWORD();
        cbBmi = LEInputStream.readDWORD();
        offBits = LEInputStream.readDWORD();
        cbBits = LEInputStream.readDWORD();
        
        
        // The gap is skipped in whole DWORDs. rest/4 truncates, so rest 6 skips only 4 bytes.
        rest = offBmi-32; // offBmi - size before field
        if(rest > 0){
            
            for(int i = 0 ; i < rest/4 ; i ++){
                 LEInputStream.readDWORD();  
            }
            
        }
        
        
        // A body of 24 bytes is just the six DWORDs. Anything longer carries bitmap data.
        if(size > 24){
            // -1 goes where the blit records pass dwRop, since a brush carries no raster
            // operation.
            bmp.setBMPMeta(offBmi, cbBmi, offBits, cbBits, -1, true);
            bmp.setIUsageSrc(iUsage);
            bmp.load(LEInputStream);
        }
        
        LEInputStream.skipRemains();
    }

    public void play(JDC jdc) {
        jdc.createMonoBrush(ihBrush, bmp);
    }  
}
