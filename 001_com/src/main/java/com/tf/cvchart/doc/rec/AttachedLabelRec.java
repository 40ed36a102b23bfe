package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Attached Label Record
 * 
 *
 */
public class AttachedLabelRec extends Node {
    
    /** Option flags */
    private short m_grbit;
    
    /**
     * Returns the option flag
     */
    public final short getOptionFlag() {
        // Returned raw, so bits that have no accessor, such as 0x0004, pass through unchanged from
        // setOptionFlag.
        return m_grbit;
    }
    
    /**
     * Sets option flag
     */
    public final void setOptionFlag(short flag) {
        m_grbit = flag;
    }
    
    /**
     * Get the flag value indicating whether show value or not.
     */
    public final boolean isShowValue() {
        // The third argument is the bit position of the mask: 0x0001 is bit 0, 0x0002 bit 1,
        // 0x0010 bit 4 and 0x0020 bit 5. Keep the mask and the position in step when adding flags.
        return CVDocChartMathUtils.isMaskValue(m_grbit, (short) 0x0001, 0);
    }
    
    /**
     * Set the flag indicating whether show value or not.
     */
    public final void setShowValue(boolean isShow) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0001, isShow);
    }
    
    /**
     * Get the flag value indicating whether show percent or not.
     */
    public final boolean isShowPercent() {
        return CVDocChartMathUtils.isMaskValue(m_grbit, (short) 0x0002, 1);
    }
    
    /**
     * Set the flag indicating whether show percent or not.
     */
    public final void setShowPercent(boolean isShow) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0002, isShow);
    }
    
    /**
     * Set the flag indicating whether show if smoothed line or not.
     */
    public final void setSmoothedLine(boolean isSmooth) {
        // The smoothed-line bit 3 has a setter but no getter in this class.
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0008, isSmooth);
    }
    
    /**
     * Get the flag value indicating whether show label or not.
     */
    public final boolean isShowLabel() {
        return CVDocChartMathUtils.isMaskValue(m_grbit, (short) 0x0010, 4);
    }
    
    /**
     * Set the flag indicating whether show label or not.
     */
    public final void setShowLabel(boolean isShow) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0010, isShow);
    }
    
    /**
     * Get the flag value indicating whether show bubble size or not.
     */
    public final boolean isShowBubbleSize() {
        return CVDocChartMathUtils.isMaskValue(m_grbit, (short) 0x0020, 5);
    }

    /**
     * Set the flag indicating whether show bubble size or not.
     */
    public final void setShowBubbleSize(boolean isShow) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, (short) 0x0020, isShow);
    }

    /**
     * @see com.tf.cvchart.doc.Node#clone()
     */
    public Object clone() {
        AttachedLabelRec aRec = new AttachedLabelRec();
        
        aRec.m_grbit = m_grbit;
        return aRec;
        
    }
}
