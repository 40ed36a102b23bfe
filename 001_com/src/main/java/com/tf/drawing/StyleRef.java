package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

public final class StyleRef {

	public int refIdx;
	public int alpha;
	public DrawingMLMSOColor color;
	
	public StyleRef() {
		super();
		// A refIdx of -1 means no reference is set.
		refIdx = -1;
		alpha = 255;
	}
	
	public StyleRef clone() {
		StyleRef sr = new StyleRef();
		sr.refIdx = refIdx;
		sr.alpha = alpha;
		// The copy gets its own clone of the color, or none when no color is set.
		sr.color = color != null ? color.clone() : null;
		return sr;
	}
}
