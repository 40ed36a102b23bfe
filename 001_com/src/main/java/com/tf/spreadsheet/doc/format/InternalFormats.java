/*
 * Loads the InternalFormat bundle's numbered format strings for the system locale and caches the
 * array per Locale under a lock on the class, so later instances for the same locale share one
 * array.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

public class InternalFormats {

    private static final Hashtable cachedLocaleData = new Hashtable( 3 );

    private String[] m_format;

    public InternalFormats() {
        initialize( TFLocale.getSystemLocale() );
    }

    private void initialize( Locale aLocale )
    {
        synchronized( InternalFormats.class ) {
            m_format = (String[]) cachedLocaleData.get( aLocale );
            if( m_format == null ) {
                TFResourceBundle bundle = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.InternalFormat", aLocale, getClass().getClassLoader());

                // Unlike in FormatStrMgr, a missing key or a non-numeric count is not caught here
                // and propagates out of the constructor.
                int strCount = Integer.parseInt(bundle.getString("formatStringCount"));
                String[] ayStr = new String[strCount];

                for (int i = 0; i < ayStr.length; i++) {
                    ayStr[i] = bundle.getString("formatString" + i);
                }

                m_format = ayStr;
                cachedLocaleData.put( aLocale, m_format );
            }
        }
    }

    public final String getCurrencyFormatWithDecimalPoint() {
        // Both getters read fixed positions in the bundle's list, 8 here and 6 below; a list with
        // fewer than nine strings throws ArrayIndexOutOfBoundsException.
        return m_format[8];
    }
    
    public final String getCurrencyFormatWithoutDecimalPoint() {
        return m_format[6];
    }
}
