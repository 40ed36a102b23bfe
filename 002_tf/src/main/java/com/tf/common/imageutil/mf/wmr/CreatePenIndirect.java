package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMF_CREATEPENINDIRECT record. This function creates a logical pen that has the style, 
 * width, and color specified in a structure.
 */
public final class CreatePenIndirect implements MetaFileRecord{

	/// Pen color value. */
	private int color; 
	/// Pen height. The width is always interpreted as one logical unit. */
	private int height; 
	private int style;
	private int width; 

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // Width and height are read as separate words, but only width reaches the pen; height is
        // kept for toString alone.
        style = in.readWORD();
        width = in.readWORD();
		height = in.readWORD();
		// The color is read as a 32-bit int and converted by JDC.convertColor before it is
		// wrapped.
		color = in.readInt();
        
    }

    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // A handle of -1 is passed, so the device context chooses the slot for the new pen.
        g.createPen(-1, style, width, new MFColor(JDC.convertColor(color)));
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[Pen]\t   style = " + style + "   width = " + width + "   height = " + height + "   color = "
                + Integer.toHexString(color);
    }
}
