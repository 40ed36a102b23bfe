/*
 * Declares the attribute names and value types of a chart build element but adds no accessors, so
 * its values are read and written through the inherited DocElement methods.
 */
package com.tf.show.doc.anim;

/**
 * How a chart is built (p:bldOleChart).
 */
public class CTTLOleBuildChart extends BuildElement {
	@Information("java.lang.Long")
	static final String ATTR_SPID = "spid";
	@Information("java.lang.Long")
	static final String ATTR_GRP_ID = "grpId";
	@Information("java.lang.Boolean")
	static final String ATTR_UI_EXPAND = "uiExpand";
	@Information("java.lang.String")
	static final String ATTR_BLD = "bld";
	@Information("java.lang.Boolean")
	static final String ATTR_ANIM_BG = "animBg";

	public CTTLOleBuildChart(String name) {
		super(name);
	}
}
