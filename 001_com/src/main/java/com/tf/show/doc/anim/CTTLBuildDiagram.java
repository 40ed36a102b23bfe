/*
 * Declares the attribute keys of a diagram build entry and defines no accessors of its own beyond
 * the inherited ones.
 */
package com.tf.show.doc.anim;

/**
 * How a diagram is built (p:bldDgm).
 */
public class CTTLBuildDiagram extends BuildElement {
	@Information("java.lang.Long")
	static final String ATTR_SPID = "spid";
	@Information("java.lang.Long")
	static final String ATTR_GRP_ID = "grpId";
	@Information("java.lang.Boolean")
	static final String ATTR_UI_EXPAND = "uiExpand";
	/**
	 * bld is typed as a plain string here, unlike the enum-typed build key of the paragraph build.
	 */
	@Information("java.lang.String")
	static final String ATTR_BLD = "bld";

	public CTTLBuildDiagram(String name) {
		super(name);
	}
}
