package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Resource Manager for TFormat.
 */
public class FontResourceManager {

    /**
     * The resource files depend on UI Locale
     */
    private static TFResourceBundle m_UIResource;

    /**
     * The resource files depend on System Locale
     */
    private static TFResourceBundle m_SystemResource;

	/** the list of format category string. */    
    private static String[] m_strFormatCategory;

	/** the list of fraction type string. */
    private static String[] m_strFractionType;

	/** The font style string. */
    private static String[] m_strFontStyles;

	/** The font underline string. */
    private static String[] m_strFontUnderlines;

	/** The currency table string. */
    private static String[] m_strCurrencySymbol;

	/** The dialog message string. */
    private static String[] m_strMessage;

	
	/** The date type string. */
    private static String[] m_strDateType;

	/** The time type string. */
    private static String[] m_strTimeType;

	/** The special type string. */
    private static String[] m_strSpecialType;  
	
	/** The font default list. */
    public static final short[] SIZE_LIST;
    
    /**
     * Static block.
     * It gets resources.
     */
    static {
        // Get UI language resources
        synchronized (FontResourceManager.class) {
            
            // Both bundles and all tables are loaded together, once, while the class initializes.
            if (m_UIResource == null) {
                m_UIResource = TFResourceBundle.getBundle(
                    "com.tf.spreadsheet.doc.format.resources.FontResource",
                    TFLocale.getUILocale(),
                    FontResourceManager.class.getClassLoader());
            
                // Get system language resources
                m_SystemResource = TFResourceBundle.getBundle(
                    "com.tf.spreadsheet.doc.format.resources.FontResource",
                    TFLocale.getSystemLocale(),
                    FontResourceManager.class.getClassLoader());
            
                // The tables must be loaded after both bundles are assigned, because
                // getPropertyStringTable reads m_SystemResource or m_UIResource. Moving this
                // earlier would dereference a null bundle.
                m_strFormatCategory = getPropertyStringTable("formatCategoryTable");
    
                m_strFractionType = getPropertyStringTable("formatFractionTypeTable");
    
                m_strFontStyles = getPropertyStringTable("fontStyleStringTable");

                m_strFontUnderlines = getPropertyStringTable("fontUnderlineStringTable");
    
                m_strCurrencySymbol = getPropertyStringTable("currencySymbolStringTable");
                
                m_strMessage = getPropertyStringTable("dialogMessageStringTable");
    
                m_strDateType = getPropertyStringTable("dateStringTable");
        
                m_strTimeType = getPropertyStringTable("timeStringTable");
        
                m_strSpecialType = getPropertyStringTable("specialStringTable");
            }
        }
        
        // size list default
        int index = 0;
        // The length 24 must equal the number of assignments below. Adding a size without raising
        // it throws ArrayIndexOutOfBoundsException while the class initializes.
        SIZE_LIST = new short[24];
        SIZE_LIST[index++] = 6;
        SIZE_LIST[index++] = 7;
        SIZE_LIST[index++] = 8;
        SIZE_LIST[index++] = 9;
        SIZE_LIST[index++] = 10;
        SIZE_LIST[index++] = 11;
        SIZE_LIST[index++] = 12;
        SIZE_LIST[index++] = 13;
        SIZE_LIST[index++] = 14;
        SIZE_LIST[index++] = 15;
        SIZE_LIST[index++] = 16;
        SIZE_LIST[index++] = 17;
        SIZE_LIST[index++] = 18;
        SIZE_LIST[index++] = 20;
        SIZE_LIST[index++] = 24;
        SIZE_LIST[index++] = 30;
        SIZE_LIST[index++] = 40;
        SIZE_LIST[index++] = 48;
        SIZE_LIST[index++] = 64;
        SIZE_LIST[index++] = 72;
        SIZE_LIST[index++] = 88;
        SIZE_LIST[index++] = 96;
        SIZE_LIST[index++] = 124;
        SIZE_LIST[index++] = 127;
    }


    // =========================================================================
    // Methods
    // =========================================================================

	/**
	 * Returns the string table of fraction type.
	 * @return the string table of fraction type
	 */
    public static String[] getFractionTypeStrings() {
        return m_strFractionType;
    }

	/**
	 * Returns the string table of date type.
	 * @return the string table of date type
	 */
    public static String[] getDateTypeStrings(boolean nomal) {
        if (nomal) {
            return m_strDateType;
        } else {
            return m_strDateType;
        }
    }

	/**
	 * Returns the string table of time type.
	 * @return the string table of time type
	 */
    public static String[] getTimeTypeStrings(boolean nomal) {
        if (nomal) {
            return m_strTimeType;
        } else {
            return m_strTimeType;
        }
    }

	/**
	 * The index is not checked, so a value outside the currency table throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getCurrencySymbolString(int index) {
		return m_strCurrencySymbol[index];
	}

	/**
	 * Returns the string table of font style.
	 * @return the string table of font style
	 */
    public static String[] getFontStyles() {
        return m_strFontStyles;
    }

	/**
	 * Returns string table from property files.
	 * @return string table from property files.
	 */
    private static String[] getPropertyStringTable(String name) {
        // Splits a '|'-separated resource value into an array. The date, time, special and
        // formatLocale keys are read from the system-locale bundle, and all others from the
        // UI-locale bundle.
        String strTable;
        
        // in case of 'misc' category, its resources depend on the locale where it is run.  
        if (name.equals("dateStringTable") || name.equals("timeStringTable") || name.equals("specialStringTable") 
                || name.equals("formatLocale")) {
            strTable = m_SystemResource.getString(name);
        } else {
            strTable = m_UIResource.getString(name);
        }
                
        // A missing value yields a null table, which the public getters then return as is.
        if (strTable == null) {
            return null;
        }
        Vector strVector = new Vector();
        // StringTokenizer drops empty tokens, so "a||b" gives only two entries. An intentionally
        // empty entry is written as "!@#" and becomes "". For example, "a|!@#|b" gives {"a", "",
        // "b"}.
        StringTokenizer strTokenizer = new StringTokenizer(strTable, "|");
        while (strTokenizer.hasMoreTokens()) {
            strVector.addElement(strTokenizer.nextToken());
        }

        String strResult[] = new String[strVector.size()];
        for (int index = 0; index < strResult.length; index++) {
            if (((String)strVector.elementAt(index)).equals("!@#")) {
                strResult[index] = "";
            } else {
                strResult[index] = (String)strVector.elementAt(index);
            }
        }
        return strResult;
    }
}
