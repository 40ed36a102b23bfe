package com.tf.cvcalc.doc;

/**
 * Class for specifying the parameters of empty and nonempty cells 
 * in the 
 * [CFRULE_TPLT_DEFAULT]
 * [CFRULE_TPLT_ALL_FORMULA]
 * 
 */
public final class CFRuleDefaultTemplateParams extends CFRuleTemplateParams {

	/**
	 * {@inheritDoc}
	 */
	public final CFRuleTemplateParams clone() {

		// There are no fields, so a fresh instance is a full copy.
		return new CFRuleDefaultTemplateParams();
	}
}
