package com.tf.spreadsheet.doc.format;

/**
 * Cell format record: number-format index, font index, a packed alignment int, border style/colour
 * bytes for five edges, plus the fill held by FillPattern.
 */
public class CellFormat
        extends FillPattern
        implements ColorValues
{

    public String toString() {
        return "[CellFormat] - " 
            + this.m_sFormat + ","  // short 
            + this.m_sCellFont + "," // short
            + this.m_nAlignment +","  //int (+ font align, vertical align)
            + this.m_btTopStyle + "," // byte
            + this.m_btTopColor + ","// byte
            + this.m_btBottomStyle + "," // byte
            + this.m_btBottomColor + "," //byte
            + this.m_btLeftStyle +"," // byte
            + this.m_btLeftColor + "," // byte
            + this.m_btRightStyle + "," //byte
            + this.m_btRightColor + "," //byte
            + this.m_btDiagStyle + "," // byte
            + this.m_btDiagColor + "," // byte
            + this.m_btDiagGrbit; // byte
    }
    
    public CellFormat(short format,short cellFont, int nHAlign, int nVAlign, boolean wrap, byte indent, 
        short rotate ,   boolean shink, boolean merge, 
        byte m_btTopStyle, byte m_btTopColor,byte m_btBottomStyle, byte m_btBottomColor,
        byte m_btLeftStyle, byte m_btLeftColor,byte m_btRightStyle, byte m_btRightColor,
        byte m_btDiagStyle, byte m_btDiagColor,byte m_btDiagGrbit,
        byte m_btFillColor, byte m_btPatternType, byte m_btPatternColor,boolean locked, boolean hidden, boolean strPrefix, int nRefer) {
        
        super(m_btFillColor, m_btPatternType, m_btPatternColor);
        this.m_sFormat = format;
        this.m_sCellFont = cellFont;
        // Packs every option into one int. Indent sits in bits 0-4, rotation in bits 5-12 (rotate
        // << 5), hidden 0x4000, locked 0x8000, merge 0x10000, shrink 0x20000, wrap 0x40000, and
        // string prefix 0x40000000. nHAlign, nVAlign and nRefer are ORed in as already-shifted
        // values.
        long newAlign =nHAlign| nVAlign|(strPrefix ?     0x40000000 : 0)| (wrap ? 0x40000 : 0) | (shink ? 0x20000 : 0) | (merge ? 0x10000 : 0)
                            | (locked ? 0x8000 : 0) | (hidden ? 0x4000 : 0) | rotate << 5 | indent | nRefer ;
        // Narrowing to int drops anything above bit 31; every field that is ORed in is already an
        // int.
        this.m_nAlignment = (int) newAlign;
        this.setBorder(m_btTopStyle, m_btTopColor, m_btBottomStyle, m_btBottomColor, m_btLeftStyle, m_btLeftColor,
                       m_btRightStyle, m_btRightColor, m_btDiagStyle, m_btDiagColor, m_btDiagGrbit);

    }

    /**
     * Takes the alignment int already packed, so copies keep every bit exactly, including unknown
     * ones.
     */
    private CellFormat(short format,short cellfont, int align,
    byte topstyle, byte topcolor, byte bottomstyle,byte bottomcolor,
    byte leftstyle,byte leftcolor, byte rightstyle, byte rightcolor,
    byte diagstyle, byte diagcolor,byte diaggrbit,
    byte bgcolor, byte ptntype, byte ptncolor) {
        super(bgcolor, ptntype, ptncolor);
        this.m_sFormat = format;
        this.m_sCellFont = cellfont;
        this.m_nAlignment = align;

        this.setBorder(topstyle, topcolor, bottomstyle, bottomcolor, leftstyle, leftcolor,
        rightstyle, rightcolor, diagstyle, diagcolor, diaggrbit);
    }

    public final static CellFormat getDefaultCellFormat() {
        // 524288 is 0x80000, a value inside VALIGN_MASK; the default is locked, and the colour
        // indexes are 57 for fill and 56 for the pattern.
        return new CellFormat((short) 0, (short) 0, 0, 524288, false, (byte) 0, (short) 0, false, false,
            (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
            (byte) 57,(byte) 0, (byte) 56, true,false,false,0);
    }

    public final Object clone() {
    	CellFormat newFormat = new CellFormat(this.m_sFormat, this.m_sCellFont,
                this.m_nAlignment, this.m_btTopStyle, this.m_btTopColor,
                this.m_btBottomStyle, this.m_btBottomColor,
                this.m_btLeftStyle, this.m_btLeftColor, this.m_btRightStyle,
                this.m_btRightColor, this.m_btDiagStyle, this.m_btDiagColor, this.m_btDiagGrbit,
                super.getFillColor(), super.getPatternType(), super.getPatternColor());
        
        // The private constructor does not carry the pivot flag, so it is copied here.
        newFormat.pivotTableButton = this.pivotTableButton;
        
        return newFormat; 
    }

    /** Returns the m_sFormat of this CellFormat object.
     * @return the m_sFormat
     */
    public final short getFormat() {
        return this.m_sFormat;
    }

    /** Returns the m_sCellFont of this CellFormat object.
     * @return the m_sCellFont
     */
    public final short getCellFont() {
        return this.m_sCellFont;
    }

    /*------------------------------------------------------------
    set the cell font
     *  @param o_cellFont - the m_sCellFont to set!
     ------------------------------------------------------------*/
    public final void setCellFont(short o_cellFont) {
        this.m_sCellFont = o_cellFont;
    }
    
    /** sets the Border of a Cell Format
     * @param topstyle
     * @param topcolor
     * @param bottomstyle
     * @param bottomcolor
     * @param leftstyle
     * @param leftcolor
     * @param rightstyle
     * @param rightcolor
     * @param diagstyle
     * @param diagcolor
     * @param diaggrbit
     */
    public final void setBorder(byte topstyle, byte topcolor, byte bottomstyle, byte bottomcolor,
        byte leftstyle, byte leftcolor,byte rightstyle, byte rightcolor,
        byte diagstyle, byte diagcolor, byte diaggrbit) {

        this.m_btTopStyle = topstyle;
        this.m_btTopColor = topcolor;
        this.m_btBottomStyle = bottomstyle;
        this.m_btBottomColor = bottomcolor;
        this.m_btLeftStyle =  leftstyle;
        this.m_btLeftColor = leftcolor;
        this.m_btRightStyle = rightstyle;
        this.m_btRightColor =  rightcolor;
        this.m_btDiagStyle = diagstyle;
        this.m_btDiagColor =  diagcolor;
        this.m_btDiagGrbit =  diaggrbit;
    }

    /**
     * True if any border byte, style or colour, is non-zero.
     */
    public final boolean isBorderSetted() {
        return this.m_btTopStyle != 0 || this.m_btTopColor != 0
               || this.m_btBottomStyle != 0 || this.m_btBottomColor != 0
               || this.m_btLeftStyle != 0 || this.m_btLeftColor != 0
               || this.m_btRightStyle != 0 || this.m_btRightColor != 0
               || this.m_btDiagStyle != 0 || this.m_btDiagColor != 0
               || this.m_btDiagGrbit != 0;
    }

    public final byte getIndent() {
        // Indent uses the low 5 bits, 0..31, although setIndent accepts only 0..15.
        return (byte) (this.m_nAlignment & 31);
    }

    /** Returns the m_btTopStyle of this CellFormat object.
     * @return the m_btTopStyle
     */
    public final byte getTopStyle() {
        return this.m_btTopStyle;
    }

    /** Returns the topcolour of this CellFormat object.
     * @return the topcolour
     */
    public final byte getTopColor() {
        return this.m_btTopColor;
    }

    /** Returns the bottomstyle of this CellFormat object.
     * @return the bottomstyle
     */
    public final byte getBottomStyle() {
        return this.m_btBottomStyle;
    }

    /** Returns the bottomcolour of this CellFormat object.
     * @return the bottomcolour
     */
    public final byte getBottomColor() {
        return this.m_btBottomColor;
    }

    /** Returns the leftstyle of this CellFormat object.
     * @return the leftstyle
     */
    public final byte getLeftStyle() {
        return this.m_btLeftStyle;
    }

    /** Returns the leftcolour of this CellFormat object.
     * @return the leftcolour
     */
    public final byte getLeftColor() {
        return this.m_btLeftColor;
    }

    /** Returns the rightstyle of this CellFormat object.
     * @return the rightstyle
     */
    public final byte getRightStyle() {
        return this.m_btRightStyle;
    }

    /** Returns the rightcolour of this CellFormat object.
     * @return the rightcolour
     */
    public final byte getRightColor() {
        return this.m_btRightColor;
    }

    /** Returns the diagstyle of this CellFormat object.
     * @return the diagstyle
     */
    public final byte getDiagStyle() {
        return this.m_btDiagStyle;
    }

    /** Returns the diagcolour of this CellFormat object.
     * @return the diagcolour
     */
    public final byte getDiagColor() {
        return this.m_btDiagColor;
    }

    /** Returns the diaggrbit of this CellFormat object.
     * @return the diaggrbit
     */
    public final byte getDiagGrbit() {
        return this.m_btDiagGrbit;
    }

    public final int getAlign() {
        return this.m_nAlignment;
    }

    /** Returns the horizontal alignment of this CellFormat object.
     * @return the horizontal align
     */
    private final static int HALIGN_MASK = 0x3F800000;
    public final int getHAlign() {
        return this.m_nAlignment & HALIGN_MASK;
    }

    /** Returns the vertical alignment of this CellFormat object.
     * @return the vertical align
     */
    private final static int VALIGN_MASK = 0x00780000;
    public final int getVAlign() {
        return this.m_nAlignment & VALIGN_MASK;
    }

    public final int getDirection() {
        // Returns bit 31 and bit 17 together. Bit 17 is the same bit as shrink, 0x20000.
        return this.m_nAlignment & 0x80020000;
    }

    public final boolean iswrap() {
        return (this.m_nAlignment & 0x40000) == 0x40000;
        }
    public final boolean isShrink() {
        return (this.m_nAlignment & 0x20000) == 0x20000;
        }
    public final boolean isMerged() {
        return (this.m_nAlignment &   0x10000) == 0x10000;
        }


    public final short getRotate() {
        // Rotation is bits 5-12, an 8-bit value 0..255.
        return (short) ((this.m_nAlignment & 0x1fe0) >>> 5);
    }

    public final boolean isLocked() { 
            return (this.m_nAlignment & 0x8000) == 0x8000;
        }
    public final boolean isHidden() {
            return (this.m_nAlignment & 0x4000) == 0x4000;
        }
    /*------------------------------------------------------------
    set the m_sFormat value
     *  @param o_format - the m_sFormat to set!
    ------------------------------------------------------------*/
    public final void setFormat(short o_format) {
        this.m_sFormat = o_format;
    }

    /*------------------------------------------------------------
    set lock to cell
     *  @param lock - boolean
     ------------------------------------------------------------*/
    public final void setLocked(boolean lock) {
        if (lock) {
            this.m_nAlignment |= 0x8000;
        } else {
            this.m_nAlignment &= ~(0x8000);
        }

    }
    /*------------------------------------------------------------
    set hidden to cell
     *  @param hidden - boolean
     ------------------------------------------------------------*/
    public final void setHidden(boolean hidden) {
        if (hidden) {
            this.m_nAlignment |= 0x4000;
        } else {
            this.m_nAlignment &= ~(0x4000);
        }

    }
    
    /*------------------------------------------------------------
    set Merged.
     *  @param merged - boolean
     ------------------------------------------------------------*/
    public final void setMerged(boolean merged) {
        if (merged) {
            this.m_nAlignment |= 0x10000;
        } else {
            this.m_nAlignment &= ~(0x10000);
        }
    }

    /*------------------------------------------------------------
    set wrap
     *  @param wrap - boolean
     ------------------------------------------------------------*/
    public final void setWrap(boolean wrap) {
        if(wrap) {
            this.m_nAlignment|= 0x40000;
        } else {
            this.m_nAlignment &= ~(0x40000);
        }
    }
    
    /*------------------------------------------------------------
    set Shrink To Fit
     *  @param Shrink To Fit - boolean
     ------------------------------------------------------------*/
    public final void setShrink(boolean shrink) {
        if(shrink) {
            this.m_nAlignment|= 0x20000;
        } else {
            this.m_nAlignment &= ~(0x20000);
        }
    }

/*------------------------------------------------------------
set the vertical alignment
 *  @param o_valign - the vertical alignment to set!
 ------------------------------------------------------------*/
    public final void setVAlign(int o_valign) {
        this.m_nAlignment &= ~VALIGN_MASK;
        // The value is ORed in unmasked, so it must already be shifted into VALIGN_MASK or it will
        // change other fields.
        this.m_nAlignment |= o_valign;
    }

    /*------------------------------------------------------------
    set the horizontal alignment
     *  @param o_align - the horizontal alignment to set!
     ------------------------------------------------------------*/
    public final void setHAlign(int o_align) {
        this.m_nAlignment &= ~HALIGN_MASK;
        // As with setVAlign, the caller must pass a value already placed within HALIGN_MASK.
        this.m_nAlignment |= o_align;
    }

    public final void setRotate(int o_rotate) {
        // Clears bits 5-12 only; o_rotate is not masked, so values above 255 spill into the locked
        // and hidden bits.
        this.m_nAlignment &= 0xffffe01f;
        this.m_nAlignment |= o_rotate << 5;
    }
    
    public final boolean isStrPrefix() {
        return (this.m_nAlignment & 0x40000000) == 0x40000000;
    }
    
    public final void setStrPrefix(boolean strPrefix) {
        if (strPrefix) {
            this.m_nAlignment |= 0x40000000;
        } else {
            this.m_nAlignment &= ~(0x40000000);
        }
    }

    /*------------------------------------------------------------
    set the left border color
     *  @param o_leftColor - the m_btLeftColor to set!
     ------------------------------------------------------------*/
    public final void setLeftColor(byte o_leftColor) {
        this.m_btLeftColor = o_leftColor;
    }

    /*------------------------------------------------------------
    set the left border style
     *  @param o_leftStyle - the m_btLeftStyle to set!
     ------------------------------------------------------------*/
    public final void setLeftStyle(byte o_leftStyle) {
        this.m_btLeftStyle = o_leftStyle;
    }

    /*------------------------------------------------------------
    set the top border color
     *  @param o_TopColor - the m_btTopColor to set!
     ------------------------------------------------------------*/
    public final void setTopColor(byte o_TopColor) {
        this.m_btTopColor = o_TopColor;
    }

    /*------------------------------------------------------------
    set the top border style
     *  @param o_TopStyle - the m_btTopStyle to set!
     ------------------------------------------------------------*/
    public final void setTopStyle(byte o_TopStyle) {
        this.m_btTopStyle = o_TopStyle;
    }

    /*------------------------------------------------------------
    set the right border color
     *  @param o_rightColor - the m_btRightColor to set!
     ------------------------------------------------------------*/
    public final void setRightColor(byte o_rightColor) {
        this.m_btRightColor = o_rightColor;
    }

    /*------------------------------------------------------------
    set the right border style
     *  @param o_rightStyle - the m_btRightStyle to set!
     ------------------------------------------------------------*/
    public final void setRightStyle(byte o_rightStyle) {
        this.m_btRightStyle = o_rightStyle;
    }

    /*------------------------------------------------------------
    set the bottom border color
     *  @param o_bottomColor - the m_btBottomColor to set!
     ------------------------------------------------------------*/
    public final void setBottomColor(byte o_bottomColor) {
        this.m_btBottomColor = o_bottomColor;
    }

    /*------------------------------------------------------------
    set the bottom border style
     *  @param o_bottomStyle - the m_btBottomStyle to set!
     ------------------------------------------------------------*/
    public final void setBottomStyle(byte o_bottomStyle) {
        this.m_btBottomStyle = o_bottomStyle;
    }

    /*------------------------------------------------------------
    set the diagonal border color
     *  @param o_diagColor - the m_btDiagColor to set!
     ------------------------------------------------------------*/
    public final void setDiagColor(byte o_diagColor) {
        this.m_btDiagColor = o_diagColor;
    }

    /*------------------------------------------------------------
    set the diagonal border style
     *  @param o_diagStyle - the m_btDiagStyle to set!
     ------------------------------------------------------------*/
    public final void setDiagStyle(byte o_diagStyle) {
        this.m_btDiagStyle = o_diagStyle;
    }

    /*------------------------------------------------------------
    set the diagonal border grbit
     *  @param o_diagGrbit - the m_btDiagGrbit to set!
     ------------------------------------------------------------*/
    public final void setDiagGrbit(byte o_diagGrbit) {
        this.m_btDiagGrbit = o_diagGrbit;
    }

    /*------------------------------------------------------------
    set the indent
     *  @param o_indent - the indent to set!
     ------------------------------------------------------------*/
    public final void setIndent(int o_indent) {
        // Values outside 0..15 are ignored silently.
        if (o_indent < 0 || o_indent > 15) {
            return;
        }
        // A non-zero indent needs an indent-capable horizontal alignment. If bit 0x02000000 is set
        // it is kept alone, otherwise alignment becomes 0x00800000; other horizontal bits are
        // dropped either way.
        if ((this.m_nAlignment & 0x02000000) == 0x02000000) {
            this.m_nAlignment &= ~HALIGN_MASK;
            this.m_nAlignment |= 0x02000000;

        } else {
            this.m_nAlignment &= ~HALIGN_MASK;
            this.m_nAlignment |= 0x00800000;
        }
        // Clears the 5 indent bits before ORing in the new value.
        this.m_nAlignment &= 0xffffffe0;
        this.m_nAlignment |= o_indent;
    }

    public final CellFormat copy() {
        // Unlike clone, this copy leaves pivotTableButton false.
        return new CellFormat(m_sFormat, m_sCellFont, m_nAlignment,
            m_btTopStyle, m_btTopColor, m_btBottomStyle, m_btBottomColor,
            m_btLeftStyle, m_btLeftColor, m_btRightStyle, m_btRightColor,
            m_btDiagStyle, m_btDiagColor, m_btDiagGrbit,
            m_btFillColor, m_btPatternType, m_btPatternColor);
    }

    /*------------------------------------------------------------
    give a copy to another CellFormat
     *  @param o_format - the other cellformat
     ------------------------------------------------------------*/
    public final void copyTo(CellFormat o_format) {
        // Copies every field, including the fill fields from FillPattern and the pivot flag, onto
        // an existing object.
        o_format.m_sFormat = this.m_sFormat;
        o_format.m_sCellFont = this.m_sCellFont;
        o_format.m_nAlignment = this.m_nAlignment;
        o_format.m_btTopStyle = this.m_btTopStyle;
        o_format.m_btTopColor = this.m_btTopColor;
        o_format.m_btBottomStyle = this.m_btBottomStyle;
        o_format.m_btBottomColor = this.m_btBottomColor;
        o_format.m_btLeftStyle = this.m_btLeftStyle;
        o_format.m_btLeftColor = this.m_btLeftColor;
        o_format.m_btRightStyle = this.m_btRightStyle;
        o_format.m_btRightColor = this.m_btRightColor;
        o_format.m_btDiagStyle = this.m_btDiagStyle;
        o_format.m_btDiagColor = this.m_btDiagColor;
        o_format.m_btDiagGrbit = this.m_btDiagGrbit;
        o_format.m_btFillColor = this.m_btFillColor;
        o_format.m_btPatternType = this.m_btPatternType;
        o_format.m_btPatternColor = this.m_btPatternColor;
        o_format.pivotTableButton = pivotTableButton;
    }

    /** compares the format indexes, alignment, fill and border properties
     * with the ones of the format passed in.
     * @param obj CellFormat to compare to.
     * @return true if they're the same.
     */
    public boolean equals(Object obj) {

        // Casts without a type check, so a non-CellFormat argument throws ClassCastException.
        CellFormat format = (CellFormat) obj;
        
        if (super.equals(obj)
                && pivotTableButton == format.pivotTableButton    
                && m_sFormat == format.m_sFormat
                && m_sCellFont == format.m_sCellFont
                && m_nAlignment == format.m_nAlignment
                && m_btTopStyle == format.m_btTopStyle
                && (m_btTopStyle == 0 || m_btTopColor == format.m_btTopColor)
                && m_btBottomStyle == format.m_btBottomStyle
                && (m_btBottomStyle == 0 || m_btBottomColor == format.m_btBottomColor)
                && m_btLeftStyle == format.m_btLeftStyle
                && (m_btLeftStyle == 0 || m_btLeftColor == format.m_btLeftColor)
                && m_btRightStyle == format.m_btRightStyle
                && (m_btRightStyle == 0 || m_btRightColor == format.m_btRightColor)
                && m_btDiagStyle == format.m_btDiagStyle
                && (m_btDiagStyle == 0 || m_btDiagColor == format.m_btDiagColor)
                && m_btDiagGrbit == format.m_btDiagGrbit) {
            return true;
        } else {
            return false;
        }

    }
    
    public int hashCode (){
        // Hashes a border colour only where its style is non-zero, and the pattern colour only where
        // the pattern type is non-zero, as equals ignores them otherwise.
        return (((((((((((((((((m_sFormat + 31) * 31 + m_sCellFont) * 31 + m_nAlignment) * 31 + m_btFillColor) * 31
            + m_btPatternType) * 31 + (m_btPatternType == 0 ? 0 : m_btPatternColor)) * 31 + m_btTopStyle) * 31 + (m_btTopStyle == 0 ? 0 : m_btTopColor)) * 31 + m_btLeftStyle)
            * 31 + (m_btLeftStyle == 0 ? 0 : m_btLeftColor))
            * 31 + m_btRightStyle) * 31 + (m_btRightStyle == 0 ? 0 : m_btRightColor)) * 31 + m_btBottomStyle) * 31 + (m_btBottomStyle == 0 ? 0 : m_btBottomColor)) * 31 + m_btDiagStyle)
            * 31 + (m_btDiagStyle == 0 ? 0 : m_btDiagColor)) * 31 + m_btDiagGrbit) * 31
            + ((pivotTableButton) ? Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode());
    }

    /*------------------------------------------------------------
    checks whether the rotation value means a rotated cell
     *  @param __alg - the rotation value to check
     ------------------------------------------------------------*/
    public final static boolean isRotate(int __alg) {
        // Rotation 0 and 255 both count as not rotated; every other value counts as rotated.
        if (__alg == 0 || __alg == 255) {
            return false;
        }
        return true;
    }

    ///////////////////////////
    //  Member Variables
    ///////////////////////////
    private short m_sFormat; //the m_sFormat
    private short m_sCellFont; //the cell font
    private int m_nAlignment; //the alignment

    private byte m_btTopStyle; //the style of the top border
    private byte m_btTopColor; //the color of the top border
    private byte m_btBottomStyle; //the style of the bottom border
    private byte m_btBottomColor; //the color of the bottom border
    private byte m_btLeftStyle; //the style of the left border
    private byte m_btLeftColor; //the color of the left border
    private byte m_btRightStyle; //the style of the right border
    private byte m_btRightColor; //the color of the right border

    private byte m_btDiagStyle; //the style of the diagonal bord
    private byte m_btDiagColor; //the color of the diagonal bord
    private byte m_btDiagGrbit; //the grbit of the diagonal bord

    //pivotTable Button
    private boolean pivotTableButton; //pivotTable의 drilldown, up & down 단추 모양을 나타낸다.



	/** 피벗테이블 설정여부를 리턴한다.
	 * @return the drawPivotTableButton
	 */
	public final boolean isPivotTableButton() {
		return pivotTableButton;
	}

	/** 피벗테이블 설정여부를 설정한다.
	 * @param drawPivotTableButton the drawPivotTableButton to set
	 */
	public final void setPivotTableButton(boolean drawPivotTableButton) {
		this.pivotTableButton = drawPivotTableButton;
	}
}
