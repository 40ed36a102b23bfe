package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_CHORD record. It draws the arc of an ellipse closed by the
 * line between its end points, and fills it.
 */
public final class Chord implements MetaFileRecord {
	private int bottom;
	private int endX;
	private int endY;
	private int left;
	private int right;
	private int startX;
	private int startY;
	private int top;
    public final void load(LittleEndianInputStream in) throws IOException {
        // Fields are stored in reverse of drawing order, as in Arc.
        endY = in.readWORD();
        endX = in.readWORD();
        startY = in.readWORD();
        startX = in.readWORD();
        bottom = in.readWORD();
        right = in.readWORD();
        top = in.readWORD();
        left = in.readWORD();
    }
    /**
     * The rectangle bounds the ellipse; the start and end points fix where the arc begins and
     * ends.
     */
    public final void play(JDC g) {
        g.chord(new MFRectF(left, top, right, bottom), new MFPointF(startX, startY), new MFPointF(endX, endY));
    }
}
