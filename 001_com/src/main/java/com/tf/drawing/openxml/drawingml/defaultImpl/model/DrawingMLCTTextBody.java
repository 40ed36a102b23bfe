package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * CT_TextBody implementation. The paragraph list is public and starts empty, never null.
 */
public class DrawingMLCTTextBody extends DrawingMLObject {
	/** CT_TextBody의 bodyPr element입니다. */
	public DrawingMLCTTextBodyProperties bodyPr = null;
	/** CT_TextBody의 lstStyle element입니다. */
	public DrawingMLCTTextListStyle lstStyle = null;
	/** CT_TextBody의 p element입니다. */
	public ArrayList<DrawingMLCTTextParagraph> ps = new ArrayList<DrawingMLCTTextParagraph>();	
	
	/**
	 * 새로운 p를 추가합니다.
	 * @param p 추가할 p element
	 */
	public final void addP(DrawingMLCTTextParagraph p) {
		// Paragraphs keep the order in which they are added; null is not rejected.
		ps.add(p);
	}
}

/* end of DrawingMLCTTextBody.java */
