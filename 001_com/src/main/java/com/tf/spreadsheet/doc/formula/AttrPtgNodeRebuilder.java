package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;

/**
 * It rebuilds instances of AttrPtgNode class.<br>
 * 
 * This class visits the Ptg tree from the root node with the function attribute
 * rebuilder and the volatile attribute rebuilder.
 * 
 */
public class AttrPtgNodeRebuilder {
	private VolatileAttrPtgNodeRebuilder volatileAttrPtgNodeRebuilder;
	private FuncAttrPtgNodeRebuilder funcAttrPtgNodeRebuilder;
	
	/**
	 * Both rebuilders are created once per book and reused for every rebuild.
	 */
	AttrPtgNodeRebuilder(ABook book) {
		this.funcAttrPtgNodeRebuilder = new FuncAttrPtgNodeRebuilder(book.getFunctionTable());
		this.volatileAttrPtgNodeRebuilder = new VolatileAttrPtgNodeRebuilder(book);
	}
	
	void init() {
		this.volatileAttrPtgNodeRebuilder.init();
	}
	
	/**
	 * checks the Ptg tree starting from the root and rebuilds it.<br>
	 * 
	 * @param root	the root instance
	 */
	void rebuild(RootPtgNode root) {
		// In this order, the volatile pass sees the tree as the function pass left it.
		root.accept(this.funcAttrPtgNodeRebuilder);
		root.accept(this.volatileAttrPtgNodeRebuilder);
	}
	
}
