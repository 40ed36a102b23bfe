package com.tf.spreadsheet.doc.text;

/**
 * Style run
 * 
 */
public final class Strun
{
	/** sRun start index */
	public short m_sRunStart;
	
	/** sRun limit index */
	public short m_sRunLimit;
	
	/** font index matched to the sRun */
	public short m_sFontIndex;
	
	/**
	 * Keeps the given limit; the two-argument constructor leaves m_sRunLimit at 0.
	 */
	public Strun(short sOffset, short runLimit, short fontIndex)
	{
		m_sRunStart = sOffset;
		m_sRunLimit = runLimit;
		m_sFontIndex = fontIndex;
	} // constructor()
	
	public Strun(short sOffset, short fontIndex)
	{
		m_sRunStart = sOffset;
		m_sFontIndex = fontIndex;
	} // constructor()

	/**
	 * Compares {@link m_sRunStart} and {@link m_sFontIndex} of 2 object
	 * and reports if same
	 */
	public final boolean equals(Object obj)
	{
		// Throws ClassCastException for a non-Strun argument. m_sRunLimit is not compared, so runs
		// differing only in limit are equal.
		Strun other = (Strun)obj;
		return m_sRunStart == other.m_sRunStart
				&& m_sFontIndex == other.m_sFontIndex;
	} // equals()
	
	public final String toString(){
		StringBuffer sb = new StringBuffer("Strun[c:");
		sb.append(m_sRunStart).append(",f:").append(m_sFontIndex).append("]");
		return sb.toString();
	} // toString()
	
	/**
	 * Copies all three fields, including the limit that equals() ignores.
	 */
	public final Object clone()
	{
		return new Strun (m_sRunStart, m_sRunLimit, m_sFontIndex);
	} // clone()
	
} // Strun
