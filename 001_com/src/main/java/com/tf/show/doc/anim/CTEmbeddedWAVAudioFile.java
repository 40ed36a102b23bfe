/*
 * Keeps the three attributes of an embedded sound in the element's generic attribute store. Each
 * getter casts the stored value back to the type its Information annotation names, and returns
 * null while that attribute is unset.
 */
package com.tf.show.doc.anim;

/**
 * An embedded sound (p:snd, p:sndTgt, a:snd): the relationship to its part, its name and whether it is a built-in sound.
 */
public class CTEmbeddedWAVAudioFile extends DocElement {
	@Information("com.tf.show.doc.anim.STRelationshipId")
	static final String ATTR_EMBED = "embed";
	@Information("java.lang.String")
	static final String ATTR_NAME = "name";
	@Information("java.lang.Boolean")
	static final String ATTR_BUILT_IN = "builtIn";

	public CTEmbeddedWAVAudioFile(String name) {
		super(name);
	}

	public STRelationshipId getTargetAudioRelationshipID() {
		return (STRelationshipId) getAttributeValue(ATTR_EMBED);
	}

	public void setTargetAudioRelationshipID(STRelationshipId value) {
		putAttribute(ATTR_EMBED, value);
	}

	public String getSoundName() {
		return (String) getAttributeValue(ATTR_NAME);
	}

	public void setSoundName(String value) {
		putAttribute(ATTR_NAME, value);
	}

	/**
	 * Returns a Boolean rather than a boolean, so an unset builtIn attribute reads as null and
	 * stays distinct from false.
	 */
	public Boolean getRecognizedBuiltInSound() {
		return (Boolean) getAttributeValue(ATTR_BUILT_IN);
	}

	public void setRecognizedBuiltInSound(Boolean value) {
		putAttribute(ATTR_BUILT_IN, value);
	}
}
