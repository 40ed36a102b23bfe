package com.tf.show.doc.anim;

/**
 * A parallel time node (p:par): its children run together.
 */
public class CTTLTimeNodeParallel extends DocElement {
	/**
	 * The cTn child has no typed accessor here; read it with getChildNode(TAG_C_TN).
	 */
	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	static final String TAG_C_TN = "cTn";

	public CTTLTimeNodeParallel(String name) {
		super(name);
	}
}
