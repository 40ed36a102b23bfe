package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;
import com.tf.drawing.IShape;

/**
 * Wraps an IShape. Clone copies the shape through IShape.copy, so the clone does not hold the same
 * shape reference.
 */
public class FillEffectFormat extends Node{
	
	public final IShape getShape()
	{
		return this.shape;
	}

	public final void setShape(IShape shape)
	{
		this.shape = shape;
	}
   
    /**
	 * Clones this FillEffectFormat instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		FillEffectFormat newRec = new FillEffectFormat();
		// A null shape stays null in the clone.
		if (this.shape != null) {
			newRec.shape = this.shape.copy();
		}
		return newRec;
	}
	
    private IShape shape;
}
