package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * This ExtraRec specifies additional information for the chart type. 
 */
public class ExtraRec extends Node {

	/**
	 * Record holding a type byte and a circular flag, both copied on clone.
	 */
	public final boolean isCircular()
	{
		return m_isCircular;
	}

	public final void setCircular(boolean isCircular)
	{
		m_isCircular = isCircular;
	}
	
	public final byte getType() 
	{
		return this.m_bType;
	}
	public final void setType(byte type) {
		this.m_bType = type;
	}
	private byte m_bType;
	
	/**
	 * circular
	 */
	private boolean m_isCircular; 
   
    /**
	 * Clones this ExtraRec instance. <br>
	 * 
	 * @return a clone of this instance.
	 */
	public Object clone() {
		ExtraRec newRec = new ExtraRec();
		newRec.m_isCircular = this.m_isCircular;
		newRec.m_bType = this.m_bType;
		return newRec;
	}	
}
