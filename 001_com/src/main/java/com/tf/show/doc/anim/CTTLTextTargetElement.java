/*
 * Text target holding a character range and a paragraph range as separate charRg and pRg children,
 * both CTIndexRange; each getter finds the first child with its own tag, so setting one range
 * never replaces the other.
 */
package com.tf.show.doc.anim;

/**
 * A text target (p:txEl): a range of characters or of paragraphs.
 */
public class CTTLTextTargetElement extends DocElement {
	@Information("com.tf.show.doc.anim.CTIndexRange")
	static final String TAG_CHAR_RG = "charRg";
	@Information("com.tf.show.doc.anim.CTIndexRange")
	static final String TAG_P_RG = "pRg";

	public CTTLTextTargetElement(String name) {
		super(name);
	}

	public CTIndexRange getCharacterRange() {
		return (CTIndexRange) getChildNode(TAG_CHAR_RG);
	}

	public void setCharacterRange(CTIndexRange value) {
		setChildNode(TAG_CHAR_RG, value);
	}

	public CTIndexRange getParagraphTextRange() {
		return (CTIndexRange) getChildNode(TAG_P_RG);
	}

	public void setParagraphTextRange(CTIndexRange value) {
		setChildNode(TAG_P_RG, value);
	}
}
