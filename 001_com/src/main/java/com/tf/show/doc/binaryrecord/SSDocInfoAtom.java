package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Slide show settings atom (1025) of a document.
 */
public final class SSDocInfoAtom extends MRecord {

	/** the pen color, as an MSO color value */
	public long penColor;
	public int restartTime;
	public int startSlide;
	public int endSlide;
	/** the name of the custom show to show */
	public String namedShow = "";
	public int Flags;
	public int unknown;
	/** whether the atom was read from a file */
	public boolean isExport;

	public SSDocInfoAtom(MHeader header) {
		super(header);
	}

	/**
	 * Tells whether all bits of the mask are set.
	 */
	public final boolean checkFlags(int mask) {
		// Every bit of the mask must be set. With Flags 0x1, mask 0x3 gives false; mask 0 always
		// gives true.
		return (Flags & mask) == mask;
	}

	/**
	 * Sets or clears the bits of the mask.
	 */
	public final void setFlags(int mask, boolean on) {
		// Only the bits of the mask change; all other bits of Flags keep their values.
		if (on) {
			Flags |= mask;
		} else {
			Flags &= ~mask;
		}
	}

	@Override
	public Object clone() {
		SSDocInfoAtom copy = new SSDocInfoAtom((MHeader) getHeader().clone());
		copy.penColor = penColor;
		copy.restartTime = restartTime;
		copy.startSlide = startSlide;
		copy.endSlide = endSlide;
		copy.namedShow = namedShow;
		copy.Flags = Flags;
		copy.unknown = unknown;
		// isExport is copied too, so a copy of an atom read from a file still reports true.
		copy.isExport = isExport;
		return copy;
	}
}
