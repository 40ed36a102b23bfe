/*
 * Reads a brush's style, color reference and hatch; style and hatch are unsigned 32-bit values
 * cast to int, so values above 0x7FFFFFFF turn negative.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

public final class LogBrush32 {
    public int lbStyle; 
    public MFColor lbColor;
    public int lbHatch;
        
    public LogBrush32(final LittleEndianInputStream in) throws IOException {
            lbStyle  = (int)in.readUnsignedInt();
            lbColor = in.readColorRef();
            lbHatch  = (int)in.readUnsignedInt();
    }
}
