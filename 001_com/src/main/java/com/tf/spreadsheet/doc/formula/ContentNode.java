package com.tf.spreadsheet.doc.formula;

/**
 * A node that keeps the text of its token: a name, number, string, error, logical or function.
 */
public class ContentNode extends SimpleNode {

	private String value;

	public ContentNode(int id) {
		super(id);
	}

	public ContentNode(FormulaParser parser, int id) {
		super(parser, id);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		// The value is null until setValue is called.
		return super.toString() + " : " + value;
	}
}
