/*
 * A conditional formatting rule with type code 3 that holds a direction flag, a show-value flag, a
 * minimum and a maximum percent, a color, two value objects and three formulas kept as raw bytes.
 * The setters store what they are given as is. clone builds a new rule on the same region index,
 * and copyProperties then gives it the base-class state, the same flags and numbers, clones of the
 * color and value objects, and new arrays holding the same formula bytes.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CVColor;

/**
 *  Extended Conditional Formatting Rule
 */
public final class DatabarRule extends ConditionalFormattingRule {
    
    private boolean rightToLeft;
    private boolean showValue;
    
    /**
     * The setters do not check these percents, so any int is kept, including a minimum above the
     * maximum.
     */
    private int minPercent;
    private int maxPercent;
    
    private CVColor color;
    
    private CFValueObject valueObject1;
    private CFValueObject valueObject2;
    
    private boolean activateValueObject;
    /**
     * A setter keeps the caller's array reference, so later writes to that array change this rule.
     * copyProperties gives a copy its own arrays.
     */
    private byte[] firstFormula;
	private byte[] secondFormula;
	private byte[] thirdFormula;
	
	public DatabarRule(int key) {
	    super(key);
	}

	@Override
	public final byte getType() {
	    // Each rule subclass shown returns its own code: 0 for DummyRegionRule, 1 for
	    // FormulaIsRule, 2 for GradientRule, 3 for this class, 4 for FilterRule and 5 for
	    // MultiStateRule.
	    return 3;
	}
		
	public final boolean isRightToLeft() {
        return rightToLeft;
    }
    public final void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }
    public final boolean isShowValue() {
        return showValue;
    }
    public final void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }
    public final int getMinPercent() {
        return minPercent;
    }
    public final void setMinPercent(int minPercent) {
        this.minPercent = minPercent;
    }
    public final int getMaxPercent() {
        return maxPercent;
    }
    public final void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }
    public final CVColor getColor() {
        return color;
    }
    public final void setColor(CVColor color) {
        this.color = color;
    }
    public final CFValueObject getValueObject1() {
        return valueObject1;
    }
    
    public final void setValueObject1(CFValueObject valueObject1) {
        this.valueObject1 = valueObject1;
    }
    
    public final CFValueObject getValueObject2() {
        return valueObject2;
    }
    
    public final void setValueObject2(CFValueObject valueObject2) {
        this.valueObject2 = valueObject2;
    }
    
    public final byte[] getFirstFormula() {
        return firstFormula;
    }
    
    public final void setFirstFormula(byte[] firstFormula) {
        this.firstFormula = firstFormula;
    }
    
    public final byte[] getSecondFormula() {
        return secondFormula;
    }
    
    public final void setSecondFormula(byte[] secondFormula) {
        this.secondFormula = secondFormula;
    }
    
    public final byte[] getThirdFormula() {
        return thirdFormula;
    }
    public final void setThirdFormula(byte[] thirdFormula) {
        this.thirdFormula = thirdFormula;
    }
    
    public final void setActivateValueObject(boolean value) {
        activateValueObject = value;
    }
    
	/**
	 * dest must be a DatabarRule or the cast throws ClassCastException. The base class copies its
	 * own state first. Null fields in this rule are skipped, so dest keeps whatever it already had
	 * in those fields.
	 */
	protected final void copyProperties(ConditionalFormattingRule dest) {
	    super.copyProperties(dest);
	    DatabarRule d = (DatabarRule)dest;
	    d.rightToLeft = rightToLeft;
	    d.showValue = showValue;
	    d.minPercent = minPercent;
	    d.maxPercent = maxPercent;
	    
	    // The null check is needed because calling clone on a null color would throw
	    // NullPointerException.
	    if (color != null)
	        d.color = color.clone();
	    
	    if (valueObject1 != null)
	        d.valueObject1 = valueObject1.clone();
	    
	    if (valueObject2 != null)
	        d.valueObject2 = valueObject2.clone();

        d.activateValueObject = activateValueObject;
	    
	    // The copy gets a new array of the same length, so later edits to either rule's bytes do
	    // not reach the other.
	    if (this.firstFormula != null) {
	        d.firstFormula = new byte[this.firstFormula.length];
	        System.arraycopy(this.firstFormula, 0, d.firstFormula, 0, this.firstFormula.length);
	    }
	    if (this.secondFormula != null) {
	        d.secondFormula = new byte[this.secondFormula.length];
	        System.arraycopy(this.secondFormula, 0, d.secondFormula, 0, this.secondFormula.length);
	    }
	    if (this.thirdFormula != null) {
	        d.thirdFormula = new byte[this.thirdFormula.length];
	        System.arraycopy(this.thirdFormula, 0, d.thirdFormula, 0, this.thirdFormula.length);
	    }
	}
    
    /**
     * regionIndex is inherited from the base class. It is the only thing passed to the
     * constructor, and copyProperties fills in everything else.
     */
    public ConditionalFormattingRule clone() {
        DatabarRule clone = new DatabarRule(regionIndex);
        copyProperties(clone);
        return clone;
    }
}
