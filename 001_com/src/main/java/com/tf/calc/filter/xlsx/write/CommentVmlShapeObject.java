/*
 * Base for comment VML shapes. The constructor appends a path, a CommentTextBox and a ClientData
 * to the shape elements and passes the fill relationship id to the first Fill element.
 * exportXML(boolean) writes the opening tag, the core and shape attributes when isShow is set,
 * then each child element's VML, skipping those that return null. The client attribute and client
 * element hooks both return null here.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvcalc.doc.CVComment;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.CoreAttrs;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.drawing.vml.model.VmlShapeObject;

/**
 * <p>
 * The common class for export Shape.
 * </p>
 */
public class CommentVmlShapeObject extends VmlShapeObject {
	
	public CommentVmlShapeObject(IShape shape, CVComment comment, String fillRId) {
		super(shape);
		
		// The order of these calls fixes the order in which exportXML writes path, text box and
		// client data after any elements added by the superclass.
		addShapeElement(new Path());
		addShapeElement(new CommentTextBox(shape));
		addShapeElement(new ClientData(shape, comment));
		// Only the first Fill element receives the id, because of the break; if there is no Fill
		// element, fillRId goes unused.
		if(fillRId != null) {
			for(int i = 0; i < _shapeElems.length; i++) {
				if(_shapeElems[i] instanceof Fill) {
					((Fill) _shapeElems[i]).setRId(fillRId);
					break;
				}
			}
		}
	}
	
	/** 
	 * @return
	 * @see com.tf.drawing.vml.model.VmlShapeObject#getAttribute()
	 */
	protected String getAttribute() {
		// Null means no extra attribute; CommentVmlShape overrides this to add its type reference.
		return null;
	}

	/** 
	 * @return
	 * @see com.tf.drawing.vml.model.VmlShapeObject#getClientAttribute()
	 */
	protected final String getClientAttribute() {
		return null;
	}
	
	protected final String getClientElement() {
		return null;
	}
	
	/**
	 * Exports the shape element with its child elements.
	 */
	public final String exportXML(boolean isShow) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("\n<" + tag);

		if(isShow) {
			// With isShow false, only the tag, getAttribute, the children and the closing tag are
			// written, with no id, style or shape attributes.
			sb.append(getCoreAttrsExceptCoordinate(getCoreAttrs()));
			sb.append(getShapeAttrs().toVml());
		}

		if(getAttribute() != null) {
			sb.append(" " + getAttribute());
		}
		
		String shapeId = getClientAttribute();
		if(null != shapeId) {
			sb.append(" " + shapeId);
		}
		
		sb.append(">");
		
		ShapeElement[] elems = getShapeElements();
		for(int i = 0; i < elems.length; i++) {
			String _vml = elems[i].toVml();
			// Children returning null are skipped, so an element with nothing to write leaves no
			// blank entry.
			if(_vml != null)
				sb.append("\n" + _vml);
		}
		
		String clientElement = getClientElement();
		if(null != clientElement) {
			sb.append("\n" + clientElement);
		}

		sb.append("\n</" + tag + ">");

		return sb.toString();
	}
	
	/**
	 * @param coreAttr
	 * @return
	 */
	private static String getCoreAttrsExceptCoordinate(CoreAttrs coreAttr) {		
		// Create buffer for create XML.
		StringBuffer sb = new StringBuffer();
		
		// Each core attribute is written only when set, and _coordSize is not written here.
		if(coreAttr._id != null) {
			sb.append(" id=\"" + coreAttr._id + "\"");
		}
		if(coreAttr.getClass() != null) {
			sb.append(" class=\"" + coreAttr.getClass() + "\"");
		}
		if(coreAttr._title != null) {
			sb.append(" title=\"" + coreAttr._title + "\"");
		}

		if(coreAttr._href != null) {
			sb.append(" href=\"" + coreAttr._href + "\"");
		}
		if(coreAttr._target != null) {
			sb.append(" target=\"" + coreAttr._target + "\"");
		}
		
		// set alt.
		if(coreAttr._alt != null) {
			sb.append(" alt=\"" + coreAttr._alt + "\"");
		}
		
		if(coreAttr._style != null) {
			// The style is written through the StyleAttribute's own toVml, which carries the
			// position, margins, size and visibility set by CommentVmlShape.
			sb.append(" style=\"" + coreAttr._style.toVml() + "\"");
		}
		
		// Set wrapCoords.
		if(coreAttr._wrapCoords != null && coreAttr._wrapCoords.length != 0) {
			sb.append(" wrapCoords=\"");
			for(int i = 0; i < coreAttr._wrapCoords.length; i++) {
				// The wrap points are written as space-separated x y pairs, each followed by a
				// space; for example, two points give "0 0 21600 0 ".
				sb.append(coreAttr._wrapCoords[i].x + 
						" " + 
						coreAttr._wrapCoords[i].y + 
						" ");
			}
			sb.append("\"");
		}
		
		return sb.toString();
	}
	
}
