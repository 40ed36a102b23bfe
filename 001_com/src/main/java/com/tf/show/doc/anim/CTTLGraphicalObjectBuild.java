/*
 * Declares the attribute keys of a graphic object build together with an empty marker child key,
 * and defines no accessors of its own beyond the inherited ones.
 */
package com.tf.show.doc.anim;

/**
 * How a graphic object is built (p:bldGraphic).
 */
public class CTTLGraphicalObjectBuild extends BuildElement {
	@Information("java.lang.Long")
	static final String ATTR_SPID = "spid";
	@Information("java.lang.Long")
	static final String ATTR_GRP_ID = "grpId";
	@Information("java.lang.Boolean")
	static final String ATTR_UI_EXPAND = "uiExpand";
	/**
	 * bldAsOne is typed CTEmpty, so only its presence as a child carries meaning and it holds no
	 * content of its own.
	 */
	@Information("com.tf.show.doc.anim.CTEmpty")
	static final String TAG_BLD_AS_ONE = "bldAsOne";

	public CTTLGraphicalObjectBuild(String name) {
		super(name);
	}
}
