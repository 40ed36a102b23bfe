package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.MetaBMP;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * This class controls data for the WMR_DIBCREATEPATTERNBRUSH record. It creates a brush whose
 * pattern is the device independent bitmap of the record.
 */
public final class DIBCreatePatternBrush implements MetaFileRecord {
	private int style;
	private int colorUsage;
	private MetaBMP bmp;

	public DIBCreatePatternBrush(MetaBMP bmp) {
		this.bmp = bmp;
	}

    public final void load(LittleEndianInputStream in) throws IOException {
        style = in.readWORD();
        colorUsage = in.readWORD();
        // The colour usage is kept on the bitmap for the code that builds its image.
        bmp.setIUsageSrc(colorUsage);
        // the bitmap follows the two words
        bmp.load(in);
    }
    public final void play(JDC g) {
        // Handle -1 places the brush in the lowest free slot of the object table.
        g.createDibPatternBrushPt(-1, bmp);
    }
}
