package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Replays a record that sets the justification of text: the extra space, in logical units, spread
 * over the given number of break characters.
 */
public final class SetTextJustification implements MetaFileRecord {
	private int breakCount;
	private int breakExtra;
	public final void load(LittleEndianInputStream decoder) throws IOException {
		// The record stores the break count before the extra space, but play passes the extra
		// space first. Both orders must stay as they are.
		breakCount = decoder.readWORD();
		breakExtra = decoder.readWORD();
	}
	public final void play(JDC dc) {
		dc.setTextJustification(breakExtra, breakCount);
	}

    public final String toString(){
        return "[" + this.getClass().getName() + "]\t breakCount = " + breakCount + " breakExtra = " + breakExtra;
    }
}
