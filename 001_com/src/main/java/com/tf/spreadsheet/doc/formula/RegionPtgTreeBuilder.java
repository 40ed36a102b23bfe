package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVXTI;

/**
 * Builds the Ptg tree of a region without parsing a text: the references of its ranges, joined
 * by the union operator. A region with an XTI gives 3D references on the sheets of that XTI.
 */
public class RegionPtgTreeBuilder {

	private ABook book;

	RegionPtgTreeBuilder(ABook book) {
		this.book = book;
	}

	RootPtgNode build(CVRegion region) {
		RootPtgNode root = new RootPtgNode();
		PtgNode result = null;
		// Unions nest to the left: A, B, C give ((A,B),C), so postfix order yields A B union C
		// union.
		for (int i = 0; i < region.getRefCount(); i++) {
			PtgNode ref = makeReference(region.getXti(), region.getRef(i));
			if (result == null) {
				result = ref;
			} else {
				PtgNode union = new ReferenceOperatorPtgNode((byte) 16);
				union.addChild(result);
				union.addChild(ref);
				result = union;
			}
		}
		// A region without references gives a root with no children.
		if (result != null) {
			root.addChild(result);
		}
		return root;
	}

	private PtgNode makeReference(int xti, CVRange range) {
		// A negative XTI means no sheet prefix, so plain references are made.
		if (xti < 0) {
			// The range is cloned so the token does not share the region's range.
			CVRange copy = range.clone();
			return copy.isSingleCell() ? new RefPtgNode(copy) : new AreaPtgNode(copy);
		}
		// The XTI is narrowed to a short.
		CVRange3D range3D = new CVRange3D((short) xti, range);
		CVXTI cvxti = (CVXTI) book.m_xtiMgr.get(xti);
		// The sheet span is taken from the first and last tab of the XTI entry.
		range3D.setSheetIndex(cvxti.getIndexTabFirst(), cvxti.getIndexTabLast());
		return range3D.isSingleCell() ? new Ref3dPtgNode(range3D) : new Area3dPtgNode(range3D);
	}
}
