/*
 * Common state of a conditional formatting rule: region index, priority, stop flag, id, template
 * data and recalculation flag. Rules compare by region index alone, which lets the manager sort
 * them and binary-search by region. Subclasses supply the type and any formulas; copyProperties
 * together with clone duplicates a rule.
 */
package com.tf.cvcalc.doc;

public abstract class ConditionalFormattingRule  implements Comparable {

	protected int regionIndex;
	
	protected boolean stopIfTrue;

	protected int priority;

	/**
	 * Orders by regionIndex ascending and nothing else, so rules in one region compare as 0 and a
	 * stable sort keeps their order. other must be a ConditionalFormattingRule or the cast throws.
	 */
	@Override
	public int compareTo(Object other) {
		ConditionalFormattingRule otherRule = (ConditionalFormattingRule) other;
		return otherRule.regionIndex < regionIndex ? 1 : otherRule.regionIndex > regionIndex ? -1 : 0;
	}
	
	/**
	 * priority starts at -1, which updatePriorityAtImport treats as not yet assigned.
	 */
	public ConditionalFormattingRule(int index) {
		this.regionIndex = index;
		this.stopIfTrue = true;
		this.priority = -1;
		this.toughRecalc = true;
	}
	
	public final int getRegionIndex() {
		return this.regionIndex;
	}
	
	public final int getPriority() {
		return this.priority;
	}
	
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	
	public final boolean stopIfTrue() {
		return this.stopIfTrue;
	}
	
	public final void setStopIfTrue(boolean stopIfTrue) {
		this.stopIfTrue = stopIfTrue;
	}
	

    public boolean handleCellFormat() {
        return false;
    }
	

	protected int id;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	protected CFRuleTemplateParams templateParams;

	public final CFRuleTemplateParams getTemplateParams() {
		return this.templateParams;
	}

	public final void setTemplateParams(CFRuleTemplateParams templateParams) {
		this.templateParams = templateParams;
	}

	protected int templateType;

	public final int getTemplateType() {
		return this.templateType;
	}

	public final void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	protected boolean isActive;

	public final boolean isActive() {
		return this.isActive;
	}

	public final void setActive(boolean active) {
		this.isActive = active;
	}

	protected boolean toughRecalc;

	public final boolean isToughRecalc() {
		return this.toughRecalc;
	}

	public final void setToughRecalc(boolean changed) {
		this.toughRecalc = changed;
	}

	public abstract byte getType();
	
	/**
	 * Defaults for rules without an operator or formulas: 0, null, and setters that ignore their
	 * argument.
	 */
	public int getOperator() {
		return 0;
	}
	
	public byte[] getFirstFormula() {
		return null;
	}
	
	public byte[] getSecondFormula() {
		return null;
	}

	public byte[] getThirdFormula() {
		return null;
	}
	
	public void setFirstFormula(byte[] formula) {
	}
	
	public void setSecondFormula(byte[] formula) {
	}
	
	public void setThirdFormula(byte[] formula) {
	}
	
	public final void setRegionIndex(int index) {
		this.regionIndex = index;
	}
	
	/**
	 * Copies every field except regionIndex, which the clone's constructor sets. templateParams is
	 * cloned, and when it is null the target keeps its own.
	 */
	protected void copyProperties(ConditionalFormattingRule newRule) {
		newRule.id = this.id; 
		newRule.isActive = this.isActive; 
		newRule.priority = this.priority; 
		newRule.stopIfTrue = this.stopIfTrue; 
		newRule.templateType = this.templateType; 
		if(this.templateParams != null) {
			newRule.templateParams = this.templateParams.clone();
		}
		newRule.toughRecalc = this.toughRecalc; 
	}

	@Override
	public abstract ConditionalFormattingRule clone();
}
