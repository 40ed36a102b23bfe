package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_SCALEVIEWPORTEXT record. This function scales the viewport extents of the current metafile device context.
 * The extents are scaled using the parameters provided in the xNum, yNum, xDenom, and yDenom parameters. 
 */
public final class ScaleViewportExt implements MetaFileRecord{
    
	/// Any divisor for the x-axis. */
	private int xDenom;
	/// Any multiplier for the x-axis. */
	private int xNum;
	/// Any divisor for the y-axis. */
	private int yDenom;
	/// Any multiplier for the y-axis. */
	private int yNum;
    
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // Words are stored as yDenom, yNum, xDenom, xNum, the reverse of the call order in play.
        yDenom = in.readWORD();
        yNum = in.readWORD();
        xDenom = in.readWORD();
        xNum = in.readWORD();
    }
    
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // Each extent becomes extent times num divided by denom, so num 2 and denom 1 doubles it;
        // a zero denominator is passed on unchecked.
        g.scaleViewportExtents(xNum, xDenom, yNum, yDenom);
    }
    
    /* (non-Javadoc)
     * @see Object#toString()
     */
    public final String toString() {
        return "[" + getClass().getName() + "]\t yDenom = " + yDenom + " yNum = " + yNum + " xDenom = " + xDenom
                + " xNum = " + xNum;
    }
}
