/*
 * Holds four lock settings, an extension string, an integer aspect ratio and text and shape-type
 * flags, and prints them through toString.
 */
package com.tf.drawing.vml.model;

public final class Lock {
	@Override
	public final String toString() {
		return "[Lock v:ext= "+_ext+" aspectratio="+_aspectRatio+" text="+_text+" shapetype="+_shapeType+" ]";
	}
	
	private String             _ext;
	private int                _aspectRatio;
	private boolean            _text;
	private boolean            _shapeType;
}
