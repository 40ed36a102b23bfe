/*
 * Base for rules that format cells. It adds a differential cell format index, copies it with the
 * inherited properties, and reports handleCellFormat as true.
 */
package com.tf.cvcalc.doc;

public abstract class ConditionalCellFormattingRule extends ConditionalFormattingRule {

	/**
	 * Starts at 0 until set; the manager's export comparator breaks priority ties with it.
	 */
	protected int differentialCellFormatIndex;

	public ConditionalCellFormattingRule(int index) {
		super(index);
	}


	public final int getDifferentialCellFormatIndex() {
		return this.differentialCellFormatIndex;
	}
	
	public final void setDifferentialCellFormatIndex(int dxfId) {
		this.differentialCellFormatIndex = dxfId;
	}
	
	@Override
	protected void copyProperties(ConditionalFormattingRule newRule) {
		super.copyProperties(newRule);

		ConditionalCellFormattingRule target = (ConditionalCellFormattingRule) newRule;
		target.differentialCellFormatIndex = this.differentialCellFormatIndex;
	}
	
	@Override
	public final boolean handleCellFormat() {
		return true;
	}
}
