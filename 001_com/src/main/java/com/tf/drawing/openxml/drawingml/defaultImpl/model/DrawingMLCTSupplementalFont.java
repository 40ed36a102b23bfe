package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** DrawingML 의 CT_SupplementalFont 를 구현합니다. */
public final class DrawingMLCTSupplementalFont extends DrawingMLObject {

	/** CT_SupplementalFont 의 script element 입니다. */
	public String script = null;
	/** CT_SupplementalFont 의 typeface element 입니다. */
	public String typeface = null;
}
