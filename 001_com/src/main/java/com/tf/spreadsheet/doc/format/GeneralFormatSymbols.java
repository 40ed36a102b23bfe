/*
 * Gathers the general-format name, the number, special and custom patterns, the default currency
 * and account pattern types, and the color names that number formatting needs, all from the
 * LocaleElements class bundle. Pattern data comes from the system locale and color names from the
 * UI locale, each cached per Locale in a class-wide Hashtable under a lock on the class. The
 * application-locale bundle's CurrencyPatterns are loaded on every construction. Fields point
 * straight at the cached arrays.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

public class GeneralFormatSymbols implements Serializable, Cloneable
{
    /**
     * Maps a system Locale to a ten-slot array in which only slots 1, 2, 7, 8 and 9 are filled;
     * the other slots stay null.
     */
    private static final Hashtable cachedSystemLocaleData = new Hashtable(3);
    private static final Hashtable cachedUILocaleData = new Hashtable(3);
    private static final Hashtable cachedApplLocaleData = new Hashtable(3);

    private String m_general;
    private String[] m_numberPatterns;
    private String[] m_specialPatterns;
    private String[] m_customPatterns;

    private int m_currencyFormatPatternType;
    private int m_accountFormatPatternType;

    private String[] m_colors;

    public GeneralFormatSymbols() {
        initialize( TFLocale.getSystemLocale(), TFLocale.getUILocale(), TFLocale.getApplicationLocale() );
    }

    public GeneralFormatSymbols( Locale sysLocale, Locale uiLocale, Locale applicationLocale) {
        initialize(sysLocale, uiLocale, applicationLocale);
    }

    public GeneralFormatSymbols( Locale aLocale ) {
        initialize( aLocale, aLocale, aLocale);
    }

    /**
     * Returns the cached array itself, which every instance built for the same UI locale shares,
     * so callers must not modify it.
     */
    final public String[] getColors() {
        return m_colors;
    }

    final public String getGeneral() {
        return m_general;
    }

    /**
     * Object.clone copies field references only, so the clone shares every pattern and color array
     * with the original and with the cache.
     */
    public Object clone()
    {
        try {
            return (GeneralFormatSymbols) super.clone();
        }
        catch( CloneNotSupportedException e ) {
            throw new InternalError();
        }
    }

    private void initialize(Locale sysLocale, Locale uiLocale, Locale appLocale)
    {
        // system locale setting.
        String[][] elementDatas;
        // Lookup and load share one lock, so once a system locale's arrays are cached, later
        // constructions reuse them.
        synchronized( GeneralFormatSymbols.class ) {
            elementDatas = (String[][]) cachedSystemLocaleData.get( sysLocale );
            if( elementDatas == null ) {
                elementDatas = new String[10][];
                TFResourceBundle bundle = TFResourceBundle.getBundle( "com.tf.spreadsheet.doc.format.locale.LocaleElements", 
                                           TFResourceBundle.TYPE_CLASS, sysLocale, GeneralFormatSymbols.class.getClassLoader() );
                elementDatas[1] = bundle.getStringArray( "GeneralNames" );
                elementDatas[2] = bundle.getStringArray( "NumberPatterns" );
                elementDatas[7] = bundle.getStringArray( "SpecialPatterns" );
                elementDatas[8] = bundle.getStringArray( "CustomPatterns" );
                // This entry holds two integers as strings: index 0 is read as the currency
                // pattern type and index 1 as the account pattern type.
                elementDatas[9] = bundle.getStringArray( "DefaultAccountPatternType" );

                cachedSystemLocaleData.put( sysLocale, elementDatas );
            }
        }

        // ui locale setting.
        String[] colorNames;
        synchronized( GeneralFormatSymbols.class ) {
            colorNames = (String[]) cachedUILocaleData.get( uiLocale );
            if( colorNames == null ) {
                TFResourceBundle bundle = TFResourceBundle.getBundle( "com.tf.spreadsheet.doc.format.locale.LocaleElements", 
                                           TFResourceBundle.TYPE_CLASS, uiLocale, GeneralFormatSymbols.class.getClassLoader() );
                colorNames = bundle.getStringArray( "ColorElements" );

                cachedUILocaleData.put( uiLocale, colorNames );
            }
        }
        
        // application locale setting.
        synchronized( GeneralFormatSymbols.class ) {
        	cachedApplLocaleData.get(appLocale);
        	TFResourceBundle bundle = TFResourceBundle.getBundle( "com.tf.spreadsheet.doc.format.locale.LocaleElements", 
                    TFResourceBundle.TYPE_CLASS, appLocale, GeneralFormatSymbols.class.getClassLoader() );
        	String[] tempCurrencyPatterns = bundle.getStringArray("CurrencyPatterns");

        	cachedApplLocaleData.put( appLocale, tempCurrencyPatterns );
        }
       

        // initialize field value
        m_general = elementDatas[1][0];
        m_numberPatterns = elementDatas[2];
        m_specialPatterns = elementDatas[7];
        m_customPatterns = elementDatas[8];
        // Integer.parseInt throws NumberFormatException on a non-numeric value, and the
        // constructor then fails with it.
        m_currencyFormatPatternType = Integer.parseInt(elementDatas[9][0]);
        m_accountFormatPatternType = Integer.parseInt(elementDatas[9][1]);
        m_colors = colorNames;
    }

	public final int getAccountFormatPatternType() {
		return m_accountFormatPatternType;
	}

	public final int getCurrencyFormatPatternType() {
		return m_currencyFormatPatternType;
	}
    
}
