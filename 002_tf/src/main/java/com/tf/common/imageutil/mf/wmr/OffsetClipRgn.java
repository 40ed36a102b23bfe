package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a record that moves the clipping region by an offset in logical units.
 */
public final class OffsetClipRgn implements MetaFileRecord {
	private int x;
	private int y;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// y comes before x in the record
		y = decoder.readWORD();
		x = decoder.readWORD();
	}
	public final void play(JDC dc) {
		// The offset is in logical units, passed as x then y.
		dc.offsetClipRgn(x, y);
	}
}
