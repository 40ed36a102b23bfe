package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVComment;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.export.VmlExporter;
import com.tf.drawing.vml.model.VmlGroup;
import com.tf.drawing.vml.model.VmlShapeObject;

/**
 * This exporter swaps each shape kind for a calc-specific VML object, so comment shapes also get
 * their client data and text box.
 */
public final class CommentVmlExporter extends VmlExporter {

	private CVComment comment;
	
	/** The string for Fill Rid */
	private String fillRId;
	
	/**
	 * @param shape
	 */
	public CommentVmlExporter(IShape shape, CVComment comment, String fillRId) {
		super(shape);
		this.comment = comment;
		this.fillRId = fillRId;
	}

	/** 
	 * @param shape
	 * @return
	 * @see com.tf.drawing.vml.export.VmlExporter#getLine(com.tf.drawing.IShape)
	 */
	protected VmlShapeObject getLine(IShape shape) {
		return new CalcVmlLine(shape);
	}

	/** 
	 * @param shape
	 * @return
	 * @see com.tf.drawing.vml.export.VmlExporter#getRect(com.tf.drawing.IShape)
	 */
	protected VmlShapeObject getRect(IShape shape) {
		return new CalcVmlRect(shape);
	}

	/** 
	 * @param shape
	 * @return
	 * @see com.tf.drawing.vml.export.VmlExporter#getRoundRect(com.tf.drawing.IShape)
	 */
	protected VmlShapeObject getRoundRect(IShape shape) {
		return new CalcVmlRoundRect(shape);
	}

	/** 
	 * @param shape
	 * @return
	 * @see com.tf.drawing.vml.export.VmlExporter#getOval(com.tf.drawing.IShape)
	 */
	protected VmlShapeObject getOval(IShape shape) {
		return new CalcVmlOval(shape);
	}

	/** 
	 * @param shape
	 * @return
	 * @see com.tf.drawing.vml.export.VmlExporter#getShape(com.tf.drawing.IShape)
	 */
	protected VmlShapeObject getShape(IShape shape) {
		// The comment and fill relationship id are passed only to plain shapes; lines, rectangles,
		// ovals and groups do not receive them.
		CommentVmlShape vsh = new CommentVmlShape(shape, comment, fillRId);
		return vsh;
	}

	/** 
	 * @param shape
	 * @return
	 * @see com.tf.drawing.vml.export.VmlExporter#getGroup(com.tf.drawing.IShape)
	 */
	protected VmlGroup getGroup(IShape shape) {
		return new CalcVmlGroup(shape);
	}
	
	

}
