package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPointF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_MOVETO record. It sets the current position.
 */
public final class MoveTo implements MetaFileRecord {
	private int y;
	private int x;
	public final void load(LittleEndianInputStream in) throws IOException {
		// y comes before x in the record
		y = in.readWORD();
		x = in.readWORD();
	}
	public final void play(JDC g) {
		// This sets the current position and, when a path is open, starts a new figure there.
		g.moveTo(new MFPointF(x, y));
	}
}
