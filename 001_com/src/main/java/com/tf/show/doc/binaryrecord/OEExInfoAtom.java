package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Outline text header (4015) naming the text that the extended bullet record after it belongs
 * to: the slide, the text type and, as record instance, the index of the text in the slide.
 */
public final class OEExInfoAtom extends MRecord {

	public int slideId;
	public int textIndex;

	public OEExInfoAtom(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		// The text index in the slide is the record instance, so it comes along with the cloned
		// header.
		OEExInfoAtom copy = new OEExInfoAtom((MHeader) getHeader().clone());
		copy.slideId = slideId;
		copy.textIndex = textIndex;
		return copy;
	}
}
