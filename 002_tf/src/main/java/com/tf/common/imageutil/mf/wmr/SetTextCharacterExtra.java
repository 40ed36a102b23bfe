package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a record that sets the extra space, in logical units, added after each character.
 */
public final class SetTextCharacterExtra implements MetaFileRecord {
	private int extra;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// The extra space is one WORD in logical units. It is kept as read and handed to the
		// device context unchanged on replay.
		extra = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setTextCharacterExtra(extra);
	}

    public final String toString(){
        return "[" + this.getClass().getName() + "]\t extra = " + extra;
    }
}
