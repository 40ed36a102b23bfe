/*
 * Models a hyperlink as a set of optional attributes plus one optional sound child. Every accessor
 * is a thin typed view over the attribute store or the child lookup of DocElement, so the class
 * holds no state of its own. Each getter returns whatever was last stored, or null.
 */
package com.tf.show.doc.anim;

/**
 * A hyperlink (a:hlinkClick, a:hlinkHover): its target, action and options.
 */
public class CTHyperlink extends DocElement {
	@Information("com.tf.show.doc.anim.STRelationshipId")
	static final String ATTR_ID = "id";
	@Information("java.lang.String")
	static final String ATTR_INVALID_URL = "invalidUrl";
	@Information("java.lang.String")
	static final String ATTR_ACTION = "action";
	@Information("java.lang.String")
	static final String ATTR_TGT_FRAME = "tgtFrame";
	@Information("java.lang.String")
	static final String ATTR_TOOLTIP = "tooltip";
	@Information("java.lang.Boolean")
	static final String ATTR_HISTORY = "history";
	@Information("java.lang.Boolean")
	static final String ATTR_HIGHLIGHT_CLICK = "highlightClick";
	@Information("java.lang.Boolean")
	static final String ATTR_END_SND = "endSnd";
	/**
	 * Unlike the other constants, this one names a child element, not an attribute, so the sound
	 * is reached through getChildNode and setChildNode.
	 */
	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	static final String TAG_SND = "snd";

	public CTHyperlink(String name) {
		super(name);
	}

	public String getAction() {
		return (String) getAttributeValue(ATTR_ACTION);
	}

	public void setAction(String value) {
		putAttribute(ATTR_ACTION, value);
	}

	public Boolean getAddToHistory() {
		return (Boolean) getAttributeValue(ATTR_HISTORY);
	}

	public void setAddToHistory(Boolean value) {
		putAttribute(ATTR_HISTORY, value);
	}

	public Boolean getEndSounds() {
		return (Boolean) getAttributeValue(ATTR_END_SND);
	}

	public void setEndSounds(Boolean value) {
		putAttribute(ATTR_END_SND, value);
	}

	public Boolean getHighlightClick() {
		return (Boolean) getAttributeValue(ATTR_HIGHLIGHT_CLICK);
	}

	public void setHighlightClick(Boolean value) {
		putAttribute(ATTR_HIGHLIGHT_CLICK, value);
	}

	/**
	 * Looks the sound up by its tag; the cast fails if a child of that name is held as another
	 * element type.
	 */
	public CTEmbeddedWAVAudioFile getHyperlinkSound() {
		return (CTEmbeddedWAVAudioFile) getChildNode(TAG_SND);
	}

	/**
	 * Stores the sound through setChildNode rather than putAttribute, so it stays a nested element
	 * of the hyperlink.
	 */
	public void setHyperlinkSound(CTEmbeddedWAVAudioFile value) {
		setChildNode(TAG_SND, value);
	}

	public String getInvalidURL() {
		return (String) getAttributeValue(ATTR_INVALID_URL);
	}

	public void setInvalidURL(String value) {
		putAttribute(ATTR_INVALID_URL, value);
	}

	public String getTargetFrame() {
		return (String) getAttributeValue(ATTR_TGT_FRAME);
	}

	public void setTargetFrame(String value) {
		putAttribute(ATTR_TGT_FRAME, value);
	}

	/**
	 * Reads the id attribute, which holds a relationship ID rather than the link text itself.
	 */
	public STRelationshipId getTargetRelationshipID() {
		return (STRelationshipId) getAttributeValue(ATTR_ID);
	}

	public void setTargetRelationshipID(STRelationshipId value) {
		putAttribute(ATTR_ID, value);
	}

	public String getTooltip() {
		return (String) getAttributeValue(ATTR_TOOLTIP);
	}

	public void setTooltip(String value) {
		putAttribute(ATTR_TOOLTIP, value);
	}
}
