package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * A programmable tag (5002): a name (CString such as "___PPT10") and its binary data.
 */
public final class ProgBinaryTag extends MContainer {

	public ProgBinaryTag(MHeader header) {
		super(header);
	}

	/**
	 * Returns the binary data of the tag, or null.
	 */
	public final BinaryTagData getBinaryTagData() {
		// Returns the first 5003 record. A record of that type that is not a BinaryTagData makes
		// the cast throw ClassCastException.
		return (BinaryTagData) searchRecord(5003);
	}

	@Override
	public Object clone() {
		// The header is cloned, and the children are taken from the copy made by super.clone().
		ProgBinaryTag copy = new ProgBinaryTag((MHeader) getHeader().clone());
		// MContainer.clone copies the children
		MContainer children = (MContainer) super.clone();
		for (int i = 0; i < children.getChildCount(); i++) {
			copy.addChild(children.getChildren()[i]);
		}
		return copy;
	}
}
