/*
 * Holds a string constant and writes it as the token id, a 16-bit byte count, then each character;
 * for "ab" the count is 4 and size() adds 2 + 4 bytes.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A string constant, written as its byte count and the UTF-16LE characters.
 */
public class StrPtgNode extends OperandPtgNode {

	private String string;

	public StrPtgNode(String string) {
		super((byte) 23);
		this.string = string;
	}

	protected String getPtgName() {
		return "Str";
	}

	public String getString() {
		return string;
	}

	public void export(CVByteReadWriter out) {
		super.export(out);
		out.write((short) (string.length() * 2));
		for (int i = 0; i < string.length(); i++) {
			out.write(string.charAt(i));
		}
	}

	public short size() {
		return (short) (super.size() + 2 + string.length() * 2);
	}
}
