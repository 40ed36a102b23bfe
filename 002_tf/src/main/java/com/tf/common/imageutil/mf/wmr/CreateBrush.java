package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_CREATEBRUSHINDIRECT record. This function creates a logical brush that has the specified style.
 */
public final class CreateBrush implements MetaFileRecord{
	
	/// Specifies the color of the brush. This field is ignored if brush is BS_HOLLOW. */
	private int color;  
	
	/// If the Style field is BS_HOLLOW, this field is ignored. If Style is BS_DIBPATTERN or BS_DIBPATTERN8X8, 
	/// this field specifies a packed DIB that defines the pattern. If the Style field is BS_DIBPATTERNPT, 
	/// this field contains an unused value. Otherwise, this field specifies an 8x8 bitmap. */
	private int hatchType;
	
	/// The brush style. This is ignored if brush is BS_DIBPATTERNPT. */
	private int style;
	
	/* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The record stores style, then a 32-bit color, then the hatch word; the color must be
        // read as a double word or the hatch value is misaligned.
        style = in.readWORD();
		color = in.readDWORD();
		hatchType = in.readWORD();
    }
    
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // A handle of -1 is passed for every created brush, so the device context decides which
        // slot the brush takes.
        g.createBrush(-1, style, color, hatchType);
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        // The color is shown in hex so its byte layout stays readable when debugging.
        return "[Brush]\t style = " + style + " color = " + Integer.toHexString(color)+" hatchType = "+hatchType;
    }
}
