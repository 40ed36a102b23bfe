package com.tf.cvcalc.doc;

/**
 * Class for specifying the parameters of  dates occurring
 * in the 
 * [CFRULE_TPLT_DATE]
 * 
 */
public final class CFRuleDateTemplateParams extends CFRuleTemplateParams {

	/** Specifies the date comparison type */
	public int dateComparisonType;

	/**
	 * Constructor
	 *
	 * @param   dateComparisonType      to define which date occurrences match the
	 *                                  conditional formatting rule
	 */
	public CFRuleDateTemplateParams(int dateComparisonType) {
		super();

		this.dateComparisonType = dateComparisonType;
	}

	/**
	 * {@inheritDoc}
	 */
	public final CFRuleTemplateParams clone() {

		// Copies the single int field; the clone shares no state with the source.
		return new CFRuleDateTemplateParams(dateComparisonType);
	}
}
