package com.tf.spreadsheet.doc.formula;

/**
 * A string constant, or the sheet prefix of a reference; the value is the token text.
 */
public class NodeString extends ContentNode {

	public NodeString(int id) {
		super(id);
	}

	public NodeString(FormulaParser parser, int id) {
		super(parser, id);
	}

	/**
	 * Double dispatch: picks the visitor's overload for NodeString.
	 */
	public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
