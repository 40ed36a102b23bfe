package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.util.BinaryRecordFactory;

import java.io.OutputStream;

/**
 * A field in text (date, slide number, header, footer): the position of its character.
 */
public abstract class HeaderFooterMCAtom extends MRecord {

	/** the character position of the field in the text */
	public int position;

	protected HeaderFooterMCAtom(MHeader header) {
		super(header);
	}

	/**
	 * Makes the record with a new header of its type and the 4-byte body of the position.
	 */
	protected HeaderFooterMCAtom() {
		// The header is set after construction because getType() is needed to make it.
		super(null);
		// getType() runs while the subclass is still being constructed. It must return a constant
		// and must not read subclass fields.
		setHeader(BinaryRecordFactory.createHeader(getType()));
		// This matches the single 4-byte int that writeAtom writes.
		setRecordLength(4);
	}

	/**
	 * Returns the record type of the field.
	 */
	public abstract int getType();

	/**
	 * Writes the body of the record.
	 */
	public void writeAtom(OutputStream os) {
		DFUtil.writeSInt4(os, position);
	}
}
