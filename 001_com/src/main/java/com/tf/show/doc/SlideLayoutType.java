package com.tf.show.doc;

/**
 * The slide layout types of PresentationML (ST_SlideLayoutType). DEFAULT is a custom,
 * user-drawn layout; it is the only type without an index among the built-in layouts.
 */
public enum SlideLayoutType {
	/**
	 * getIndex is the ordinal, so the order of these constants is the index mapping. Reordering or
	 * inserting a constant changes saved indices.
	 */
	TITLE("title"),
	TEXT("tx"),
	TWO_COLUMN_TEXT("twoColTx"),
	TABLE("tbl"),
	TEXT_AND_CHART("txAndChart"),
	CHART_AND_TEXT("chartAndTx"),
	DIAGRAM("dgm"),
	CHART("chart"),
	TEXT_AND_CLIP_ART("txAndClipArt"),
	CLIP_ART_AND_TEXT("clipArtAndTx"),
	TITLE_ONLY("titleOnly"),
	BLANK("blank"),
	TEXT_AND_OBJECT("txAndObj"),
	OBJECT_AND_TEXT("objAndTx"),
	OBJECT("objOnly"),
	TITLE_AND_OBJECT("obj"),
	TEXT_AND_MEDIA("txAndMedia"),
	MEDIA_AND_TEXT("mediaAndTx"),
	OBJECT_OVER_TEXT("objOverTx"),
	TEXT_OVER_OBJECT("txOverObj"),
	TEXT_AND_TWO_OBJECTS("txAndTwoObj"),
	TWO_OBJECTS_AND_TEXT("twoObjAndTx"),
	TWO_OBJECTS_OVER_TEXT("twoObjOverTx"),
	FOUR_OBJECTS("fourObj"),
	VERTICAL_TEXT("vertTx"),
	CLIP_ART_AND_VERTICAL_TEXT("clipArtAndVertTx"),
	VERTICAL_TITLE_AND_TEXT("vertTitleAndTx"),
	VERTICAL_TITLE_AND_TEXT_OVER_CHART("vertTitleAndTxOverChart"),
	TWO_OBJECTS("twoObj"),
	OBJECT_AND_TWO_OBJECT("objAndTwoObj"),
	TWO_OBJECTS_AND_OBJECT("twoObjAndObj"),
	DEFAULT("cust"),
	SECTION_HEADER("secHead"),
	TWO_TEXT_AND_TWO_OBJECTS("twoTxTwoObj"),
	TITLE_OBJECT_AND_CAPTION("objTx"),
	PICTURE_AND_CAPTION("picTx");

	private final String value;

	SlideLayoutType(String value) {
		this.value = value;
	}

	/**
	 * Returns the ST_SlideLayoutType value written in the file.
	 */
	public final String value() {
		return value;
	}

	/**
	 * Returns the position among the built-in layouts, or -1 for the custom layout.
	 */
	public final int getIndex() {
		// DEFAULT sits at ordinal 31, so 31 is never returned, and the four types after it keep 32
		// to 35.
		return this == DEFAULT ? -1 : ordinal();
	}

	/**
	 * Returns the type for the file value.
	 *
	 * @throws IllegalArgumentException for an unknown value
	 */
	public static SlideLayoutType fromValue(String v) {
		for (SlideLayoutType type : values()) {
			// The match is exact and case-sensitive; null or an unknown value ends in
			// IllegalArgumentException.
			if (type.value.equals(v)) {
				return type;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
