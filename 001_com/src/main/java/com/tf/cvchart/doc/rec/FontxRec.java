package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * This FontxRec specifies the font for a DefaultTextRec record. 
 * The optional FontxRec records occur after DefaultTextRec records.
 * Note that the order of the DefaultTextRec and FontxRec records is important. 
 * In other words, DefaultTextRec and FontxRec records are single units
 */
public class FontxRec extends Node{
	/**
	 * The isScaling argument is ignored, so autoscaling is always true when an instance is built.
	 */
	private FontxRec(short id,boolean isScaling) {
		this.fontIndex = id;
		this.isAutoScaling	= true;	
	}
	public FontxRec() {
		this((short)0,true);
	}
	public FontxRec(short fontIndex ) {
		this(fontIndex,true);
	}
	
	public final short getFontIndex() {
		return this.fontIndex;
	}
	
	public final void setFontIndex(short newIndex) {
		this.fontIndex = newIndex;
	}
	
	/**
	 * There is no setter, so this is true except in a clone copied from an instance where it was
	 * false, which these constructors never produce.
	 */
	public final boolean isFontAutoScaling() {
		return this.isAutoScaling;
	}
	

	
	/**
	 * Font Index. index of the FontRec record.
	 */
	private short fontIndex;

	/**
	 * Specifies whether text autoscaling is enabled.
	 */
	private boolean isAutoScaling = true;
	
	//-------------------------------------------------------------------------
	/**
	 * Clones this FontxRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// Copies the autoscaling flag too, although every constructor already forces it to true.
		FontxRec newRec = new FontxRec();
		newRec.fontIndex = this.fontIndex;
		newRec.isAutoScaling = this.isAutoScaling;
		return newRec;
	}	
}
