package com.tf.show.doc.anim;

/**
 * An entry of a build list: how one shape is built (a paragraph, diagram, chart or graphic
 * build). Every entry names its shape and its group.
 */
public abstract class BuildElement extends DocElement {

	/**
	 * Attribute names as written in the file, shared by every kind of build entry.
	 */
	static final String ATTR_SPID = "spid";
	static final String ATTR_GRP_ID = "grpId";

	protected BuildElement(String name) {
		super(name);
	}

	/**
	 * Returns the ID of the shape built, or null.
	 */
	public Long getShapeID() {
		// The cast fails if a value other than a Long is stored under spid.
		return (Long) getAttributeValue(ATTR_SPID);
	}

	public void setShapeID(long id) {
		setAttributeValue(ATTR_SPID, Long.valueOf(id));
	}

	/**
	 * Returns the ID of the group of time nodes that build the shape, or null.
	 */
	public Long getGroupID() {
		return (Long) getAttributeValue(ATTR_GRP_ID);
	}

	public void setGroupID(long id) {
		setAttributeValue(ATTR_GRP_ID, Long.valueOf(id));
	}
}
