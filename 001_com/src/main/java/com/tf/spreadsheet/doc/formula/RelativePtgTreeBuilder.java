package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

/**
 * Builds the Ptg tree of a formula shared by a block of cells, a conditional format or a data
 * validation. The formula is written for its anchor cell; its 2D references are then turned into
 * the relative (N) tokens whose relative parts hold offsets from that cell.
 */
public class RelativePtgTreeBuilder extends GeneralPtgTreeBuilder {

	RelativePtgTreeBuilder(byte formulaType, ABook book, XTIParser xtiParser, int row, int col, boolean isRCType,
			boolean sysRCType) {
		super(formulaType, book, xtiParser, isRCType, sysRCType);
		// row and col are the anchor cell that every offset of the converted references is
		// measured from.
		init(formulaType, -1, row, col, isRCType, sysRCType);
	}

	public Object visit(NodeNone node, Object data) {
		Object ret = super.visit(node, data);
		// The conversion runs once the whole tree is built, so the reference operators have
		// already merged their operands.
		convert(root);
		return ret;
	}

	/**
	 * Post order: the references are replaced after the reference operators have merged them.
	 */
	private void convert(PtgNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			convert(node.getChild(i));
		}
		if (formulaType == IFormulaType.CONDITIONAL_FORMATTING) {
			checkConditionalFormatting(node);
		}
		// This test comes before the RefPtgNode one, so 3D references and tokens that are already
		// relative are never converted.
		if (node instanceof Reference3D || node instanceof RefNPtgNode) {
			return;
		}
		if (node instanceof RefPtgNode) {
			CVRange range = ((RefPtgNode) node).getRange();
			CVRangeUtil.makeRangeOffsetPosition(book, range, row, col);
			// Keeps the class bits of the old id: for example, id 0x44 gives 0x40, and the new id
			// is 0x4C.
			byte classBits = (byte) (node.getId() & 0x60);
			PtgNode newNode = node instanceof AreaPtgNode
					? new AreaNPtgNode((byte) (0x0D | classBits), range)
					: new RefNPtgNode((byte) (0x0C | classBits), range);
			// The children move before the replacement, so the new token keeps the subtree of the
			// old one.
			PtgNodeUtil.moveChildrenTo(node, newNode);
			PtgNodeUtil.replace(node, newNode);
		}
	}

	/**
	 * A conditional format refers to cells of its own sheet only, and takes no union or
	 * intersection.
	 */
	private static void checkConditionalFormatting(PtgNode node) {
		if (node instanceof Reference3D || node instanceof NameXPtgNode) {
			throw new CFFormulaUnsupportedReferenceException();
		}
		// Only the reference operator with id 17 is accepted; any other one throws.
		if (node instanceof ReferenceOperatorPtgNode && node.getId() != 17) {
			throw new CFFormulaUnsupportedOperatorException();
		}
	}
}
