/*
 * Holds the settings a function uses when converting its arguments: nibble-packed error masks for
 * external and internal arguments, one byte error code per argument type, and three
 * reference-handling flags. The constructors fix the defaults, and init must run before each use
 * to rebuild both masks from those defaults and any override. Each setter marks its group dirty,
 * so the next init puts that group back to its defaults.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;

public class BaseParamConverter implements IParamConstants{
    
    // External refs mask
    protected int m_externalMask;
    
    /**
     * Starts true so the first init assigns the error codes; setUserDefinedError sets it again, so
     * the next init overwrites custom codes with 2.
     */
    private boolean isUserDefinedErrorDirty = true;
    
    /**
     * Works like the flag above, but for the three reference flags, which the next init resets to
     * the constructor defaults.
     */
    protected boolean isDefaultSettingDirty = true;
    
    /**
     * One code per argument type, chosen by setUserDefinedError's argType 1 to 8; init sets each
     * to 2 while the error group is dirty.
     */
    protected byte m_stringErr;
    
    protected byte m_numberErr;
    
    protected byte m_logicalErr;
    
    protected byte m_errorErr;
    
    protected byte m_refErr;
    
    protected byte m_arrayErr;
    
    protected byte m_emptyErr;
    
    protected byte m_missArgErr;
    
    protected boolean m_isRefOnlySingle;
    
    protected boolean m_isRegionCalc;
    
    protected boolean m_isMultiSheetCalc;
    
    protected boolean m_defaultRefOnlySingle;
    
    protected boolean m_defaultRegionCalc;
    
    protected boolean m_defaultisMultiSheetCalc;

    protected ABook m_book;

    protected int m_sheetNum;
    
    protected int m_defaultExternalMask;
    
    protected int m_defaultInternalMask;
    
    protected int m_internalMask;
    
    public BaseParamConverter(ABook book, int externalMask, int internalMask) {
        // Defaults to region calculation on, single-value references off and multi-sheet
        // calculation off.
        this(book, externalMask, internalMask, true, false, false);
    }
    
    public BaseParamConverter(ABook book, int defaultExternalMask, int defaultInternalMask,
            boolean defaultRegionCalc, boolean defaultRefOnlySingle, boolean defaultisMultiSheetCalc) {
        this.m_book = book;
        this.m_defaultExternalMask = defaultExternalMask;
        this.m_defaultInternalMask = defaultInternalMask;
        this.m_defaultRegionCalc = defaultRegionCalc;
        this.m_defaultRefOnlySingle = defaultRefOnlySingle;
        this.m_defaultisMultiSheetCalc = defaultisMultiSheetCalc;
    }
    
    public void init(int sheetNum, int externalErrMask, int internalErrMask) {
        m_sheetNum = sheetNum;
        // process external err mask
        m_externalMask = m_defaultExternalMask;
        // A zero override keeps the default mask unchanged.
        if (externalErrMask != 0) {
            
            // Example: default 0x12345678 with override 0x00000090 gives getMaskFrom 0xFFFFFF0F,
            // the AND gives 0x12345608 and the OR gives 0x12345698, so each nonzero override
            // nibble replaces the default nibble and all others keep the default.
            m_externalMask = getMaskFrom(externalErrMask) & m_externalMask;
            m_externalMask |= externalErrMask;
        }
        // process internal err mask
        m_internalMask = m_defaultInternalMask;
        if (internalErrMask != 0) {
            
            // Merged the same way as the external mask above.
            m_internalMask = getMaskFrom(internalErrMask) & m_internalMask;
            m_internalMask |= internalErrMask;
        }
        
        initDefaultProperties();
    }
    
    protected void initDefaultProperties() {
        if (isUserDefinedErrorDirty) {
            isUserDefinedErrorDirty = false;
            m_stringErr = 2;
            m_numberErr = 2;
            m_logicalErr = 2;
            m_errorErr = 2;
            m_refErr = 2;
            m_arrayErr = 2;
            m_emptyErr = 2;
            m_missArgErr = 2;
        }

        if (isDefaultSettingDirty) {
            isDefaultSettingDirty = false;
            m_isRefOnlySingle = m_defaultRefOnlySingle;
            m_isRegionCalc = m_defaultRegionCalc;
            m_isMultiSheetCalc = m_defaultisMultiSheetCalc;
        }
    }
    
    /**
     * Returns F in each nibble whose input nibble is zero and 0 where it is nonzero; e.g.
     * 0x00000010 gives 0xFFFFFF0F.
     */
    private int getMaskFrom(int externalErrMask) {
        int mask = 0xFFFFFFFF, size = 8;
        // Scans input nibbles from the most significant down, writing each result into the low
        // nibble and then shifting it left, so after eight passes the first result sits in the top
        // nibble.
        for(int i = 0; i < size; i++) {
        
            boolean isZero = ((externalErrMask >>> ((7 - i) * 4)) & 0xF) == 0; // mask nibble : 0 => NOT zero,   F => zero.
            
            if (!isZero) {
                mask &= (~0xF);
            }
            else {
                mask |= 0xF;
            }
            // Stops before shifting on the last pass, which would push the top result out of the
            // int.
            if (i == 7) {
                
                break;
            }
            mask <<= 4;
            mask |= 0xF;
        }
        return mask;
    }

    
    /**
     * Sets the error to return when the argument is not proper.
     */
    public void setUserDefinedError(int argType, byte errorAtThat) {
        isUserDefinedErrorDirty = true;
        // Types 1 to 8 are string, number, logical, error, reference, array, empty and missing
        // argument; any other value throws IllegalArgumentException.
        switch (argType) {
            case 1:
                m_stringErr = errorAtThat;
                break;
            case 2:
                m_numberErr = errorAtThat;
                break;
            case 3:
                m_logicalErr = errorAtThat;
                break;
            case 4:
                m_errorErr = errorAtThat;
                break;
            case 5:
                m_refErr = errorAtThat;
                break;
            case 6:
                m_arrayErr = errorAtThat;
                break;
            case 7:
                m_emptyErr = errorAtThat;
                break;
            case 8:
                m_missArgErr = errorAtThat;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * Sets whether referential operation returns single value or vector.  
     */
    public void setRefOnlySingle(boolean singel) {
        isDefaultSettingDirty = true;
        m_isRefOnlySingle = singel;
    }

    
    /**
     * Sets weather using region calcuation or not.
     */
    public void setRegionCalc(boolean isRegionCalc) {
        isDefaultSettingDirty = true;
        m_isRegionCalc = isRegionCalc;
    }

    
    /**
     * Sets weather IParamConvertor interpret 3d reference or error in external range processing.
     */
    public void setMultiSheetCalc(boolean isMultiSheetCalc) {
        isDefaultSettingDirty = true;
        m_isMultiSheetCalc = isMultiSheetCalc;
    }

    /**
     * Returns weather third party function can use a multi-sheet reference
     */
    public boolean isMultiSheetCalc() {
        return m_isMultiSheetCalc;
    }

}
