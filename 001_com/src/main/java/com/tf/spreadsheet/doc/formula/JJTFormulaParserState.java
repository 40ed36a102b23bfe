/*
 * Runs the stack machine that builds the parse tree. Nodes are pushed as they finish.
 * openNodeScope records the stack height as a mark, and closing a scope pops that scope's nodes
 * and makes them children of the new node, which is then pushed. sp counts nodes on the stack, and
 * mk is the height at which the current scope began.
 */
package com.tf.spreadsheet.doc.formula;

class JJTFormulaParserState {
	private java.util.Stack nodes;
	private java.util.Stack marks;

	private int sp;
	private int mk;
	private boolean node_created;

	JJTFormulaParserState() {
		nodes = new java.util.Stack();
		marks = new java.util.Stack();
		sp = 0;
		mk = 0;
	}

	boolean nodeCreated() {
		return node_created;
	}

	void reset() {
		nodes.removeAllElements();
		marks.removeAllElements();
		sp = 0;
		mk = 0;
	}

	Node rootNode() {
		return (Node)nodes.elementAt(0);
	}

	void pushNode(Node n) {
		nodes.push(n);
		++sp;
	}

	Node popNode() {
		// Popping below the mark ends the current scope, so the enclosing scope's mark is
		// restored.
		if (--sp < mk) {
			mk = ((Integer)marks.pop()).intValue();
		}
		return (Node)nodes.pop();
	}

	Node peekNode() {
		return (Node) nodes.peek();
	}

	int nodeArity() {
		return sp - mk;
	}

	void clearNodeScope(Node n) {
		// Drops every node of the scope and restores the enclosing mark, without building a node.
		while (sp > mk) {
			popNode();
		}
		mk = ((Integer)marks.pop()).intValue();
	}

	void openNodeScope(Node n) {
		marks.push(new Integer(mk));
		mk = sp;
		n.jjtOpen();
	}

	/**
	 * Children are numbered from the top of the stack down, so the original order is kept. With a
	 * and b pushed and num 2, b goes to index 1 and a to index 0.
	 */
	void closeNodeScope(Node n, int num) {
		mk = ((Integer)marks.pop()).intValue();
		while (num-- > 0) {
			Node c = popNode();
			c.jjtSetParent(n);
			n.jjtAddChild(c, num);
		}
		n.jjtClose();
		pushNode(n);
		node_created = true;
	}

	/**
	 * A false condition creates no node, and the scope's nodes stay on the stack for the enclosing
	 * scope.
	 */
	void closeNodeScope(Node n, boolean condition) {
		if (condition) {
			int a = nodeArity();
			mk = ((Integer)marks.pop()).intValue();
			while (a-- > 0) {
				Node c = popNode();
				c.jjtSetParent(n);
				n.jjtAddChild(c, a);
			}
			n.jjtClose();
			pushNode(n);
			node_created = true;
		} else {
			mk = ((Integer)marks.pop()).intValue();
			node_created = false;
		}
	}
}
