package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

/**
 * 지역별 catalog에서 읽어와서 사용하는 데이터 반환 객체
 */

public final class DecimalFormatSymbols implements java.io.Serializable, Cloneable {

    private static final String CURRENCYELEMENTS = "CurrencyElements";

    private static final String NUMBERELEMENTS = "NumberElements";

    /**
     * The cache maps a Locale to a pair of arrays: index 0 holds number elements and index 1 holds
     * currency elements.
     */
    public static final Hashtable cachedLocaleData = new Hashtable(3);

    /**
     * 그루핑 기호
     *
     */
    private static char groupingSeparator;

    /**
     * Character used for decimal sign.
     * @serial
     */
    private static char decimalSeparator;

    /**
     * 통화 기호
     * @serial
     */
    private String currencySymbol;

    /**
     * This indicates the intended fraction digit count for the
     * currency stored in this object.
     *  
     * @serial
     */
    private short fractionDigitCount;

    /**
     * This indicates where the currencySymbol is displayed,
     * Where 'true' means that currencySymbol is at the head of number.
     * 
     * @serial
     */
    private boolean currencySymbolAtHeadPosition;

    private static boolean changed;

    public DecimalFormatSymbols() {

        initialize(TFLocale.getSystemLocale());
    }

    /**
     *   Locale로부터 DecimalFormatSymbols object를 생성한다. 
     *   @param locale  해당 locale값
     */
    public DecimalFormatSymbols(Locale locale) {
        initialize(locale);
    }

    /**
     * 그루핑 세퍼레이터를 반환
     * @return 세퍼레이터 값
     */
    public static synchronized char getGroupingSeparator() {
        return groupingSeparator;
    }

    /**
     * 소수점 세퍼레이터를 반환.
     * @return 세퍼레이터 값
    */
    public static synchronized char getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * 통화 기호를 반환
     * 
     * @return 통화 기호
     */
    public final String getCurrencySymbol() {
        return currencySymbol;
    }

    /** Standard override. */
    public final Object clone() {
        try {
            DecimalFormatSymbols other = (DecimalFormatSymbols) super.clone();
            return other;
        } catch (CloneNotSupportedException ex) {
            // This cannot happen because the class implements Cloneable.
            throw new InternalError();
        }

    }

    private void initialize(Locale locale) {
        String[][] data = null;

        // locale별 리소스를 캐쉬한다.
        synchronized (DecimalFormatSymbols.class) {
            data = (String[][]) cachedLocaleData.get(locale);

            if (data == null) {
                data = new String[2][];
                TFResourceBundle localeData = TFResourceBundle.getBundle(
                        "com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS, locale,
                        DecimalFormatSymbols.class.getClassLoader());
                data[0] = localeData.getStringArray(NUMBERELEMENTS);
                data[1] = localeData.getStringArray(CURRENCYELEMENTS);
                cachedLocaleData.put(locale, data);
            }

        }

        String[] numberElements = data[0];
        String[] currencyElements = data[1];

        // The separators are reloaded from the locale only while changed is false, so a set value
        // is not overwritten.
        if (!isChanged()) {
            decimalSeparator = numberElements[0].charAt(0);
            groupingSeparator = numberElements[1].charAt(0);
        }

        currencySymbol = currencyElements[0];
        // currencyElements[1] must be a numeric string, or parseShort throws
        // NumberFormatException.
        fractionDigitCount = Short.parseShort(currencyElements[1]);
        // Only the exact string "t" puts the symbol at the head; any other value puts it after the
        // number.
        currencySymbolAtHeadPosition = currencyElements[2].equals("t");
    }

    public static synchronized boolean isChanged() {
        return changed;
    }

}
