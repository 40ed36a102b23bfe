/*
 * A style carrying both paragraph and run formatting, exposed through the two style interfaces;
 * each is an integer identifier kept in the inherited property map under the "pPr" or "rPr" key,
 * with -1 as the key default.
 */
package com.tf.write.model.properties;

public class BalloonStyle extends Style implements CharacterSupportedStyle,
		ParagraphSupportedStyle {
	/** Paragraph Properties */
	public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", Integer.valueOf(-1));

	/** Run Properties */
	public static final Key RUN_PROPERTIES = new Key("rPr", Integer.valueOf(-1));

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final int getParagraphProperties(boolean flag) {
		return (Integer) get(PARAGRAPH_PROPERTIES, true);
	}

	@Override
	public final void setParagraphProperties(int prsid) {
		put(PARAGRAPH_PROPERTIES, Integer.valueOf(prsid));
	}

	@Override
	public final int getRunProperties(boolean flag) {
		return (Integer) get(RUN_PROPERTIES, flag);
	}

	@Override
	public final void setRunProperties(int rrsid) {
		put(RUN_PROPERTIES, Integer.valueOf(rrsid));
	}
}
