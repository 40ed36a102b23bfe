package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Headers and footers atom (4058): the date format and the flags telling which header and footer
 * items are shown (1 date, 2 today's date, 4 user date, 8 slide number, 16 header, 32 footer).
 */
public final class HeadersFootersAtom extends MRecord {

	public int _dateFormatId;
	public int _flags;

	public HeadersFootersAtom(MHeader header) {
		super(header);
	}

	/**
	 * Tells whether the item of the flag is shown.
	 */
	public final boolean isVisibleItem(int flag) {
		// True if any bit of flag is set. With _flags 0x28 (8 | 32), isVisibleItem(8) is true and
		// isVisibleItem(16) is false.
		return (_flags & flag) != 0;
	}

	@Override
	public Object clone() {
		HeadersFootersAtom copy = new HeadersFootersAtom((MHeader) getHeader().clone());
		copy._dateFormatId = _dateFormatId;
		copy._flags = _flags;
		return copy;
	}
}
