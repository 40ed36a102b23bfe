package com.tf.cvchart.doc.rec;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Linked source record
 * 
 *
 */
public class AIRec extends Node {
    
    /** Link Type */
    public static byte AI_LINKID_SERIESTITLE = 0x00;
    
    /** Link Type */
    public static byte AI_LINKID_SERIESVALUES = 0x01;
    
    /** Link Type */
    public static byte AI_LINKID_SERIESCATEGORY  = 0x02;
    
    /** Link Type */
    public static byte AI_LINKID_BUBBLE = 0x03;
    
    /** Reference Type */
    public static byte AI_REFTYPE_DEFAULT_CATEGORY = 0x00;
    
    /** Reference Type */
    public static byte AI_REFTYPE_DIRECTLY_FORMULABAR = 0x01;
    
    /** Reference Type */
    public static byte AI_REFTYPE_LINKWORKSHEET = 0x02;
    
    /** Reference Type */
    public static byte AI_REFTYPE_ERROR = 0x04;
    
    /** Type of any elements */
    private byte linkID;
    
    /** Source type for displaying text */
    private byte refType;
    
    /** format index */
    private short formatIndex;
    
    /** the formula contained in the cell when using AI_REFTYPE_LINKWORKSHEET */
    private byte[] formula;
    
    /** the length of formula */
    private short formulaSize;
    
    /** Flag indicating use of custom formula */
    private boolean isCustomFormula;
    
    /** Series category links default to the category reference type. */
    public AIRec(byte linkID) {
        // Every link type except series category starts as a formula-bar reference.
        this.linkID = linkID;
        this.refType = AI_REFTYPE_DIRECTLY_FORMULABAR;
        if (linkID == AI_LINKID_SERIESCATEGORY) {
            this.refType = AI_REFTYPE_DEFAULT_CATEGORY;
        }
        
    }
    
    /** 
     * Get Type of any elements
     */
    public final byte getID() {
        return linkID;
    }
    
    /** 
     * Set Type of any elements
     * 
     * @param linkID             Type of any elements
     */
    public final void setID(byte linkID) {
        this.linkID = linkID;
    }

    /** 
     * Get Source type for displaying text
     * 
     * @return byte              Source type for displaying text
     */
    public final byte getReferenceType() {
        return refType;
    }
    
    /** 
     * Set Source type for displaying text
     * 
     * @param refType            Source type for displaying text
     */
    public final void setReferenceType(byte refType) {
        this.refType = refType;
    }
    
    /** 
     * Get option flag
     * 
     * @return short             option flag
     */
    public final short getOptionFlag() {

        // Bit 0 carries isCustomFormula, and all other bits are always zero. Because idx++
        // advances after each mask, a further flag added below would take bit 1.
        int idx = 0;
        short flag = 0x0000;
        
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isCustomFormula);
        return flag;
    }
    
    /** 
     * Set option flag
     * 
     * @param flag               option flag
     */
    public final void setOptionFlag(short flag) {
        int idx = 0;
        
        // idx-1 is the bit position of the mask just built, here 0, since idx was incremented
        // while building it.
        isCustomFormula = CVDocChartMathUtils.isMaskValue(flag, (short) (0x0001 << idx++), idx-1);     
    }
    
    /**
     * Get format index.
     */
    public final short getFormatIndex() {
        return formatIndex;
    }
    
    /**
     * Set format index.
     */
    public final void setFormatIndex(short formatIndex) {
        this.formatIndex = formatIndex;
    }
    
    /**
     * Set length of formula.
     */
    public final void setFormulaSize(short formulaSize) {
        this.formulaSize = formulaSize;
    }
    
    /**
     * Get the formula.
     */
    public final byte[] getFormula() {
        return formula;
    }
    /**
     * Set the formula.
     */
    public final void setFormula(byte[] formula) {
        // A null formula also resets the size to 0, so the two fields stay consistent.
        if(formula == null) {
            this.formula = null;
            this.formulaSize = 0;
        } else {
            // Stores the caller's array itself, so later changes to it show through getFormula.
            this.formula = formula;
            // The length is narrowed to short, so a formula of 40000 bytes records a size of
            // -25536.
            this.formulaSize = (short) formula.length;
        }
        
    }
    
    /**
     * Return whether use custom number format
     */
    public final boolean isCustomNumberFormat() {
        return isCustomFormula;
    }
    
    /** 
     * Set custom number format.
     */
    public final void setCustomFormula(boolean a_customFormula) {
        this.isCustomFormula = a_customFormula;
        
    }
    
    /**
     * @see com.tf.cvchart.doc.Node#clone()
     */
    public Object clone(){
        // The constructor would reset refType from linkID, so the stored refType is copied over it
        // afterwards.
        AIRec clone = new AIRec(linkID);
        clone.refType = refType;
        clone.formatIndex = formatIndex;
        // formulaSize is copied as stored, not recomputed, so a value set through setFormulaSize
        // survives even when it differs from the array length.
        clone.formulaSize = formulaSize;
        clone.isCustomFormula = isCustomFormula;

        try {
            if (this.formula != null) {
                // Copies the formula bytes, so the clone and the original never share the array. A
                // null formula stays null.
                clone.formula = new byte[this.formula.length];
                System.arraycopy(this.formula, 0, clone.formula, 0, this.formula.length); 
            }

        } catch (Exception e) {
            // Any failure is only logged, and the clone is still returned, possibly without a
            // formula.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return clone;        
    }
}
