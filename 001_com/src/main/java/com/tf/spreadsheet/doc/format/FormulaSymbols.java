/*
 * Holds the separator and currency characters that formula text uses for one locale, read from the
 * LocaleElements class bundle. initialize fetches three string arrays once per Locale into a
 * class-wide cache under a lock on the class, then copies the first character of each needed entry
 * into fields. The getters only return these fields, except the parameter separator getter, which
 * also consults the current DecimalFormatSymbols decimal separator.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This class represents the set of symbols (such as the grouping separator) 
 * needed by formulas for a locale.
 */
public class FormulaSymbols
{
    /**
     * Maps a Locale to a three-element array holding the number, formula and currency elements, in
     * that order; entries are never removed.
     */
    private static final Hashtable cachedLocaleData = new Hashtable(3);

    private char m_decimalSeperator;

    private char m_groupingSeperator;

    private char m_funcParamSeperator;
    private char m_arrayColumnSeperator;
    private char m_unionOperator;

    private char m_currencyFraction;
    private String m_currencySymbol;
    private boolean currencySymbolAtHeadPosition;

    public FormulaSymbols() {
        initialize( TFLocale.getSystemLocale() );
    }

    public FormulaSymbols( Locale aLocale ) {
        initialize( aLocale );
    }

    private void initialize( Locale aLocale )
    {
        String[][] formulaData;
        // The check and the insert happen under one lock, so when two threads ask for the same new
        // locale only one of them loads the bundle.
        synchronized( FormulaSymbols.class ) {
            formulaData = (String[][]) cachedLocaleData.get( aLocale );
            if( formulaData == null ) {
                formulaData = new String[3][];
                TFResourceBundle bundle = TFResourceBundle.getBundle( "com.tf.spreadsheet.doc.format.locale.LocaleElements", 
                                           TFResourceBundle.TYPE_CLASS, aLocale, FormulaSymbols.class.getClassLoader() );
                formulaData[0] = bundle.getStringArray( "NumberElements" );
                formulaData[1] = bundle.getStringArray( "FormulaElements" );
                formulaData[2] = bundle.getStringArray( "CurrencyElements" );
                cachedLocaleData.put( aLocale, formulaData );
            }
        }
        String[] numberElements = formulaData[0];
        String[] formulaElements = formulaData[1];
        String[] currencyElements = formulaData[2];

        // Only the first character of each entry is kept; an empty entry throws
        // StringIndexOutOfBoundsException.
        m_decimalSeperator = numberElements[0].charAt( 0 );
        m_groupingSeperator = numberElements[1].charAt( 0 );

        m_funcParamSeperator = formulaElements[0].charAt( 0 );
        m_arrayColumnSeperator = formulaElements[1].charAt( 0 );
        m_unionOperator = formulaElements[2].charAt( 0 );

        m_currencySymbol = currencyElements[0];
        m_currencyFraction = currencyElements[1].charAt( 0 );
        // True only for the exact string t; any other value gives false.
        currencySymbolAtHeadPosition = currencyElements[2].equals( "t" );
    }

    /**
     * @return groupingSeperator
     */
    final public char getGroupingSeperator() {
        return m_groupingSeperator;
    }

    /**
     * @return decimalSeperator
     */
    final public char getDecimalSeperator() {
        return m_decimalSeperator;
    }

    /**
     * @return FuncParamSeperator
     */
    final public char getFunctionParamSeperator() {
        // a comma decimal separator forces ';' as the parameter separator
        final char decimalSeparator = DecimalFormatSymbols.getDecimalSeparator();
        // This checks the global decimal separator from DecimalFormatSymbols, not this instance's
        // m_decimalSeperator, so the result can differ from the locale's own parameter separator.
        if( decimalSeparator == ',' ) {
            return ';';
        }
        return m_funcParamSeperator;
    }

    /**
     * @return arrayColumnSeperator
     */
    final public char getArrayColumnSeperator() {
        return m_arrayColumnSeperator;
    }

    /**
     * @return unionOperator
     */
    final public char getUnionOperator() {
        return m_unionOperator;
    }

    /**
     * @return The fraction part of a currency format.
     */
    final public char getCurrencyFraction() {
        return m_currencyFraction;
    }

    /**
     * @return A currency symbol.
     */
    final public String getCurrencySymbol() {
        return m_currencySymbol;
    }

    final public boolean isCurrencySymbolAtHeadPosition() {
        return currencySymbolAtHeadPosition;
    }

    /**
     * Compares only the decimal separator, the parameter separator and the array column separator,
     * ignoring the grouping, union and currency settings. It overloads Object.equals rather than
     * overriding it, so Hashtable and similar collections don't call it.
     */
    final public boolean equals( FormulaSymbols data ) {
        return (m_decimalSeperator == data.m_decimalSeperator)
                && (m_funcParamSeperator == data.getFunctionParamSeperator())
                && (m_arrayColumnSeperator == data.m_arrayColumnSeperator);
    }

}
