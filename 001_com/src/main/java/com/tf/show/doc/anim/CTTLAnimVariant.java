/*
 * Wraps an animation value that carries its content as one of five possible child elements, each
 * with its own tag-keyed getter and setter. Nothing here limits the element to one kind, so a
 * value is read by trying the getters until one returns non-null.
 */
package com.tf.show.doc.anim;

/**
 * A value of an animation (p:val, p:to, p:progress): a boolean, integer, float, string or color.
 */
public class CTTLAnimVariant extends DocElement {
	@Information("com.tf.show.doc.anim.CTTLAnimVariantBooleanVal")
	static final String TAG_BOOL_VAL = "boolVal";
	@Information("com.tf.show.doc.anim.CTTLAnimVariantIntegerVal")
	static final String TAG_INT_VAL = "intVal";
	@Information("com.tf.show.doc.anim.CTTLAnimVariantFloatVal")
	static final String TAG_FLT_VAL = "fltVal";
	@Information("com.tf.show.doc.anim.CTTLAnimVariantStringVal")
	static final String TAG_STR_VAL = "strVal";
	/**
	 * The color value is kept as a CustomElement rather than a dedicated typed class, so its
	 * content is reached through that generic element.
	 */
	@Information("com.tf.show.doc.anim.CustomElement")
	static final String TAG_CLR_VAL = "clrVal";

	public CTTLAnimVariant(String name) {
		super(name);
	}

	public CTTLAnimVariantBooleanVal getBooleanValue() {
		return (CTTLAnimVariantBooleanVal) getChildNode(TAG_BOOL_VAL);
	}

	public void setBooleanValue(CTTLAnimVariantBooleanVal value) {
		setChildNode(TAG_BOOL_VAL, value);
	}

	public CustomElement getColorValue() {
		return (CustomElement) getChildNode(TAG_CLR_VAL);
	}

	public void setColorValue(CustomElement value) {
		setChildNode(TAG_CLR_VAL, value);
	}

	public CTTLAnimVariantFloatVal getFloatValue() {
		return (CTTLAnimVariantFloatVal) getChildNode(TAG_FLT_VAL);
	}

	/**
	 * Each setter works on its own tag, so setting a float after an integer leaves the intVal
	 * child in place beside the new fltVal.
	 */
	public void setFloatValue(CTTLAnimVariantFloatVal value) {
		setChildNode(TAG_FLT_VAL, value);
	}

	public CTTLAnimVariantIntegerVal getIntegerValue() {
		return (CTTLAnimVariantIntegerVal) getChildNode(TAG_INT_VAL);
	}

	public void setIntegerValue(CTTLAnimVariantIntegerVal value) {
		setChildNode(TAG_INT_VAL, value);
	}

	public CTTLAnimVariantStringVal getStringValue() {
		return (CTTLAnimVariantStringVal) getChildNode(TAG_STR_VAL);
	}

	public void setStringValue(CTTLAnimVariantStringVal value) {
		setChildNode(TAG_STR_VAL, value);
	}
}
