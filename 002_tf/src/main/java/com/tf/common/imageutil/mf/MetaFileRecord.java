/*
 * One metafile record: load reads its fields from the stream, and play replays it on a context.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public interface MetaFileRecord{
	/** Record type of EMR_EXTTEXTOUTW. */
	public static final int EMR_EXTTEXTOUTW = 84;
	public void play(JDC dc);
	public void load(LittleEndianInputStream in) throws IOException;
}
