package com.tf.spreadsheet.doc.formula;

/**
 * A token for a parenthesised expression, which is its child. Only the id byte is written.
 */
public class ParenPtgNode extends ControlPtgNode {

	public ParenPtgNode() {
		super((byte) 21);
	}

	protected String getPtgName() {
		return "Paren";
	}

	/**
	 * Spaces before and after the opening parenthesis and before the closing one.
	 */
	public void appendSpaceAttr(SimpleNode node) {
		// For a NodeParen, the counts it holds apart are added first, then the node's own counts.
		// At each place the return token comes before the space token, and a count of 0 adds no
		// token.
		if (node instanceof NodeParen) {
			NodeParen paren = (NodeParen) node;
			if (paren.getRightReturnCount() > 0) {
				addChild(new SpaceAttrPtgNode((byte) 5, paren.getRightReturnCount()));
			}
			if (paren.getRightSpaceCount() > 0) {
				addChild(new SpaceAttrPtgNode((byte) 4, paren.getRightSpaceCount()));
			}
		}
		if (node.getReturnCount() > 0) {
			addChild(new SpaceAttrPtgNode((byte) 3, node.getReturnCount()));
		}
		if (node.getSpaceCount() > 0) {
			addChild(new SpaceAttrPtgNode((byte) 2, node.getSpaceCount()));
		}
	}
}
