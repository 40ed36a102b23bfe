package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_OFFSETWINDOWORG record. This function specifies the window origin of 
 * the current metafile. The window origin specifies the logical coordinates of the upper-left corner 
 * of the device context for the metafile.
 */
public final class OffsetWindowOrg implements MetaFileRecord{
	
	/**
	 * Both offsets are signed words, so the origin can move in either direction.
	 */
	private int x;
	private int y;

    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // The offset is stored with y before x, the reverse of the order passed to
        // offsetWindowOrg.
        y = in.readWORD();
        x = in.readWORD();
        
    }

    public final void play(JDC g) {
        // The offset is added to the current window origin rather than replacing it.
        g.offsetWindowOrg(x, y);
    }

    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[" + getClass().getName() + "]\t y = " + y + " x = " + x;
    }
	
}
