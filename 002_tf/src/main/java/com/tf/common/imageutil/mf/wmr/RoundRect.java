package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_ROUNDRECT record. It draws a rectangle with rounded corners;
 * the corner ellipse has the given width and height.
 */
public final class RoundRect implements MetaFileRecord {
	private int height;
	private int width;
	private int bottom;
	private int right;
	private int top;
	private int left;
    /**
     * Fields are read in record order, corner height first and left edge last. Changing the order
     * of these reads shifts every value into the wrong field.
     */
    public final void load(LittleEndianInputStream in) throws IOException {
        height = in.readWORD();
        width = in.readWORD();
        bottom = in.readWORD();
        right = in.readWORD();
        top = in.readWORD();
        left = in.readWORD();
    }
    public final void play(JDC g) {
        g.roundRect(new MFRectF(left, top, right, bottom), width, height);
    }
}
