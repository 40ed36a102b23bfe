/*
 * Base node of a formula token tree, holding a one-byte token id, a child list created on first
 * use and a parent link. addChild and removeChild keep the child's parent link in step with the
 * list. Bits 0x60 of the id hold the class type, which the to* methods rewrite and the is* methods
 * test. accept hands this node to the visitor, and acceptChildren forwards the visitor to each
 * child in list order. export writes only the id byte, which matches size() returning 1.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePtgNode implements PtgNode, PtgTokens {
	
	/**
	 * Null until the first addChild, so getChildCount and acceptChildren treat null as no
	 * children.
	 */
	protected List<PtgNode> children;
	private PtgNode parent;

	protected byte id;

	public BasePtgNode(byte id) {
		this.id = id;
	}
	
	protected void init(){
		this.children = new ArrayList<PtgNode>(3);
	}

	public byte getId() {
		return this.id;
	}

	public void addChild(PtgNode child) {
		if(children == null){
			init();
		}
		children.add(child);
		child.setParent(this);
	}

	@Override
	public int indexOfChild(PtgNode child) {
		int index = -1;
		if (children != null) {
			index = children.indexOf(child);
		}
		return index;
	}

	@Override
	public void addChild(int index, PtgNode child) {
		if(children == null){
			init();
		}
		children.add(index, child);
		child.setParent(this);
	}

	/**
	 * The parent link is cleared only if the node was actually in the list.
	 */
	public boolean removeChild(PtgNode node) {
		boolean isSuccess = children.remove(node);
		if (isSuccess) {
			node.setParent(null);
		}
		return isSuccess;
	}

	public PtgNode getChild(int index) {
		// An index at or past the child count gives null instead of an exception.
		return (this.getChildCount() > 0 && index < children.size()) ? children.get(index) : null;
	}

	public int getChildCount() {
		return (children != null) ? children.size() : 0;
	}

	public short size() {
		return 1;
	}

	public void setParent(PtgNode parent) {
		this.parent = parent;
	}

	public PtgNode getParent() {
		return this.parent;
	}

	protected String getPtgName(){
		return "";
	}
	
	/**
	 * Adds up to two space-attribute children, the return count first, then the space count; a
	 * zero count adds nothing.
	 */
	public void appendSpaceAttr(SimpleNode node) {
		if (node.getReturnCount() > 0) {
			addChild(new SpaceAttrPtgNode((byte) 1, node.getReturnCount()));
		}

		if (node.getSpaceCount() > 0) {
			addChild(new SpaceAttrPtgNode((byte) 0, node.getSpaceCount()));
		}
	}

	public void acceptChildren(IPtgNodeVisitor visitor) {
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				PtgNode node = children.get(i);
				node.accept(visitor);
			}
		}
	}

	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	// bits 0x60 of the id hold the class type
	public void toArray() {
		// Clears bits 0x60 and then sets them, so for example id 0x24 becomes 0x04 and then 0x64;
		// toValue would give 0x44 instead.
		this.id = (byte) ((this.id & (~0x60)) | 0x60);
	}

	public void toValue() {
		this.id = (byte) ((this.id & (~0x60)) | 0x40);
	}

	public void toReference() {
		this.id = (byte) ((this.id & (~0x60)) | 0x20);
	}

	public boolean isReference() {
		int flag = (id & 0x60);
		return flag == 0x20;
	}

	public boolean isValue() {
		int flag = (id & 0x60);
		return flag == 0x40;
	}

	public boolean isArray() {
		int flag = (id & 0x60);
		return flag == 0x60;
	}

	public void setClassType(byte classType) {
		PtgNodeUtil.setClassType(classType, this);
	}

	/**
	 * Returns the whole id, not only the masked class bits.
	 */
	public byte getClassType() {
		return this.id;
	}

	public void export(CVByteReadWriter toRW) {
		toRW.write(this.id);
	}
}
