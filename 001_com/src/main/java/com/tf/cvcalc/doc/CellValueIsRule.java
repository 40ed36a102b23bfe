/*
 * Conditional formatting rule of type 0. It keeps a comparison operator and up to two formulas as
 * byte arrays, and clone gives the copy its own arrays.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVEventListener;

import java.beans.PropertyChangeEvent;

public final class CellValueIsRule extends ConditionalCellFormattingRule implements CVEventListener{

	private byte[] firstFormula = null;

	private byte[] secondFormula = null;

	/**
	 * Stored as a byte, so setOperator keeps only the low 8 bits: 300 becomes 44, and getOperator
	 * widens it back with its sign.
	 */
	private byte operator;

	public CellValueIsRule(int index) {
		super(index);
	}
	

	@Override
	public final byte getType() {
		return 0;
	}

	@Override
	public final int getOperator() {
		return operator;
	}

	@Override
	public final byte[] getFirstFormula() {
		return firstFormula;
	}

	@Override
	public final byte[] getSecondFormula() {
		return secondFormula;
	}
	
	@Override
	public final void propertyChange(PropertyChangeEvent event) {
	}
	
	public final void setOperator(int operator) {
		this.operator = (byte) operator;
	}
	
	@Override
	public final void setFirstFormula(byte[] firstFormula) {
		this.firstFormula = firstFormula;
	}
	
	@Override
	public final void setSecondFormula(byte[] secondFormula) {
		this.secondFormula = secondFormula;
	}
	
	/**
	 * firstFormula must be non-null, since its length is read unconditionally. secondFormula is
	 * copied only when present; otherwise the target keeps its own.
	 */
	@Override
	protected final void copyProperties(ConditionalFormattingRule newRule) {
		super.copyProperties(newRule);
		CellValueIsRule target = (CellValueIsRule)newRule;
		
		target.operator = operator;
		target.firstFormula = new byte[this.firstFormula.length];
		System.arraycopy(firstFormula, 0, target.firstFormula, 0, firstFormula.length);

		if (secondFormula != null) {
			target.secondFormula = new byte[this.secondFormula.length];
			System.arraycopy(secondFormula, 0, target.secondFormula, 0, secondFormula.length);
		}
	}
	
    /**
     * The clone keeps this rule's region index and takes every other property through
     * copyProperties.
     */
    @Override
    public final ConditionalFormattingRule clone() {
    	CellValueIsRule rule = new CellValueIsRule(this.regionIndex);
		this.copyProperties(rule);
    	return rule;
    }
}
