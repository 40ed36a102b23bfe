package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A node representing a cell area. Cell area means a range. <br>
 * Relative coordinates.
 * 
 */
public class AreaNPtgNode extends AreaPtgNode implements Classifiable {	
	
	public AreaNPtgNode(CVRange range) {
		// Default token id 45. The 17-byte export and size() come from AreaPtgNode.
		this((byte) 45, range);
	}

	public AreaNPtgNode(byte type, CVRange range) {
		super(type, range);
	}
	
	protected String getPtgName() {
		return "AreaN";
	}
	
}
