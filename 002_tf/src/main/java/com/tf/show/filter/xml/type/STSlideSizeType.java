/*
 * Pairs each slide size kind with its string token, which value() returns; tokens keep their exact
 * spelling, including capitals in A4, A3 and the ISO and JIS sizes.
 */
package com.tf.show.filter.xml.type;

public enum STSlideSizeType {
	SCREEN_4X3("screen4x3"),
	LETTER("letter"),
	A4("A4"),
	_35MM_FILM("35mm"),
	OVERHEAD("overhead"),
	BANNER("banner"),
	CUSTOM("custom"),
	LEDGER("ledger"),
	A3("A3"),
	B4ISO("B4ISO"),
	B5ISO("B5ISO"),
	B4JIS("B4JIS"),
	B5JIS("B5JIS"),
	HAGAKI_CARD("hagakiCard"),
	SCREEN_16X9("screen16x9"),
	SCREEN_16X10("screen16x10");
	
	private final String value;

    STSlideSizeType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }
}
