package com.tf.cvcalc.doc;

/**
 * Abstract class containing the parameters for a specific template.
 * [MS BIFF Specification: CFRule.templateParams]
 * 
 */
public abstract class CFRuleTemplateParams {

	/**
	 * The return value is equal to its source object
	 * (x.clone() != x) and (x.clone().getClass() == x.getClass()).
	 *
	 * @return  the cloned object.
	 */
	public abstract CFRuleTemplateParams clone();
}
