package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/** CT_TextField을 구현합니다. */
public final class DrawingMLCTTextField extends DrawingMLObject {
	/** CT_TextField의 rPr 엘리먼트입니다. */
	public DrawingMLCTTextCharacterProperties rPr = null;
	/** CT_TextField의 pPr 엘리먼트입니다. */
	public DrawingMLCTTextParagraphProperties pPr = null;
	/** CT_TextField의 t 엘리먼트입니다. */
	public String t = null;

	/** CT_TextField의 id 속성입니다. */
	public String id = null;
	/** CT_TextField의 type 속성입니다. */
	public String type = null;
}
