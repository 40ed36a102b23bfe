package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/*
 * This group specifies the different types of wrapping that can be used for 
 * a floating table or a floating DrawingML object.
 *
 *
 */


public final class DrawingMLImportEGWrapType extends DrawingMLObject {

	/**
	 * Holds one of the wrap models and stays null when no wrap element is given. Callers have to
	 * check its runtime type before using it.
	 */
	public Object object = null;
	
	public DrawingMLImportEGWrapType() {
		super();
	}
	
}
