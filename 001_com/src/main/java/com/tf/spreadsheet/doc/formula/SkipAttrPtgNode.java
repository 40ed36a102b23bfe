package com.tf.spreadsheet.doc.formula;

/**
 * An attribute token that ends an argument of IF or CHOOSE. When the calculator meets it, it
 * jumps over the remaining arguments and the function token, since the argument just evaluated is
 * the result.
 */
public class SkipAttrPtgNode extends AttrPtgNode {

	/**
	 * -1 until computed.
	 */
	private int length = -1;

	public SkipAttrPtgNode() {
		super(TYPE_ATTR_SKIP);
	}

	/**
	 * The bytes of the following siblings and of the function token, less one: the calculator
	 * adds the one back.
	 */
	private int getLength() {
		// Computed once and then cached, so the tree must be complete before the first export.
		if (length == -1) {
			PtgNode parent = getParent();
			// For example, a 4-byte function token and one 3-byte sibling give 4 - 1 + 3 = 6.
			length = parent.size() - 1;
			for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
				length += PtgNodeUtil.getEntireNodeSize(parent.getChild(i));
			}
		}
		return length;
	}

	public void export(CVByteReadWriter out) {
		super.export(out);
		// Written as 16 bits; a longer jump wraps.
		out.write((short) getLength());
	}

	public short size() {
		return (short) (super.size() + 2);
	}
}
