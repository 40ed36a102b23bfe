package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A cell reference of a shared or relative formula; its relative parts hold offsets from the
 * formula's own cell.
 */
public class RefNPtgNode extends RefPtgNode implements Classifiable {

	public RefNPtgNode(CVRange range) {
		// Default token id 44.
		this((byte) 44, range);
	}

	public RefNPtgNode(byte type, CVRange range) {
		super(type, range);
	}

	protected String getPtgName() {
		return "RefN";
	}
}
