/*
 * Reads an extended pen: style, width, brush style, color, hatch and a count, then either one
 * discarded DWORD or that many float entries.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;
import java.util.Arrays;

public final class ExtLogPen {
    public int elpPenStyle; 
    public int elpWidth; 
    private int elpBrushStyle;
    public MFColor elpColor;
    public int elpHatch;
    private int elpNumEntries;
    public float elpNumEntry[];
	        
    public ExtLogPen(final LittleEndianInputStream in) throws IOException {
        elpPenStyle  = in.readDWORD();
        elpWidth  = in.readDWORD(); 
        elpBrushStyle = (int)in.readUnsignedInt();
        elpColor = in.readColorRef();
        elpHatch  = (int)in.readUnsignedInt();
        elpNumEntries  = in.readDWORD();

        // With a count of 0, elpNumEntry stays null and exactly one DWORD is consumed.
        if (elpNumEntries == 0) {
            in.readDWORD();

        } else {
            // The buffer starts at no more than 16 and doubles as needed before trimming: a count
            // of 40 grows 16, 32, 64 and ends as 40, while a negative count gives an empty array.
            float[] entries = new float[Math.max(0, Math.min(elpNumEntries, 16))];
            int count = 0;
            for (int i = 0; i < elpNumEntries; i++) {
                float value = in.readFloat();
                if (count == entries.length) {
                    entries = Arrays.copyOf(entries, Math.max(16, count * 2));
                }
                entries[count++] = value;
            }
            elpNumEntry = count == entries.length ? entries : Arrays.copyOf(entries, count);
        }
    }
}
