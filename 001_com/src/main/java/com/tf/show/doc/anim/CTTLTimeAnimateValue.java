/*
 * One keyframe of an animation: the time and formula are attributes and the value is a val child.
 * Getters return null for absent entries, so a caller must check the result before unboxing
 * getTime. Setters given null remove the entry.
 */
package com.tf.show.doc.anim;

/**
 * A time value of an animation (p:tav): when, which value, and a formula.
 */
public class CTTLTimeAnimateValue extends DocElement {
	@Information("java.lang.Integer")
	static final String ATTR_TM = "tm";
	@Information("java.lang.String")
	static final String ATTR_FMLA = "fmla";
	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	static final String TAG_VAL = "val";

	public CTTLTimeAnimateValue(String name) {
		super(name);
	}

	public String getFormula() {
		return (String) getAttributeValue(ATTR_FMLA);
	}

	public void setFormula(String value) {
		putAttribute(ATTR_FMLA, value);
	}

	public Integer getTime() {
		return (Integer) getAttributeValue(ATTR_TM);
	}

	public void setTime(Integer value) {
		putAttribute(ATTR_TM, value);
	}

	public CTTLAnimVariant getValue() {
		return (CTTLAnimVariant) getChildNode(TAG_VAL);
	}

	public void setValue(CTTLAnimVariant value) {
		setChildNode(TAG_VAL, value);
	}
}
