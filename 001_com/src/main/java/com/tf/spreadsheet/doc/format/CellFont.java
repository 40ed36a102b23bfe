/*
 * Holds one cell font: a family name, a point size clamped to 0..409, a colour index, a family
 * byte and two packed flag bytes. m_btEffect carries superscript (1), subscript (2), bold (4),
 * italic (8) and strike (16). m_btUnderline carries the underline bits selected by 35 plus outline
 * (4) and shadow (8). The public setters flip single bits so earlier settings survive, while clone
 * goes through the private constructor to copy both bytes unchanged. calcScrFontSize turns the
 * point size into a pixel size using the screen resolution read once at class load.
 */
package com.tf.spreadsheet.doc.format;

public class CellFont extends com.tf.spreadsheet.doc.util.CcObj {
    private String familyName;
    private float size;
    private byte font_family = 2;
    private byte nFontColor;
    private byte m_btUnderline;
    private byte m_btEffect;    // [1, 2, 3 : super, sub, both]

    /**
     * Dots per inch; this default stays if the static block below fails, and calcScrFontSize uses
     * it for every instance.
     */
    private static int SCR_RESOLUTION = 96;

    static {
        // The toolkit is asked once at class load; on any exception the trace is printed and 96 is
        // kept.
        try {
            SCR_RESOLUTION = com.tf.common.awt.TFToolkit.getScreenResolution();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Copies the raw flag bytes with no masking, so clone reproduces every bit, outline and shadow
     * included; the size still goes through setSize clamping.
     */
    private CellFont(String szFamilyName, float size, byte nFontColor, byte m_btUnderline, byte m_btEffect, byte font_family) {
        this.setName(szFamilyName);
        this.setSize(size);
        this.nFontColor = nFontColor;
        this.m_btUnderline = m_btUnderline;
        this.m_btEffect = m_btEffect;
        this.font_family = font_family;
    }

    /** Creates a new instance of CellFont */
    public CellFont(String szFamilyName, float size, byte nFontColor, boolean bBold, boolean bItalic,
            byte m_btUnderline, boolean bStrike, byte m_btEffect) {
        // font_family keeps its initial value of 2 here. setScript ORs m_btEffect in whole, so any
        // bits above superscript and subscript in the argument also end up set, next to the bold,
        // italic and strike flags set before it.
        this.setName(szFamilyName);
        this.setSize(size);
        this.nFontColor = nFontColor;
        this.setBold(bBold);
        this.setItalic(bItalic);
        this.setUnderline(m_btUnderline);
        this.setStrike(bStrike);
        this.setScript(m_btEffect);

    }

    public CellFont(String szFamilyName, float size, byte nFontColor, boolean bBold, boolean bItalic,
            byte m_btUnderline, boolean bStrike, byte m_btEffect, byte font_family) {
        this.setName(szFamilyName);
        this.setSize(size);
        this.nFontColor = nFontColor;
        this.setBold(bBold);
        this.setItalic(bItalic);
        this.setUnderline(m_btUnderline);
        this.setStrike(bStrike);
        // Only the super and sub bits of m_btEffect are taken here.
        this.setScript((byte) (m_btEffect & 3));
        this.font_family = font_family;
    }

    /**
     * Superscript and subscript are separate flags here, and both may be true, giving effect bits
     * 3.
     */
    public CellFont(String szFamilyName, float size, byte nFontColor, boolean bBold, boolean bItalic,
            byte m_btUnderline, boolean bStrike, boolean bSuper, boolean bSub) {
        this.setName(szFamilyName);
        this.setSize(size);
        this.nFontColor = nFontColor;
        this.setBold(bBold);
        this.setItalic(bItalic);
        this.setStrike(bStrike);
        this.setSuper(bSuper);
        this.setSub(bSub);
        this.setUnderline(m_btUnderline);
    }

    public final Object clone() {
        return new CellFont(this.familyName, this.size, this.nFontColor,
                this.m_btUnderline, this.m_btEffect, this.font_family);
    }

    public final String getName() {
        return this.familyName;
    }

    public final byte getFontColor() {
        return this.nFontColor;
    }

    /**
     * Rounds half up: 10.5 gives 11 and 10.4 gives 10. setSize never stores a negative size, so
     * the truncating cast works as rounding.
     */
    public final int getSizeInt() {
        return (int) (this.size + 0.5);
    }

    public final float getSize() {
        return this.size;
    }

    public final boolean isBold() {
        return (this.m_btEffect & 4) == 4;
    }

    public final boolean isItalic() {
        return (this.m_btEffect & 8) == 8;
    }

    public final boolean isOutline() {
        return (this.m_btUnderline & 4) == 4;
    }

    public final boolean isShadow() {
        return (this.m_btUnderline & 8) == 8;
    }

    /**
     * Maps the bold and italic bits onto java.awt.Font style constants: 0 (PLAIN) when neither is
     * set, BOLD|ITALIC when both are.
     */
    public final int getStyle() {
        int result = 0;
        if (isBold()) {
            result = java.awt.Font.BOLD;
        }
        if (isItalic()) {
            result |= java.awt.Font.ITALIC;
        }
        return result;
    }

    /**
     * Bits 1, 2 and 32 of m_btUnderline; the outline (4) and shadow (8) bits fall outside the
     * mask.
     */
    private final static int UNDERLINE_MASK = 35;
    public final byte getUnderline() {
        return (byte) (this.m_btUnderline & UNDERLINE_MASK);
    }

    public final boolean isStrike() {
        return (this.m_btEffect & 16) == 16;
    }

    public final boolean isSuper() {
        return (this.m_btEffect & 1) == 1;
    }

    public final boolean isSub() {
        return (this.m_btEffect & 2) == 2;
    }

    public final byte getEffect() {
        return this.m_btEffect;
    }

    public final void setName(String szNew) {
        // szNew must not be null, since equals is called on it.
        if (!szNew.equals(this.familyName)) {
            this.familyName = szNew;
        }
    }

    public final void setFontColor(byte color) {
        this.nFontColor = color;
    }

    private final static float MAX_FONT_SIZE = 409;
    /**
     * Clamps into 0..MAX_FONT_SIZE: -3 is stored as 0, 500 as 409, and 11.5 unchanged.
     */
    public final void setSize(float newSize) {

        float result = 0;
        if (newSize < 0) {
            result = 0;
        } else if (newSize > MAX_FONT_SIZE) {
            result = MAX_FONT_SIZE;
        } else {
            result = newSize;
        }
        this.size = result;
    }

    public final void setBold(boolean _isbold) {
        m_btEffect = _isbold ? (byte) (m_btEffect | 4) : (byte) (m_btEffect & (~4));
    }

    public final void setItalic(boolean _isitalic) {
        m_btEffect = _isitalic ? (byte) (m_btEffect | 8) : (byte) (m_btEffect & (~8));
    }

    /**
     * Equals ~35, so it clears the three underline bits and keeps outline and shadow before value
     * is ORed in.
     */
    private final static int UNDERLINE_MASK_REV = -36;
    public final void setUnderline(byte value) {
        this.m_btUnderline = (byte) ((this.m_btUnderline & UNDERLINE_MASK_REV) | value);
    }

    public final void setStrike(boolean _isstrike) {
        m_btEffect = _isstrike ? (byte) (m_btEffect | 16) : (byte) (m_btEffect & (~16));
    }

    private final static int SCRIPT_MASK_REV = ~3;
    /**
     * The parameter shadows the field. Only bits 1 and 2 of the field are cleared first, and every
     * bit of the argument is ORed in.
     */
    private void setScript(byte m_btEffect) {
        this.m_btEffect = (byte) ((this.m_btEffect & SCRIPT_MASK_REV) | m_btEffect);
    }

    public final void setSuper(boolean _isSuper) {
        m_btEffect = _isSuper ? (byte) (m_btEffect | 1) : (byte) (m_btEffect & (~1));
    }

    public final void setSub(boolean _isSub) {
        m_btEffect = _isSub ? (byte) (m_btEffect | 2) : (byte) (m_btEffect & (~2));
    }

    /**
     * Superscript or subscript text is drawn smaller: 0.74 of the normal pixel size when the
     * masked underline value is 33 or more, else 0.67. At 96 dpi, a 12 pt subscript at rate 1
     * gives 16 px times 0.67, about 10.72 px.
     */
    public final float calcScrFontSize(float rate) {
        float size = 0;
        if (isSuper() || isSub()) {
            size = getUnderline() >= 33 ? (float) ((calcScrFontSize(this.size, rate) * 0.74))
                                        : (float) ((calcScrFontSize(this.size, rate) * 0.67));
        } else {
            size = calcScrFontSize(this.size, rate);
        }
        return size;
    }

    /**
     * Converts points to pixels at 72 points per inch: 12 pt at 96 dpi and rate 1.5 gives
     * 96*12*1.5/72 = 24.
     */
    public static float calcScrFontSize(float pointSize, float rate) {

        return (SCR_RESOLUTION * pointSize * rate) / 72;
    }

    /**
     * Casts o directly to CellFont, so it expects a non-null CellFont. The name is compared with
     * equals and the size with exact float equality.
     */
    public boolean equals(Object o) {
        CellFont cellFont = (CellFont) o;
        // Compares the whole underline bytes, so outline and shadow are part of equality.
        if (!this.familyName.equals(cellFont.familyName) || this.size != cellFont.size ||
            this.nFontColor != cellFont.nFontColor || this.m_btUnderline != cellFont.m_btUnderline
            || this.m_btEffect != cellFont.m_btEffect || this.font_family != cellFont.font_family) {
            return false;
        }
        return true;
    }
    
    /**
     * Strike, superscript, subscript, outline and shadow do not appear in this text.
     */
    public String toString() {
    	return "name=" + this.familyName + ", size="+this.size + ", color=" + this.nFontColor 
    		+ ", underline=" + getUnderline() + ", bold=" + isBold() + ", italic=" + isItalic() + ", family=" + this.font_family;
    }

    // Getter and setter.
    public final byte getFamily() {
        return font_family;
    }

    public final void setFamily(byte font_family) {
        this.font_family = font_family;
    }
}
