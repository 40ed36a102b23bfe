package com.tf.spreadsheet.doc.formula;

/**
 * A node of the Ptg tree that a formula string is turned into. Its children are the operands of
 * the token, and exporting the tree in postfix order gives the formula bytes.
 */
public interface PtgNode {

	public byte getId();

	public void addChild(PtgNode child);

	public void addChild(int index, PtgNode child);

	public int indexOfChild(PtgNode child);

	public boolean removeChild(PtgNode node);

	public PtgNode getChild(int index);

	public int getChildCount();

	public void setParent(PtgNode parent);

	public PtgNode getParent();

	/**
	 * Byte size of this token alone, children not counted.
	 */
	public short size();

	/**
	 * Turns the spacing counts of the parse node this token came from into child tokens.
	 */
	public void appendSpaceAttr(SimpleNode node);

	public void acceptChildren(IPtgNodeVisitor visitor);

	public void accept(IPtgNodeVisitor visitor);

	public void toArray();

	public void toValue();

	public void toReference();

	public boolean isReference();

	public boolean isValue();

	public boolean isArray();

	public void setClassType(byte classType);

	public byte getClassType();

	/**
	 * Writes this token's own bytes, as many as size() gives.
	 */
	public void export(CVByteReadWriter toRW);
}
