package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_SETPIXEL record. It paints one pixel in a colour.
 */
public final class SetPixel implements MetaFileRecord {
	private int color;
	private int y;
	private int x;
	/**
	 * The colour comes first as a 32-bit value, then y before x. The point is still built in x, y
	 * order on replay.
	 */
	public final void load(LittleEndianInputStream in) throws IOException {
		color = in.readInt();
		y = in.readWORD();
		x = in.readWORD();
	}
	public final void play(JDC g) {
		g.setPixelV(new MFPointF(x, y), new MFColor(JDC.convertColor(color)));
	}
}
