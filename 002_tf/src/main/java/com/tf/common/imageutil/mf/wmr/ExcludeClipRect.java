package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.ExcludeClipRectRecord;
import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_EXCLUDECLIPRECT record. This function creates a new clipping region
 * from the existing clipping region and the specified rectangle.
 */
public final class ExcludeClipRect implements ExcludeClipRectRecord, MetaFileRecord{

	/// Defines the upper-left corner of the rectangle in logical units. */
	private int left; 
	/// Defines the upper-left corner of the rectangle in logical units. */
	private int top; 
	/// Defines the lower-right corner of the rectangle in logical units. */
	private int right; 
	/// Defines the lower-right corner of the rectangle in logical units. */
	private int bottom; 
	
    /* (non-Javadoc)
     * @see MetaFileRecord#load(LittleEndianInputStream)
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        // Edges are stored as bottom, right, top, left, the reverse of the order passed to
        // MFRectF.
        bottom = in.readWORD();
        right = in.readWORD();
        top = in.readWORD();
        // Unlike IntersectClipRect, an inverted rectangle is not normalised here and reaches the
        // device context as read.
        left = in.readWORD();
        
    }
    
    /* (non-Javadoc)
     * @see MetaFileRecord#play(JDC)
     */
    public final void play(JDC g) {
        // The rectangle is removed from the current clipping region, so later drawing inside it is
        // suppressed.
        g.excludeClipRect(new MFRectF(left, top, right, bottom));
    }
}
