/*
 * Lists the shape style reference tags, each constant storing its tag name as a string.
 */
package com.tf.drawing;

/**
 * 도형의 스타일관련 태그
 *
 */
public enum StyleType {
	bgRef("bgRef"),
	effectRef("effectRef"),
	fillRef("fillRef"),
	fontRef("fontRef"),
	lnRef("lnRef");
	
	String type;
	
	StyleType(String type) {
		this.type = type;
	}

}
