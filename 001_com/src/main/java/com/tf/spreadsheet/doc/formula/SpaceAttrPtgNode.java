package com.tf.spreadsheet.doc.formula;

/**
 * An attribute token keeping the spaces or line breaks the user typed. Space types follow the
 * formula text: 0 spaces and 1 line breaks before the next token, 2 and 3 before an opening
 * parenthesis, 4 and 5 before a closing one.
 */
public class SpaceAttrPtgNode extends AttrPtgNode {

	private byte spaceType;

	private int spaceCount;

	public SpaceAttrPtgNode(byte spaceType, int spaceCount) {
		super(TYPE_ATTR_SPACE);
		this.spaceType = spaceType;
		this.spaceCount = spaceCount;
	}

	public byte getSpaceType() {
		return spaceType;
	}

	public int getSpaceCount() {
		return spaceCount;
	}

	/**
	 * Marks the formula volatile through this token, so no separate volatile attribute is needed.
	 */
	public void setVolatile() {
		// The space type and count are still written after this; only isVolatile changes.
		this.type = TYPE_ATTR_SPACE_VOLATILE;
	}

	public boolean isVolatile() {
		return this.type == TYPE_ATTR_SPACE_VOLATILE;
	}

	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Id, attribute type, space type and the count, which is kept in one byte.
	 */
	public void export(CVByteReadWriter rw) {
		super.export(rw);
		rw.write(spaceType);
		// Only the low byte of the count is kept, so a count of 256 is written as 0.
		rw.write((byte) spaceCount);
	}

	public short size() {
		// The space type byte and the count byte follow the attribute header.
		return (short) (super.size() + 2);
	}
}
