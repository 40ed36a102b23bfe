/*
 * Finds by visiting a Ptg tree whether the formula calls one of a fixed set of volatile functions,
 * then marks the formula at its front. Each function token is checked only after its arguments
 * have been visited, and visit(RootPtgNode) places the mark once the whole tree has been seen.
 * Names, external names, arrays and space attributes are not descended into. The isVolatile flag
 * stays set across trees, so init() must run before each new formula.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.func.CVFunctionTable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Marks a formula volatile when it calls a function whose result changes without its arguments
 * changing (NOW, RAND, OFFSET ...): a volatile attribute is put in front of the formula, where
 * the calculator and the formula readers look for it.
 */
public class VolatileAttrPtgNodeRebuilder implements IPtgNodeVisitor {

	private static final Set<String> VOLATILE_FUNCTIONS = new HashSet<String>(Arrays.asList(
			"NOW", "TODAY", "RAND", "RANDBETWEEN", "OFFSET", "INDIRECT", "INFO", "CELL"));

	private CVFunctionTable funcTable;

	private boolean isVolatile;

	VolatileAttrPtgNodeRebuilder(ABook book) {
		this.funcTable = book.getFunctionTable();
	}

	void init() {
		isVolatile = false;
	}

	private void check(FuncPtgNode node) {
		String name;
		// Index 255 means the function is named by its first child; if that child is not a
		// NamePtgNode, the name is null and the call is never volatile.
		if (node.getIndex() == 255) {
			PtgNode first = node.getChild(0);
			name = first instanceof NamePtgNode ? ((NamePtgNode) first).getName() : null;
		} else {
			name = funcTable.getDefaultFunctionName(node.getIndex());
		}
		// The match ignores case, so "now" and "Now" both mark the formula.
		if (name != null && VOLATILE_FUNCTIONS.contains(name.toUpperCase())) {
			isVolatile = true;
		}
	}

	public void visit(RootPtgNode node) {
		node.acceptChildren(this);
		if (isVolatile && node.getChildCount() > 0) {
			PtgNode first = node.getChild(0);
			// Walks first children down to the token written first, stopping at a MemPtgNode,
			// because its children are written after its own bytes.
			while (first.getChildCount() > 0 && !(first instanceof MemPtgNode)) {
				first = first.getChild(0);
			}
			// A space attribute already at the front carries the volatile flag itself; otherwise a
			// separate volatile token goes in as the root's first child, so it is written first.
			if (first instanceof SpaceAttrPtgNode) {
				((SpaceAttrPtgNode) first).setVolatile();
			} else {
				node.addChild(0, new VolatileAttrPtgNode());
			}
		}
	}

	public void visit(BasePtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(SpaceAttrPtgNode node) {
	}

	public void visit(MemPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(MemAreaPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(MemAreaNPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(ArrayPtgNode node) {
	}

	public void visit(FuncPtgNode node) {
		node.acceptChildren(this);
		check(node);
	}

	public void visit(FuncVarPtgNode node) {
		node.acceptChildren(this);
		check(node);
	}

	public void visit(NamePtgNode node) {
	}

	public void visit(NameXPtgNode node) {
	}

	public void visit(ReferenceOperatorPtgNode node) {
		node.acceptChildren(this);
	}

	/**
	 * The volatile attribute: its two operand bytes are unused.
	 */
	private static final class VolatileAttrPtgNode extends AttrPtgNode {

		VolatileAttrPtgNode() {
			super(TYPE_ATTR_VOLATILE);
		}

		public void export(CVByteReadWriter rw) {
			super.export(rw);
			rw.write((short) 0);
		}

		public short size() {
			return (short) (super.size() + 2);
		}
	}
}
