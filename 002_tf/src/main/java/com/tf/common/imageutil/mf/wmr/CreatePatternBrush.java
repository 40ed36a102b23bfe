package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_CREATEPATTERNBRUSH record, whose pattern is an old device
 * dependent bitmap. The pattern is not decoded; the brush paints in black.
 */
public final class CreatePatternBrush implements MetaFileRecord {
	/**
	 * Read only for toString.
	 */
	private int width;
	private int height;
	private int bitsPixel;
    public final void load(LittleEndianInputStream in) throws IOException {
        in.readWORD(); // type
        width = in.readWORD();
        height = in.readWORD();
        in.readWORD(); // width in bytes
        in.readWORD(); // planes
        bitsPixel = in.readWORD();
        // the bits follow; the caller skips them with the rest of the record
    }
    public final void play(JDC g) {
        // Handle -1 takes the lowest free slot. A pattern style with COLORREF 0 gives a solid
        // opaque black brush.
        g.createBrush(-1, JDC.BS_PATTERN, 0, 0);
    }

    public final String toString() {
        return "[PatternBrush]\t width = " + width + " height = " + height + " bits = " + bitsPixel;
    }
}
