package com.tf.spreadsheet.doc.formula;

/**
 * An operand with a sheet prefix: the first child is the prefix (a NodeString), the second the
 * number, error or name after it.
 */
public class NodeSheet extends SimpleNode {

	public NodeSheet(int id) {
		super(id);
	}

	public NodeSheet(FormulaParser parser, int id) {
		super(parser, id);
	}

	/**
	 * Double dispatch: picks the visitor's overload for NodeSheet.
	 */
	public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
}
