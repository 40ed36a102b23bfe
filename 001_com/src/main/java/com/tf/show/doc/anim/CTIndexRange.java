/*
 * Keeps the two ends of a range in the st and end attributes as Long values, each null until set.
 * With st 2 and end 4, the range spans indices 2 through 4, three in all.
 */
package com.tf.show.doc.anim;

/**
 * An index range (p:charRg, p:pRg): start and end, both included.
 */
public class CTIndexRange extends DocElement {
	@Information("java.lang.Long")
	static final String ATTR_ST = "st";
	@Information("java.lang.Long")
	static final String ATTR_END = "end";

	public CTIndexRange(String name) {
		super(name);
	}

	public Long getStart() {
		return (Long) getAttributeValue(ATTR_ST);
	}

	public void setStart(Long value) {
		putAttribute(ATTR_ST, value);
	}

	public Long getEnd() {
		return (Long) getAttributeValue(ATTR_END);
	}

	public void setEnd(Long value) {
		putAttribute(ATTR_END, value);
	}
}
