/*
 * Reads a pen-creation record, an object index and a LogPen, and on play creates a pen in the
 * device context from the pen's style, width and colour.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.LogPen;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRCreatePen extends EMRRecords {
    
    int ihPen;
    LogPen lopn;

  
    public EMRCreatePen(){
        
    }
    

    public void load(LittleEndianInputStream LEInputStream) throws IOException{
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        ihPen = LEInputStream.readDWORD();
        lopn = new LogPen(LEInputStream); 
    }

    public void play(JDC jdc) {                            
        // Only the x component of lopnWidth is passed, so it is the single width the device
        // context receives.
        jdc.createPen(ihPen, lopn.lopnStyle, lopn.lopnWidth.x, lopn.lopnColor);        
    }
}
