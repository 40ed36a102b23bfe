package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The optional DataFormatRec record specifies the default format properties to be used for the entire 
 * data series (LineFormatRec and AreaFormatRec records). <br>
 */
public class DataFormatRec extends Node {
	/**
	 * A point number of 0xffff, which is -1 as a Java short, means every point in the series.
	 */
	public final short getPointNumber() {
		return this.m_sPointNumber;
	}

	/**
	 * Named as an index but it sets the point number that getPointNumber returns.
	 */
	public final void setPointIndex(short newValue) {
		this.m_sPointNumber = newValue;
	}

	/**
	 * 0xffff, which is -1 as a signed short, means the format applies to all series.
	 */
	public final short getSeriesIndex() {
		return this.m_sSeriesIndex;
	}

	public final void setSeriesIndex(short newValue) {
		this.m_sSeriesIndex = newValue;
	}

	public final short getSeriesNumber() {
		return this.m_sSeriesNumber;
	}

	public final void setSeriesNumber(short newValue) {
		this.m_sSeriesNumber = newValue;
	}

	public final short getOptionFlag() {
		return this.m_grbit;
	}

	public final void setOptionFlag(short newValue) {
		this.m_grbit = newValue;
	}

	/**
	 * PointNumber (2 bytes): An unsigned integer that specifies which data point is formatted. A data point number is the same as the index of the data point
	 * within the data series. 0xffff indicates that the formatting applies to all points in the data series.
	 */
	private short m_sPointNumber;

	/** 
	 * An unsigned integer that specifies the index of the data series within the chart group, 
	 * or 0xffff if the formatting applies to all data series.
	 */
	private short m_sSeriesIndex;

	/** 
	 * SeriesNumber (2 bytes): An unsigned integer that specifies the number of the data series that is formatted.
	 */
	private short m_sSeriesNumber;

	/** 
	 * option flag
	 */
	private short m_grbit;	
	//-------------------------------------------------------------------------
	/**
	 * Clones this DataFormatRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		// All four fields are primitive shorts, so this copy shares nothing with the original.
		DataFormatRec newRec = new DataFormatRec();
		newRec.m_sPointNumber = this.m_sPointNumber;
		newRec.m_sSeriesIndex = this.m_sSeriesIndex;
		newRec.m_sSeriesNumber = this.m_sSeriesNumber;
		newRec.m_grbit = this.m_grbit;
		return newRec;
	}	
}
