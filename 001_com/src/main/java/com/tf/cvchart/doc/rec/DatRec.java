package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * The optional DatRec record specifies default values to be used in the absence of SeriesTextRec records, 
 * DataFormatRec records, and LinkedDataRec records.
 */
public class DatRec extends Node {
	
	/**
	 * Equality depends only on the option flag. A null or non-DatRec argument returns false,
	 * and hashCode is not overridden to match.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DatRec))
			return false;
		DatRec datRec = (DatRec)obj;
		return datRec.m_grbit == this.m_grbit;	
		
	}	
    
	/**
	 * Retrieves the option flag. <br>
	 * The option flag is set to 0x000f as default <br>
	 * 
	 * @return the option flag.
	 * @see #setOptionFlag(short)
	 */
	public final short getOptionFlag() {
		return this.m_grbit;
	}	
  
    /**
     * Sets the option flag. <br>
     * 
     * @param optionFlag the new option flag.
     * @see #getOptionFlag()
     */
	public final void setOptionFlag(short optionFlag) {
		// Stored as given; bits 4 to 15 are kept but no accessor reads them.
		this.m_grbit = optionFlag;
	}			
	
	/**
     * Checks if the horizontal border is shown. <br>
     * 
     * @return  true if the horizontal border is shown;	false otherwise.
     * @see #setHorizontalBorder(boolean)
     */
	public final boolean hasHorizontalBorder() {
		// Bit 0; the last argument is the zero-based bit position matching mask 1.
		return CVDocChartMathUtils.isMaskValue(this.m_grbit, (short) 1, 0);
	}
	
    /**
     * Sets if the horizontal border is shown. <br>
     * 
     * @param showingHorizontalBorder true to show the horizontal border;
     *                                false otherwise.
     * @see #hasHorizontalBorder()
     */
	public final void setHorizontalBorder(boolean showingHorizontalBorder){
		this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 1, showingHorizontalBorder);
	}

    /**
     * Checks if the veritical border is shown. <br>
     * 
     * @return  true if the veritical border is shown;	false otherwise.
     * @see #setVerticalBorder(boolean)
     */
	public final boolean hasVerticalBorder() {
		// Bit 1, mask 0x2.
		return CVDocChartMathUtils.isMaskValue(this.m_grbit, (short) 2, 1);
	}
  
    /**
     * Sets if the vertical border is shown. <br>
     * 
     * @param showingVerticalBorder true to show the vertical border;
     *                                false otherwise.
     * @see #hasVerticalBorder()
     */
	public final void setVerticalBorder(boolean showingVerticalBorder) {
		this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 2, showingVerticalBorder);
	}

    /**
     * Checks if the border outline is shown. <br>
     * 
     * @return  true if the border outline is shown;	false otherwise.
     * @see #setBorderOutline(boolean)
     */
	public final boolean hasBorderOutline() {
		// Bit 2, mask 0x4.
		return CVDocChartMathUtils.isMaskValue(this.m_grbit, (short) 4, 2);
	}
	
    /**
     * Sets if the border outline is shown. <br>
     * 
     * @param showingBorderOutline true to show the border outline;
     *                                false otherwise.
     * @see #hasBorderOutline()
     */
	public final void setBorderOutline(boolean showingBorderOutline){
		this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 4, showingBorderOutline);
	}
	
    /**
     * Checks if the series key is shown. <br>
     * 
     * @return  true if the series key is shown;	false otherwise.
     * @see #setShowSeriesKey(boolean)
     */
	public final boolean isShowSeriesKey() {
		// Bit 3, mask 0x8. With the default 0xF, all four flags start true.
		return CVDocChartMathUtils.isMaskValue(this.m_grbit, (short) 8, 3);
	}
	
    /**
     * Sets if the series key is shown. <br>
     * 
     * @param showingSeriesKey true to show the series key;
     *                                false otherwise.
     * @see #isShowSeriesKey()
     */
	public final void setShowSeriesKey(boolean showingSeriesKey){
	    this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 8, showingSeriesKey);
	}	

	/**
	 * grbit (2 bytes): data table options.
	 * 0 hasHorzBorder (1 bit): horizontal border flag
	 * 1 hasVertBorder (1 bit): vertical border flag
	 * 2 hasBorderOutline (1 bit): border outline flag
	 * 3 showSeriesKeys (1 bit): series key flag
	 * 4-15 Reserved (12 bits): Undefined and reserved. MUST be ignored.
	 * default value 0x000F
	 */
	private short m_grbit = 0xF;	
	//-------------------------------------------------------------------------
	/**
	 * Clones this DatRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// The no-arg construction starts at 0xF but is then overwritten with this record's flag.
		DatRec newRec = new DatRec();
		newRec.m_grbit = this.m_grbit;
		return newRec;
	}	
}
