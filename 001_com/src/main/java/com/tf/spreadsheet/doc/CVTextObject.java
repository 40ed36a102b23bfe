package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.drawing.IClientTextbox;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.filter.FormatManager;

/**
 * Text of a drawing textbox with its formatting runs, rotation, alignment and lock flag.
 */
public class CVTextObject implements IClientTextbox, Cloneable {

	// text
    private String m_strText = "";

    // rotation
    private short m_sRotation = 0;

    // horizontal align
    private int m_nAlcH = 8388608;

    // vertical align
    private int m_nAlcV = 0;

    // lock
    private boolean m_bLockText = true;

    // FormattinRuns
    private Strun[] m_ayRuns;

    /**
     * constructor
     */
    public CVTextObject() {}

    /**
     * constructor
     * 
     * @param strText the text
     * @param ayRun arrays of Run
     */
    public CVTextObject(String strText, Strun[] ayRun) {
        m_strText = strText;
        m_ayRuns = ayRun;
    }

    /**
     * get the text
     * 
     * @return the text
     */
    public final String getText() {
        return m_strText;
    }

    /**
     * set the text
     * 
     * @param strText the text
     */
    public final void setText(String strText) {
        m_strText = strText;
    }

    /**
     * get the strun
     * 
     * @return The strun object.
     */
    public final Strun[] getStruns() {
        return m_ayRuns;
    }

    /**
     * set the struns.
     * 
     * @param ayRuns struns
     */
    public final void setStruns(Strun[] ayRuns) {
        m_ayRuns = ayRuns;
    }

    /**
     * Packs the settings into one flag word: horizontal alignment from bit 1, vertical alignment
     * from bit 4, and bit 9 when the text is locked.
     */
    public final short getGrbit() {

        short sGrbit = 0;
		
		// horizontal alignment
        sGrbit |= (FormatManager.getAlcH(m_nAlcH) << 1);

        // vertical algnment
        sGrbit |= (FormatManager.getAlcV(m_nAlcV) << 4);

        // is locked?
        if (m_bLockText) {

            sGrbit |= 1 << 9;
        }

        return sGrbit;
    }

    /**
     * get the degree of rotation
     * 
     * @return the degree of rotation
     */
    public final short getRotation() {
        return m_sRotation;
    }

    /**
     * set the degree of rotation
     * 
     * @param sRotation the degree of rotation
     */
    public final void setRotation(short sRotation) {
        m_sRotation = sRotation;
    }

    /**
     * get horizontal alignment
     * 
     * @return horizontal alignment
     */
    public final int getAlcH() {
        return m_nAlcH;
    }

    /**
     * set horizontal alignment
     * 
     * @param nAlcH horizontal alignment
     */
    public final void setAlcH(int nAlcH) {
        m_nAlcH = nAlcH;
    }

    /**
     * get vertical alignment
     * 
     * @return vertical alignment
     */
    public final int getAlcV() {
        return m_nAlcV;
    }

    /**
     * set vertical alignment
     * 
     * @param nAlcV vertical alignment
     */
    public final void setAlcV(int nAlcV) {
        m_nAlcV = nAlcV;
    }

    /**
     * return the indication of text window locking
     * 
     * @return the indication of text window locking
     */
    public final boolean isLock() {
        return m_bLockText;
    }

    /**
     * set the indication of text window locking
     * 
     * @param bLock the indication of text window locking
     */
    public final void setLock(boolean bLock) {
        m_bLockText = bLock;
    }

    /**
     * Create a CVTextObject having a copy of this instance.
     * 
     * @return Returns object clone.
     */
    public Object clone() {
        CVTextObject obj = null;

        try {
            obj = (CVTextObject) super.clone();
            // The runs array is shared with the clone, so changing an element of it affects both
            // objects.
            obj.m_strText = new String(m_strText);
            obj.m_ayRuns = m_ayRuns;
            obj.m_sRotation = m_sRotation;
            obj.m_nAlcH = m_nAlcH;
            obj.m_nAlcV = m_nAlcV;
            obj.m_bLockText = m_bLockText;
        } catch (CloneNotSupportedException ce) {
            TFLog.trace(TFLog.Category.CALC, ce.getMessage(), ce);
        }
        return obj;
    }
    
    
    /**
     * Checks two objects are equal.
     * 
     * @param obj an object to compare with.
     * @return Returns true if two objects are the same, false otherwise.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof CVTextObject) {
            CVTextObject compObj = (CVTextObject) obj;

            // Text is compared first, then runs, rotation, alignment and lock.
            if ((compObj.m_strText == null && m_strText == null)
                    || (compObj.m_strText != null && compObj.m_strText.equals(m_strText))) {
                if (compObj.m_ayRuns == null && m_ayRuns == null) {
                    return (compObj.m_bLockText == m_bLockText && compObj.m_nAlcH == m_nAlcH
                             && compObj.m_nAlcV == m_nAlcV && compObj.m_sRotation == m_sRotation);
                }

                if ((compObj.m_ayRuns != null && m_ayRuns != null) && (compObj.m_ayRuns.length == m_ayRuns.length)) {

                    for (int i = 0; i < m_ayRuns.length; i++) {

                        // A null element in this object's runs throws here.
                        if (!compObj.m_ayRuns[i].equals(m_ayRuns[i])) {

                            return false;
                        }
                    }

                    // These fields are compared once the runs match.
                    return (compObj.m_bLockText == m_bLockText && compObj.m_nAlcH == m_nAlcH
                             && compObj.m_nAlcV == m_nAlcV && compObj.m_sRotation == m_sRotation);
                }
            }
        }

        return false;
    }
}
