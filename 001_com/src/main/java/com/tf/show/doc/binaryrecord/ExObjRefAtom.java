package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Reference (3009) from a shape to an external object of the document.
 */
public final class ExObjRefAtom extends MRecord {

	/** ID of the external object */
	public int index;

	public ExObjRefAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		// The header is cloned rather than shared. index is the only field of the body.
		ExObjRefAtom copy = new ExObjRefAtom((MHeader) getHeader().clone());
		copy.index = index;
		return copy;
	}
}
