package com.tf.show.doc.anim;

/**
 * A sub-shape target (p:subSp, p:inkTgt).
 */
public class CTTLSubShapeId extends DocElement {
	/**
	 * Kept as a String, unlike the Long spid of CTTLShapeTargetElement.
	 */
	@Information("java.lang.String")
	static final String ATTR_SPID = "spid";

	public CTTLSubShapeId(String name) {
		super(name);
	}
}
