package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_CREATEPALETTE record. The palette is not used for drawing,
 * but it takes a slot of the object table like every created object.
 */
public final class CreatePallette implements MetaFileRecord {
	/**
	 * Kept only for toString.
	 */
	private int start;
	private int entries;
    public final void load(LittleEndianInputStream in) throws IOException {
        start = in.readWORD();
        entries = in.readWORD();
        // the palette entries follow; the caller skips them with the rest of the record
    }
    public final void play(JDC g) {
        // The palette still takes the lowest free slot, so later handles match the numbers the
        // metafile uses.
        g.createPalette();
    }

    public final String toString() {
        return "[Palette]\t start = " + start + " entries = " + entries;
    }
}
