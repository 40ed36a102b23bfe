package com.tf.cvcalc.doc;

/**
 * Class for specifying the parameters of  keep top 
 * [CFRULE_TPLT_FILTER]
 * 
 */
public final class CFRuleFilterTemplateParams extends CFRuleTemplateParams {

	/** Specifies keep the top or bottom */
	public boolean top;

	/** Specifies Percentages [true] and Items [false] */
	public boolean percent;

	/** the number of item */
	public int count;

	/**
	 * Constructor
	 *
	 * @param   top         to specify keep top or bottom
	 * @param   percent     to specify percent or item
	 * @param   count       the number of item
	 */
	public CFRuleFilterTemplateParams(boolean top, boolean percent, int count) {
		super();

		this.top = top;
		this.percent = percent;
		this.count = count;
	}

	/**
	 * {@inheritDoc}
	 */
	public final CFRuleTemplateParams clone() {

		// All three fields are primitives, so this new instance is a full, independent copy.
		return new CFRuleFilterTemplateParams(top, percent, count);
	}
}
