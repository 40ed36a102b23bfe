package com.tf.cvcalc.doc;

/**
 * Class for specifying the parameters of  ALL values 
 * based on their average. [CFRULE_TPLT_AVERAGES]
 * 
 */
public final class CFRuleAveragesTemplateParams extends CFRuleTemplateParams {

	/** Specifies how to division */
	public int divisionMethod;

	/**
	 * Constructor
	 *
	 * @param   divisionMethod      how to division
	 */
	public CFRuleAveragesTemplateParams(int divisionMethod) {
		super();

		this.divisionMethod = divisionMethod;
	}

	/**
	 * {@inheritDoc}
	 */
	public final CFRuleTemplateParams clone() {

		// The only field is an int, so a new instance with the same value is a full, independent
		// copy.
		return new CFRuleAveragesTemplateParams(divisionMethod);
	}
}
