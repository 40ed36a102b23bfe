/*
 * Holds the common data of a time node. Identity, preset, timing, speed, repeat, fill, filter and
 * grouping values are stored as attributes. Start and end conditions, end sync, iteration and two
 * nested time node lists are stored as child nodes. Every accessor pairs a getter that casts the
 * stored value to the type named by the key's @Information annotation with a setter that stores
 * under the same key. Behavior and media data reach this node through their "cTn" key, and its
 * child and sub lists let time nodes nest into a tree.
 */
package com.tf.show.doc.anim;

/**
 * The common data of a time node (p:cTn): timing attributes, conditions and child nodes.
 */
public class CTTLCommonTimeNodeData extends DocElement {
	/**
	 * id is a Long, while presetID and presetSubtype are Integers, so the two kinds of identifier
	 * cannot be swapped through these accessors.
	 */
	@Information("java.lang.Long")
	static final String ATTR_ID = "id";
	@Information("java.lang.Integer")
	static final String ATTR_PRESET_ID = "presetID";
	/**
	 * The preset class is an enum-typed attribute that sits beside the numeric preset id and
	 * subtype.
	 */
	@Information("com.tf.show.doc.anim.STTLTimeNodePresetClassType")
	static final String ATTR_PRESET_CLASS = "presetClass";
	@Information("java.lang.Integer")
	static final String ATTR_PRESET_SUBTYPE = "presetSubtype";
	/**
	 * dur, repeatCount and repeatDur all share the AnimTime type, so a repeat count is read
	 * through the same type as a duration.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	static final String ATTR_DUR = "dur";
	@Information("com.tf.show.doc.anim.AnimTime")
	static final String ATTR_REPEAT_COUNT = "repeatCount";
	@Information("com.tf.show.doc.anim.AnimTime")
	static final String ATTR_REPEAT_DUR = "repeatDur";
	/**
	 * spd, accel and decel are all AnimPercentage values.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_SPD = "spd";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_ACCEL = "accel";
	@Information("com.tf.show.doc.anim.AnimPercentage")
	static final String ATTR_DECEL = "decel";
	@Information("java.lang.Boolean")
	static final String ATTR_AUTO_REV = "autoRev";
	@Information("com.tf.show.doc.anim.STTLTimeNodeRestartType")
	static final String ATTR_RESTART = "restart";
	/**
	 * fill and restart are enum-typed attributes, and getters cast to those enums.
	 */
	@Information("com.tf.show.doc.anim.STTLTimeNodeFillType")
	static final String ATTR_FILL = "fill";
	/**
	 * syncBehavior, tmFilter and evtFilter are kept as raw strings and not parsed here.
	 */
	@Information("java.lang.String")
	static final String ATTR_SYNC_BEHAVIOR = "syncBehavior";
	@Information("java.lang.String")
	static final String ATTR_TM_FILTER = "tmFilter";
	@Information("java.lang.String")
	static final String ATTR_EVT_FILTER = "evtFilter";
	@Information("java.lang.Boolean")
	static final String ATTR_DISPLAY = "display";
	@Information("com.tf.show.doc.anim.STTLTimeNodeMasterRelation")
	static final String ATTR_MASTER_REL = "masterRel";
	/**
	 * bldLvl is an Integer here but a Long in CTTLBuildParagraph, so values copied between the two
	 * need a conversion.
	 */
	@Information("java.lang.Integer")
	static final String ATTR_BLD_LVL = "bldLvl";
	@Information("java.lang.Long")
	static final String ATTR_GRP_ID = "grpId";
	@Information("java.lang.Boolean")
	static final String ATTR_AFTER_EFFECT = "afterEffect";
	@Information("com.tf.show.doc.anim.STTLTimeNodeType")
	static final String ATTR_NODE_TYPE = "nodeType";
	@Information("java.lang.Boolean")
	static final String ATTR_NODE_PH = "nodePh";
	/**
	 * The start and end lists share the CTTLTimeConditionList type and differ only in their keys.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	static final String TAG_ST_COND_LST = "stCondLst";
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	static final String TAG_END_COND_LST = "endCondLst";
	/**
	 * endSync holds a single condition, not a list.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeCondition")
	static final String TAG_END_SYNC = "endSync";
	@Information("com.tf.show.doc.anim.CTTLIterateData")
	static final String TAG_ITERATE = "iterate";
	/**
	 * The child and sub lists share the CTTimeNodeList type and are stored under separate keys, so
	 * each one is set and read independently.
	 */
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	static final String TAG_CHILD_TN_LST = "childTnLst";
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	static final String TAG_SUB_TN_LST = "subTnLst";

	public CTTLCommonTimeNodeData(String name) {
		super(name);
	}

	public AnimPercentage getAcceleration() {
		return (AnimPercentage) getAttributeValue(ATTR_ACCEL);
	}

	public void setAcceleration(AnimPercentage value) {
		putAttribute(ATTR_ACCEL, value);
	}

	public Boolean getAutoReverse() {
		return (Boolean) getAttributeValue(ATTR_AUTO_REV);
	}

	public void setAutoReverse(Boolean value) {
		putAttribute(ATTR_AUTO_REV, value);
	}

	public AnimPercentage getDeceleration() {
		return (AnimPercentage) getAttributeValue(ATTR_DECEL);
	}

	public void setDeceleration(AnimPercentage value) {
		putAttribute(ATTR_DECEL, value);
	}

	public Boolean getDisplay() {
		return (Boolean) getAttributeValue(ATTR_DISPLAY);
	}

	public void setDisplay(Boolean value) {
		putAttribute(ATTR_DISPLAY, value);
	}

	public AnimTime getDuration() {
		return (AnimTime) getAttributeValue(ATTR_DUR);
	}

	public void setDuration(AnimTime value) {
		putAttribute(ATTR_DUR, value);
	}

	public CTTLTimeConditionList getEndConditionList() {
		return (CTTLTimeConditionList) getChildNode(TAG_END_COND_LST);
	}

	public void setEndConditionList(CTTLTimeConditionList value) {
		setChildNode(TAG_END_COND_LST, value);
	}

	/**
	 * Returns the single end-sync condition, separate from the end condition list.
	 */
	public CTTLTimeCondition getEndSync() {
		return (CTTLTimeCondition) getChildNode(TAG_END_SYNC);
	}

	public void setEndSync(CTTLTimeCondition value) {
		setChildNode(TAG_END_SYNC, value);
	}

	public String getEventFilter() {
		return (String) getAttributeValue(ATTR_EVT_FILTER);
	}

	public void setEventFilter(String value) {
		putAttribute(ATTR_EVT_FILTER, value);
	}

	public STTLTimeNodeFillType getFill() {
		return (STTLTimeNodeFillType) getAttributeValue(ATTR_FILL);
	}

	public void setFill(STTLTimeNodeFillType value) {
		putAttribute(ATTR_FILL, value);
	}

	public Long getGroupID() {
		return (Long) getAttributeValue(ATTR_GRP_ID);
	}

	public void setGroupID(Long value) {
		putAttribute(ATTR_GRP_ID, value);
	}

	public CTTLIterateData getIterate() {
		return (CTTLIterateData) getChildNode(TAG_ITERATE);
	}

	public void setIterate(CTTLIterateData value) {
		setChildNode(TAG_ITERATE, value);
	}

	public STTLTimeNodeMasterRelation getMasterRelation() {
		return (STTLTimeNodeMasterRelation) getAttributeValue(ATTR_MASTER_REL);
	}

	public void setMasterRelation(STTLTimeNodeMasterRelation value) {
		putAttribute(ATTR_MASTER_REL, value);
	}

	public STTLTimeNodeType getNodeType() {
		return (STTLTimeNodeType) getAttributeValue(ATTR_NODE_TYPE);
	}

	public void setNodeType(STTLTimeNodeType value) {
		putAttribute(ATTR_NODE_TYPE, value);
	}

	public STTLTimeNodePresetClassType getPresetClass() {
		return (STTLTimeNodePresetClassType) getAttributeValue(ATTR_PRESET_CLASS);
	}

	public void setPresetClass(STTLTimeNodePresetClassType value) {
		putAttribute(ATTR_PRESET_CLASS, value);
	}

	public Integer getPresetID() {
		return (Integer) getAttributeValue(ATTR_PRESET_ID);
	}

	public void setPresetID(Integer value) {
		putAttribute(ATTR_PRESET_ID, value);
	}

	public Integer getPresetSubtype() {
		return (Integer) getAttributeValue(ATTR_PRESET_SUBTYPE);
	}

	public void setPresetSubtype(Integer value) {
		putAttribute(ATTR_PRESET_SUBTYPE, value);
	}

	/**
	 * Returns AnimTime, not a number type, because the key is typed that way.
	 */
	public AnimTime getRepeatCount() {
		return (AnimTime) getAttributeValue(ATTR_REPEAT_COUNT);
	}

	public void setRepeatCount(AnimTime value) {
		putAttribute(ATTR_REPEAT_COUNT, value);
	}

	public AnimTime getRepeatDuration() {
		return (AnimTime) getAttributeValue(ATTR_REPEAT_DUR);
	}

	public void setRepeatDuration(AnimTime value) {
		putAttribute(ATTR_REPEAT_DUR, value);
	}

	public STTLTimeNodeRestartType getRestart() {
		return (STTLTimeNodeRestartType) getAttributeValue(ATTR_RESTART);
	}

	public void setRestart(STTLTimeNodeRestartType value) {
		putAttribute(ATTR_RESTART, value);
	}

	public AnimPercentage getSpeed() {
		return (AnimPercentage) getAttributeValue(ATTR_SPD);
	}

	public void setSpeed(AnimPercentage value) {
		putAttribute(ATTR_SPD, value);
	}

	public CTTLTimeConditionList getStartConditionList() {
		return (CTTLTimeConditionList) getChildNode(TAG_ST_COND_LST);
	}

	public void setStartConditionList(CTTLTimeConditionList value) {
		setChildNode(TAG_ST_COND_LST, value);
	}

	public String getTimeFilter() {
		return (String) getAttributeValue(ATTR_TM_FILTER);
	}

	public void setTimeFilter(String value) {
		putAttribute(ATTR_TM_FILTER, value);
	}

	/**
	 * Reads "subTnLst", which is distinct from the child list returned by getChildTimeNodeList.
	 */
	public CTTimeNodeList getSubTimeNodeList() {
		return (CTTimeNodeList) getChildNode(TAG_SUB_TN_LST);
	}

	public void setSubTimeNodeList(CTTimeNodeList value) {
		setChildNode(TAG_SUB_TN_LST, value);
	}

	/**
	 * The child list is where the nested time nodes of this node are kept.
	 */
	public CTTimeNodeList getChildTimeNodeList() {
		return (CTTimeNodeList) getChildNode(TAG_CHILD_TN_LST);
	}

	public void setChildTimeNodeList(CTTimeNodeList value) {
		setChildNode(TAG_CHILD_TN_LST, value);
	}

	/**
	 * Returns the Long stored under "id".
	 */
	public Long getId() {
		return (Long) getAttributeValue(ATTR_ID);
	}

	public void setId(Long value) {
		putAttribute(ATTR_ID, value);
	}
}
