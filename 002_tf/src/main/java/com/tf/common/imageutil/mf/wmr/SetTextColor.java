/*
 * Reads a text color and sets it on the device context when played; unlike most records here, load
 * reads it with readInt instead of readWORD.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class SetTextColor implements MetaFileRecord {
	private int color;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		color = decoder.readInt();
	}
	public final void play(JDC dc) {
		dc.setTextColor(color);
	}
}
