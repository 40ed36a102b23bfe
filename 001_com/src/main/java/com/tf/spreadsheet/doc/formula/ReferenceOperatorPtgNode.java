package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.format.FormulaSymbols;

/**
 * A token for the reference operators: intersection (15), union (16) and range (17).
 */
public class ReferenceOperatorPtgNode extends OperatorPtgNode {

	/**
	 * Gives the union operator of the locale; null keeps the default comma.
	 */
	private FormulaSymbols symbols;

	public ReferenceOperatorPtgNode(byte id) {
		this(id, null);
	}

	public ReferenceOperatorPtgNode(byte id, FormulaSymbols symbols) {
		super(id);
		this.symbols = symbols;
	}

	protected String getPtgName() {
		return "ReferenceOperator";
	}

	public String getString() {
		// Only union follows the locale; intersection and range keep their default texts.
		if (id == 16 && symbols != null) {
			return String.valueOf(symbols.getUnionOperator());
		}
		return super.getString();
	}

	public void accept(IPtgNodeVisitor visitor) {
		// Picks the visitor's overload for reference operators rather than the general operator
		// one.
		visitor.visit(this);
	}
}
