package com.tf.cvcalc.doc;

import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.AOptions;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;

public final class CVOptions extends AOptions {

    /************************* View options *************************/
    public short m_sView = 0x01C7;

    /************************ Edit options **************************/
    /** Maximum change between iterations. */
    public double m_dMaxChange = 0.001;

    /** The workbook asks for a full calculation when it is opened (xlsx calcPr fullCalcOnLoad). */
    public boolean fullCalcOnLoad = false;

    /** KSO Book Ext */
    public int bookExt = 0x0;

    /*********************** General Options ***********************/
    /** General settings. */
    private int m_nGeneral = 5249604;

    /** Settings for non-Latin languages. */
    private short m_nInternational = 0x2C;

    /** Edit settings. */
    private int m_nEdit = 3932703;

    /** The standard font name. */
    private String m_strStandardFontName = FontManager.getDefaultFontNameForCalc();

    /** The document's title. */
    private String m_strTitle = null;

    /** The default file location. */
    private String m_strDefaultFileLocation = "";

    /** The folder to store alternate startup files. */
    private String m_strAlternateStartupFileLocation = "";

    /** The file's author. */
    public String m_strAuthor = "";

    /** The file format for saving. */
    private byte m_btSaveFileAs = 0x00;

    /** Category */
    private String m_strCategory = "";

    /** KeyWord */
    private String m_strKeyWord = "";

    /** Comments */
    private String m_strComments = "";

    DecimalFormatSymbols fs = new DecimalFormatSymbols();

    private char m_defaultDecimalSymbol = DecimalFormatSymbols.getDecimalSeparator();

    private char m_defaultThousandSymbol = DecimalFormatSymbols.getGroupingSeparator();

    public char m_decimalSymbol = m_defaultDecimalSymbol;

    public char m_thousandSymbol = m_defaultThousandSymbol;

    public boolean readOnlyRec = false;

    // /////////////////////////////////////////
    // View options
    // /////////////////////////////////////////
    /**
     * Set the visibility style of the objects (View).
     * 
     * @param style
     */
    public final void setObjectStatus(final short style) {
        // Bits 0x0030 hold the object display style; style should only use those bits, or it will
        // change other view flags.
        m_sView = (short) ((m_sView & ~0x0030) | style);
    }

    /**
     * Check whether the horizontal scroll bar is shown.
     * 
     * @return boolean The result.
     */
    public final boolean isShowHScrollBar() {

        return (m_sView & 0x80) == 0x80;
    }

    /**
     * Set the horizontal scroll bar to be invisible or visible.
     * 
     * @param f_bExist The result.
     */
    public final void setShowHScrollBar(boolean f_bExist) {

        m_sView = (short) applyBoolToInt(f_bExist, m_sView, 0x80);
    }

    /**
     * Check whether the vertical scroll bar is shown.
     * 
     * @return boolean The result.
     */
    public final boolean isShowVScrollBar() {

        return (m_sView & 0x100) == 0x100;
    }

    /**
     * Set the vertical scroll bar to be invisible or visible.
     * 
     * @param f_bExist The result.
     */
    public final void setShowVScrollBar(boolean f_bExist) {

        m_sView = (short) applyBoolToInt(f_bExist, m_sView, 0x100);
    }

    /**
     * Check whether the sheet's tab bar is set invisibly or visibly.
     * 
     * @return boolean The result.
     */
    public final boolean isShowSheetTabs() {

        return (m_sView & 0x40) == 0x40;
    }

    /**
     * Set the sheet's tad bar to be hidden or to be shown.
     * 
     * @param f_bExist The result.
     */
    public final void setShowSheetTabs(boolean f_bExist) {

        m_sView = (short) applyBoolToInt(f_bExist, m_sView, 0x40);
    }

    // /////////////////////////////////////////
    // Recalc options
    // /////////////////////////////////////////
    /**
     * Query whether the calculation mode is Manual or not.
     * 
     * @return boolean The result.
     */
    public final boolean isManulaRecalc() {

        // The low two bits of m_nCalculation hold the mode: 0 is manual, 1 automatic.
        return (m_nCalculation & 3) == 0;
    }

    /**
     * Query whether the calculation mode is Automatic or not.
     * 
     * @return boolean The result.
     */
    public final boolean isAutomaticRecalc() {

        return (m_nCalculation & 3) == 1;
    }

    /**
     * Set the calculation mode.
     * 
     * @param flag The calculation mode.
     */
    public final void setAutomaticRecalc(byte flag) {

        // flag is ORed in unmasked, so values above 3 would also change the recalc-before-save and
        // iteration bits.
        m_nCalculation = (m_nCalculation & ~3) | flag;
    }

    /**
     * Query whether to recalculate before saving or not.
     * 
     * @return boolean The result.
     */
    public final boolean isRecalcBeforeSave() {

        return (m_nCalculation & 4) == 4;
    }

    /**
     * Set whether to recalculate before saving or not.
     * 
     * @param f_bExist The result.
     */
    public final void setRecalcBeforeSave(boolean f_bExist) {

        m_nCalculation = applyBoolToInt(f_bExist, m_nCalculation, 4);
    }

    /**
     * Check whether the "iteration" is used or not.
     * 
     * @return boolean The result.
     */
    public final boolean isIteration() {

        return (m_nCalculation & 8) == 8;
    }

    /**
     * For iteration setting.
     * 
     * @param f_bExist The result.
     */
    public final void setIteration(boolean f_bExist) {

        m_nCalculation = applyBoolToInt(f_bExist, m_nCalculation, 8);
    }

    /**
     * Retrieve the maximum iteration.
     * 
     * @return short The result.
     */
    public final short getMaxIterations() {

        // Iterations live in bits 4 to 19. E.g. 100 iterations are stored as 100 << 4 = 1600.
        return (short) ((m_nCalculation & 0xFFFF0) >> 4);
    }

    /**
     * For max iteration setting.
     * 
     * @param maxIterations The number of iterations.
     */
    public final void setMaxIterations(short maxIterations) {

        // Masking with 0xFFFF treats a negative short as its unsigned value, so up to 65535 fits
        // in the field.
        m_nCalculation = (m_nCalculation & ~0xFFFF0)
                | ((maxIterations & 0x0000FFFF) << 4);
    }

    /**
     * Query whether the R1C1 reference style is being used or not.
     * 
     * @return boolean The result.
     */
    public final boolean isR1C1ReferenceStyle() {

        return (m_nGeneral & 1) == 1;
    }

    /**
     * Set the R1C1 reference style option applied.
     * 
     * @param f_bExist The result.
     */
    public final void setR1C1ReferenceStyle(boolean f_bExist) {

        m_nGeneral = applyBoolToInt(f_bExist, m_nGeneral, 1);
    }
}
