package com.tf.spreadsheet.doc.formula;

/**
 * A token for an operator: the binary operators 3 to 17, the unary plus and minus (18, 19) and
 * the percent (20). Its children are the operands.
 */
public class OperatorPtgNode extends BasePtgNode {

	public OperatorPtgNode(byte id) {
		super(id);
	}

	protected String getPtgName() {
		return "Operator";
	}

	/**
	 * The operator as it is written in a formula.
	 */
	public String getString() {
		// Binary and unary plus (3, 18) share "+", and likewise minus (4, 19). The text alone does
		// not tell the two apart.
		switch (id) {
		case 3:
		case 18:
			return "+";
		case 4:
		case 19:
			return "-";
		case 5:
			return "*";
		case 6:
			return "/";
		case 7:
			return "^";
		case 8:
			return "&";
		case 9:
			return "<";
		case 10:
			return "<=";
		case 11:
			return "=";
		case 12:
			return ">=";
		case 13:
			return ">";
		case 14:
			return "<>";
		case 15:
			// Intersection is written as a space between its operands.
			return " ";
		case 16:
			return ",";
		case 17:
			return ":";
		case 20:
			return "%";
		default:
			// An id that is not an operator gives the empty text.
			return "";
		}
	}
}
