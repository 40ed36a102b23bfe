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
		// color must be non-null here; the copy gets its own clone of it.
		sr.color = color.clone();
		return sr;
	}
}
