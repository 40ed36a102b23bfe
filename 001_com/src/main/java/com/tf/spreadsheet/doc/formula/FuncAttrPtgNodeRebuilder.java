/*
 * Walks a token tree and inserts the attribute nodes for IF, CHOOSE and one-parameter SUM calls
 * held in variable-argument function nodes. Children are rebuilt before their parent, so nested
 * calls are handled first. Space-attribute and array nodes are not descended into.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.CVFunctionTable;

public class FuncAttrPtgNodeRebuilder implements IPtgNodeVisitor {
	private CVFunctionTable funcTable;

	FuncAttrPtgNodeRebuilder(CVFunctionTable table) {
		this.funcTable = table;
	}
	public void visit(BasePtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(ReferenceOperatorPtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(FuncVarPtgNode node) {
		visit((BasePtgNode)node);
		if (node.getFunction() == null)  return;
		
		// Only indices below 255 are looked up by name; at 255 or above the node is left as it is.
		if (node.getIndex() < 255) {
			String functionName = funcTable.getBasicFunctionName(node.getIndex());
			if (functionName.equals("IF")) {
				PtgNode child ;
				// Trace for IF(c,t,f): an IfAttr inserted at 1 gives c,If,t,f; i then skips t to
				// reach 3, a Skip goes before f, and the final add gives c,If,t,Skip,f,Skip; a
				// child that is already an attribute node gets no extra Skip.
				for (int i = 1 ; i < node.getChildCount(); ++i) {
					child = node.getChild(i);
					if (i == 1) {
						node.addChild(i, new IfAttrPtgNode());
						++i;
					} else if (!(child instanceof AttrPtgNode)) {
						node.addChild(i, new SkipAttrPtgNode());
						++i;
					}
				}
				node.addChild(new SkipAttrPtgNode());
			} else if (functionName.equals("CHOOSE")) {
				PtgNode child ;
				for (int i = 1 ; i < node.getChildCount(); ++i) {
					child = node.getChild(i);
					if (i == 1) {
						node.addChild(i, new ChooseAttrPtgNode());
						++i;
					} else if (!(child instanceof AttrPtgNode)) {
						node.addChild(i, new SkipAttrPtgNode());
						++i;
					}
				}
				node.addChild(new SkipAttrPtgNode());
			} else if (functionName.equals("SUM") && PtgNodeUtil.getParamCount(node) == 1) {
				AttrPtgNode sumAttr = new SumAttrPtgNode();
				PtgNode parentNode = node.getParent();
				int index = parentNode.indexOfChild(node);
				parentNode.removeChild(node);
				parentNode.addChild(index, sumAttr);
				for(int i=0;i<node.getChildCount();++i){
					sumAttr.addChild(node.getChild(i));
				}
			}
		}
	}
	public void visit(FuncPtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(RootPtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(NamePtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(NameXPtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(SpaceAttrPtgNode node) {
	}
	public void visit(ArrayPtgNode node) {
	}
	public void visit(MemAreaPtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(MemAreaNPtgNode node) {
		node.acceptChildren(this);
	}
	public void visit(MemPtgNode node) {
		node.acceptChildren(this);
	}

}
