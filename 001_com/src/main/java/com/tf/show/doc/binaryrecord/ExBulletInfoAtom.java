package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * Extended paragraph properties (4012): picture and number bullets, kept as raw bytes.
 */
public final class ExBulletInfoAtom extends MAtom {

	public ExBulletInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		ExBulletInfoAtom copy = new ExBulletInfoAtom((MHeader) getHeader().clone());
		// The data array is copied, so edits to the copy do not reach the original. A null array
		// stays null.
		if (data != null) {
			copy.data = data.clone();
		}
		return copy;
	}
}
