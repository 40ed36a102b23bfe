package com.tf.spreadsheet.doc.format;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.parser.ByteReadWriter;
import com.tf.spreadsheet.doc.format.parser.ParseException;
import com.tf.spreadsheet.doc.format.parser.RawFormatParser;
import com.tf.spreadsheet.doc.format.parser.UserCharStream;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.util.CodeUtils;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 사용자 포맷과 원시 포맷의 상호 변환을 수행하고, 컴파일된 포맷에 따라 값에 서식을 적용하는 클래스입니다.
 */

public class CVFormatHandler {
    /**
     * Shared by all handlers and keyed by a language code, or a language code with a country code
     * appended such as "zhTW"; each value holds a compiled date format and a compiled time format.
     * The first constructor fills it, and format reads it when the number generator reports a
     * locale-dependent date or time code.
     */
    protected static Map<String, LocaleIndependentDateTime> m_localeIndependentDateTimeMap;
    /**
     * Set to true only after every entry is in the map; because it is volatile, a thread that
     * reads true also sees the completed map, so later constructors can skip the class lock.
     */
    private static volatile boolean m_localeIndependentDateTimeMapFilled;
    // 포맷 파싱에 실패했을 때 사용하는 일반 포맷
    private static byte[] GENERAL_BTFORMAT = new byte[] { 1, 3, 0, 0 };
    /**
     * Locale decimal symbols used by FormatGenerator.processCommonToken, which in a CJK locale
     * prints their currency symbol in place of a literal backslash.
     */
    protected static final DecimalFormatSymbols m_localeDecimalSymbols = new DecimalFormatSymbols();
    /**
     * Chosen once in the static block: the system locale when LocaleUtility supports it, otherwise
     * a locale with empty language and country. format, fractional and the date parser reset their
     * m_locale to it at the start of each call.
     */
    protected static Locale m_defaultLocale;
    /**
     * US date symbols; the generators reset m_initDateSymbols to this set on each call, and
     * appendDay takes short weekday names from it whatever locale code the format carries.
     */
    protected static final DateFormatSymbols m_baseDateSymbols;
    /**
     * Date symbols of m_defaultLocale; each format call starts from these, and
     * processLocaleCodeToken replaces them only when a locale code names a different locale.
     */
    protected static final DateFormatSymbols m_defaultDateSymbols;
    
    static {
        // The static block runs before any instance exists, so the FormatGenerator field
        // initializers that copy m_defaultDateSymbols and m_baseDateSymbols never see null.
        Locale sysLocale = TFLocale.getSystemLocale();
        
        if (LocaleUtility.isSupportLocale(sysLocale) == true) {
            m_defaultLocale = sysLocale;
        } else {
            m_defaultLocale = new Locale("", "");
        }
        m_baseDateSymbols = new DateFormatSymbols(Locale.US);
        m_defaultDateSymbols = new DateFormatSymbols(m_defaultLocale);
    }

    /**
     * Fills the shared locale map on first construction with double-checked locking: the fast path
     * reads the volatile flag without a lock, and inside the class lock the null check stops a
     * thread that waited on the lock from filling the map again. The entries are compiled with
     * this instance's parser, which works because Java runs instance field initializers, including
     * m_charStream and m_rawFormatParser, before the constructor body. A pattern that fails to
     * parse is stored as the general format instead of aborting construction.
     */
    public CVFormatHandler() {
        
        if (!m_localeIndependentDateTimeMapFilled) {
            synchronized (CVFormatHandler.class) {
                if (m_localeIndependentDateTimeMap == null) {
                    // Keys are a language code alone or a language code followed by a country
                    // code; format looks up the combined key first, so an entry like "enAU" wins
                    // over "en" for that country. The map grows past its initial capacity as
                    // entries are added.
                    m_localeIndependentDateTimeMap = new HashMap<String, LocaleIndependentDateTime>(14);
                    
                    m_localeIndependentDateTimeMap.put(Locale.KOREAN.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("yyyy\"년\"\\ m\"월\"\\ d\"일\" dddd"),
                                    parseRawFormatHandleException("[$-412]AM/PM\\ h:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.GERMANY.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-407]dddd\\,\\ d\\.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    // Combined keys such as this one are found before the plain English entry, so
                    // English locales with their own key get their own layout and the rest fall
                    // back to the plain entry.
                    m_localeIndependentDateTimeMap.put(Locale.ENGLISH.getLanguage() + "AU", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-C09]dddd\\,\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("[$-409]h:mm:ss\\ AM/PM")));

                    m_localeIndependentDateTimeMap.put(Locale.ENGLISH.getLanguage() + "GB", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-809]dd\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    // This combined key is checked before the entry keyed by TFLocale.SPAIN's
                    // language alone, which covers the other locales of that language without
                    // their own key.
                    m_localeIndependentDateTimeMap.put(TFLocale.SPAIN.getLanguage() + "MX", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-80A]dddd\\,\\ dd\" de\" mmmm\" de \"yyyy"),
                                    parseRawFormatHandleException("[$-80A]hh:mm:ss\\ AM/PM")));

                    m_localeIndependentDateTimeMap.put(TFLocale.SPAIN.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-C0A]dddd\\,\\ dd\" de \"mmmm\" de \"yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.FRANCE.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-40C]dddd\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put(TFLocale.ICELAND.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-40F]d\\.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.ITALIAN.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-410]dddd\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.JAPAN.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("yyyy\"年\"m\"月\"d\"日\""),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put(TFLocale.PORTUGAL.getLanguage() + TFLocale.BRAZIL.getCountry(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("[$-416]dddd\\,\\ d\" de \"mmmm\" de \"yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.CHINA.getLanguage() + "CN", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("yyyy\"年\"m\"月\"d\"日\""),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.CHINA.getLanguage() + "TW", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("yyyy\"年\"m\"月\"d\"日\""),
                                    parseRawFormatHandleException("[$-404]AM/PM\\ hh:mm:ss")));

                    // The plain English entry is also the last fallback in format when neither the
                    // combined key nor the language alone is present, which keeps the looked-up
                    // value non-null there.
                    m_localeIndependentDateTimeMap.put(Locale.ENGLISH.getLanguage(), 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));

                    m_localeIndependentDateTimeMap.put(Locale.FRANCE.getLanguage() + "CA", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put(Locale.ITALIAN.getLanguage() + "CH", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));
                    
                    // Entries keyed by string literals follow the same scheme: "pt" serves
                    // Portuguese locales without a combined key of their own, and "nlBE" below is
                    // checked before "nl" for that country.
                    m_localeIndependentDateTimeMap.put("pt", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("nl", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("nlBE", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ d.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put("sv", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("\"den \"\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("el", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));

                    m_localeIndependentDateTimeMap.put("no", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\.\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("hu", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("yyyy\\,mmmm\\ d\\."),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put("cs", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put("pl", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("da", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("esUS", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));

                    m_localeIndependentDateTimeMap.put("enSG", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss\\ AM/PM")));

                    m_localeIndependentDateTimeMap.put("ru", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\ mmmm\\ yyyy\\ \"г.\""),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put("fi", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("bg", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dd\\ mmmm\\ yyyy \"г.\""),
                                    parseRawFormatHandleException("hh:mm:ss \"ч.\"")));

                    m_localeIndependentDateTimeMap.put("mk", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\, dd\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("ro", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\ mmmm\\ yyyy"),
                                    parseRawFormatHandleException("hh:mm:ss")));

                    m_localeIndependentDateTimeMap.put("hr", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\. mmmm\\ yyyy\\."),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put("sk", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("d\\. mmmm\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));

                    m_localeIndependentDateTimeMap.put("tr", 
                            new LocaleIndependentDateTime(
                                    parseRawFormatHandleException("dddd\\,\\ mmmm\\ dd\\,\\ yyyy"),
                                    parseRawFormatHandleException("h:mm:ss")));
                    // Written last, after every put, so a thread that sees the flag on the
                    // unsynchronized check finds the map complete.
                    m_localeIndependentDateTimeMapFilled = true;
                }
            }
        }
    }

    /**
     * One character buffer reused for every parse; parseRawFormat grows it when a format is longer
     * and never shrinks it. It must be declared before m_rawFormatParser, whose initializer hands
     * it to the parser.
     */
    private UserCharStream m_charStream = new UserCharStream();
    /**
     * Bound to m_charStream once; parseRawFormat reinitializes it before each parse instead of
     * building a new parser.
     */
    private RawFormatParser m_rawFormatParser = new RawFormatParser(m_charStream);
    private FormatConverter m_converter = new FormatConverter();
    /**
     * Each generator and parser here owns its own ByteReadWriter and output buffers and is reused
     * across calls, which is why the handler methods that drive them are synchronized.
     */
    private NumberFormatGenerator m_numGener = new NumberFormatGenerator();
    private TextFormatGenerator m_textGener = new TextFormatGenerator();
    private FormatInfoGenerator m_infoGener = new FormatInfoGenerator();
    private DateTimeParser m_dtParser = new DateTimeParser();
    private FractionalParser m_fParser = new FractionalParser();
    private Locale m_comboBoxCurrentLocale = TFLocale.getSystemLocale();
    /**
     * Date symbols of the system locale, which may differ from m_defaultLocale; they supply the
     * default patterns below and the date and time separators that DateTimeParser accepts and
     * appendDateTime prints.
     */
    private DateFormatSymbols m_currentLocaleDateSymbols = new DateFormatSymbols(TFLocale.getSystemLocale());
    /**
     * Entries 0, 1 and 2 of getDefaultDates are compiled as the date-time, date and time formats
     * used by formatDateTime, formatDate and formatTime. These initializers parse through
     * m_rawFormatParser, so they must stay below the parser fields: Java runs field initializers
     * in textual order, and a parser still null would be caught by parseRawFormatHandleException
     * and silently give the general format.
     */
    private Format m_dateTimeFormat = new Format(m_currentLocaleDateSymbols.getDefaultDates()[0], parseRawFormatHandleException(m_currentLocaleDateSymbols.getDefaultDates()[0]));
    private Format m_dateFormat = new Format(m_currentLocaleDateSymbols.getDefaultDates()[1], parseRawFormatHandleException(m_currentLocaleDateSymbols.getDefaultDates()[1]));
    private Format m_timeFormat = new Format(m_currentLocaleDateSymbols.getDefaultDates()[2], parseRawFormatHandleException(m_currentLocaleDateSymbols.getDefaultDates()[2]));

    /**
     * 원시 포맷을 파싱합니다. 이때 파싱 에러가 발생하면 에러를 던지지 않고 일반 포맷을 반환하여 
     * 이 메서드를 호출하는 쪽에서 처리하지 않아도 되도록 합니다. 
     * 
     * @param s    이 문자열을 파싱하여 컴파일된 포맷의 바이트 배열을 반환합니다. 
     * @return 입력된 문자열을 파싱하여 만들어진 컴파일된 포맷을 반환합니다. 파싱 에러가 
     *         발생하면 일반 포맷을 반환합니다. 
     */
    public final synchronized byte[] parseRawFormatHandleException(String s) {
        byte[] btFormat;
        try {
            // Any Throwable, including a NullPointerException for a null s, is logged and replaced
            // by GENERAL_BTFORMAT. That array is one shared static instance returned to every
            // failed caller, so no caller may change its bytes.
            btFormat = parseRawFormat(s);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            btFormat = GENERAL_BTFORMAT;
        }
        return btFormat;
    }

    /**
     * 원시 포맷 문자열을 파싱하여 컴파일된 포맷을 반환합니다.
     * 
     * @param s    원시 포맷 문자열
     * @return 컴파일된 포맷
     * @throws ParseException 포맷 문자열을 파싱할 수 없는 경우
     */
    public final synchronized byte[] parseRawFormat(String s)
            throws ParseException {
        // Copies s into the reused stream buffer instead of allocating a stream per parse; the
        // method is synchronized because the buffer, stream and parser are shared by every call on
        // this handler.
        UserCharStream charStream = m_charStream;
        // 문자열 끝에 줄바꿈을 붙여 파서 입력 버퍼를 재설정한다.
        int length = s.length() + 1;
        // spare is the room left after the format and its terminator. When negative the buffer
        // grows by exactly the shortfall: a 3-char buffer and the 4-char format "0.00" give length
        // 5, spare -2, and a new buffer of 3 - (-2) = 5 chars.
        int spare = charStream.buffer.length - length;
        if (spare < 0) {
            charStream.buffer = new char[charStream.buffer.length - spare];
        }
        s.getChars(0, length - 1, charStream.buffer, 0);
        charStream.buffer[length - 1] = '\n';
        // These four assignments reset the stream's size and read positions for the new content,
        // so reading starts at its first character rather than where the previous parse stopped.
        charStream.bufsize = length;
        charStream.inBuf = 0;
        charStream.tokenBegin = 0;
        charStream.bufpos = -1;
        // ReInit clears the parser state left from the previous parse; a ParseException from parse
        // reaches the caller unchanged.
        m_rawFormatParser.ReInit(m_charStream);
        return m_rawFormatParser.parse();
    }

    /**
     * 사용자 포맷을 원시 포맷으로 변환합니다. 로케일에 따른 구분 기호와 날짜 기호를 기본 기호로 
     * 변환합니다. 
     * 
     * @param szResFmt    이 파라미터에는 사용자 포맷을 표현한 문자열이 전달됩니다. 
     * @return 입력된 포맷 문자열을 원시 포맷 문자열로 변환하여 반환합니다. 
     */
    public final String toRawFormat(String szResFmt) {
        // Processes the user format left to right, one character per iteration unless a branch
        // consumes more by advancing pos. isDateType and isNumberType record what the current
        // section has shown so far, while hasDigit latches on the first digit and is never reset.
        // Locale symbols become default ones, known format characters are copied, and anything
        // unrecognized is escaped with a backslash. Conflicting content throws FormatException,
        // which is unchecked and reaches the caller; a null input returns null.
        FormatConverter converter = m_converter;
        if (szResFmt == null) {
            return null;
        }
        char[] chars = szResFmt.toCharArray();
        StringBuffer buffer = new StringBuffer(chars.length);
        boolean isDateType = false;
        boolean hasDigit = false;
        boolean isNumberType = false;
        for (int pos = 0; pos < chars.length; pos++) {
            // Computed before any branch so it reflects the character's neighbours in the original
            // input; only the decimal-separator branch reads it.
            boolean neighborNumber = converter.isNeighborNumber(chars, pos);
            char c = chars[pos];
            // Once a digit is seen hasDigit stays true for the rest of the string, including later
            // sections after ';'.
            if (!hasDigit) {
                hasDigit = FormatConverter.isDigit(c);
            }
            // With a comma as the locale decimal separator, "0,00" becomes "0.00" when
            // isNeighborNumber reports a number beside the comma. The inner loop copies the zeros
            // that follow and leaves pos on the last of them, so the loop's increment moves past
            // them.
            if (c == DecimalFormatSymbols.getDecimalSeparator() && neighborNumber) {
                buffer.append('.');
                for (; pos + 1 < chars.length && chars[pos + 1] == '0'; pos++) {
                    buffer.append('0');
                }
            } else if (c == DecimalFormatSymbols.getGroupingSeparator() && pos > 0 && chars[pos - 1] == '#'
                    && (pos + 1 >= chars.length || chars[pos + 1] != '?')) {
                // A grouping separator is converted only right after '#' and not before '?': with
                // a period for grouping and a comma for decimals, "#.##0" becomes "#,##0". The
                // decimal test runs first, so it wins whenever both could apply.
                buffer.append(',');
            } else if (c == '[') {
                // Colour names are matched case-insensitively against the locale list and replaced
                // by the default name with the same index, so both lists must keep the same order.
                // pos moves onto the closing ']'.
                String[] colors = converter.m_localeGeneralSymbols.getColors();
                boolean colorFound = false;
                for (int k = 0; k < colors.length; k++) {
                    if (CodeUtils.isEqualIgnoreCase(chars, pos + 1, colors[k])
                            && chars[colors[k].length() + pos + 1] == ']') {
                        buffer.append('[');
                        buffer.append(converter.m_defaultGeneralFormatSymbols.getColors()[k]);
                        buffer.append(']');
                        pos += colors[k].length() + 1;
                        colorFound = true;
                        break;
                    }
                }
                // Any other bracket, such as a [$-...] locale code, is copied through its ']' by
                // appendToMeetDestChar, which returns the new position. If the character before
                // ']' is the locale hour symbol, it is swapped for the default hour symbol and the
                // section becomes a date section.
                if (!colorFound) {
                    pos = FormatConverter.appendToMeetDestChar(buffer, chars, pos, ']');
                    if (chars[pos - 1] == converter.m_localeDateFormatSymbols.getHourSymbol()) {
                        buffer.delete(pos - 1, pos);
                        buffer.replace(pos - 1, pos - 1,
                                "" + converter.m_defaultDateFormatSymbols.getHourSymbol());
                        isDateType = true;
                    }
                }
            } else if (c == '"') {
                // Quoted text is copied up to and including the closing quote without conversion,
                // so letters inside quotes never mark a date section.
                pos = FormatConverter.appendToMeetDestChar(buffer, chars, pos, '"');
            } else if (c == '!') {
                // '!' escapes the next character: "!x" becomes "\x".
                pos++;
                buffer.append('\\');
                buffer.append(chars[pos]);
            } else if (!LocaleTable.isCJKLocale()
                    && CodeUtils.isEqual(chars, pos, converter.m_localeDecimalFormatSymbols.getCurrencySymbol())) {
                // Outside CJK locales the locale currency symbol, which may span several
                // characters, becomes FormatStrValues.strCurrencySymbol[1] and pos skips the
                // symbol's remaining characters.
                buffer.append(FormatStrValues.strCurrencySymbol[1]);
                pos += converter.m_localeDecimalFormatSymbols.getCurrencySymbol().length() - 1;
            } else if (LocaleTable.isCJKLocale()
                    && CodeUtils.isEqual(chars, pos, converter.m_localeDecimalFormatSymbols.getCurrencySymbol())) {
                // In a CJK locale the zh_CN system locale gets an escaped fullwidth dollar sign,
                // and the other CJK locales get strCurrencySymbol[1].
                if (TFLocale.getSystemLocale().toString().equals("zh_CN")) {
                    buffer.append("\\\uff04");
                } else {
                    buffer.append(FormatStrValues.strCurrencySymbol[1]);
                }
            } else if (CodeUtils.isEqualIgnoreCase(chars, pos, converter.m_localeGeneralSymbols.getGeneral())) {
                // The localized word for the general format is matched case-insensitively and
                // replaced by the default word; pos skips the rest of the word.
                buffer.append(converter.m_defaultGeneralFormatSymbols.getGeneral());
                pos += converter.m_localeGeneralSymbols.getGeneral().length() - 1;
            } else if (c == '#' || c == '?' || (c >= '0' && c <= '9')) {
                // Digit placeholders mark the section as numeric, which later lets '/' through as
                // a fraction bar.
                isNumberType = true;
                buffer.append(chars[pos]);
            } else if (c == ';') {
                // ';' starts the next section, so isDateType is cleared here; isNumberType and
                // hasDigit carry over.
                buffer.append(chars[pos]);
                isDateType = false;
            } else if (c == '_' || c == '*') {
                // '_' and '*' take the following character as their operand and copy both; a
                // marker as the last character has no operand and is rejected.
                if (pos == chars.length - 1) {
                    throw new FormatException("width char must be needed !");
                }
                buffer.append(chars[pos]);
                pos++;
                buffer.append(chars[pos]);
            } else if (c == '/') {
                // '/' is a fraction bar in a number section and a separator in a date section.
                // Elsewhere it is accepted only directly after an 'e' already written, and then it
                // starts a date section; "/" on its own throws.
                if (!isDateType && !isNumberType) {
                    if (buffer.length() <= 0 || buffer.charAt(buffer.length() - 1) != 'e') {
                        throw new FormatException("illegal usage of '/' !");
                    }
                    isDateType = true;
                    buffer.append(c);
                } else {
                    buffer.append(c);
                }
            } else if (c == '%') {
                // '%' cannot appear in a date section. Before any digit it is kept only when a
                // digit follows somewhere later: "%0" keeps it, while "%" alone becomes the
                // literal "\%".
                if (isDateType) {
                    throw new FormatException("both date type and percent symbol is not used cuncurrently !");
                }
                if (!hasDigit) {
                    boolean digitFollows = false;
                    for (int k = pos + 1; k < chars.length; k++) {
                        if (FormatConverter.isDigit(chars[k])) {
                            digitFollows = true;
                            break;
                        }
                    }
                    if (digitFollows) {
                        buffer.append(c);
                    } else {
                        buffer.append('\\');
                        buffer.append(c);
                    }
                } else {
                    buffer.append(c);
                }
            } else if ((c == 'E' || c == 'e') && hasDigit) {
                // After a digit, 'E' or 'e' is an exponent marker and a following '+' or '-' is
                // copied with it, so "0.0E+0" passes through unchanged.
                buffer.append(c);
                if (pos + 1 < chars.length && (chars[pos + 1] == '+' || chars[pos + 1] == '-')) {
                    pos++;
                    buffer.append(chars[pos]);
                }
            } else if (c == 'e' || (isDateType && c == ':')) {
                // Without a digit a lowercase 'e' is kept as it is, and ':' is kept only inside a
                // date section; elsewhere ':' reaches the final escaping branch.
                buffer.append(c);
            } else if (CodeUtils.isEqualIgnoreCase(chars, pos, "AM/PM")) {
                // AM/PM and A/P markers are matched case-insensitively and copied with their
                // original case; pos skips the remaining 4 or 2 characters.
                buffer.append(chars, pos, 5);
                pos += 4;
            } else if (CodeUtils.isEqualIgnoreCase(chars, pos, "A/P")) {
                buffer.append(chars, pos, 3);
                pos += 2;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_localeDateFormatSymbols.getYearSymbol())) {
                // Locale date letters map to default ones case-insensitively. The checks run year,
                // month, day, hour, minute, second, so if a locale used one letter for two units
                // the earlier unit would win. Each match marks the section as a date.
                buffer.append(converter.m_defaultDateFormatSymbols.getYearSymbol());
                isDateType = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_localeDateFormatSymbols.getMonthSymbol())) {
                buffer.append(converter.m_defaultDateFormatSymbols.getMonthSymbol());
                isDateType = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_localeDateFormatSymbols.getDaySymbol())) {
                buffer.append(converter.m_defaultDateFormatSymbols.getDaySymbol());
                isDateType = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_localeDateFormatSymbols.getHourSymbol())) {
                buffer.append(converter.m_defaultDateFormatSymbols.getHourSymbol());
                isDateType = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_localeDateFormatSymbols.getMinuteSymbol())) {
                buffer.append(converter.m_defaultDateFormatSymbols.getMinuteSymbol());
                isDateType = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_localeDateFormatSymbols.getSecondSymbol())) {
                buffer.append(converter.m_defaultDateFormatSymbols.getSecondSymbol());
                isDateType = true;
            } else if (c == 'b' || c == 'B') {
                // 'b' marks a number section but cannot follow a digit anywhere earlier in the
                // string.
                if (hasDigit) {
                    throw new FormatException("both digit type and b char is not used cuncurrently !");
                }
                isNumberType = true;
                buffer.append(c);
            } else if (c == 'g' || c == 'G') {
                isNumberType = true;
                buffer.append(c);
                // continue skips the date-and-digit check at the end of the loop body for this
                // character.
                continue;
            } else if (c == 'n' || c == 'N') {
                // 'n' is rejected outright.
                throw new FormatException("contains char n !");
            } else if (c == 'a' || c == 'A') {
                // A run of 'a' letters is measured first: three or more, as in "aaa", are copied
                // as they are, while one or two are escaped one by one, so "aa" becomes "\a\a".
                // pos ends on the last letter of the run so the loop's increment moves past it.
                int count = 0;
                int end;
                for (end = pos; end < chars.length && (chars[end] == 'a' || chars[end] == 'A'); end++) {
                    count++;
                }
                if (count > 2) {
                    for (; pos < end; pos++) {
                        buffer.append(chars[pos]);
                    }
                } else {
                    for (; pos < end; pos++) {
                        buffer.append('\\');
                        buffer.append(chars[pos]);
                    }
                }
                pos = end - 1;
            } else if (CodeUtils.isEqual(chars, pos, "\u4e0a\u5348/\u4e0b\u5348")) {
                // The five-character Chinese AM/PM marker is copied as one unit.
                buffer.append(chars, pos, 5);
                pos += 4;
            } else if (c == '@') {
                buffer.append(c);
            } else if (c == converter.m_localeDateFormatSymbols.getDateSeperator() && isDateType) {
                // Inside a date section the locale date separator becomes the default '/'.
                buffer.append('/');
            } else if (c == ' ' && isDateType) {
                // Inside a date section a space and '-' are escaped as literals, and a '.' that no
                // earlier branch claimed becomes '/'.
                buffer.append('\\');
                buffer.append(c);
            } else if (c == '-' && isDateType) {
                buffer.append('\\');
                buffer.append(c);
            } else if (c == '.' && isDateType) {
                buffer.append('/');
            } else if (c == '\\' && isDateType) {
                // A backslash in a date section keeps its escape together with the next character.
                buffer.append('\\');
                pos++;
                buffer.append(chars[pos]);
            } else {
                // Every other character is escaped, so unknown letters survive as literals in the
                // raw format.
                buffer.append('\\');
                buffer.append(chars[pos]);
            }
            // Since hasDigit is never cleared, a date letter anywhere after a digit throws, even
            // in a later section: in "0;yyyy" the '0' sets hasDigit, ';' clears isDateType, and
            // 'y' sets it again, which throws here.
            if (isDateType && hasDigit) {
                throw new FormatException("both digit and date type is not used cuncurrently !");
            }
        }
        return buffer.toString();
    }

    /**
     * 원시 포맷 문자열을 사용자 포맷으로 변환합니다. 기본 기호로 표현된 구분 기호와 날짜 기호를 
     * 로케일에 따른 기호로 변환합니다.
     * 
     * @param szNewFmt    이 파라미터에는 원시 포맷을 표현한 문자열이 전달됩니다. 
     * @return 입력된 원시 포맷 문자열을 사용자 포맷으로 변환하여 반환합니다. 
     */
    public final String toUserFormat(String szNewFmt) {
        // Runs toRawFormat in reverse: default symbols become locale symbols and escapes are
        // rewritten for display. isDateType decides whether '/' becomes the locale date separator,
        // and isTime remembers whether the last date unit was a time unit, which decides how 'm'
        // is read. A null input returns null.
        FormatConverter converter = m_converter;
        if (szNewFmt == null) {
            return null;
        }
        char[] chars = szNewFmt.toCharArray();
        StringBuffer buffer = new StringBuffer(chars.length);
        boolean isTime = false;
        boolean isDateType = false;
        for (int pos = 0; pos < chars.length; pos++) {
            char c = chars[pos];
            boolean neighborNumber = converter.isNeighborNumber(chars, pos);
            // '.' beside a digit becomes the locale decimal separator and ',' directly before '#'
            // the locale grouping separator; with a comma for decimals and a period for grouping,
            // "#,##0.00" becomes "#.##0,00" when isNeighborNumber reports the digits.
            if (c == '.' && neighborNumber) {
                buffer.append(DecimalFormatSymbols.getDecimalSeparator());
            } else if (c == ',' && pos + 1 < chars.length && chars[pos + 1] == '#') {
                buffer.append(DecimalFormatSymbols.getGroupingSeparator());
            } else if (c == '[') {
                // Default colour names become locale names by index; any other bracket is copied,
                // and an 'h' right before ']' becomes the locale hour symbol and marks a date
                // section.
                String[] colors = converter.m_defaultGeneralFormatSymbols.getColors();
                boolean colorFound = false;
                for (int k = 0; k < colors.length; k++) {
                    if (CodeUtils.isEqualIgnoreCase(chars, pos + 1, colors[k])
                            && chars[colors[k].length() + pos + 1] == ']') {
                        buffer.append('[');
                        buffer.append(converter.m_localeGeneralSymbols.getColors()[k]);
                        buffer.append(']');
                        pos += colors[k].length() + 1;
                        colorFound = true;
                        break;
                    }
                }
                if (!colorFound) {
                    pos = FormatConverter.appendToMeetDestChar(buffer, chars, pos, ']');
                    if (chars[pos - 1] == 'h') {
                        buffer.delete(pos - 1, pos);
                        buffer.replace(pos - 1, pos - 1,
                                "" + converter.m_localeDateFormatSymbols.getHourSymbol());
                        isDateType = true;
                    }
                }
            } else if (CodeUtils.isEqual(chars, pos, "\"\\\"")
                    || (TFLocale.getSystemLocale().toString().equals("zh_CN")
                            && CodeUtils.isEqual(chars, pos, "\"\uff04\""))) {
                // A quoted backslash, or under the zh_CN system locale a quoted fullwidth dollar
                // sign, is the raw currency marker: a CJK locale shows the locale currency symbol
                // and other locales a backslash. The three characters are consumed by pos += 2
                // plus the loop's increment.
                if (LocaleTable.isCJKLocale()) {
                    buffer.append(converter.m_localeDecimalFormatSymbols.getCurrencySymbol());
                } else {
                    buffer.append('\\');
                }
                pos += 2;
            } else if (c == '"') {
                // Because c is '"', the match with strCurrencySymbol[1] can only succeed if that
                // string starts with a quote; when the match also ends on a quote, the view form
                // of the symbol replaces it. Other quoted text is copied through its closing
                // quote.
                String currency = FormatStrValues.strCurrencySymbol[1];
                if (CodeUtils.isEqual(chars, pos, currency) && chars[currency.length() + pos - 1] == '"') {
                    buffer.append(FormatStrValues.strCurrencySymbolForView[1]);
                    pos = pos + currency.length() - 1;
                } else {
                    pos = FormatConverter.appendToMeetDestChar(buffer, chars, pos, '"');
                }
            } else if (c == '\\') {
                // A trailing backslash has nothing to escape and ends the conversion, so it is
                // dropped.
                if (pos + 1 >= chars.length) {
                    break;
                }
                pos++;
                char next = chars[pos];
                // 이 문자들은 구분 기호 없이 그대로 표시한다.
                boolean literalChar = next == '$' || next == '-' || next == ' ' || next == '/' || next == 'C'
                        || next == 'F' || next == 'f' || next == 'I' || next == 'i' || next == 'J' || next == 'j'
                        || next == 'K' || next == 'k' || next == 'L' || next == 'l' || next == 'O' || next == 'o'
                        || next == 'P' || next == 'p' || next == 'Q' || next == 'q' || next == 'T' || next == 'U'
                        || next == 'u' || next == 'V' || next == 'v' || next == 'W' || next == 'w' || next == 'X'
                        || next == 'x' || next == 'Z' || next == 'z' || next == '&' || next == '\''
                        || next == '(' || next == ')' || next == '+' || next == '<' || next == '=' || next == '>'
                        || next == '\\' || next == '\u20a9' || next == '^' || next == '_' || next == '{'
                        || next == '|' || next == '}' || next == '~';
                // Characters outside the list, such as 'a', keep the locale character separator
                // before them: "\a" becomes that separator followed by 'a'.
                if (!literalChar) {
                    buffer.append(converter.m_localeDateFormatSymbols.getCharSeperator());
                    buffer.append(next);
                } else {
                    buffer.append(next);
                }
            } else if (CodeUtils.isEqualIgnoreCase(chars, pos,
                    converter.m_defaultGeneralFormatSymbols.getGeneral())) {
                // The default general-format word, matched case-insensitively, becomes the locale
                // word, and pos skips the rest of it.
                buffer.append(converter.m_localeGeneralSymbols.getGeneral());
                pos += converter.m_defaultGeneralFormatSymbols.getGeneral().length() - 1;
            } else if (c == '#' || c == '?' || (c >= '0' && c <= '9')) {
                buffer.append(chars[pos]);
            } else if (c == ';') {
                buffer.append(chars[pos]);
            } else if (c == '_' || c == '*') {
                // '_' and '*' copy their operand character with them.
                buffer.append(chars[pos]);
                pos++;
                buffer.append(chars[pos]);
            } else if (CodeUtils.isEqualIgnoreCase(chars, pos, "AM/PM")) {
                buffer.append(chars, pos, 5);
                pos += 4;
            } else if (CodeUtils.isEqualIgnoreCase(chars, pos, "A/P")) {
                buffer.append(chars, pos, 3);
                pos += 2;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_defaultDateFormatSymbols.getYearSymbol())) {
                // Year and day letters reset isTime, so an 'm' after them is read as a month.
                buffer.append(converter.m_localeDateFormatSymbols.getYearSymbol());
                isDateType = true;
                isTime = false;
            } else if (Character.toLowerCase(c) == 'm') {
                // 시간 다음이거나 초가 이어지면 분, 아니면 월
                if (!isTime && !converter.isNextSecondSymbol(chars, pos)) {
                    // For "h:mm" the 'h' sets isTime, so 'm' is a minute; for "yyyy/mm" the year
                    // reset it, so 'm' is a month unless isNextSecondSymbol finds seconds after
                    // it.
                    buffer.append(converter.m_localeDateFormatSymbols.getMonthSymbol());
                    isTime = false;
                } else {
                    buffer.append(converter.m_localeDateFormatSymbols.getMinuteSymbol());
                    isTime = true;
                }
                isDateType = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_defaultDateFormatSymbols.getDaySymbol())) {
                buffer.append(converter.m_localeDateFormatSymbols.getDaySymbol());
                isDateType = true;
                isTime = false;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_defaultDateFormatSymbols.getHourSymbol())) {
                // Hour and second letters set isTime, so an 'm' right after "hh:" becomes a
                // minute.
                buffer.append(converter.m_localeDateFormatSymbols.getHourSymbol());
                isDateType = true;
                isTime = true;
            } else if (Character.toLowerCase(c)
                    == Character.toLowerCase(converter.m_defaultDateFormatSymbols.getSecondSymbol())) {
                buffer.append(converter.m_localeDateFormatSymbols.getSecondSymbol());
                isDateType = true;
                isTime = true;
            } else if (c == 'E' || c == 'e' || c == 'g' || c == 'G' || c == 'a' || c == 'A') {
                // These letters mark a date section, so a later '/' is shown as the locale date
                // separator.
                isDateType = true;
                buffer.append(c);
            } else if (c == '%' || c == '+' || c == '-' || c == ' ' || c == ':') {
                // These characters are copied unescaped.
                buffer.append(c);
            } else if (CodeUtils.isEqual(chars, pos, "\u4e0a\u5348/\u4e0b\u5348")) {
                buffer.append(chars, pos, 5);
                pos += 4;
            } else if (c == '/') {
                // '/' in a date section becomes the locale date separator; elsewhere it stays a
                // fraction bar.
                if (isDateType) {
                    buffer.append(converter.m_localeDateFormatSymbols.getDateSeperator());
                } else {
                    buffer.append(c);
                }
            } else if (c == '@') {
                buffer.append(c);
            } else if (c == 'b' || c == 'B') {
                buffer.append(c);
            } else {
                // Any other character is escaped.
                buffer.append('\\');
                buffer.append(chars[pos]);
            }
        }
        return buffer.toString();
    }

    /**
     * Returns what NumberFormatGenerator.precision finds in the first section: the decimal digit
     * count of a number or exponent section, -2 for a percent number or a fraction section, and -1
     * otherwise. A LocaleException is logged and also gives -1.
     */
    public final int precision(byte[] btFormat) {
        try {
            return m_numGener.precision(btFormat);
        } catch (LocaleException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return -1;
        }
    }

    /**
     * 입력된 포맷을 생성하기 위해 숫자를 조작합니다. 
     * 
     * @param btFormat    숫자를 조작함에 있어서 참조할 컴파일된 포맷입니다.
     * @param number    조작할 숫자입니다. 
     * @return 입력받은 포맷에 따라서 조작된 숫자를 반환합니다.  
     */
    public final double fractional(byte[] btFormat, double number) {
        // NumberFormatGenerator.fractional returns the value as a fraction section would show it;
        // a LocaleException is logged and the input comes back unchanged.
        try {
            number = m_numGener.fractional(btFormat, number);
        } catch (LocaleException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return number;
    }

    /**
     * 주어진 숫자를 컴파일된 포맷에 따라 포맷합니다. 로케일 종속 포맷($-F800, $-F400)은 시스템 로케일에 
     * 맞는 날짜/시간 포맷으로 대체하여 포맷합니다.
     * 
     * @param btFormat    서식을 적용할 때 기준이 되는 포맷
     * @param dblVal    포맷할 숫자
     * @param isDate1904    <CODE>1904</CODE> 날짜 시스템의 사용 여부
     * @param markedIgnoreNegative    false이면 0 값을 빈 결과로 포맷할 수 있습니다.
     * @return 포맷된 결과, 포맷할 수 없으면 null
     */
    public final synchronized char[] format(byte[] btFormat, double dblVal, boolean isDate1904,
            boolean markedIgnoreNegative) {
        // A LocaleException whose message is "$-F800" or "$-F400" means the format defers to the
        // system locale's date or time layout. The lookup tries language plus country, then
        // language alone, then plain English: a system locale with language "fr" and country "CA"
        // finds "frCA", while "fr" with "BE" falls back to "fr".
        char[] result;
        try {
            result = m_numGener.format(btFormat, dblVal, isDate1904, markedIgnoreNegative);
        } catch (LocaleException e) {
            String language = TFLocale.getSystemLocale().getLanguage();
            String key = language + TFLocale.getSystemLocale().getCountry();
            LocaleIndependentDateTime dateTime = m_localeIndependentDateTimeMap.get(key);
            if (dateTime == null) {
                dateTime = m_localeIndependentDateTimeMap.get(language);
                if (dateTime == null) {
                    dateTime = m_localeIndependentDateTimeMap.get(Locale.ENGLISH.getLanguage());
                }
            }
            // The date entry serves "$-F800" and the time entry "$-F400"; any other
            // LocaleException message retries the original format once. If the second attempt also
            // throws LocaleException, result stays null.
            byte[] fallbackFormat = "$-F800".equals(e.getMessage()) ? dateTime.dateFormat
                    : "$-F400".equals(e.getMessage()) ? dateTime.timeFormat : btFormat;
            result = null;
            try {
                result = m_numGener.format(fallbackFormat, dblVal, isDate1904, markedIgnoreNegative);
            } catch (LocaleException e1) {
            }
        }
        return result;
    }

    /**
     * 주어진 객체를 컴파일 된 포맷에 따라 포맷 시킵니다.
     * 
     * @param btFormat    서식을 적용할 때 기준이 되는 포맷
     * @param obj    포맷 시킬 대상 객체
     * @param symbol <CODE>1904</CODE> 날짜 시스템의 사용 여부
     * @return 객체를 포맷에 따라 포맷 시킨 결과
     */
    private synchronized char[] format(byte btFormat[], Object obj, boolean symbol,
            boolean markedIgnoreNegative) {
        // Numbers always go through numeric formatting with markedIgnoreNegative true, whatever
        // this method receives, so zero is never blanked here. A Boolean becomes its LogicalValues
        // text and every other non-null object its toString, both through text formatting.
        char szRet[];
        if (obj instanceof Number) {
            double doubleValue = ((Number) obj).doubleValue();
            szRet = format(btFormat, doubleValue, symbol, true);
        } else if (obj == null) {
            szRet = null;
        } else {
            String strValue = obj.toString();
            if (obj instanceof Boolean) {
                strValue = LogicalValues.getLogicalValue((Boolean)obj);
            }
            
            szRet = format(btFormat, strValue);
        }

        return szRet;
    }

    /**
     * Passes markedIgnoreNegative true, so zero is formatted normally rather than as an empty
     * result.
     */
    public final char[] format(byte[] btFormat, double dblVal, boolean symbol) {
        return format(btFormat, dblVal, symbol, true);
    }

    /**
     * 주어진 객체를 컴파일된 포맷에 따라 포맷합니다. 숫자는 숫자 포맷으로, 불린과 그 밖의 객체는 
     * 문자열 포맷으로 처리합니다.
     * 
     * @param btFormat    컴파일된 포맷
     * @param obj    포맷할 객체
     * @param symbol    <CODE>1904</CODE> 날짜 시스템의 사용 여부
     * @return 포맷된 결과, 객체가 null이면 <CODE>null</CODE>
     */
    public final char[] format(byte[] btFormat, Object obj, boolean symbol) {
        return format(btFormat, obj, symbol, true);
    }

    /**
     * 주어진 불린 값을 논리값 문자열로 바꾸어 포맷합니다.
     * 
     * @param btFormat    컴파일된 포맷
     * @param b    포맷할 불린 값
     * @return 포맷된 결과
     */
    public final char[] format(byte[] btFormat, boolean b) {
        // The boolean goes through the text path as the LogicalValues true or false string, not as
        // a number.
        return format(btFormat, b ? LogicalValues.getTrue() : LogicalValues.getFalse());
    }

    /**
     * 주어진 포맷 스트링에 따라 입력한 문자열에 서식을 적용합니다. 
     * 
     * @param btFormat    서식을 적용할 때 기준이 되는 포맷
     * @param s    입력한 문자열
     * @return 포맷 스트링에 따라 서식을 적용시킨 결과 char 배열을 반환합니다.
     */
    public final synchronized char[] format(byte btFormat[], String s) {
        // Delegates to TextFormatGenerator; a format that cannot be applied gives null.
        return m_textGener.format(btFormat, s);
    }

    /**
     * 날짜/시간 포맷에 맞추어 입력된 문자열 토큰을 시리얼 값으로 변환합니다. 
     * 
     * @param btFormat    이 유틸리티는 컴파일 포맷을 사용합니다. 
     * @param tn    입력 문자열의 토큰
     * @param isDate1904    <CODE>1904</CODE> 날짜 시스템의 사용 여부
     * @return 변환된 시리얼 값, LocaleException이 발생하면 0
     * @exception NumberFormatException 입력이 포맷과 맞지 않는 경우 발생합니다.
     */
    public final synchronized double parseDateString(byte[] btFormat,
            DataTokennizer tn, boolean isDate1904) {
        // A mismatch between input and format surfaces as NumberFormatException from the parser;
        // only a LocaleException, which can come from a locale code token before the date section,
        // becomes 0.
        try {
            return m_dtParser.parse(tn, btFormat, isDate1904);
        } catch (LocaleException e) {
            return 0;
        }
    }

    /**
     * 주어진 분수 문자열로부터 숫자의 Double 값과 해당 분수 포맷의 인덱스를 추출합니다.
     * 
     * @param mgr    포맷 인덱스를 찾을 때 사용할 객체.
     * @param text    분수 문자열.
     * @param record    포맷과 해당 값을 담을 객체.
     */
    public final void parseFractionalString(FormatStrMgr mgr, String text,
            ParseRecord record) {
        // Accepts an optional whole part, one space, a numerator, '/', and a denominator, e.g. "1
        // 3/4" or "3/4", and stores the value and the index of a matching fraction format in
        // record. Malformed text throws NumberFormatException before record is written.
        FractionalParser fParser = m_fParser;
        // Two or more slashes, as in "1/2/3", split into more than two parts and are rejected at
        // once.
        if (text.split("/").length > 2) {
            throw new NumberFormatException();
        }
        double wholePart = 0.0;
        double denominator = 0.0;
        char[] chars = text.toCharArray();
        boolean hasWhole = false;
        boolean hasSlash = false;
        boolean inToken = false;
        double numerator = 0.0;
        int tokenStart = 0;
        int spaceCount = 0;
        // The scan tracks the current token through tokenStart and inToken. For "1 3/4" the space
        // ends token "1" as the whole part, '/' ends "3" as the numerator, and "4" remains as the
        // denominator.
        for (int pos = 0; pos < chars.length; pos++) {
            char c = chars[pos];
            if (c == ' ') {
                spaceCount++;
                // A space after '/' or a second space after the whole part is rejected, so "1
                // 3/4" and "1 3/ 4" fail; leading spaces pass because no token has started yet.
                if (hasSlash || hasWhole && spaceCount > 1) {
                    throw new NumberFormatException();
                }
                if (inToken) {
                    wholePart = Double.parseDouble(new String(chars, tokenStart, pos - tokenStart).trim());
                    spaceCount = 1;
                    inToken = false;
                    hasWhole = true;
                    tokenStart = pos + 1;
                }
            } else {
                if (c == '\t' || c == '\n') {
                    throw new NumberFormatException();
                }
                if (c == '/') {
                    if (!inToken) {
                        // A '/' with no numerator before it, as in "/4" or "1 /4", is rejected.
                        throw new NumberFormatException();
                    }
                    numerator = Double.parseDouble(new String(chars, tokenStart, pos - tokenStart).trim());
                    inToken = false;
                    hasSlash = true;
                    tokenStart = pos + 1;
                } else {
                    inToken = true;
                }
            }
        }
        // Text without a slash, or ending right after it, such as "3" or "3/", is rejected.
        if (!hasSlash || !inToken) {
            throw new NumberFormatException();
        }
        String denominatorText = new String(chars, tokenStart, chars.length - tokenStart).trim();
        int length;
        if (denominatorText.length() > 0) {
            denominator = Double.parseDouble(denominatorText);
            length = denominatorText.length();
        } else {
            length = 0;
        }
        // Example: "1 3/4" gives 3 / 4 + 1 = 1.75; for a negative whole part the fraction is
        // subtracted, so "-1 3/4" gives -1.75. A denominator of "0" gives an infinite value
        // rather than an exception.
        record.number = (hasWhole && text.trim().charAt(0) == '-') ? wholePart - numerator / denominator
                : numerator / denominator + wholePart;
        // 분모의 자릿수와 값에 따라 분수 포맷을 고른다.
        String formatString;
        // Two digits give formatStrings[7] for "10", [6] for "16" and [1] otherwise; three digits
        // give [8] for "100" and [2] otherwise; any other length gives [3], [4] or [5] for "2",
        // "4" or "8" and [0] otherwise. So "12/16" picks "#\ ??/16", while "1/3" and "5/1000" both
        // pick "# ?/?".
        switch (length) {
            case 2:
                formatString = denominatorText.equals("10") ? fParser.formatStrings[7]
                        : denominatorText.equals("16") ? fParser.formatStrings[6] : fParser.formatStrings[1];
                break;
            case 3:
                formatString = denominatorText.equals("100") ? fParser.formatStrings[8] : fParser.formatStrings[2];
                break;
            default:
                formatString = denominatorText.equals("2") ? fParser.formatStrings[3]
                        : denominatorText.equals("4") ? fParser.formatStrings[4]
                        : denominatorText.equals("8") ? fParser.formatStrings[5] : fParser.formatStrings[0];
                break;
        }
        // mgr.findIndex turns the chosen format string into the index stored in record.
        record.index = mgr.findIndex(formatString);
    }

    /**
     * 주어진 컴파일된 포맷이 어떤 기본 포맷의 인덱스를 따라야 하는지 반환합니다.
     * 
     * @param btFormat    컴파일된 포맷
     * @return 포맷의 인덱스
     */
    public final synchronized int getBasicFormatIndex(byte[] btFormat) {
        // FormatInfoGenerator reads only the first section, so a format whose first section is
        // numeric reports a number index even when later sections differ.
        return m_infoGener.getBasicFormatIndex(btFormat);
    }

    /**
     * 주어진 컴파일된 포맷이 퍼센트 숫자타입인지 체크합니다. 
     * 
     * @param btFormat    컴파일된 포맷
     * @return 퍼센트 숫자타입이면 true, 아니면 false
     */
    public final synchronized boolean isPercent(byte[] btFormat) {
        // The byte format is classified first and the index is then decoded by the static mask
        // test of the same name.
        return isPercent(getBasicFormatIndex(btFormat));
    }

    /**
     * 주어진 컴파일된 포맷이 날짜/시간 타입인지 체크합니다. 
     * 
     * @param btFormat    컴파일된 포맷
     * @return 날짜/시간 타입이면 true, 아니면 false
     */
    public final synchronized boolean isDateTimeType(byte[] btFormat) {
        return isDateTimeType(getBasicFormatIndex(btFormat));
    }

    /**
     * 주어진 컴파일된 포맷이 문자열 타입인지 체크합니다. 
     * 
     * @param btFormat    컴파일된 포맷
     * @return 문자열 타입이면 true, 아니면 false
     */
    public final synchronized boolean isTextType(byte[] btFormat) {
        return isTextType(getBasicFormatIndex(btFormat));
    }

    /**
     * 주어진 double 값을 기본 포맷팅 서식으로 string으로 포맷팅 시킵니다. 서식이 적용되지 않은 컴포넌트 등에서 날짜등을 서식없이 표시해야 
     * 할 때 사용하면 됩니다. 
     * 
     * @param dblValue    시리얼 값
     * @param isDate1904    <CODE>1904</CODE> 날짜 혹은 <CODE>1900</CODE> 날짜 시스템의 사용에 대한 
     *                      값
     */
    public final String formatDate(double dblValue, boolean isDate1904) {
        // If format returns null, new String throws NullPointerException, which the catch turns
        // into null like any other failure; formatTime and formatDateTime below behave the same
        // way.
        try {
            return new String(format(m_dateFormat.m_compiledFormat, dblValue, isDate1904));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 주어진 double 값을 기본 포맷팅 서식으로 string으로 포맷팅 시킵니다. 서식이 적용되지 않은 컴포넌트 등에서 날짜등을 서식없이 표시해야 
     * 할 때 사용하면 됩니다. 
     * 
     * @param dblValue    시리얼 값(일반적으로 1 미만의 값이 옴)
     * @param isDate1904    <CODE>1904</CODE> 날짜 혹은 <CODE>1900</CODE> 날짜 시스템의 사용에 대한 
     *                      값
     */
    public final String formatTime(double dblValue, boolean isDate1904) {
        try {
            return new String(format(m_timeFormat.m_compiledFormat, dblValue, isDate1904));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 주어진 double 값을 기본 포맷팅 서식으로 string으로 포맷팅 시킵니다. 서식이 적용되지 않은 컴포넌트 등에서 날짜등을 서식없이 표시해야 
     * 할 때 사용하면 됩니다. 
     * 
     * @param dblValue    시리얼 값
     * @param isDate1904    <CODE>1904</CODE> 날짜 혹은 <CODE>1900</CODE> 날짜 시스템의 사용에 대한 
     *                      값
     */
    public final String formatDateTime(double dblValue, boolean isDate1904) {
        try {
            return new String(format(m_dateTimeFormat.m_compiledFormat, dblValue, isDate1904));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 기본 포맷의 인덱스가 수치 포맷인지 여부를 확인합니다.
     * 
     * @param nFmtBaseIdx 기본 포맷의 인덱스
     * @return 수치 포맷이면 true, 아니면 false
     */
    public final static boolean isNumberType(int nFmtBaseIdx) {
        // The top byte holds the family: 0x02 for numbers, 0x04 for date/time and 0x08 for text;
        // the 0x01000000 that getBasicFormatIndex returns in its remaining cases matches none of
        // these family tests.
        return (nFmtBaseIdx & 0xFF000000) == 0x02000000;
    }

    public final static boolean isFractional(int nFmtBaseIdx) {
        // Tests the second byte: 0x02040000 and 0x0204FF00 from a fraction section match, while
        // 0x02FF0000 from an exponent section does not because its second byte is 0xFF.
        return (nFmtBaseIdx & 0x00FF0000) == 0x00040000;
    }

    /**
     * 기본 포맷의 인덱스가 백분율 포맷인지 여부를 확인합니다.
     * 
     * @param nFmtBaseIdx 기본 포맷의 인덱스
     * @return 기본 포맷이 백분율이면 true, 아니면 false
     */
    public final static boolean isPercent(int nFmtBaseIdx) {
        // Tests the third byte for 0xFF, as in 0x0201FF00 and 0x0204FF00 from percent number and
        // fraction sections.
        return (nFmtBaseIdx & 0x0000FF00) == 0x0000FF00;
    }

    /**
     * 기본 포맷의 인덱스가 날짜 포맷과 연관이 있는 지 확인합니다.
     * 
     * @param nFmtBaseIdx 기본 포맷의 인덱스
     * @return 기본 포맷이 날짜 포맷과 연관이 있으면 true, 아니면 false
     */
    public final static boolean isDateTimeType(int nFmtBaseIdx) {
        return (nFmtBaseIdx & 0xFF000000) == 0x04000000;
    }

    /**
     * 기본 포맷의 인덱스가 날짜 타입인지 여부를 확인합니다.
     * 
     * @return 기본 포맷이 날짜 포맷이면 true, 아니면 false
     */
    public final static boolean isDate(int nFmtBaseIdx) {
        // The low byte comes from the flag byte of the date/time section: 0x01 when only bit 1 is
        // set, 0x02 when only bit 2 is set and 0x04 when both are, so isDate, isTime and
        // isDateAndTime never match the same index.
        return (nFmtBaseIdx & 0x000000FF) == 0x00000001;
    }

    /**
     * 기본 포맷의 인덱스가 시간 타입인지 여부를 확인합니다.
     * 
     * @return 기본 포맷이 시간 포맷이면 true, 아니면 false
     */
    public final static boolean isTime(int nFmtBaseIdx) {
        return (nFmtBaseIdx & 0x000000FF) == 0x00000002;
    }

    /**
     * 기본 포맷의 인덱스가 날짜/시간 타입인지 여부를 확인합니다.
     * 
     * @return 기본 포맷이 날짜/시간 포맷이면 true, 아니면 false
     */
    public final static boolean isDateAndTime(int nFmtBaseIdx) {
        return (nFmtBaseIdx & 0x000000FF) == 0x00000004;
    }

    /**
     * 기본 포맷의 인덱스가 문자열 타입인지 여부를 확인합니다.
     * 
     * @return 기본 포맷이 문자열 포맷이면 true, 아니면 false
     */
    public final static boolean isTextType(int nFmtBaseIdx) {
        return (nFmtBaseIdx & 0xFF000000) == 0x08000000;
    }

    /**
     * Applies the text part of a compiled format to a string: literal tokens are written, a
     * placeholder token inserts the input, and a number, date or condition token makes the input
     * come back unchanged. Fill and width markers are dropped here, unlike in the number
     * generator.
     */
    private final class TextFormatGenerator extends FormatGenerator {
        public TextFormatGenerator () {
        }
        
        public final char[] format(byte btFormat[], String s) {
            char szRet[];
            try {
                // All per-call state is reset because one generator instance serves every text
                // format call on the handler.
                m_code = "";
                m_locale = m_defaultLocale;
                m_dateSymbols = m_defaultDateSymbols;
                m_initDateSymbols = m_baseDateSymbols;
                m_sb = new StringBuffer();
                
                m_br.setByteArray(btFormat);
                byte nToken = m_br.readByte();
                boolean discardFlag = false;
                // One, two, three or more than four sections all use section 0; only a count of
                // exactly four switches to section 3.
                if (nToken == 1) {
                    this.setSegment(nToken, 0);
                } else if (nToken == 4) {
                    // 세그먼트가 4개이면 텍스트 세그먼트(3)를 사용
                    this.setSegment(nToken, 3);
                } else {
                    this.setSegment(nToken, 0);
                }

                while (m_br.getPos() < m_nEndIndex) {
                    nToken = m_br.readByte();

                    if (nToken == 0) {
                        // Tokens 0 and 1 insert the whole input at their position, between any
                        // literals, and discardFlag records that the input was placed.
                        m_sb.append(s);
                        discardFlag = true;
                        continue;
                    } 
                    
                    if (nToken == 1) {
                        m_sb.append(s);
                        discardFlag = true;
                        continue;
                    } 
                    
                    // 문자열 포맷이 아닌 세그먼트이면 입력 문자열을 그대로 반환한다.
                	if (nToken == 2
                			|| nToken == 4
                			|| nToken == 3
                			|| nToken == 5) {
                		
                		// A number, date or condition token means the section is not a text
                		// layout; the input returns unchanged and literals collected so far are
                		// dropped.
                		return s.toCharArray();
                    }
                	
                    if (nToken == 6) {
                        return s.toCharArray();
                    } 

                    // Literals and locale tokens go through this class's own processCommonToken,
                    // which writes characters and strings but only skips locale and numbering
                    // data.
                    processCommonToken(nToken);
                }

                szRet = new char[m_sb.length()];
                // Without a placeholder the literals are discarded and the input is returned as it
                // is; with one, the built text is returned, so a literal "Total: " followed by a
                // placeholder turns "x" into "Total: x".
                if (discardFlag == false) {
                    szRet = s.toCharArray();
                } else {
                    if (szRet.length != 0) {
                        m_sb.getChars(0, szRet.length, szRet, 0);
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from a malformed format running past the array,
                // yields null.
                szRet = null;
            }
            return szRet;
        }

        /**
         * Reading the operand of fill and width markers keeps the position aligned even though
         * text output ignores them. For the image token the 32-bit id is split after the U+FFFF
         * 'c' marker into two 16-bit chars, high word first: an id of 0x00030005 becomes the chars
         * 0x0003 and 0x0005.
         */
        protected final void processSpecialToken(byte nToken) {
	        // 채우기 문자: 읽고 버린다
	        if (nToken == 42) {
	            m_br.readChar();
	        } 
	        // 공백 폭 문자: 읽고 버린다
	        else if (nToken == 41) {
	            m_br.readChar();
	        } 
	        // 이미지 토큰
	        else if (nToken == 40) {
	            int iconId = m_br.readInt();
	            m_sb.append('\uffff');
	            m_sb.append('c');
	            m_sb.append((char) ((iconId >> 16) & 0xFFFF));  // high word
	            m_sb.append((char) (iconId & 0xFFFF));          // low word
	        } 
	        else {
                throw new FormatException();
            }
        }
        
        /**
         * Differs from FormatGenerator.processCommonToken in that a single character is written
         * without the CJK currency swap, a locale code changes no state, and a type-0 token 45
         * string is read and dropped rather than written. Every branch still reads its operands so
         * the next token starts at the right byte.
         */
        protected final void processCommonToken(byte nToken) {

        	// 문자 1개
            if (nToken == 39) {
                m_sb.append(m_br.readChar());
            } 
            // 문자열
            else if (nToken == 43) {
                m_sb.append(m_br.readString(m_br.readByteToInt()));
            } 
            // 로케일 코드: 읽고 버린다
            else if (nToken == 44) {
                m_br.readString(m_br.readByteToInt());
            } 
            else if (nToken == 45) {
                // Type 0 carries a string that is read and not written; other types carry
                // nDBNumType characters and a length-prefixed block, both skipped.
                int nDBNumType = m_br.readByteToInt();                
                if (nDBNumType == 0) {
                    int nLength = m_br.readByteToInt();
                    m_br.readString(nLength);
                } 
                else {
                    int i;
                    for (i = 0; i < nDBNumType; i++) {
                        m_br.readChar();
                    }
                    int nLength = m_br.readByteToInt();
                    m_br.movePos(nLength);
                }
            } 
            else if (nToken == 46) {
                int nLength = m_br.readByteToInt();
                m_br.readString(nLength);
            } 
            else if (nToken == 47) {
                processDBNumToken();
            } 
            // 그 외 토큰은 특수 토큰으로 처리
            else {
            	this.processSpecialToken(nToken);
            }
        }
    }

    /**
     * Parses tokenized user input against the date/time section of a compiled format and returns a
     * serial number. Each date token consumes the next input token in order and validates it;
     * year, month and day start at -1 and time fields at 0, and extractSerialNumber assembles
     * them. Mismatches are reported as NumberFormatException.
     */
    private final class DateTimeParser extends FormatReader {
        DataTokennizer m_tn;
        Locale m_locale;
        boolean m_isFullTime;
        int m_nMSecCount;
        int m_year;
        int m_month;
        int m_day;
        int m_hour;
        int m_minute;
        int m_sec;
        int m_msec;
        /**
         * Whole days taken from an elapsed-hours value, added to the time in extractSerialNumber.
         */
        long m_date;
        boolean m_isAm;
        boolean m_useAmpm;
        boolean m_useEmpireYear;
        /**
         * Year within an era, set by processE and added to the era start in extractYear.
         */
        int m_diffYear;
        /**
         * Era start as a serial number for the active date system, set by processG.
         */
        long m_baseYear;
        boolean m_useTotal;
        /**
         * Set when a year, month or day is parsed; without it only a time is encoded.
         */
        private boolean m_useDate;

        public final double parse(DataTokennizer tn, byte[] btFormat,
                boolean isDate1904) throws LocaleException {
            // -1 means not given: extractYear, the month-length checks and extractSerialNumber all
            // test for it. Every field is reset here because the parser instance is reused.
            m_year = -1;
            m_month = -1;
            m_day = -1;
            m_hour = 0;
            m_minute = 0;
            m_sec = 0;
            m_msec = 0;
            m_useAmpm = false;
            m_useEmpireYear = false;
            m_diffYear = 0;
            m_useTotal = false;
            m_useDate = false;
            m_tn = tn;
            m_locale = m_defaultLocale;

            m_br.setByteArray(btFormat);

            byte nToken = m_br.readByte();
            // Only section 0 is read, so later sections of a multi-section format never affect
            // date input.
            this.setSegment(nToken, 0);
            while (m_br.getPos() < m_nEndIndex) {
                nToken = m_br.readByte();

                // Only a locale code may come before the date/time section; any other token,
                // including the section tokens of numbers or text, rejects the input, as does a
                // format that ends without a date/time section.
                if (nToken == 0) {
                    // 처리할수 없다
                    throw new NumberFormatException();
                } else if (nToken == 5) {
                    // 날짜/시간 세그먼트
                    m_isFullTime = ByteReadWriter.isBit0(m_br.readByte());
                    m_nMSecCount = m_br.readByte();

                    try {
                        // A LocaleException from a locale code inside the section is ignored, and
                        // the fields parsed so far are used.
                        processDateTime(isDate1904);
                    } catch (LocaleException e) {
                    }
                    return extractSerialNumber(isDate1904);
                } else if (nToken == 2) {
                    throw new NumberFormatException();
                } else if (nToken == 3) {
                    throw new NumberFormatException();
                } else if (nToken == 4) {
                    throw new NumberFormatException();
                } else if (nToken == 1) {
                    throw new NumberFormatException();
                } else if (nToken == 6) {
                    throw new NumberFormatException();
                } else if (nToken == 44) {
                    processLocaleCodeToken();
                } else {
                    throw new NumberFormatException();
                }
            }
            throw new NumberFormatException();
        }

        /**
         * Three cases: elapsed hours add the whole days in m_date to the time of day; any year,
         * month or day field builds a full date-time; otherwise only a time is encoded. The result
         * must pass isValidNumber for the chosen date system.
         */
        private final double extractSerialNumber(boolean isDate1904) {
            double serialNum;
            if (m_useTotal) {
                serialNum = SerialNumberConverter.encodeTime(extractHour(),
                        m_minute, m_sec, m_msec) + m_date;
            } else if (m_useDate) {
                int year = extractYear(isDate1904);
                // A missing month or day defaults to 1, so an input with only a year resolves to
                // the first day of that year.
                int month = Math.max(1, m_month);
                int day = Math.max(1, m_day);
                int hour = extractHour();
                int minute = m_minute;
                int sec = m_sec;
                int msec = m_msec;

                try {
                    serialNum = SerialNumberConverter.getSerialNumFromNumbers(isDate1904, year, month, day, hour, minute, sec, msec);
                } catch (Exception e) {
                    // Any failure building the serial number, such as an out-of-range part, is
                    // reported as NumberFormatException.
                    throw new NumberFormatException();
                }
            } else {
                serialNum = SerialNumberConverter.encodeTime(extractHour(),
                        m_minute, m_sec, m_msec);
            }
            if (SerialNumberConverter.isValidNumber(isDate1904, serialNum) == false) {
                throw new NumberFormatException();
            } else {
                return serialNum;
            }
        }

        private final int extractYear(boolean isDate1904) {
            int year;

            // With no year given, time-only input uses 1900, while a month or day without a year
            // takes the current calendar year; m_year is updated in place, which the later
            // month-length check does not see because it already ran.
            if (m_year == -1) {
                if (m_month == -1 && m_day == -1) {
                    m_year = 1900;
                } else {
                    m_year = Calendar.getInstance().get(Calendar.YEAR);
                }
            }
            // With an era, the year is the era's start year plus the era year minus one: era year
            // 5 in an era starting in year Y gives Y + 4.
            if (m_useEmpireYear) {
                try {
                    year = SerialNumberConverter.getYear(isDate1904, m_baseYear) + m_diffYear - 1;
                } catch (Exception e) {
                    throw new NumberFormatException();
                }
            } else {
                year = m_year;
            }
            return year;
        }

        /**
         * Converts 12-hour input to 24-hour: 12 AM becomes 0, 12 PM stays 12, 3 PM becomes 15.
         * After 12 becomes 0, AM accepts 0 to 12 and PM 0 to 11, so 13 PM is rejected.
         */
        private final int extractHour() {
            int hour = m_hour;
            if (m_useAmpm) {
                if (hour == 12) {
                    hour = 0;
                }
                if (m_isAm) {
                    if (hour < 0 || hour > 12) {
                        throw new NumberFormatException();
                    }
                } else {
                    if (hour < 0 || hour > 11) {
                        throw new NumberFormatException();
                    }
                    hour += 12;
                }
            }
            return hour;
        }

        /**
         * Walks the rest of the date/time section; each date token takes one token from m_tn and
         * stores or checks it. After the loop the day is checked against its month and leftover
         * input is rejected.
         */
        private void processDateTime(boolean isDate1904) throws LocaleException {
            DataTokennizer.Token token;
            while (m_br.getPos() < m_nEndIndex) {
                byte nToken = m_br.readByte();

                // Process year
                if (nToken == 28) {
                    processYear(2);
                } else if (nToken == 29) {
                    processYear(4);
                }
                // Process month
                else if (nToken == 34) {
                    processMonth(1);
                } else if (nToken == 35) {
                    processMonth(2);
                } else if (nToken == 36) {
                    processMonth(3);
                } else if (nToken == 37) {
                    processMonth(4);
                } else if (nToken == 38) {
                    processMonth(5);
                }
                // Process day
                else if (nToken == 30) {
                    processDay(1);
                } else if (nToken == 31) {
                    processDay(2);
                } else if (nToken == 32) {
                    processDay(3);
                } else if (nToken == 33) {
                    processDay(4);
                }
                // Process hour
                else if (nToken == 19) {
                    processHour(1);
                } else if (nToken == 20) {
                    processHour(2);
                }
                // Process elapsed hour
                else if (nToken == 14) {
                    // The byte after the elapsed-hours token is skipped; the number is split into
                    // days and hours, so 50 gives m_date 2 and m_hour 2.
                    m_br.readByte();
                    token = m_tn.nextElement();
                    if (token.isNumberToken()) {
                        m_useTotal = true;
                        m_date = token.m_extra / 24;
                        m_hour = token.m_extra % 24;
                    } else {
                        throw new NumberFormatException();
                    }
                }
                // Process minute
                else if (nToken == 21) {
                    processMinute(1);
                } else if (nToken == 22) {
                    processMinute(2);
                }
                // Process second
                else if (nToken == 23) {
                    processSecond(1);
                } else if (nToken == 24) {
                    processSecond(2);
                }
                // Process millisecond
                else if (nToken == 25) {
                    processMilliSecond(1);
                } else if (nToken == 26) {
                    processMilliSecond(2);
                } else if (nToken == 27) {
                    processMilliSecond(3);
                }
                // Process AM/PM
                else if (nToken == 17) {
                    // AM/PM text is matched case-insensitively against the section locale's
                    // strings and then the US ones; a number in that position is rejected.
                    token = m_tn.nextElement();
                    String[] value = LocaleTable.getDateFormatSymbols(m_locale)
                            .getAmPmStrings();

                    if (token.isNumberToken()) {
                        throw new NumberFormatException();
                    }
                    if (!processAmPm(token, value)) {
                        value = LocaleTable.getDateFormatSymbols(Locale.US)
                                .getAmPmStrings();

                        if (!processAmPm(token, value)) {
                            throw new NumberFormatException();
                        }
                    }
                    m_useAmpm = true;
                }
                // Process A/P
                else if (nToken == 18) {
                    token = m_tn.nextElement();
                    // The A/P form uses m_defaultLocale rather than the section locale for its
                    // first lookup.
                    String[] value = LocaleTable.getDateFormatSymbols(
                            m_defaultLocale).getAPStrings();

                    if (token.isNumberToken()) {
                        throw new NumberFormatException();
                    }
                    if (!processAmPm(token, value)) {
                        value = LocaleTable.getDateFormatSymbols(Locale.US)
                                .getAPStrings();

                        if (!processAmPm(token, value)) {
                            throw new NumberFormatException();
                        }
                    }
                    m_useAmpm = true;
                } else if (nToken == 80) {
                    // This marker is matched against simplified Chinese AM/PM strings, then the US
                    // ones.
                    token = m_tn.nextElement();
                    String[] value = LocaleTable.getDateFormatSymbols(
                            Locale.SIMPLIFIED_CHINESE).getAmPmStrings();

                    if (token.isNumberToken()) {
                        throw new NumberFormatException();
                    }
                    if (!processAmPm(token, value)) {
                        value = LocaleTable.getDateFormatSymbols(Locale.US)
                                .getAmPmStrings();

                        if (!processAmPm(token, value)) {
                            throw new NumberFormatException();
                        }
                    }
                    m_useAmpm = true;
                }
                // Day-of-week tokens are skipped
                else if (nToken == 70) {
                } else if (nToken == 71) {
                }
                // Process era year and era name
                else if (nToken == 72) {
                    processE(1);
                } else if (nToken == 73) {
                    processE(2);
                } else if (nToken == 74) {
                    processG(1, isDate1904);
                } else if (nToken == 75) {
                    processG(2, isDate1904);
                } else if (nToken == 76) {
                    processG(3, isDate1904);
                }
                // Process date seperator
                else if (nToken == 12) {
                    // A date separator accepts exactly one character: '/', '-' or the system
                    // locale's date separator.
                    token = m_tn.nextElement();
                    String value = token.m_image;

                    char c = value.charAt(0);
                    if (value.length() != 1
                            || ((c != '/') && (c != '-') && (c != m_currentLocaleDateSymbols
                                    .getDateSeperator()))) {
                        throw new NumberFormatException();
                    }
                }
                // Process string
                else if (nToken == 43) {
                    // A literal string in the format must equal the next input token exactly, case
                    // included.
                    byte nLen = m_br.readByte();
                    String value1 = m_br.readString(nLen);
                    token = m_tn.nextElement();
                    if (!token.m_image.equals(value1)) {
                        throw new NumberFormatException();
                    }
                }
                // Process single character
                else if (nToken == 39) {
                    // A single-character literal needs a one-character input token equal to it.
                    token = m_tn.nextElement();
                    String value1 = token.m_image;

                    char c1 = m_br.readChar();
                    if (value1.length() != 1) {
                        throw new NumberFormatException();
                    }
                    char c2 = value1.charAt(0);

                    if (c1 == '-' && c2 == '/') {
                        // '-' 구분자 자리에는 '/' 입력도 허용한다.
                    } else if (c1 != c2) {
                        throw new NumberFormatException();
                    }
                }
                // Process time seperator
                else if (nToken == 77) {
                    // The time separator must be the system locale's own single character.
                    token = m_tn.nextElement();
                    String value1 = token.m_image;
                    char c1 = value1.charAt(0);
                    if (value1.length() != 1
                            || c1 != m_currentLocaleDateSymbols.getTimeSeperator()) {
                        throw new NumberFormatException();
                    }
                }
                // Process buddhist date seperator
                else if (nToken == 78) {
                    // Only the first character of the input token is compared, so a longer token
                    // starting with the date separator passes.
                    token = m_tn.nextElement();
                    String value = token.m_image;
                    char c = value.charAt(0);
                    if (c != m_currentLocaleDateSymbols.getDateSeperator()) {
                        throw new NumberFormatException();
                    }
                }
                // Process locale code
                else if (nToken == 44) {
                    processLocaleCodeToken();
                }
            }

            // 월별 일 수를 검사한다.
            if (m_day != -1 && m_month != -1 && m_day >= 29) {
                // Day limits apply only once both day and month are known: 31 is rejected for
                // months 4, 6, 9 and 11, February rejects 30 and above, and February 29 needs a
                // leap year. Without a year February 29 is rejected; 1900 is not leap because it
                // divides by 100 but not by 400.
                boolean is30DaysMonth = m_month == 4 || m_month == 6
                        || m_month == 9 || m_month == 11 ? true : false;

                if (is30DaysMonth && m_day == 31) {
                    throw new NumberFormatException();
                }
                if (m_month == 2 && m_day >= 30) {
                    throw new NumberFormatException();
                }
                if (m_year == -1) {
                    if (m_month == 2 && m_day == 29) {
                        throw new NumberFormatException();
                    }
                } else {
                    boolean isLeap = m_year % 400 == 0
                                    || (m_year % 4 == 0 && m_year % 100 != 0) ? true
                                    : false;
                    if (!isLeap && m_month == 2 && m_day == 29) {
                        throw new NumberFormatException();
                    }
                }
            }
            // Input is rejected when the tokenizer's current token still has a next one after the
            // format is used up.
            if (m_tn.m_ptr.next != null) {
                throw new NumberFormatException();
            }
        }

        /**
         * Era names are looked up in the section locale's year table with the given name length,
         * then in the US table. Only a match in the locale table sets m_baseYear, the era start as
         * a serial for the date system, and turns on era-year computation.
         */
        private final void processG(int count, boolean isDate1904) {
            DataTokennizer.Token token = m_tn.nextElement();
            LocaleTable.YearTable yearTable = LocaleTable.getYearTable(m_locale);

            int index = findIndex(yearTable.getYearStrings(count), token.m_image);
            if (index == -1) {
                index = findIndex(LocaleTable.getYearTable(Locale.US).getYearStrings(count), token.m_image);

                if (index == -1) {
                    throw new NumberFormatException();
                }
            } else {
                m_baseYear = yearTable.getYearNumbers(isDate1904)[index];
                m_useEmpireYear = true;
            }
        }

        /**
         * The era year number is stored as m_diffYear for extractYear; a non-number is rejected.
         */
        private final void processE(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            if (count == 1 || count == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                m_diffYear = (int) token.m_extra;
                m_useEmpireYear = true;
            }
        }

        /**
         * Searches from the last entry down, case-insensitively, so with duplicate names the
         * higher index wins; -1 means no match.
         */
        private static int findIndex(String[] strings, String item) {
            int index = strings.length - 1;
            for (; index >= 0; index--) {
                if (item.equalsIgnoreCase(strings[index])) {
                    return index;
                }
            }
            index = -1;
            return index;
        }

        /**
         * value[0] is the AM string and value[1] the PM string; a match sets m_isAm and returns
         * true.
         */
        private boolean processAmPm(DataTokennizer.Token token, String[] value) {
            if (token.m_image.equalsIgnoreCase(value[0])) {
                m_isAm = true;
                return true;
            } else {
                if (token.m_image.equalsIgnoreCase(value[1])) {
                    m_isAm = false;
                    return true;
                }
            }
            return false;
        }

        private final void processMilliSecond(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            // The token before the digits must start with the decimal separator. The digit count
            // then scales the value: "5" gives 500 ms, "05" gives 50 and "005" gives 5; anything
            // outside 0..999 is rejected.
            char c = token.m_image.charAt(0);
            if (c != DecimalFormatSymbols.getDecimalSeparator()) {
                throw new NumberFormatException();
            }
            token = m_tn.nextElement();
            if (count == 1 || count == 2 || count == 3) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                int length = token.m_image.length();
                int rate = length == 1 ? 100 : length == 2 ? 10 : 1;
                m_msec = (int) token.m_extra * rate;
            }
            if (m_msec < 0 || m_msec >= 1000) {
                throw new NumberFormatException();
            }
        }

        /**
         * Hours outside 0..59 are reduced modulo 60 rather than rejected; the 12-hour range check
         * comes later in extractHour.
         */
        private final void processHour(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            if (count == 1 || count == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                m_hour = (int) token.m_extra;
            }
            if (m_hour < 0 || m_hour >= 60) {
                m_hour %= 60;
            }
        }

        /**
         * A minute outside 0..59 makes the parse fail with NumberFormatException.
         */
        private final void processMinute(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            if (count == 1 || count == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                m_minute = (int) token.m_extra;
            }
            if (m_minute < 0 || m_minute >= 60) {
                int h = m_minute / 60;
                addHour(h);
                m_minute %= 60;
                throw new NumberFormatException();
            }
        }

        /**
         * Seconds of 60 or more carry into the minute and, if needed, the hour: 75 seconds at
         * minute 59 give m_sec 15 and minute 60, which becomes minute 0 with one hour added.
         */
        private final void processSecond(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            if (count == 1 || count == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                m_sec = (int) token.m_extra;
            }
            if (m_sec < 0 || m_sec >= 60) {
                int m = m_sec / 60;
                m_minute += m;
                if (m_minute >= 60) {
                    int h = m_minute / 60;
                    addHour(h);
                    m_minute %= 60;
                }
                m_sec %= 60;
            }
        }

        /**
         * Adds carried hours and wraps at 60 the same way processHour does.
         */
        private void addHour(int h) {
            m_hour += h;
            if (m_hour >= 60) {
                m_hour %= 60;
            }
        }

        /**
         * Only numeric days are accepted; name forms (counts 3 and 4) are rejected, and 1..31 is
         * checked here, with per-month limits applied after the whole section.
         */
        private final void processDay(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            if (count == 1 || count == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                m_day = (int) token.m_extra;
            } else if (count == 3) {
                throw new NumberFormatException();
            } else if (count == 4) {
                throw new NumberFormatException();
            }
            if (m_day <= 0 || m_day > 31) {
                throw new NumberFormatException();
            }
            m_useDate = true;
        }

        /**
         * Numeric months come straight from the token; the short and full name forms search the
         * section locale's list, then the US list, and store the match index plus one, so the
         * third name gives 3. Any month outside 1..12 is rejected.
         */
        private void processMonth(int count) {
            DataTokennizer.Token token;
            token = m_tn.nextElement();
            if (count == 1 || count == 2) {
                if (!token.isNumberToken()) {
                    throw new NumberFormatException();
                }
                m_month = (int) token.m_extra;
            } else if (count == 3) {
                int index;

                index = findIndex(
                        LocaleTable.getDateFormatSymbols(m_locale)
                                .getShortMonths(), token.m_image);
                if (index == -1) {
                    index = findIndex(LocaleTable.getDateFormatSymbols(
                            Locale.US).getShortMonths(), token.m_image);
                    if (index == -1) {
                        throw new NumberFormatException();
                    }
                }
                m_month = index + 1;
            } else if (count == 4) {
                int index;

                index = findIndex(
                        LocaleTable.getDateFormatSymbols(m_locale).getMonths(),
                        token.m_image);
                if (index == -1) {
                    index = findIndex(LocaleTable.getDateFormatSymbols(
                            Locale.US).getMonths(), token.m_image);
                    if (index == -1) {
                        throw new NumberFormatException();
                    }
                }
                m_month = index + 1;
            } else if (count == 5) {
                int index;

                index = findIndex(LocaleTable.getDateFormatSymbols(m_locale)
                        .getShortestMonths(), token.m_image);
                if (index == -1) {
                    if (findIndex(LocaleTable.getDateFormatSymbols(
                            Locale.US).getShortestMonths(), token.m_image) == -1) {
                        throw new NumberFormatException();
                    }
                } else {
                    m_month = index + 1;
                }
            }
            if (m_month <= 0 || m_month > 12) {
                throw new NumberFormatException();
            }
            m_useDate = true;
        }

        /**
         * Two digits below 20 fall in the 2000s and 20 to 99 in the 1900s, so "19" gives 2019 and
         * "20" gives 1920; one digit adds 2000 and four digits are taken as they are. Three
         * digits, more than four, or a year outside 1900..9999 are rejected.
         */
        private final void processYear(int count) {
            DataTokennizer.Token token = m_tn.nextElement();
            if (!token.isNumberToken()) {
                throw new NumberFormatException();
            }
            if (count == 2 || count == 4) {
                if (token.m_image.length() == 2) {
                    int year = (int) token.m_extra;
                    if (year < 20) {
                        year += 2000;
                    } else if (year < 100) {
                        year += 1900;
                    }
                    m_year = year;
                } else if (token.m_image.length() == 4) {
                    m_year = (int) token.m_extra;
                } else if (token.m_image.length() == 1) {
                	m_year = (int)token.m_extra + 2000;
                } else {
                    throw new NumberFormatException();
                }
            }
            if (m_year < 1900 || m_year >= 10000) {
                throw new NumberFormatException();
            }
            m_useDate = true;
        }

        /**
         * Only m_locale changes here, which the later month, era and AM/PM lookups use.
         */
        private final void processLocaleCodeToken() throws LocaleException {
            int nLen = m_br.readByteToInt();
            String lcid = m_br.readString(nLen);
            m_locale = LocaleTable.getLocale(lcid);
        }
    }

    /**
     * Holds the fraction format strings that parseFractionalString picks by denominator; it reads
     * no bytes itself.
     */
    private final class FractionalParser extends FormatReader {
        // 분모 형태별 분수 포맷 문자열
        final String[] formatStrings = { "# ?/?", "# ??/??", "#\\ ???/???", "#\\ ?/2", "#\\ ?/4", "#\\ ?/8",
                "#\\ ??/16", "#\\ ?/10", "#\\ ??/100" };
    }

    /**
     * Renders numbers and date serials through a compiled format and also answers precision and
     * fractional queries over the same bytes. adjustSegment chooses the section from the value's
     * sign, processMinusSymbol and m_isNegCheck add the minus sign for a negative value formatted
     * by a non-negative section, and digits pass through m_na, which is rebound to the fresh m_sb
     * at the start of each format and fractional call.
     */
    private final class NumberFormatGenerator extends FormatGenerator {
        private boolean m_isNegCheck;
        private boolean m_isAllZero;
        /**
         * From bit 0 of the date section header; false makes appendHour use a 12-hour clock.
         */
        private boolean m_isFullTime = true;
        /**
         * Millisecond digit count from the same header, passed to the hour, minute and second
         * lookups.
         */
        private byte m_nMSecCount = 0;
        /**
         * Created while m_sb is still null; format and fractional call setStringBuffer before any
         * digit is appended.
         */
        private NumberAppender m_na = new NumberAppender(m_sb, 0);
        
        public NumberFormatGenerator() {
            
        }

        /**
         * Reads only the first section: the fourth byte of a number section, the one processNumber
         * reads as nFixedDigit, is its decimal count, and an exponent section gives its body
         * decimal count. Literal tokens before the number are skipped through consumeCommonToken,
         * and any exception yields -1.
         */
        public final int precision(byte[] btFormat) throws LocaleException {
            m_br.setByteArray(btFormat);
            byte nToken = m_br.readByte();
            this.setSegment(nToken, 0);
            try {
                while (m_br.getPos() < m_nEndIndex) {
                    nToken = m_br.readByte();

                    if (nToken == 2) {
                        byte nFirstChar = m_br.readByte();
                        m_br.readByteToInt();
                        m_br.readByteToInt();
                        int nDecimal = m_br.readByteToInt();
                        boolean isPercent = ByteReadWriter.isBit0(nFirstChar);                                                
                        return isPercent ? -2 : nDecimal; // 퍼센트 포맷이면 -2
                    } else if (nToken == 3) {
                        m_br.readByte();
                        m_br.readByteToInt();
                        return m_br.readByteToInt();
                    } else if (nToken == 4) {
                        return -2;
                    } else if (nToken == 0 || nToken == 5
                            || nToken == 1) {
                        return -1;
                    }
                    consumeCommonToken(nToken, false);
                }
            } catch (Exception e) {
            }
            return -1;
        }

        /**
         * Returns the value a fraction section would show, e.g. 1.7 through the fixed-denominator
         * path with denominator 4 comes back as 1.75; number and exponent sections and the other
         * section kinds return the input unchanged. NaN and infinities are returned at once.
         */
        public final double fractional(byte[] btFormat, double dblVal)
                throws LocaleException {
            double result = dblVal;
            if (Double.isInfinite(dblVal) || Double.isNaN(dblVal))
                return result;

            try {
                // precision makes processCommonToken only consume literal tokens, copying just '-'
                // characters, so m_sb collects sign text at most.
                this.precision = true;
                m_sb = new StringBuffer();
                m_na.setStringBuffer(m_sb);
                m_na.setLocale(m_defaultLocale);
                m_na.setNumDBIndex(0);
                m_code = "";
                m_locale = m_defaultLocale;
                m_dateSymbols = m_defaultDateSymbols;
                m_initDateSymbols = m_baseDateSymbols;

                m_br.setByteArray(btFormat);
                this.adjustSegment(dblVal);

                // A negative value formatted by a section other than section 1 gets its '-' from
                // the code.
                m_isNegCheck = (m_nSegment != 1 && dblVal < 0);
                
                if (m_isNegCheck == true) {
                    m_isAllZero = true;
                }
                byte nToken;
                while (m_br.getPos() < m_nEndIndex) {
                    nToken = m_br.readByte();

                    if (nToken == 2) {
                        return dblVal;
                    } else if (nToken == 3) {
                        return dblVal;
                    } else if (nToken == 4) {
                        byte cFirstToken = m_br.readByte();
                        final boolean IS_ALT_IMAGE = ByteReadWriter.isBit2(cFirstToken);

                        int nLeftNumDigits = m_br.readByteToInt();
                        m_br.readByteToInt();
                        int nVarDigit = m_br.readByteToInt();
                        int nFixedDigit = m_br.readShort();

                        boolean isAutoFraction = nLeftNumDigits != 0;

                        // processMinusSymbol appends '-' under the same condition, which is how
                        // the check below knows to negate the rounded value.
                        processMinusSymbol(dblVal);

                        FractionalNumber fractionalNumber = new FractionalNumber(
                                dblVal, isAutoFraction, IS_ALT_IMAGE, nVarDigit,
                                nFixedDigit);

                        // With fixed denominator 4, 1.7 gives whole part 1 and numerator round(0.7
                        // * 4) = 3, so getNumber returns 1 + 3/4 = 1.75.
                        dblVal = fractionalNumber.getNumber();

                        if (m_sb.length() > 0
                                && m_sb.charAt(m_sb.length() - 1) == '-') {
                        	dblVal = -dblVal;
                        }

                        return dblVal;
                    } else if (nToken == 0
                            || nToken == 5
                            || nToken == 1) {
                        return dblVal;
                    }
                    processCommonToken(nToken);
                }
                // If the section ends without a number token, the collected sign text is parsed; a
                // failure lands in the catch blocks and the input is returned.
                return Double.parseDouble(m_sb.toString());
            } catch (FormatException e) {
                TFLog.trace(TFLog.Category.CALC, "Format::numberFormat::number is =>" + dblVal, e);
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            } catch (Throwable e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            return dblVal;
        }

        /**
         * Stores the numbering index in m_na instead of skipping it as the base class does.
         */
        protected final void processDBNumToken() {
            byte dbNum = m_br.readByte();

            m_na.setNumDBIndex(dbNum);
        }

        /**
         * Also passes the section's locale to m_na.
         */
        protected final void processLocaleCodeToken() throws LocaleException {
            super.processLocaleCodeToken();
            m_na.setLocale(m_locale);
        }

        /**
         * Returns null for NaN, infinities, an invalid date serial or a FormatException, an empty
         * array when nothing is produced, and the built characters otherwise. A LocaleException
         * from a locale code token is not caught here and reaches CVFormatHandler.format, which
         * retries with a fallback format.
         */
        public final char[] format(byte[] btFormat, double dblVal,
                boolean isDate1904, boolean markedIgnoreNegative)
                throws LocaleException {
            char result[];
            if (Double.isInfinite(dblVal) || Double.isNaN(dblVal)) {
                return null;
            }
            try {
                // fractional leaves precision true, so it must be reset before literals can be
                // written.
                this.precision = false;
                m_sb = new StringBuffer();
                m_na.setStringBuffer(m_sb);
                m_na.setLocale(m_defaultLocale);
                m_na.setNumDBIndex(0);
                m_code = "";
                m_locale = m_defaultLocale;
                m_dateSymbols = m_defaultDateSymbols;
                m_initDateSymbols = m_baseDateSymbols;

                m_br.setByteArray(btFormat);
                this.adjustSegment(dblVal);
                
                // Zero gives an empty result when markedIgnoreNegative is false unless section 2
                // was chosen: with two sections zero uses section 0 and yields an empty array,
                // while with three sections it normally uses section 2 and is formatted.
                if (dblVal == 0 && !markedIgnoreNegative && m_nSegment != 2)
                    return new char[0];

                m_isNegCheck = (m_nSegment != 1 && dblVal < 0);
                
                // m_isAllZero starts true and is cleared when the append methods write a digit
                // from the value (in the fraction part, only a non-zero one), so the '-' added
                // after processNumber appears only when such a digit was printed.
                if (m_isNegCheck == true) {
                    m_isAllZero = true;
                }
                
                byte nToken;
                while (m_br.getPos() < m_nEndIndex) {
                    nToken = m_br.readByte();

                    if (nToken == 0) {
                        // The sign is written first, then NumberCharExtractor writes the value's
                        // digits through m_na.
                        processMinusSymbol(dblVal);
                        new NumberCharExtractor(dblVal, false).setExcelGeneralFormatChar(m_na);
                    } else if (nToken == 5) {
                        // A serial outside the valid range for the date system gives null; the
                        // flag and millisecond count read next are used by the hour, minute and
                        // second helpers.
                        if (SerialNumberConverter.isValidNumber(isDate1904,
                                dblVal) == false) {
                            return null;
                        }
                        m_isFullTime = ByteReadWriter.isBit0(m_br.readByte());
                        m_nMSecCount = m_br.readByte();
                        appendDateTime(dblVal, isDate1904);
                    } else if (nToken == 2) {
                        processNumber(dblVal);
                        // The sign is inserted at the front after the digits are built, because
                        // only then is m_isAllZero known.
                        if (m_isNegCheck && !m_isAllZero)
                            m_sb.insert(0, '-');
                    } else if (nToken == 3) {
                        processExpNumber(dblVal);
                    } else if (nToken == 4) {
                        processFractionNumber(dblVal);
                    } else if (nToken == 1) {
                        // A text section given a number returns the extractor's Java-format string
                        // at once; literals already collected are dropped.
                        NumberCharExtractor extractor = new NumberCharExtractor(
                                dblVal, false);
                        return extractor.toJavaFormatString().toCharArray();
                    } else if (nToken == 6) {
                        // A condition narrows or skips the rest of the section depending on the
                        // value; see processCondition.
                        processCondition(dblVal);
                    } else {
                        processCommonToken(nToken);
                    }
                }
                if(m_sb.length() == 0){
                    return new char[] {};
                }

                result = new char[m_sb.length()];
                m_sb.getChars(0, result.length, result, 0);
            } catch (FormatException e) {
                TFLog.trace(TFLog.Category.CALC, "Format::numberFormat::number is =>" + dblVal, e);
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                result = null;
            }
            return result;
        }

        private final void appendNumberRightAlign(char digit[],
                int placeholderCount, boolean altFormImage) {
            appendNumberRightAlign(digit, 0, digit.length, digit.length,
                    placeholderCount, altFormImage);
        }

        /**
         * Writes integer digits into placeholderCount placeholder tokens read from the format.
         * digits[index..limitPrintDigits) are the value's stored digits, maxPrintDigits is the
         * integer digit count, with zeros standing in past limitPrintDigits, and dec counts place
         * values down from maxPrintDigits - 1 as each digit goes to m_na. Literal tokens met while
         * placeholders remain are processed in place.
         */
        private final void appendNumberRightAlign(char[] digits, int index,
                int limitPrintDigits, int maxPrintDigits, int placeholderCount,
        		boolean altFormImage) {
            byte nToken;

            int dec = maxPrintDigits - 1;
            int numIntegerPart = limitPrintDigits - index;
            int numLeadingZero = maxPrintDigits - placeholderCount;

            // More digits than placeholders: the extra leading digits are written before any
            // placeholder is read, so a value whose integer digits are 12345 written into three
            // placeholders writes "12" here and "345" in the loop below.
            if (numLeadingZero > 0) {
                // 자리 표시자보다 자릿수가 많으면 넘치는 자리를 먼저 출력한다.
                m_isAllZero = false;
                int i, n = Math.min(numLeadingZero, numIntegerPart);
                
                for (i = 0; i < n; i++) {
                    char ch = digits[index];
                    
                    m_na.appendNumberForDecimalPart(ch, dec--, altFormImage);
                    
                    ++index;
                }
                // If fewer digits are stored than the overflow count, zeros stand in for the
                // missing ones.
                n = numLeadingZero - n;
                for (i = 0; i < n; i++) {
                    m_na.appendNumberForDecimalPart('0', dec--, altFormImage);
                    
                }
            } else if (numLeadingZero < 0) {
                // Fewer digits than placeholders: the surplus leading placeholders are read first;
                // token 7 writes nothing, token 8 writes '0' and token 9 writes a width marker and
                // '0'. For 12 with four zero-writing placeholders this gives "00" before "12".
                while (numLeadingZero < 0) {
                    nToken = m_br.readByte();
                    if (nToken == 7) {
                        --placeholderCount;
                        ++numLeadingZero;
                    } else if (nToken == 8) {
                        ++numLeadingZero;
                        m_na.appendNumberForDecimalPart('0', dec--, altFormImage);
                        --placeholderCount;
                    } else if (nToken == 9) {
                        ++numLeadingZero;
                        m_sb.append('\uffff');
                        m_sb.append('_');
                        m_na.appendNumberForDecimalPart('0', dec--, false);
                        --placeholderCount;
                    } else {
                        /*
                         *  Token의 재파싱이 아니므로 LocaleException을 throw 하지 않는다.
                         */
                        try {
                            processCommonToken(nToken);
                            
                        } catch (LocaleException e) {
                        	
                        }
                    }
                }
            }
            // Each remaining placeholder takes the next digit; once digits run out, zeros are
            // written while dec is still 0 or above and nothing after that.
            while (placeholderCount != 0) {
                nToken = m_br.readByte();

                if (nToken == 7
                        || nToken == 9
                        || nToken == 8) {
                    if (index < maxPrintDigits) {
                        m_isAllZero = false;
                        char c = (index < limitPrintDigits) ? digits[index++]
                                : '0';
                        m_na.appendNumberForDecimalPart(c, dec--, altFormImage);
                        
                    } else if (dec >= 0) {
                        m_na.appendNumberForDecimalPart('0', dec--, altFormImage);
                    } else {
                        dec--;
                    }
                    --placeholderCount;
                } else {
                    /*
                     *  Token의 재파싱이 아니므로 LocaleException을 throw 하지 않는다.
                     */
                    try {
                        processCommonToken(nToken);
                    } catch (LocaleException e) {
                    }
                }
            }

        }

        private final void appendNumberLeftAlign(char[] digits, int maxPrintDigits) {
            appendNumberLeftAlign(digits, 0, 0, digits.length,
                    maxPrintDigits);
        }

        /**
         * Writes fraction digits for maxPrintDigits placeholder tokens. A negative prevDot first
         * writes that many zeros, so a prevDot of -2 puts "00" ahead of the value's first digit.
         * After the digits run out, token 7 writes nothing, token 8 pads with '0' and token 9 with
         * a width marker and '0'.
         */
        private final void appendNumberLeftAlign(char[] digits, int prevDot,
                int index, int limitPrintDigits, int maxPrintDigits) {
            byte nToken;

            while (maxPrintDigits > 0) {
                nToken = m_br.readByte();

                if (prevDot < 0) {
                    m_na.appendNumberForFractionPart('0');
                    
                    --maxPrintDigits;
                    ++prevDot;
                } else if (nToken == 7) {
                    if (index < limitPrintDigits) {
                        m_na.appendNumberForFractionPart(digits[index++]);
                        
                    }
                    --maxPrintDigits;
                } else if (nToken == 8) {
                    if (index < limitPrintDigits) {
                        // Only a non-zero fraction digit clears m_isAllZero, so a negative value
                        // whose shown fraction digits are all zero gets no sign from this part.
                        if (digits[index] != '0') {
                            m_isAllZero = false;
                        }
                        m_na.appendNumberForFractionPart(digits[index++]);
                        
                    } else {
                        m_na.appendNumberForFractionPart('0');
                        
                    }
                    --maxPrintDigits;
                } else if (nToken == 9) {
                    if (index < limitPrintDigits) {
                        m_na.appendNumberForFractionPart(digits[index++]);
                        
                    } else {
                        m_sb.append('\uffff');
                        m_sb.append('_');
                        m_na.appendNumberForFractionPart('0');
                        
                    }
                    --maxPrintDigits;
                } else {
                    try {
                        processCommonToken(nToken);
                    } catch (LocaleException e) {
                    }
                }
            }
        }

        /**
         * Reads the number header, splits the value into digits with NumberCharExtractor, then
         * walks the section: the integer part, decimal separator and fraction part are separate
         * tokens and literals may sit between them.
         */
        private final void processNumber(double dblVal) {
            byte cFirstToken = m_br.readByte();

            int nLeftNumDigits = m_br.readByteToInt();
            int nVarDigit = m_br.readByteToInt();
            int nFixedDigit = m_br.readByteToInt();

            final boolean IS_ALT_FORM_IMAGE = ByteReadWriter.isBit0(cFirstToken);
            final boolean IS_ALT_EXP_IMAGE = ByteReadWriter.isBit1(cFirstToken);
            
            NumberCharExtractor extractor = new NumberCharExtractor(dblVal, IS_ALT_FORM_IMAGE, nLeftNumDigits, nFixedDigit);
         
            char digits[] = extractor.m_digits;
            // p1 is how many stored digits belong to the integer part, clamped to 0..m_nDigits:
            // with m_decExponent 3 and five digits p1 is 3; with m_decExponent -2 it is 0.
            int p1 = Math.max(0, Math.min(extractor.m_decExponent,
                    extractor.m_nDigits));

            byte nToken;

            while (m_br.getPos() < m_nEndIndex) {
                nToken = m_br.readByte();

                if (nToken == 100) {
                    appendNumberRightAlign(digits, 0, p1,
                            Math.max(0, extractor.m_decExponent), nVarDigit, IS_ALT_EXP_IMAGE);
                } else if (nToken == 101) {
                    // The fraction part uses at most nFixedDigit digits after p1, and no more than
                    // the extractor stored.
                    int index2 = Math.min(p1 + nFixedDigit,
                            extractor.m_nDigits);
                    appendNumberLeftAlign(digits, extractor.m_decExponent,
                            p1, index2, nFixedDigit);
                } else if (nToken == 10) {
                    processDecimalPoint();
                } else {
                    /*
                     *  Token의 재파싱이 아니므로 LocaleException을 throw 하지 않는다.
                     */
                    try{
                        processCommonToken(nToken);
                    } catch(LocaleException e){
                    }
                }
            }
        }

        /**
         * Writes the locale decimal separator, not '.'.
         */
        private final void processDecimalPoint() {
            char c = DecimalFormatSymbols.getDecimalSeparator();
            m_sb.append(c);
        }

        /**
         * Builds the fraction through FractionalNumber and writes the whole part, numerator and
         * denominator where their tokens appear. The short nLowerDigit is the denominator of the
         * fixed-denominator path, and nUpperDigit is the placeholder count for the denominator
         * digits.
         */
        private final void processFractionNumber(double dblVal) {
            byte cFirstToken = m_br.readByte();

            final boolean IS_ALT_EXP_IMAGE = ByteReadWriter.isBit1(cFirstToken);
            final boolean IS_ALT_IMAGE = ByteReadWriter.isBit2(cFirstToken);

            int nLeftNumDigits = m_br.readByteToInt();
            int nVarDigit = m_br.readByteToInt();
            int nUpperDigit = m_br.readByteToInt();
            int nLowerDigit = m_br.readShort();

            boolean isAutoFraction = nLeftNumDigits != 0;
            
            processMinusSymbol(dblVal);

            FractionalNumber fractionalNumber = new FractionalNumber(dblVal,
                    isAutoFraction, IS_ALT_IMAGE, nUpperDigit, nLowerDigit);

            byte nToken;

            while (m_br.getPos() < m_nEndIndex) {
                nToken = m_br.readByte();
                if (nToken == 100) {
                    appendNumberRightAlign(fractionalNumber.m_decimal,
                            nLeftNumDigits, IS_ALT_EXP_IMAGE);
                } else if (nToken == 103) {
                    appendNumberRightAlign(fractionalNumber.m_upper,
                            nVarDigit, false);
                } else if (nToken == 104) {
                    if (IS_ALT_IMAGE) {
                        appendNumberLeftAlign(fractionalNumber.m_lower,
                                nUpperDigit);
                    } else {
                        appendNumberLeftAlign(fractionalNumber.m_lower,
                                nUpperDigit);
                    }
                } else if (nToken == 12) {
                    // When the fraction has no numerator, as when only a whole part was produced,
                    // the slash is written behind a width marker.
                    if (fractionalNumber.m_upper.length == 0) {
                        m_sb.append('\uffff');
                        m_sb.append('_');
                        m_sb.append('/');
                    } else {
                        m_sb.append('/');
                    }
                } else {
                    /*
                     *  Token의 재파싱이 아니므로 LocaleException을 throw 하지 않는다.
                     */
                    try{
                        processCommonToken(nToken);
                    } catch(LocaleException e){
                    }
                }
            }
        }

        /**
         * Writes mantissa digits, the exponent sign and the exponent. nDecimalPrint is the
         * exponent: m_decExponent minus the mantissa integer digits, so m_decExponent 5 with one
         * integer digit gives exponent 4.
         */
        private final void processExpNumber(double dblVal) {
            byte cFirstToken = m_br.readByte();

            int nBodyNumDigits = m_br.readByteToInt();
            int nBodyDecimalDigit = m_br.readByteToInt();
            byte cExpStartExpX = m_br.readByte();

            final boolean IS_ALT_FORM_IMAGE = ByteReadWriter.isBit0(cFirstToken);
            final boolean IS_AUTO_SIGN = ByteReadWriter.isBit1(cFirstToken);
            final boolean IS_ALT_EXP_S = ByteReadWriter.isBit2(cFirstToken);

            NumberCharExtractor extractor = new NumberCharExtractor(dblVal,
                    nBodyNumDigits, nBodyDecimalDigit);
            char digits[] = extractor.m_digits;
            
            // The mantissa shows at most nBodyNumDigits integer digits, or fewer if the extractor
            // stored fewer.
            int maxPrintDigits = Math.min(nBodyNumDigits, extractor.m_nDigits);
            int nDecimalPrint = 0;
            // Zero is given exponent 0 instead of a value derived from its digits.
            if (dblVal == 0) {
                nDecimalPrint = 0;
            } else {
                nDecimalPrint = extractor.m_decExponent - maxPrintDigits;
            }
            processMinusSymbol(dblVal);

            byte nToken;
            while (m_br.getPos() < m_nEndIndex) {
                nToken = m_br.readByte();

                if (nToken == 100) {
                    appendNumberRightAlign(digits, 0, maxPrintDigits, maxPrintDigits, nBodyNumDigits, IS_ALT_FORM_IMAGE);
                } else if (nToken == 101) {
                	// Mantissa fraction digits start right after its integer digits and are
                	// limited to nBodyDecimalDigit.
                	int index2 = Math.min(maxPrintDigits + nBodyDecimalDigit, extractor.m_nDigits);
                    appendNumberLeftAlign(digits, 0, maxPrintDigits, index2, nBodyDecimalDigit);
                    
                }
                // 지수 Format
                else if (nToken == 102) {
                    // The absolute exponent fills cExpStartExpX placeholders, right-aligned; its
                    // sign is written by the exponent-marker token.
                    appendNumberRightAlign(Integer.toString(Math.abs(nDecimalPrint)).toCharArray(), cExpStartExpX, IS_ALT_FORM_IMAGE);
                } else if (nToken == 11) {
                    if (IS_ALT_EXP_S) {
                        m_sb.append('E');
                    } else {
                        m_sb.append('e');
                    }
                    // With automatic sign a '+' is written for exponents of 0 or more; otherwise
                    // only a negative exponent shows '-'.
                    if (IS_AUTO_SIGN) {
                        if (nDecimalPrint >= 0) {
                            m_sb.append('+');
                        } else {
                            m_sb.append('-');
                        }
                    } else {
                        if (nDecimalPrint < 0) {
                            m_sb.append('-');
                        }
                    }
                } else if (nToken == 10) {
                    processDecimalPoint();
                } else {
                    /*
                     *  Token의 재파싱이 아니므로 LocaleException을 throw 하지 않는다.
                     */
                    try{
                        processCommonToken(nToken);
                    } catch(LocaleException e){
                    }
                }
            }
        }

        /**
         * Writes each date or time part of the serial where its token appears, with literals going
         * through processCommonToken. A FormatException from any part is rethrown as a new one,
         * which format catches to return null.
         */
        private void appendDateTime(double serial, boolean isDate1904)
                throws LocaleException {
            try {
                byte nToken;

                while (this.m_br.getPos() < m_nEndIndex) {
                    nToken = this.m_br.readByte();

                    if (nToken == 28) {
                        appendYear(this.m_sb, serial, isDate1904, 2);
                    } else if (nToken == 29) {
                        appendYear(this.m_sb, serial, isDate1904, 4);
                    } else if (nToken == 34) {
                        appendMonth(this.m_sb, serial, isDate1904, 1);
                    } else if (nToken == 35) {
                        appendMonth(this.m_sb, serial, isDate1904, 2);
                    } else if (nToken == 36) {
                        appendMonth(this.m_sb, serial, isDate1904, 3);
                    } else if (nToken == 37) {
                        appendMonth(this.m_sb, serial, isDate1904, 4);
                    } else if (nToken == 38) {
                        appendMonth(this.m_sb, serial, isDate1904, 5);
                    } else if (nToken == 30) {
                        appendDay(this.m_sb, serial, isDate1904, 1);
                    } else if (nToken == 31) {
                        appendDay(this.m_sb, serial, isDate1904, 2);
                    } else if (nToken == 32) {
                        appendDay(this.m_sb, serial, isDate1904, 3);
                    } else if (nToken == 33) {
                        appendDay(this.m_sb, serial, isDate1904, 4);
                    } else if (nToken == 19) {
                        appendHour(serial, 1, this.m_isFullTime, this.m_nMSecCount);
                    } else if (nToken == 20) {
                        appendHour(serial, 2, this.m_isFullTime, this.m_nMSecCount);
                    } else if (nToken == 21) {
                        appendMinute(serial, 1, this.m_nMSecCount);
                    } else if (nToken == 22) {
                        appendMinute(serial, 2, this.m_nMSecCount);
                    } else if (nToken == 23) {
                        appendSecond(serial, 1, this.m_nMSecCount);
                    } else if (nToken == 24) {
                        appendSecond(serial, 2, this.m_nMSecCount);
                    } else if (nToken == 25) {
                        appendMilliSecond(this.m_sb, serial, 1);
                    } else if (nToken == 26) {
                        appendMilliSecond(this.m_sb, serial, 2);
                    } else if (nToken == 27) {
                        appendMilliSecond(this.m_sb, serial, 3);
                    } else if (nToken == 17) {
                        // The expression reads as (hour + 0) < 12, so hours 0..11 select the first
                        // AM/PM string and 12..23 the second.
                        int index = SerialNumberConverter.getHour(this.m_nMSecCount,
                                serial)
                                + 0 < 12 ? 0 : 1;
                        this.m_sb.append(m_dateSymbols.getAmPmStrings()[index]);
                    } else if (nToken == 18) {
                        int index = SerialNumberConverter.getHour(this.m_nMSecCount,
                                serial)
                                + 0 < 12 ? 0 : 1;
                        this.m_sb.append(m_dateSymbols.getAPStrings()[index]);
                    } else if (nToken == 80) {
                        int index = SerialNumberConverter.getHour(this.m_nMSecCount,
                                serial)
                                + 0 < 12 ? 0 : 1;
                        this.m_sb.append(LocaleTable.getDateFormatSymbols(
                                        Locale.SIMPLIFIED_CHINESE)
                                        .getAmPmStrings()[index]);
                    } else if (nToken == 14) {
                        // Elapsed hours are whole days times 24 plus the hour of day: 2 days with
                        // hour 5 print 53. The minute and second variants below extend this by 60
                        // each time.
                        m_br.readByte();
                        this.m_sb.append((long) serial * 24
                                + SerialNumberConverter.getHour(
                                        this.m_nMSecCount, serial));
                    } else if (nToken == 15) {
                        m_br.readByte();
                        this.m_sb
                                .append(((long) serial * 24 + SerialNumberConverter
                                        .getHour(this.m_nMSecCount, serial)) * 60
                                        + SerialNumberConverter.getMinute(
                                                this.m_nMSecCount, serial));
                    } else if (nToken == 16) {
                        m_br.readByte();
                        this.m_sb
                                .append((((long) serial * 24 + SerialNumberConverter
                                        .getHour(this.m_nMSecCount, serial)) * 60 + SerialNumberConverter
                                        .getMinute(this.m_nMSecCount, serial))
                                        * 60
                                        + SerialNumberConverter.getSecond(
                                                this.m_nMSecCount, serial));
                    } else if (nToken == 70) {
                        appendA(this.m_sb, serial, isDate1904, 3);
                    } else if (nToken == 71) {
                        appendA(this.m_sb, serial, isDate1904, 4);
                    } else if (nToken == 72) {
                        appendE(this.m_sb, serial, isDate1904);
                    } else if (nToken == 73) {
                        appendE(this.m_sb, serial, isDate1904);
                    } else if (nToken == 74) {
                        appendG(this.m_sb, serial, isDate1904, 1);
                    } else if (nToken == 75) {
                        appendG(this.m_sb, serial, isDate1904, 2);
                    } else if (nToken == 76) {
                        appendG(this.m_sb, serial, isDate1904, 3);
                    } else if (nToken == 12) {
                        // Date and time separators come from the system locale symbols, not from
                        // any locale code in the format.
                        this.m_sb.append(m_currentLocaleDateSymbols
                                .getDateSeperator());
                    } else if (nToken == 77) {
                        this.m_sb.append(m_currentLocaleDateSymbols
                                .getTimeSeperator());
                    }
                    // Process buddhist date
                    else if (nToken == 78) {
                        this.m_sb.append(m_currentLocaleDateSymbols.getDateSeperator());
                    } else {
                        processCommonToken(nToken);
                    }
                }

            } catch (FormatException e) {
                throw new FormatException();
            }
        }

        /**
         * Writes each decimal digit through m_na; an exception stops the output without being
         * reported.
         */
        private void appendInteger(int val) {
            try {
                String num = Integer.toString(val);
                for (int i = 0; i < num.length(); i++) {
                    m_na.appendNumberForFractionPart(num.charAt(i));
                }
            } catch (Exception e) {
            }
        }

        /**
         * Lengths 1 and 2 write the day of month with an optional or fixed tens digit; 3 and 4
         * write short or full weekday names, taken from LocaleTable's default symbols when
         * m_dateSymbols is null.
         */
        private void appendA(StringBuffer sb, double serial, boolean isDate1904, int dayLength) {
            try {
                int day = SerialNumberConverter.getDay(isDate1904, serial);
                if (dayLength == 1) {
                    if (((day / 10) % 10) != 0) {
                        appendInteger((day / 10) % 10);
                    }
                    appendInteger(day % 10);
                } else if (dayLength == 2) {
                    appendInteger((day / 10) % 10);
                    appendInteger(day % 10);
                } else {
                    int dayOfWeek = SerialNumberConverter.getDayOfWeeks(isDate1904, serial);
                    if (dayLength == 3) {
                        sb.append(m_dateSymbols == null
                                ? LocaleTable.getDateFormatSymbols().getShortWeekdays()[dayOfWeek]
                                : m_dateSymbols.getShortWeekdays()[dayOfWeek]);
                    } else {
                        sb.append(m_dateSymbols == null
                                ? LocaleTable.getDateFormatSymbols().getWeekdays()[dayOfWeek]
                                : m_dateSymbols.getWeekdays()[dayOfWeek]);
                    }
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        /**
         * Writes the year within the current era: year minus the era's start year plus one, so the
         * start year itself prints 1. The year table comes from the JVM default locale until a
         * locale code has set m_code; with no table the plain year is printed, and failures print
         * nothing.
         */
        private void appendE(StringBuffer sb, double serial, boolean isDate1904) {
            LocaleTable.YearTable yearTable = LocaleTable.getYearTable(m_code.equals("") ? Locale.getDefault()
                    : m_locale);
            int diff;
            if (yearTable == null) {
                try {
                    diff = SerialNumberConverter.getYear(isDate1904, serial);
                    appendInteger(diff);
                } catch (Exception e) {
                }
            } else {
                int index = findYearIndex(yearTable, serial, isDate1904);

                try {
                    diff = SerialNumberConverter.getYear(isDate1904, serial)
                            - SerialNumberConverter.getYear(isDate1904,
                                    yearTable.getYearNumbers(isDate1904)[index])
                            + 1;
                    appendInteger(diff);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Writes the era name of the given length for the serial; without a year table nothing is
         * written.
         */
        private void appendG(StringBuffer sb, double serial, boolean isDate1904,
                int eraStrCount) {
            LocaleTable.YearTable yearTable = LocaleTable.getYearTable(m_code.equals("") ? Locale.getDefault()
                    : m_locale);
            if (yearTable != null) {
                int index = findYearIndex(yearTable, serial, isDate1904);
                sb.append(yearTable.getYearStrings(eraStrCount)[index]);
            }
        }

        /**
         * Returns the last era whose start serial is at or before the serial's whole day, or 0
         * when the serial is before every era.
         */
        private static int findYearIndex(LocaleTable.YearTable yearTable, double serial,
                boolean isDate1904) {
            long s = (long) serial;
            long nYearArr[] = yearTable.getYearNumbers(isDate1904);
            int index = nYearArr.length - 1;
            for (; index >= 0; index--) {
                if (s >= nYearArr[index]) {
                    return index;
                }
            }
            index = 0;
            return index;
        }

        /**
         * With two sections a negative value uses section 1 unless its first token is the text
         * section token 1, in which case section 0 formats it. With three, zero uses section 2
         * unless that section is text, when it goes to section 1. With four or more, positive,
         * negative and zero use sections 0, 1 and 2.
         */
        private final void adjustSegment(double dblVal) {
            byte nToken = m_br.readByte();

            // if only one segment exists, segment is 0
            if (nToken == 1) {
                this.setSegment(nToken, 0);
                return;
            }
            // if two segments remain, segment is 0 or 1
            if (nToken == 2) {
                if (dblVal >= 0 || peekSegmentType(1) == 1) {
                    this.setSegment(nToken, 0);                
                } else {
                    this.setSegment(nToken, 1);
                }
            }
            // if three segments remain, segment is 0, 1 or 2
            else if (nToken == 3) {
                if (dblVal > 0) {
                    this.setSegment(nToken, 0);
                } else if (dblVal < 0 || peekSegmentType(2) == 1) {
                    this.setSegment(nToken, 1);
                }else if (dblVal == 0) {
                    this.setSegment(nToken, 2);
                }
            } else {
                if (dblVal > 0) {
                    this.setSegment(nToken, 0);
                } else if (dblVal < 0) {
                    this.setSegment(nToken, 1);
                } else if (dblVal == 0) {
                    this.setSegment(nToken, 2);
                }
            }
        }

        /**
         * The offset of section nIdx sits at byte nIdx * 2 + 1, after the count byte, and the
         * first token there is the section type; read failures give 0. The saved position is
         * restored because adjustSegment calls this right after the count byte and setSegment then
         * moves relative to that position.
         */
        private final byte peekSegmentType(int nIdx) {
            byte nToken = 0;

            int nPos = m_br.getPos();
            m_br.setPos(nIdx * 2 + 1);
            int idx = m_br.readShort();
            m_br.setPos(idx);
            try {
                nToken = m_br.readByte();
            } catch (Exception e) {
            }
            m_br.setPos(nPos);
            return nToken;
        }

        /**
         * Takes the year of the serial's whole day; the two-digit form writes tens and units, so
         * 1905 gives "05", and the four-digit form always writes four digits with leading zeros.
         */
        private final void appendYear(StringBuffer sb, double serial,
                boolean isDate1904, int yearLength) {
            try {
                int nYear = SerialNumberConverter.getYear(isDate1904, (int) serial
                        + 0);
                if (yearLength == 2) {
                    m_na.appendDigit((nYear / 10) % 10);
                    m_na.appendDigit(nYear % 10);
                } else {
                    m_na.appendDigit((nYear / 1000) % 10);
                    m_na.appendDigit((nYear / 100) % 10);
                    m_na.appendDigit((nYear / 10) % 10);
                    m_na.appendDigit(nYear % 10);
                    
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        /**
         * The one-digit form drops a zero tens digit, so month 3 gives "3" and month 11 gives
         * "11"; the name forms index the symbol arrays with month - 1.
         */
        private final void appendMonth(StringBuffer sb, double serial,
                boolean isDate1904, int monthLength) {
            try {
                int month = SerialNumberConverter.getMonth(isDate1904,
                        (int) serial + 0);
                if (monthLength == 1) {
                    if (((month / 10) % 10) != 0) {
                        m_na.appendDigit((month / 10) % 10, 1);
                        
                    }
                    m_na.appendDigit(month % 10, 0);
                    
                } else if (monthLength == 2) {
                    m_na.appendDigit((month / 10) % 10, 1);
                    m_na.appendDigit(month % 10, 0);
                    
                } else if (monthLength == 3) {
                    sb.append(m_dateSymbols.getShortMonths()[month - 1]);
                } else if (monthLength == 4) {
                    sb.append(m_dateSymbols.getMonths()[month - 1]);
                } else {
                    sb.append(m_dateSymbols.getShortestMonths()[month - 1]);
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        /**
         * Short weekday names come from m_initDateSymbols, reset to the US symbols on each call,
         * while full names follow m_dateSymbols and therefore any locale code.
         */
        private final void appendDay(StringBuffer sb, double serial,
                boolean isDate1904, int dayLength) {
            try {
                int day = SerialNumberConverter.getDay(isDate1904, (int) serial
                        + 0);
                if (dayLength == 1) {
                    if (((day / 10) % 10) != 0) {
                        m_na.appendDigit((day / 10) % 10, 1);
                        
                    }
                    m_na.appendDigit(day % 10, 0);
                    
                } else if (dayLength == 2) {
                    m_na.appendDigit((day / 10) % 10, 1);
                    m_na.appendDigit(day % 10, 0);
                    
                } else {
                    int dayOfWeek = SerialNumberConverter.getDayOfWeeks(isDate1904,
                            serial);
                    if (dayLength == 3) {
                        sb.append(m_initDateSymbols.getShortWeekdays()[dayOfWeek]);
                    } else {
                        sb.append(m_dateSymbols.getWeekdays()[dayOfWeek]);
                    }
                }
            } catch (Exception e) {
                throw new FormatException();
            }
        }

        /**
         * Without full time, hours map to a 12-hour clock: 0 becomes 12, 13 becomes 1 and 12 stays
         * 12. In 24-hour mode hour 0 prints "0" or "00" depending on length.
         */
        private final void appendHour(double serial, int hourLength, boolean isTimeFomat,
                int mseccount) {
            int hour = SerialNumberConverter.getHour(mseccount, serial)
                    + 0;
            if (!isTimeFomat) {
                if (hour >= 12) {
                    hour -= 12;
                }
                if (hour == 0) {
                    hour = 12;
                }
            }
            
            if (hourLength == 1) {
                if (hour == 0) {
                    m_na.appendDigit(0);
                } else {
                    if (((hour / 10) % 10) != 0) {
                        m_na.appendDigit((hour / 10) % 10, 1);
                        
                    }
                    m_na.appendDigit(hour % 10, 0);
                    
                }
            } else {
                if (hour == 0) {
                    m_na.appendDigit(0);
                    m_na.appendDigit(0);
                } else {
                    m_na.appendDigit((hour / 10) % 10, 1);
                    m_na.appendDigit(hour % 10, 0);
                    
                }
            }
        }

        /**
         * Zero prints as "0" or "00"; otherwise the one-digit form drops a zero tens digit, so 7
         * gives "7" and 45 gives "45".
         */
        private final void appendMinute(double serial, int minuteLength, int mseccount) {
            int minute = SerialNumberConverter.getMinute(mseccount, serial)
                    + 0;
            if (minuteLength == 1) {
                if (minute == 0) {
                    m_na.appendDigit(0);
                } else {
                    if (((minute / 10) % 10) != 0) {
                        m_na.appendDigit((minute / 10) % 10, 1);
                        
                    }
                    m_na.appendDigit(minute % 10, 0);
                    
                }
            } else {
                if (minute == 0) {
                    m_na.appendDigit(0);
                    m_na.appendDigit(0);
                } else {
                    m_na.appendDigit((minute / 10) % 10, 1);
                    m_na.appendDigit(minute % 10, 0);
                    
                }
            }
        }

        /**
         * Follows the same zero and tens-digit rules as appendMinute.
         */
        private final void appendSecond(double serial, int secondLength, int mseccount) {
            int second = SerialNumberConverter.getSecond(mseccount, serial)
                    + 0;
            if (secondLength == 1) {
                if (second == 0) {
                    m_na.appendDigit(0);
                } else {
                    if (((second / 10) % 10) != 0) {
                        m_na.appendDigit((second / 10) % 10, 1);
                        
                    }
                    m_na.appendDigit(second % 10, 0);
                    
                }
            } else {
                if (second == 0) {
                    m_na.appendDigit(0);
                    m_na.appendDigit(0);
                } else {
                    m_na.appendDigit((second / 10) % 10, 1);
                    m_na.appendDigit(second % 10, 0);
                    
                }
            }
        }

        /**
         * getRoundedTotalMSecs rounds to the requested digit count first; the remainder modulo
         * 1000 then gives the milliseconds, and the form writes the first one, two or three of
         * their digits after the locale decimal separator, so 456 prints "4", "45" or "456".
         */
        private final void appendMilliSecond(StringBuffer sb, double serial,
                int msecondLength) {
            long msec = SerialNumberConverter.getRoundedTotalMSecs(serial,
                    msecondLength);
            int millisecond = (int) (msec % 60000) % 1000;
            sb.append(DecimalFormatSymbols.getDecimalSeparator());
            if (msecondLength == 1) {
                m_na.appendDigit((millisecond / 100) % 10);
            } else if (msecondLength == 2) {
                m_na.appendDigit((millisecond / 100) % 10);
                m_na.appendDigit((millisecond / 10) % 10);
            } else {
                m_na.appendDigit((millisecond / 100) % 10);
                m_na.appendDigit((millisecond / 10) % 10);
                m_na.appendDigit(millisecond % 10);
                
            }
        }

        /**
         * adjustSegment sends negatives to section 1 when it exists, and that section gets no '-'
         * here; a negative value formatted by any other section does.
         */
        private final void processMinusSymbol(double dblVal) {
            if (m_nSegment != 1 && dblVal < 0) {
            	m_sb.append('-');
            }
        }
    }

    /**
     * Base of the output generators: holds the output buffer, the locale state changed by locale
     * code tokens, and the shared handling of literal, locale, numbering, condition and marker
     * tokens. Subclasses reset m_sb, m_code, m_locale and the symbol fields at the start of each
     * call.
     */
    private class FormatGenerator extends FormatReader {
        protected StringBuffer m_sb;
        /**
         * Empty until a locale code token is read; appendE and appendG test it to choose the
         * locale of the year table.
         */
        protected String m_code = "";
        protected Locale m_locale;
        /**
         * Start from the handler-wide symbols; processLocaleCodeToken replaces m_dateSymbols,
         * while m_initDateSymbols stays the US set.
         */
        protected DateFormatSymbols m_dateSymbols = m_defaultDateSymbols;
        protected DateFormatSymbols m_initDateSymbols = m_baseDateSymbols;

        /**
         * Reads a compare code, an 8-byte double and a 2-byte offset. Codes 0 to 5 test ==, !=, <,
         * >, <= and >=, and any other code is false. True makes the offset the new end so only the
         * conditional part is processed; false jumps to the offset, skipping it. A value of 5 with
         * code 3 and compare value 0 is true.
         */
        protected final void processCondition(double number) {
            byte cmpToken;
            double compareValue;
            boolean bCondTrue;
            cmpToken = m_br.readByte();
            compareValue = m_br.readDouble();
            
            switch (cmpToken) {
            case 0:
                bCondTrue = number == compareValue;
                break;
            case 1:
                bCondTrue = number != compareValue;
                break;
            case 2:
                bCondTrue = number < compareValue;
                break;
            case 3:
                bCondTrue = number > compareValue;
                break;
            case 4:
                bCondTrue = number <= compareValue;
                break;
            case 5:
                bCondTrue = number >= compareValue;
                break;
            default:
                bCondTrue = false;
                break;                
            }
            int nOffset = m_br.readShort();
            if (bCondTrue) {
                m_nEndIndex = nOffset;
            } else {
                m_br.setPos(nOffset);
            }
        }

        /**
         * 일부 토큰을 처리한다. 만약 처리할 수 없는 토큰이면 예외를 던진다.
         * 
         * @param nToken 처리해야할 토큰
         * @exception LocaleException Locale과 관련된 작업 중 Locale이 변경된 경우 Code로 접근하면서 오류가 발생할 수 있다.
         */
        protected void processCommonToken(byte nToken) throws LocaleException {
            if(precision){
                consumeCommonToken(nToken, true);
            } else if (nToken == 39) {
                char c = m_br.readChar();
                // CJK Locale에서 "\"는 통화기호대신 표시함
                if (LocaleTable.isCJKLocale() && c == '\\') {
                    m_sb.append(m_localeDecimalSymbols.getCurrencySymbol());
                } else {
                    m_sb.append(c);
                }
            } else if (nToken == 43) {
                int nLength = m_br.readByteToInt();
                String str = m_br.readString(nLength);
                // CJK Locale에서 "\"는 통화기호대신 표시함
                if (LocaleTable.isCJKLocale() && nLength == 2 && str.equals("\\")) {
                    m_sb.append(m_localeDecimalSymbols.getCurrencySymbol());
                } else {
                    m_sb.append(str);
                }
                
            }  else if (nToken == 44) {
                processLocaleCodeToken();
            } else if (nToken == 45) {
                int nDBNumType = m_br.readByteToInt();
                // Numbering token 45: type 0 writes its string; otherwise nDBNumType characters
                // are written and the following block is skipped by its length.
                if(nDBNumType == 0){
                    int nLength = m_br.readByteToInt();
                    String str = m_br.readString(nLength);
                    m_sb.append(str);
                    
                } else {
                    for(int i = 0; i < nDBNumType; i ++){
                        m_sb.append(m_br.readChar());
                    }
                    int nLength = m_br.readByteToInt();
                    m_br.movePos(nLength);
                }
            } else if (nToken == 46) {
                int nLength = m_br.readByteToInt();
                m_br.readString(nLength);
                
            } else if (nToken == 47) {
                processDBNumToken();
            } else {
                processSpecialToken(nToken);
            }
        }
        
        /**
         * Stores the code in m_code, which appendE and appendG use to choose between the JVM
         * default locale and m_locale. Date symbols are rebuilt only when the code names a
         * different locale, so a repeated code costs no new symbols.
         */
        protected void processLocaleCodeToken() throws LocaleException{
            int nLen = m_br.readByteToInt();
            m_code = m_br.readString(nLen);
            Locale codeLocale = LocaleTable.getLocale(m_code);
            if(!codeLocale.equals(m_locale)) {
                m_dateSymbols = new DateFormatSymbols(codeLocale);
                m_locale = codeLocale;
            }
        }

        /**
         * Skips the one-byte numbering index; NumberFormatGenerator overrides this to keep it.
         */
        protected void processDBNumToken() {
            m_br.movePos(1);
        }

        /**
         * Writes a U+FFFF marker followed by '*' and the fill character, by '_' and the width
         * character, or by 'c' and the image id as two 16-bit chars. Any other token is unknown
         * here and throws FormatException.
         */
        protected void processSpecialToken(byte nToken) {
            if(nToken == 42){
                m_sb.append('\uffff');
                m_sb.append('*');
                char output2 = m_br.readChar();
                m_sb.append(output2);
            } else if(nToken == 41){
                m_sb.append('\uffff');
                m_sb.append('_');
                char output2 = m_br.readChar();
                m_sb.append(output2);
            } else if(nToken == 40){
                int output2 = m_br.readInt();
                m_sb.append('\uffff');
                m_sb.append('c');
                m_sb.append((char)((output2 >> 16) & 65535));
                m_sb.append((char)(output2 & 65535));
            } else {
                throw new FormatException();
            }
        }
        
        /**
         * common token을 소모하기만 하고 처리를 하지 않는다. NumberFormatGenerator의 precision, fractional 계산용
         * 이건 processCommonToken 메소드 수정이 있으면 같이 수정해 줘야 한다.
         * 
         * @param nToken 처리해야할 토큰
         * @param isSymbol Symbol 문자일때 원래 문자를 버려야 하므로 이 값이 true면 sb에 심볼을 추가한다.
         * @exception LocaleException Locale과 관련된 작업 중 Locale이 변경된 경우 Code로 접근하면서 오류가 발생할 수 있다.
         */
        protected final void consumeCommonToken(byte nToken, boolean isSymbol)
                throws LocaleException {
            // Each branch reads the same operand bytes as the matching branch of
            // processCommonToken and processSpecialToken, so the next token is read from the right
            // position.
            if (nToken == 39) {
                char c = m_br.readChar();
                if(isSymbol == true && c == '-'){
                    m_sb.append(c);
                }
            } else if (nToken == 43) {
                int nLength = m_br.readByteToInt();
                m_br.readString(nLength);
            } else if (nToken == 46) {
                int nLength = m_br.readByteToInt();
                m_br.readString(nLength);
            } else if (nToken == 47) {
                m_br.movePos(1);
            } else if(nToken == 44){
                int nLen = m_br.readByteToInt();
                m_br.readString(nLen);
            } else if (nToken == 45) {
                int nDBNumType = m_br.readByteToInt();
                if(nDBNumType == 0){
                    int nLength = m_br.readByteToInt();
                    m_br.readString(nLength);
                    
                } else {
                    nDBNumType = m_br.readByteToInt();
                }
            } else if (nToken == 42) {
                m_br.readChar();
            } else if (nToken == 41) {
                m_br.readChar();
            } else if(nToken == 40){
                m_br.readInt();
            } else {
                throw new FormatException();
            }
        }
    }

    /**
     * Holds a ByteReadWriter over one compiled format and the bounds of the section being read;
     * m_nEndIndex is where token loops stop. Each subclass instance creates its own reader here.
     */
    private class FormatReader {
        protected ByteReadWriter m_br;
        protected int m_nEndIndex;

        /**
         * Index of the chosen section; processMinusSymbol treats section 1 as the negative
         * section.
         */
        protected int m_nSegment = 0;
        /**
         * Set by fractional and cleared by format; while true, processCommonToken only consumes
         * literal tokens through consumeCommonToken, copying nothing but '-'.
         */
        protected boolean precision;

        FormatReader() {
            m_br = new ByteReadWriter();
        }

        // 세그먼트 정보를 읽고 해당하는 세그먼트 종료 Offset을 얻어낸다.
        // setByteArray했음이 전제.
        protected final void setSegment(int cToken, int nIndex) {
            // Must be called right after the count byte is read. The offset table follows at two
            // bytes per section: section 1 skips 2 bytes, section 2 skips 4, and 3 or above skip
            // 6. The start offset is read, then the end is the next offset, or the array length
            // for the last section; count 3 with index 1 reads the offsets of sections 1 and 2. An
            // index not below the count throws InvalidParameterException.
            if (cToken <= nIndex) {
                throw new InvalidParameterException();
            }
            this.m_nSegment = nIndex;
            if (m_nSegment == 0) {
                ;
            } else if (m_nSegment == 1) {
                m_br.movePos(2);
            } else if (m_nSegment == 2) {
                m_br.movePos(4);
            } else {
                m_br.movePos(6);
            }
            int idx = m_br.readShort();
            if (cToken - 1 == nIndex) {
                m_nEndIndex = m_br.getCapacity();
            } else {
                m_nEndIndex = m_br.readShort();
            }
            m_br.setPos(idx);
        }
    }

    /**
     * Splits a value's magnitude into whole part, numerator and denominator as character arrays;
     * parts not produced are left empty. The denominator is either fixed or found by a search
     * limited to a digit count.
     */
    private static final class FractionalNumber {
        private static final char zero[] = {};
        char m_decimal[];
        char m_upper[];
        char m_lower[];

        public FractionalNumber(double dblVal, boolean isAutoFraction,
                boolean IS_ALT_IMAGE, int nVarDigit, int nLowerDigit) {
            super();

            // The sign is dropped because callers write '-' themselves. Zero becomes the whole
            // number "0", or the fraction "0/1" when no whole part is shown.
            double val = Math.abs(dblVal);
            if (val == 0) {
                if (isAutoFraction) {
                    m_decimal = new char[] { '0' };
                } else {
                    m_upper = new char[] { '0' };
                    m_lower = new char[] { '1' };
                }
            } else if (val >= 100000000000000.0D) {
                NumberCharExtractor extractor = new NumberCharExtractor(val, false);
                m_decimal = extractor.toExcelGeneralFormatChar();
            } else if (IS_ALT_IMAGE) {
                setFractionalValueForDigit(val, nVarDigit, isAutoFraction);
            } else {
                // Fixed denominator nLowerDigit: 3 with denominator 4 becomes 12 quarters, which
                // divides evenly, so the whole part "3" is stored; 1.7 rounds 0.7 * 4 = 2.8 to
                // numerator 3.
                long nIntRemain = (long) val;
                double dblFraction = val - nIntRemain;
                if (dblFraction == 0) {
                    nIntRemain = nLowerDigit * nIntRemain;
                    if (nIntRemain % nLowerDigit == 0) {
                        m_decimal = Long.toString(nIntRemain / nLowerDigit).toCharArray();
                    } else {
                        m_upper = Long.toString(nIntRemain).toCharArray();
                        m_lower = Long.toString(nLowerDigit).toCharArray();
                    }
                } else {
                    long numerator = Math.round(dblFraction * nLowerDigit);
                    setFractionalValue(val, isAutoFraction, nIntRemain, numerator, nLowerDigit);
                }
            }
            if (m_decimal == null) {
                m_decimal = zero;
            }
            if (m_upper == null) {
                m_upper = zero;
            }
            if (m_lower == null) {
                m_lower = zero;
            }
        }

        /**
         * Reassembles whole + numerator / denominator by parsing the char arrays. An empty part
         * makes parseDouble throw NumberFormatException, which fractional catches, returning its
         * input.
         */
        public final double getNumber() {
            return Double.parseDouble(new String(m_decimal))
                    + Double.parseDouble(new String(m_upper))
                    / Double.parseDouble(new String(m_lower));
        }

        // 주어진 자릿수 이내의 분모 중 원래 값에 가장 가까운 분수를 찾는다.
        private void setFractionalValueForDigit(double val, int nDigitCount,
                boolean isAutoFraction) {
            // Tries every denominator from 1 to max with the nearest numerator for each, keeps the
            // first one that strictly improves the error, and stops at an error below 1E-14. For
            // 0.75 and one digit: 1 gives 1/1 (error 0.25), 2 gives 2/2 (no improvement), 3 gives
            // 2/3 (about 0.083), and 4 gives 3/4 exactly, so the result is 3/4. The variable gcd
            // holds the chosen denominator.
            int max;
            long nRemain = (long) val;
            double dblFraction = val - nRemain;
            double diffRessetFraction = dblFraction - (long) dblFraction;
            double diffBetweenResultAndOrigin = Math.abs(dblFraction - 0);
            // The digit count sets the largest denominator: 9, 99, 999, or 9999 for any other
            // count.
            switch (nDigitCount) {
                case 1:
                    max = 9;
                    break;
                case 2:
                    max = 99;
                    break;
                case 3:
                    max = 999;
                    break;
                default:
                    max = 9999;
            }
            long bestY = 0;
            long y = 0;
            long gcd = 1;
            double x = 0;
            boolean exact = false;
            for (int i = 1; i <= max; i++) {
                // After i steps x is about i times the fraction, so its rounding is the nearest
                // numerator for denominator i.
                x += diffRessetFraction;
                y = Math.round(x);

                double diff = Math.abs(dblFraction - (y / (double) i));
                if (diff < diffBetweenResultAndOrigin) {
                    if (diff < 1E-014 && diff > -1E-014) {
                        gcd = i;
                        exact = true;
                        break;
                    }
                    gcd = i;
                    bestY = y;
                    diffBetweenResultAndOrigin = diff;
                }
            }
            // Without an exact match the best numerator recorded with gcd is used; an exact match
            // already left y set.
            if (!exact) {
                y = bestY;
            }
            setFractionalValue(val, isAutoFraction, nRemain, y, gcd);
        }

        /**
         * With isAutoFraction the whole part is written separately; otherwise it goes into the
         * numerator, so 1 and 3/4 become "7"/"4". With no whole part a zero numerator or
         * denominator 1 becomes a plain number, and a numerator equal to the denominator, e.g. 0.9
         * with denominator 4 rounding to 4/4, becomes "1". With a whole part, a zero numerator or
         * denominator 1 becomes round(val), so 2.1 with denominator 4 gives "2".
         */
        private void setFractionalValue(double val, boolean isAutoFraction,
                long nIntRemain, long numerator, long denominator) {
            if (isAutoFraction) {
                if (nIntRemain == 0) {
                    if (numerator == 0 || denominator == 1) {
                        m_decimal = Long.toString(numerator).toCharArray();
                    } else {
                        if (numerator == denominator) { // 올림
                            m_decimal = new char[] { '1' };
                        } else {
                            m_upper = Long.toString(numerator).toCharArray();
                            m_lower = Long.toString(denominator).toCharArray();
                        }
                    }
                } else {
                    if (numerator == 0 || denominator == 1) {
                        m_decimal = Long.toString(Math.round(val)).toCharArray();
                    } else {
                        m_decimal = Long.toString(nIntRemain).toCharArray();
                        m_upper = Long.toString(numerator).toCharArray();
                        m_lower = Long.toString(denominator).toCharArray();
                    }
                }
            } else {
                m_upper = Long.toString(denominator * nIntRemain + numerator).toCharArray();
                m_lower = Long.toString(denominator).toCharArray();
            }
        }
    }

    /**
     * Classifies a format by the first section token it meets in section 0, skipping literal,
     * locale, condition and marker tokens by their byte sizes. The result packs a family in the
     * top byte and subtype bits below it, decoded by the static is* methods; failures and sections
     * without a classifying token give 0x01000000.
     */
    private final class FormatInfoGenerator extends FormatReader {
        protected final int getBasicFormatIndex(byte[] btFormat) {
            try {
                m_br.setByteArray(btFormat);
                byte nToken = m_br.readByte();
                this.setSegment(nToken, 0);
                while (m_br.getPos() < m_nEndIndex) {
                    nToken = m_br.readByte();

                    if (nToken == 0) {
                        return 0x01000000;
                    } else if (nToken == 5) {
                        // Bits 1 and 2 of the flag byte select the low byte: both give 4, bit 1
                        // alone 1, bit 2 alone 2, neither 0.
                        byte bItem = m_br.readByte();
                        final boolean IS_HIJRI = ByteReadWriter.isBit1(bItem);
                        final boolean IS_GREGORIAN = ByteReadWriter.isBit2(bItem);
                        if (IS_HIJRI) {
                            if (IS_GREGORIAN) {
                                return 0x04000004;
                            } else {
                                return 0x04000001;
                            }
                        } else {
                            if (IS_GREGORIAN) {
                                return 0x04000002;
                            } else {
                                return 0x04000000;
                            }
                        }
                    } else if (nToken == 2) {
                        // Bit 0 of the next byte marks a percent form and sets the third byte to
                        // 0xFF; number sections carry 0x01 in the second byte and fraction
                        // sections 0x04.
                        boolean fPercent = ByteReadWriter.isBit0(m_br.readByte());
                        if (fPercent) {
                            return 0x0201FF00;
                        } else {
                            return 0x02010000;
                        }
                    } else if (nToken == 3) {
                        return 0x02FF0000;
                    } else if (nToken == 4) {
                        boolean fPercent = ByteReadWriter.isBit0(m_br.readByte());
                        if (fPercent) {
                            return 0x0204FF00;
                        } else {
                            return 0x02040000;
                        }
                    } else if (nToken == 1) {
                        return 0x08000000;
                    } else if (nToken == 6) {
                        // A condition token spans 11 bytes: one compare byte, an 8-byte double
                        // and the 2-byte offset after it.
                        m_br.movePos(11);
                    } else if (nToken == 43) {
                        // Length-prefixed strings are skipped at two bytes per character.
                        int nLength = m_br.readByteToInt();
                        m_br.movePos(nLength * 2);
                    } else if (nToken == 44) {
                        int nLength = m_br.readByteToInt();
                        m_br.movePos(nLength * 2);
                    } else if (nToken == 45) {
                        // Token 45 holds two such strings, skipped one after the other.
                        int nLength = m_br.readByteToInt();
                        m_br.movePos(nLength * 2);
                        int nLength2 = m_br.readByteToInt();
                        m_br.movePos(nLength2 * 2);
                    } else if (nToken == 46) {
                        int nLength = m_br.readByteToInt();
                        m_br.movePos(nLength * 2);
                    } else if (nToken == 47) {
                        // A one-byte numbering index, two-byte fill and width characters, and
                        // four-byte image ids are skipped to reach the next token.
                        m_br.movePos(1);
                    } else if (nToken == 42) {
                        m_br.movePos(2);
                    } else if (nToken == 41) {
                        m_br.movePos(2);
                    } else if (nToken == 40) {
                        m_br.movePos(4);
                    }

                }
                // A section without a classifying token gives 0x01000000, the same value as token
                // 0.
                return 0x01000000;
            } catch (Exception e) {
            }
            return 0x01000000;
        }
    }
}
