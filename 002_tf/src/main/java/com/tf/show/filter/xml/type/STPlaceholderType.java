package com.tf.show.filter.xml.type;

/**
 * Constants map to the short XML tokens in value(), which differ from the constant names, for
 * example CENTERED_TITLE is written as "ctrTitle".
 */
public enum STPlaceholderType {
	/** Title */
	TITLE("title"),
	/** Body */
	BODY("body"),
	/** Centered Title */
	CENTERED_TITLE("ctrTitle"),
	/** Subtitle */
	SUBTITLE("subTitle"),
	/** Date */
	DATE_AND_TIME("dt"),
	/** Slide Number */
	SLIDE_NUMBER("sldNum"),
	/** Footer */
	FOOTER("ftr"),
	/** Header */
	HEADER("hdr"),
	/** Object */
	OBJECT("obj"),
	/** Chart */
	CHART("chart"),
    /** Table */
    TABLE("tbl"),
	/** Clip Art */
	CLIP_ART("clipArt"),
	/** Diagram */
	DIAGRAM("dgm"),
	/** Media */
	MEDIA("media"),
	/** Slide Image */
	SLIDE_IMAGE("sldImg"),
	/** Picture */
	PICTURE("pic");
	
	private final String value;

    STPlaceholderType(String v) {
        value = v;
    }

    public final String value() {
        return value;
    }
}
