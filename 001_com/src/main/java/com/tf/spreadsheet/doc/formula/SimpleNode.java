package com.tf.spreadsheet.doc.formula;

/**
 * Base class of the nodes of the parse tree. Besides the tree links each node keeps the line
 * breaks (return count) and spaces typed before its token, so they can be kept in the formula.
 */
public class SimpleNode implements Node {

	protected Node parent;
	protected Node[] children;
	protected int id;
	protected FormulaParser parser;

	private int returnCount;
	private int spaceCount;

	public SimpleNode(int id) {
		this.id = id;
	}

	public SimpleNode(FormulaParser parser, int id) {
		this(id);
		this.parser = parser;
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public Node jjtGetParent() {
		return parent;
	}

	/**
	 * Grows the array to exactly i + 1 slots. Skipped indices stay null, and they still count as
	 * children.
	 */
	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node[] c = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		// The array length, which counts any null slots that jjtAddChild left.
		return (children == null) ? 0 : children.length;
	}

	public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	/**
	 * Accepts the visitor on each child, in order.
	 */
	public Object childrenAccept(FormulaParserVisitor visitor, Object data) {
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				children[i].jjtAccept(visitor, data);
			}
		}
		// Returns data unchanged; whatever the children return is dropped.
		return data;
	}

	public int getReturnCount() {
		return returnCount;
	}

	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}

	public int getSpaceCount() {
		return spaceCount;
	}

	public void setSpaceCount(int spaceCount) {
		this.spaceCount = spaceCount;
	}

	public String toString() {
		// Throws when id is outside the name table.
		return FormulaParserTreeConstants.jjtNodeName[id];
	}
}
