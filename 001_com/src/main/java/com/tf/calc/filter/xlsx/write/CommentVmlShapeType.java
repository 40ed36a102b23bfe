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
		// Zero adjust values are skipped, so a leading zero gives a list that starts with a comma,
		// for example ",5".
		adj = (_adj[0] != 0) ? _adj[0] + "" : null; 
		for(int i = 1; i < _adj.length; i++) {
			if(_adj[i] != 0) {
				adj = (adj == null ? "" : adj) + "," + _adj[i];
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
