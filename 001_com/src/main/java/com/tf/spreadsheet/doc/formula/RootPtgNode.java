package com.tf.spreadsheet.doc.formula;

/**
 * The root of a Ptg tree. It writes no bytes itself; its children are the formula.
 */
public class RootPtgNode extends BasePtgNode {

	/** the class type of the formula, one of the CLASS_TYPE_ values of {@link IFormulaType} */
	private byte classTypeOfFormula;

	public RootPtgNode() {
		// Id 0, because the root is no token of the formula.
		super((byte) 0);
	}

	public void setClassTypeOfFormula(byte classTypeOfFormula) {
		this.classTypeOfFormula = classTypeOfFormula;
	}

	protected String getPtgName() {
		return "Root";
	}

	public short size() {
		// Zero, so the root adds nothing when the formula length is measured.
		return 0;
	}

	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	public void export(CVByteReadWriter toRW) {
	}
}
