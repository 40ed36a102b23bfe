/*
 * Reads a font-creation record, an object index followed by an ExtLogFontW parsed from the same
 * stream, and on play registers that font with the device context under the index.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.data.ExtLogFontW;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Defines a logical font for drawing more complex text than the EMRCreateFontIndirectW record.
 *
 *
 */
public class EMRExtCreateFontIndirectW extends EMRRecords {
    int ihFont;
    ExtLogFontW elfw;
    
    public void load(LittleEndianInputStream LEInputStream) throws IOException {
        super.load(LEInputStream);
        LEInputStream.setLimit(nSize-8);
        
        ihFont = LEInputStream.readDWORD();
        elfw = new ExtLogFontW(LEInputStream);
        
        // ExtLogFontW can end before the record does, so whatever is left inside the limit is
        // passed over after it.
        LEInputStream.skipRemains();
    }
    
    public void play(JDC jdc) {
        jdc.extCreateFontIndirectW(ihFont, elfw);
    }
}
