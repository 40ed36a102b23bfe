package com.tf.calc.filter.xlsx.write;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlShapeType;
import com.tf.drawing.vml.parser.XML;

/**
 * <p>
 * The class for export shapetype (v:shapetype).
 * </p>
 */
public final class CommentVmlShapeType extends VmlShapeType {
	
	public CommentVmlShapeType(IShape shape) {
		super(shape);
	}
	
	protected String getAttribute() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("id=\"_x0000_t" + shape.getShapeType() + "\"");
		
		sb.append(" " + XML.Attribute.o_spt + "=\"" + _spt + "\"");
		
		String adj = null;
		String commas = "";
		// Zero adjust values are written as empty entries, so positions are kept: a leading zero
		// gives a list that starts with a comma, for example ",5". Trailing zeros are left out.
		adj = (_adj[0] != 0) ? _adj[0] + "" : null; 
		for(int i = 1; i < _adj.length; i++) {
			commas += ",";
			if(_adj[i] != 0) {
				adj = (adj == null ? "" : adj) + commas + _adj[i];
				commas = "";
			}
		}
		if(adj != null) {
			sb.append(" adj=\"" + adj + "\"");
		}
		
		sb.append(" coordsize=\"" 
						+ super.getCoreAttrs()._coordSize.width + "," 
						+ super.getCoreAttrs()._coordSize.height + "\"");
		
    	// An empty path is treated the same as a missing one and is left out.
    	if(_path != null && !"".equals(_path)) {
    		sb.append(" path=\"" + _path + "\"");
    	}
	
		return sb.toString();
	}

}
