/*
 * Walks a formula token tree depth-first, children before their parent, and passes the
 * external-sheet index of each 3D area, 3D reference, external name and 3D reference-error node to
 * the inherited load methods, with the range as well for areas and references.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;

public class PtgNodeExternSheetLoader extends ExternSheetLoader {

	PtgNodeExternSheetLoader(ABook book) {
		super(book);
	}
	
	void load(PtgNode rootNode) {
		for(int i=0; i < rootNode.getChildCount(); ++i) {
			PtgNode child = rootNode.getChild(i);
			load(child);
		}
		if(rootNode instanceof Area3dPtgNode) {
			Area3dPtgNode area3dNode = (Area3dPtgNode) rootNode;
			this.load(area3dNode.getXti(), area3dNode.getRange());
		} else if(rootNode instanceof Ref3dPtgNode) {
			Ref3dPtgNode ref3dNode = (Ref3dPtgNode) rootNode;
			this.load(ref3dNode.getXti(), ref3dNode.getRange());
		} else if(rootNode instanceof NameXPtgNode) {
			this.load(((NameXPtgNode) rootNode).getXti());
		} else if(rootNode instanceof RefErr3dPtgNode) {
			this.load(((RefErr3dPtgNode) rootNode).getXti());
		}
	}
}
