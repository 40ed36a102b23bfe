package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CcObj;

/**
 * The fill pattern
 */
public class FillPattern extends CcObj {

    
    /**
     * The color of the fill
     */
    protected byte m_btFillColor;
    
    /**
     * The color of the pattern, if any
     */
    protected byte m_btPatternColor;
    
    /**
     * The type of the pattern
     */
    protected byte m_btPatternType;

    
    /**
     * Constructs a FillPattern
     *
     * @param fillColor The background color
     * @param patternType The type of the pattern
     * @param patternColor The color of the pattern
     */
    public FillPattern(byte fillColor, byte patternType, byte patternColor) {
        // The pattern color is stored whatever the type, even though equals ignores it for type
        // 0x00.
        m_btFillColor = fillColor;
        m_btPatternColor = patternColor;
        m_btPatternType = patternType;
    }


    /**
     * Returns the fill color
     *
     * @return Returns the fill color
     */
    public final byte getFillColor() {
        return m_btFillColor;
    }
    
    /**
     * Sets the fill color
     *
     * @param fillColor the fill color to set
     */
    public final void setFillColor(byte fillColor) {
        m_btFillColor = fillColor;
    }

    /**
     * Returns the pattern type
     *
     * @return Returns the pattern type.
     */
    public final byte getPatternType() {
        return m_btPatternType;
    }
    
    /**
     * Sets the pattern type
     *
     * @param patternType The pattern type to set
     */
    public final void setPatternType(byte patternType) {
        m_btPatternType = patternType;
    }

    /**
     * Returns the pattern color
     *
     * @return Returns the color.
     */
    public final byte getPatternColor() {
        return m_btPatternColor;
    }
    
    /**
     * Sets the pattern color
     *
     * @param patternColor The pattern color to set
     */
    public final void setPatternColor(byte patternColor) {
        m_btPatternColor = patternColor;
    }
    
    /**
     * Creates a copy of this FillPattern
     * 
     * @return A copy of this FillPattern
     */
    public Object clone() {
        // The arguments go in constructor order (fill, type, pattern color), not in field
        // declaration order.
        return new FillPattern(m_btFillColor, m_btPatternType, m_btPatternColor);
    }
    
    /**
     * Determines whether a FillPattern is the same
     *
     * @param o The object to compare
     * @return True if the objects are the same
     */
    public boolean equals(Object o) {

        // The argument must be a non-null FillPattern, since it is cast and its fields are read
        // without a check.
        FillPattern tmp = (FillPattern) o;

        // When the pattern type is 0x00 the pattern color is ignored. For example, (fill 5, type
        // 0, color 3) equals (5, 0, 9), but (5, 1, 3) does not equal (5, 1, 9).
        return (m_btFillColor == tmp.m_btFillColor
            && m_btPatternType == tmp.m_btPatternType
            && (m_btPatternType == 0x00 || m_btPatternColor == tmp.m_btPatternColor));
    }

}
