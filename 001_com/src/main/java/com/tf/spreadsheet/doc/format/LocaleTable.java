/*
 * Static lookup for the locale data that formats use. It maps format attribute codes to Java
 * Locales from LocaleCode.CODE_LOCALE, caches DateFormatSymbols per Locale, and builds per-Locale
 * YearTables from those symbols' year-table strings. The code map and the CJK flag are filled once
 * in the static initializer, while the two caches fill on demand under the class lock, since both
 * of their getters are static synchronized. getYearTable reaches getDateFormatSymbols through
 * extractYearTable while it already holds that lock, which Java monitors allow.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.locale.LocaleCode;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This class manage a locale table.
 *
 */
public final class LocaleTable {
    /**
     * Keys are descriptor strings and values are Locales, taken from element 0 and element 1 of
     * each CODE_LOCALE row.
     */
    private static final Hashtable m_table = new Hashtable( LocaleCode.CODE_LOCALE.length );
    private static final Hashtable m_dateSymboltable = new Hashtable( 3 );
    private static final Hashtable m_yeartable = new Hashtable( 3 );
    /**
     * Set once from the system locale when the class loads; later changes to the system locale are
     * not reflected.
     */
    private static boolean m_bCJKLocale;

    static {
        // the table that associates a format attribute code with a java locale.
        Object arOL[];
        for( int i = 0; i < LocaleCode.CODE_LOCALE.length; i++ ) {
            arOL = LocaleCode.CODE_LOCALE[i];
            m_table.put( arOL[0], arOL[1] );
        }

        String aStr = TFLocale.getSystemLocale().toString();
        // Compared through Locale.toString, so only exact language_country values match; ko_KR
        // with a variant gives ko_KR_X and so yields false.
        if( aStr.equals( "ko_KR" ) || aStr.equals( "ja_JP" ) ||
            aStr.equals( "zh_TW" ) || aStr.equals( "zh_CN" ) ){
            m_bCJKLocale = true;
        }
        else {
            m_bCJKLocale = false;
        }
    }

    /**
     * Returns a Locale matched a format attribute code.
     * @param localeDescriptor - a format attribute code.
     * @exception LocaleException
     *            It is thrown if couldn't create a locale proper to a format attribute code.
     *            It has one of the below format attribute code.
     *            1. "$-F800"
     *            2. "$-F400"
     */
    public static final Locale getLocale( String localeDescriptor )
            throws LocaleException {
        Locale tempLocale = null;

        // The lookup is exact and case-sensitive, so the case-insensitive checks below matter only
        // for descriptors missing from the table, and any other unknown descriptor falls back to
        // the $-409 entry. A null descriptor makes Hashtable.get throw NullPointerException.
        tempLocale = (Locale) m_table.get( localeDescriptor );
        if( tempLocale == null ) {
            if( localeDescriptor.equalsIgnoreCase( "$-F800" ) ) {
                throw new LocaleException( "$-F800" );
            }
            else if( localeDescriptor.equalsIgnoreCase( "$-F400" ) ) {
                throw new LocaleException( "$-F400" );
            }

            else {
                tempLocale = (Locale) m_table.get( "$-409" );
            }
        }

        return tempLocale;
    }

    public static DateFormatSymbols getDateFormatSymbols() {
        return getDateFormatSymbols( TFLocale.getSystemLocale() );
    }

    /**
     * The lock is on the LocaleTable class and shared with getYearTable; entries are never
     * removed, so every caller for one Locale gets the same DateFormatSymbols object.
     */
    synchronized public static DateFormatSymbols getDateFormatSymbols( Locale locale ) {
        DateFormatSymbols dateSymbol = (DateFormatSymbols) m_dateSymboltable.get( locale );
        if( dateSymbol == null ) {
            dateSymbol = new DateFormatSymbols( locale );
            m_dateSymboltable.put( locale, dateSymbol );
        }

        return dateSymbol;
    }

    synchronized public static YearTable getYearTable( Locale locale ) {
        YearTable yearTable = (YearTable) m_yeartable.get( locale );
        if( yearTable == null ) {
            yearTable = extractYearTable( locale );
            // A null result is not cached, so a locale without a year table is extracted again on
            // each call.
            if( yearTable != null )
                m_yeartable.put( locale, yearTable );
        }

        return yearTable;
    }

    /**
     * Builds the year table of a locale from its date format symbols.
     * 
     * @return - null, if can't get a year table from the locale.
     */
    private static YearTable extractYearTable( Locale locale ) {
        YearTable yr = null;
        try {
            yr = new YearTable(); // Constructor
            // get an array from a
            // locale.
            String ca[] = getDateFormatSymbols( locale ).getYearTable();

            int i, temp, position;
            int nYear = Integer.parseInt( ca[0] );

            // A count of zero means the locale has no year table.
            if( 0 == nYear ) {
                return null;
            }

            yr.year1900 = new long[nYear];
            position = 1;
            for( i = 0; i < nYear; i++ ) {
                temp = i + position;
                yr.year1900[i] = Long.parseLong( ca[temp] );
            }

            position = nYear + 1;
            yr.year1904 = new long[nYear];
            for( i = 0; i < nYear; i++ ) {
                temp = position + i;
                yr.year1904[i] = Long.parseLong( ca[temp] );
            }

            position = nYear * 2 + 1;
            yr.shortestYearName = new String[nYear];
            for( i = 0; i < nYear; i++ ) {
                temp = position + i;
                yr.shortestYearName[i] = ca[temp];
            }

            position = nYear * 3 + 1;
            yr.shortYearName = new String[nYear];
            for( i = 0; i < nYear; i++ ) {
                temp = position + i;
                yr.shortYearName[i] = ca[temp];
            }

            position = nYear * 4 + 1;
            yr.yearName = new String[nYear];
            for( i = 0; i < nYear; i++ ) {
                temp = position + i;
                yr.yearName[i] = ca[temp];
            }

        }
        catch( Exception ex ) {
            // A parse error, a short array or a negative count all end here, so callers see null
            // rather than an exception.
            yr = null;
        }
        return yr;
    }

    public static final boolean isCJKLocale() {
        return m_bCJKLocale;
    }

    /**
     * This Class is stored given locale's year data.
     */
    public static final class YearTable {
        /**
         * Package-private and filled only by extractYearTable; the getters below return these
         * arrays directly, not copies.
         */
        long[] year1900 = null;
        long[] year1904 = null;

        String[] shortestYearName = null;
        String[] shortYearName = null;
        String[] yearName = null;

        /**
         * Types 1, 2 and 3 pick the shortest, short and full names; any other value falls back to
         * the shortest.
         */
        public final String[] getYearStrings( int type ) {
            String[] yearStrings = null;
            switch( type ) {
                case 1:
                    yearStrings = shortestYearName;
                    break;
                case 2:
                    yearStrings = shortYearName;
                    break;
                case 3:
                    yearStrings = yearName;
                    break;
                default:
                    yearStrings = shortestYearName;
            }
            return yearStrings;
        }

        public final long[] getYearNumbers( boolean is1904 ) {
            return is1904 ? year1904 : year1900;
        }

    }
} // end of class
