/*
 * Models how the text of a shape is built. It declares keys for the shape and group ids, UI
 * expansion, build type, build level, background animation, auto update, reverse order and
 * automatic advance. Getters and setters are defined here only for animBg, autoUpdateAnimBg,
 * bldLvl, build and rev, each reading back what its setter stored under the same key.
 */
package com.tf.show.doc.anim;

/**
 * How the text of a shape is built (p:bldP).
 */
public class CTTLBuildParagraph extends BuildElement {
	@Information("java.lang.Long")
	static final String ATTR_SPID = "spid";
	@Information("java.lang.Long")
	static final String ATTR_GRP_ID = "grpId";
	@Information("java.lang.Boolean")
	static final String ATTR_UI_EXPAND = "uiExpand";
	@Information("com.tf.show.doc.anim.STTLParaBuildType")
	static final String ATTR_BUILD = "build";
	/**
	 * bldLvl is a Long here, while the time node data types its own bldLvl as Integer.
	 */
	@Information("java.lang.Long")
	static final String ATTR_BLD_LVL = "bldLvl";
	@Information("java.lang.Boolean")
	static final String ATTR_ANIM_BG = "animBg";
	@Information("java.lang.Boolean")
	static final String ATTR_AUTO_UPDATE_ANIM_BG = "autoUpdateAnimBg";
	@Information("java.lang.Boolean")
	static final String ATTR_REV = "rev";
	/**
	 * advAuto uses the same AnimTime type as the durations in the time node data.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	static final String ATTR_ADV_AUTO = "advAuto";

	public CTTLBuildParagraph(String name) {
		super(name);
	}

	public Boolean getAnimateBackground() {
		return (Boolean) getAttributeValue(ATTR_ANIM_BG);
	}

	public void setAnimateBackground(Boolean value) {
		putAttribute(ATTR_ANIM_BG, value);
	}

	public Boolean getAutoUpdateAnimationBackground() {
		return (Boolean) getAttributeValue(ATTR_AUTO_UPDATE_ANIM_BG);
	}

	public void setAutoUpdateAnimationBackground(Boolean value) {
		putAttribute(ATTR_AUTO_UPDATE_ANIM_BG, value);
	}

	public Long getBuildLevel() {
		return (Long) getAttributeValue(ATTR_BLD_LVL);
	}

	public void setBuildLevel(Long value) {
		putAttribute(ATTR_BLD_LVL, value);
	}

	/**
	 * Despite the plural name, this returns the single value stored under "build".
	 */
	public STTLParaBuildType getBuildTypes() {
		return (STTLParaBuildType) getAttributeValue(ATTR_BUILD);
	}

	public void setBuildTypes(STTLParaBuildType value) {
		putAttribute(ATTR_BUILD, value);
	}

	public Boolean getReverse() {
		return (Boolean) getAttributeValue(ATTR_REV);
	}

	public void setReverse(Boolean value) {
		putAttribute(ATTR_REV, value);
	}
}
