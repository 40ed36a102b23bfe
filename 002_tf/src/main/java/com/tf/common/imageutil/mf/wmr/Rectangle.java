package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_RECTANGLE record. It draws a rectangle outlined with the current pen and filled with the current brush.
 */
public final class Rectangle implements MetaFileRecord {
	private int bottom;
	private int right;
	private int top;
	private int left;
    public final void load(LittleEndianInputStream in) throws IOException {
        // Edges are stored as bottom, right, top, left.
        bottom = in.readWORD();
        right = in.readWORD();
        top = in.readWORD();
        left = in.readWORD();
    }
    public final void play(JDC g) {
        // The rectangle is built as left, top, right, bottom from values read in the reverse
        // order.
        g.rectangle(new MFRectF(left, top, right, bottom));
    }

    public final String toString() {
        return "[" + getClass().getName() + "]\tleft = " + left + "  top = " + top + "  right = " + right
                + "  bottom = " + bottom;
    }
}
