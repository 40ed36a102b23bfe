package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The DefaultTextRec specifies which text element the FontxRec record is associated with.
 * The DefaultTextRec record must be followed by a FontxRec record.
 * The default values for this record, as well as the effect of the default values, 
 * depend on the specific chart group type and chart type as well as the owning record.
 */
public class DefaultTextRec extends Node {

	
	/**
	 * Creates a record with type 0x0000 (entire chart).
	 */
	public DefaultTextRec() {
		// Type 0 means default text for the entire chart.
		this((short) 0);
	}
	
	/**
	 * @param eid Type (2 bytes): MUST be one of the following values:
	 * 0x0000 Default settings for the entire chart includes all data series and text (default text related to 
	 * default text object in SharedFeatureRec)
	 * 0x0001
	 * 0x0002 Axis text of entire chart (tick labels)
	 * 0x0003 Chart
	 * 0x0004 Series or tick labels
	 * 0x0005 Data point or data labels
	 * 0x0006 Chart legend
	 * 0x0007 Chart area (same as 0x0003)
	 */
	public DefaultTextRec(short eid) {
		// Not range checked. Values other than 0x0000 to 0x0007 are stored as given.
		this.type = eid;
	}
	
	public final short getDefaultTextType() {
		return this.type;
	}

	public final void setDefaultTextType(short eid) {
		this.type = eid;
	}	
	
	/**
	 * type
	 * Type (2 bytes): MUST be one of the following values:
	 * 0x0000 Default settings for the entire chart includes all data series and text (default text related to 
	 * default text object in SharedFeatureRec)
	 * 0x0001
	 * 0x0002 Axis text of entire chart (tick labels)
	 * 0x0003 Chart
	 * 0x0004 Series or tick labels
	 * 0x0005 Data point or data labels
	 * 0x0006 Chart legend
	 * 0x0007 Chart area (same as 0x0003)
	 * 
	 */
	private short type;
	//-------------------------------------------------------------------------
	/**
	 * Clones this DefaultTextRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Type is the only state, so building from it is a full copy.
		DefaultTextRec newRec = new DefaultTextRec(this.type);
		return newRec;
	}	
}
