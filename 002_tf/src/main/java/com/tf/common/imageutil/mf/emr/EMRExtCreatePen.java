/*
 * Reads an extended pen record: the object index, the offsets and sizes of a bitmap, then an
 * ExtLogPen that follows them directly. Play passes only the index and the ExtLogPen to the device
 * context; the four bitmap values stay on the object.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.ExtLogPen;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRExtCreatePen extends EMRRecords {
    int ihPen;
    int offBmi;
    int cbBmi;
    int offBits;
    int cbBits;
    
    ExtLogPen elp;
    


  
    public EMRExtCreatePen(){
        
    }
    

    public void load(LittleEndianInputStream LEInputStream) throws IOException{
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        ihPen = LEInputStream.readDWORD();
        offBmi = LEInputStream.readDWORD();
        cbBmi = LEInputStream.readDWORD();
        offBits = LEInputStream.readDWORD();
        cbBits = LEInputStream.readDWORD();
        // ExtLogPen starts right after the four bitmap fields, so these reads must stay in this
        // order.
        elp = new ExtLogPen(LEInputStream);
        LEInputStream.skipRemains();
    }

    public void play(JDC jdc) {                            
        jdc.extCreatePen(ihPen, elp);
    }
}
