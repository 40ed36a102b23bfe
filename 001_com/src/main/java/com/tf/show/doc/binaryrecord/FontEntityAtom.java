package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A font of the document's font list (4023); the record instance is the font's index. The
 * 68-byte body holds the face name in 32 UTF-16 characters, then the character set, the font
 * type flags and the pitch and family.
 */
public final class FontEntityAtom extends MAtom {

	/** length of the body */
	static final int LENGTH = 68;

	/** the face name */
	public String fontName;

	public FontEntityAtom(MHeader header) {
		super(header);
	}

	/**
	 * Makes the body of a TrueType font of the default character set with the name.
	 */
	final void setFont(String name) {
		fontName = name;
		// A new array is zero-filled, so unused name characters and the character after the last
		// one are zero.
		data = new int[LENGTH];
		// At most 31 characters are written, so the 32nd slot stays zero. A longer name is cut in
		// the body, while fontName keeps it whole.
		int count = Math.min(name.length(), 31);
		for (int i = 0; i < count; i++) {
			char c = name.charAt(i);
			// Low byte first. For example, 'A' (0x41) gives data[0] = 0x41 and data[1] = 0.
			data[i * 2] = c & 0xFF;
			data[i * 2 + 1] = (c >> 8) & 0xFF;
		}
		data[64] = 1;    // DEFAULT_CHARSET
		data[65] = 4;    // TrueType
		data[66] = 0;
		data[67] = 0x22; // variable pitch, Swiss family
		// The header length is set to match the 68-byte array.
		setRecordLength(LENGTH);
	}

	@Override
	public Object clone() {
		FontEntityAtom copy = new FontEntityAtom((MHeader) getHeader().clone());
		copy.fontName = fontName;
		if (data != null) {
			copy.data = data.clone();
		}
		return copy;
	}
}
