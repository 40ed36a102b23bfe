/*
 * Holds the preset dash style of a line as a plain string, null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_PresetLineDashProperties를 구현합니다. */
public class DrawingMLCTPresetLineDashProperties extends DrawingMLObject {

	/** CT_PresetLineDashProperties의 val 속성입니다. */
	public String val = null;

	public String getVal() {
		return val;
	}
}
