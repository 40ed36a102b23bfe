package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMF_PATBLT record. This function paints the specified rectangle using the brush that is currently selected in the device context.
 */
public final class PatBlt implements MetaFileRecord{
    
	/// Specifies the height, in logical units, of the rectangle.  */
	private int height;
	/// Specifies a raster-operation code. */
	private int rop2;
	/// Specifies the width, in logical units, of the rectangle.  */
	private int width;
	/// Specifies the logical x-coordinate of the upper-left corner of the destination rectangle.  */
	private int x;
	/// Specifies the logical y-coordinate of the upper-left corner of the destination rectangle.  */
	private int y;
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The raster operation is a 32-bit value read before the four word fields.
        rop2 = in.readInt();
        // Words are stored as height, width, y, x, the reverse of the call order in play.
        height = in.readWORD();
        width = in.readWORD();
        y = in.readWORD();
        x = in.readWORD();
        
    }
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The rectangle is painted with the currently selected brush combined by rop2.
        g.patBlt(x, y, width, height, rop2);
    }
}
