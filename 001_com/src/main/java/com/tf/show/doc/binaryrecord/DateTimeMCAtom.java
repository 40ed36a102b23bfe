package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MHeader;

import java.io.OutputStream;

/**
 * A date and time field (4087) with its format index.
 */
public final class DateTimeMCAtom extends HeaderFooterMCAtom {

	/** the date format */
	public int index;

	public DateTimeMCAtom(MHeader header) {
		super(header);
	}

	@Override
	public int getType() {
		// A constant. The no-argument superclass constructor calls this before this class's fields
		// are set.
		return 4087;
	}

	/**
	 * Writes the position and the format index; the index takes the low byte of the second
	 * 4-byte field.
	 */
	@Override
	public void writeAtom(OutputStream os) {
		DFUtil.writeSInt4(os, position);
		// Only the low byte survives and the upper three bytes are zero. For example, 258 is
		// written as 2 and -1 as 255.
		DFUtil.writeSInt4(os, index & 0xFF);
	}

	@Override
	public Object clone() {
		DateTimeMCAtom copy = new DateTimeMCAtom((MHeader) getHeader().clone());
		copy.position = position;
		copy.index = index;
		return copy;
	}
}
