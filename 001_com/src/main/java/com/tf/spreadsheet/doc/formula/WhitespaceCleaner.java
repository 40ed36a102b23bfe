package com.tf.spreadsheet.doc.formula;

/**
 * Clears the spaces and line breaks kept on the nodes below a sheet reference or an array
 * constant: inside those, whitespace is not part of the formula, and only the node itself keeps
 * the whitespace typed before it.
 */
public class WhitespaceCleaner implements FormulaParserVisitor {

	private Object clean(SimpleNode node, Object data) {
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			// Every child must be a SimpleNode, or this cast throws.
			SimpleNode child = (SimpleNode) node.jjtGetChild(i);
			// Only the children are cleared, so the node the cleaner starts from keeps the
			// whitespace typed before it.
			child.setReturnCount(0);
			child.setSpaceCount(0);
			// Recurses so that the whole subtree is cleared, not only the direct children.
			child.jjtAccept(this, data);
		}
		return data;
	}

	public Object visit(SimpleNode node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeNone node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeBinaryOper node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeUnaryOper node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeParen node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeFunction node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeMissArg node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeString node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeSheet node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeName node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeNumber node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeError node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeBool node, Object data) {
		return clean(node, data);
	}

	public Object visit(NodeArray node, Object data) {
		return clean(node, data);
	}
}
