/*
 * Base for patterns: parse reads /PatternType from a dictionary or from a stream's dictionary and
 * hands type 1 to GfxTilingPattern.parse2 and type 2 to GfxShadingPattern.parse2. Any other
 * object, a missing type or any other value yields null.
 */
package com.tf.thinkdroid.pdf.pdf;

/** This is the base class for all the pattern classes. */
abstract class GfxPattern implements Cloneable {
	private int type;
	GfxPattern() {
	}
	GfxPattern(int type) {
		this.type = type;
	}

	/** Parse a pattern dictionary (either type 1 or type 2). */
	static GfxPattern parse(Object obj) {
		Object typeObj;
		if (obj instanceof PDFDict) {
			typeObj = ((PDFDict)obj).lookup("/PatternType");
		} else if (obj instanceof PDFStream) {
			typeObj = ((PDFStream)obj).getDict().lookup("/PatternType");
		} else {
			return null;
		}
		if (typeObj instanceof Integer &&
				((Integer)typeObj).intValue() == 1) {
			return GfxTilingPattern.parse2(obj);
		} else if (typeObj instanceof Integer &&
			 ((Integer)typeObj).intValue() == 2) {
			return GfxShadingPattern.parse2(obj);
		} else {
			return null;
		}
	}
	@Override
	public Object clone() {
		// Returns null here; clone(GfxPattern) copies type into a pattern created elsewhere.
		return null;
	}

	protected final void clone(GfxPattern pattern) {
		pattern.type = this.type;
	}

	final int getType() {
		return this.type;
	}
}
