/*
 * A cell conditional formatting rule with type code 1 that holds one formula as raw bytes. clone
 * builds a new rule on the same region index and gives it its own copy of those bytes.
 */
package com.tf.cvcalc.doc;

public final class FormulaIsRule extends ConditionalCellFormattingRule {
    
    private byte[] firstFormula;
    
	public FormulaIsRule(int key) {
	    super(key);
	}

	@Override
	public final byte getType() {
	    return 1;
	}

    public final byte[] getFirstFormula() {
        return firstFormula;
    }
    /**
     * The reference is stored without copying, so later writes by the caller to the array show up
     * in this rule.
     */
    public final void setFirstFormula(byte[] firstFormula) {
        this.firstFormula = firstFormula;
    }
	
	protected final void copyProperties(ConditionalFormattingRule dest) {
	    super.copyProperties(dest);
	    FormulaIsRule d = (FormulaIsRule)dest;
	    // A null formula is skipped, which leaves the fresh copy's formula null as well.
	    if (this.firstFormula != null) {
	        d.firstFormula = new byte[this.firstFormula.length];
	        System.arraycopy(this.firstFormula, 0, d.firstFormula, 0, this.firstFormula.length);
	    }
	}
    
    public ConditionalFormattingRule clone() {
    	FormulaIsRule clone = new FormulaIsRule(regionIndex);
        copyProperties(clone);
        return clone;
    }
}
