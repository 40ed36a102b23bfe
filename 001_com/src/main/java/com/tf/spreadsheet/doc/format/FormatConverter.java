package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;

import java.util.Locale;

/**
 * The Excel-Jave Format Converter.
 */
public final class FormatConverter {

    DateFormatSymbols m_localeDateFormatSymbols;
    GeneralFormatSymbols m_localeGeneralSymbols;
    DecimalFormatSymbols m_localeDecimalFormatSymbols;
	GeneralFormatSymbols m_defaultGeneralFormatSymbols;
	DateFormatSymbols m_defaultDateFormatSymbols;
    
    /**
     *  Constructs a Conparter.
     */
    public FormatConverter() {
		// An empty language and country give a locale-neutral set of symbols, kept alongside the
		// system-locale ones.
		Locale defaultLocale = new Locale("", "");
		m_defaultGeneralFormatSymbols    = new GeneralFormatSymbols(defaultLocale);
		m_defaultDateFormatSymbols       = new DateFormatSymbols(defaultLocale);

        // Construct the locale format symbols
        m_localeDecimalFormatSymbols    = new DecimalFormatSymbols(TFLocale.getSystemLocale());
        // The general symbols take the system, UI and application locales, while the decimal and
        // date symbols use only the system locale.
        m_localeGeneralSymbols          = new GeneralFormatSymbols(TFLocale.getSystemLocale(), TFLocale.getUILocale(), TFLocale.getApplicationLocale());
        m_localeDateFormatSymbols       = new DateFormatSymbols(TFLocale.getSystemLocale());
    }
    
    
    /**
     * Appends one char to string buffer until it meets a char.
     * @param str : destination string buffer.
     * @param value : original character string value.
     * @param startFrom : copy start index
     * @param untilWhat : char to meet.
     * @return index of value array on which character copy stopped.
     */
    static int appendToMeetDestChar(StringBuffer str, char value[], int startFrom, char untilWhat) {
        // Requires startFrom < value.length. The first char is copied unconditionally and never
        // tested against untilWhat. The return value is the index of the stopping char, or
        // value.length if it is absent. For example, "\"ab\"x" from 0 with untilWhat '"' appends
        // "\"ab\"" and returns 3.
        int index, destLength=value.length;
        index=startFrom;
        str.append(value[index++]);
        while (index < destLength) {
            str.append(value[index]);
            if (value[index] == untilWhat) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Check whether char array number format have neighbor number format or not.
     */
    boolean isNeighborNumber (char chBufTmp[], int start) {
        // A neighbor outside the array counts as absent. For example, "0.#" at start 1 gives true.
        int chBeforeStart = start -1;
        int chNextStart   = start +1;

        // Check Neighbor number
        if ((chBeforeStart>=0)&&isDigit(chBufTmp[chBeforeStart])) {
            return true;
        } 
        
        if ((chNextStart<chBufTmp.length)&&isDigit(chBufTmp[chNextStart])) {
            return true;
        }

        return false;
    }

    /**
     * To check whether the char is Number or not.(must java format number)
     *
     * @param  ch  The char to compare to. 
     * @return True if ch is '#' or '0' or '?', else false.
     */
    static boolean isDigit(char ch) {
        switch (ch) {
        case '#':
        case '0':
        case '?':
            return true;
        }
        return false;
    }

    /**
     *  Check whether the next symbol, skipping date/time separators,
     *  quoted text and escaped characters, is the second symbol.
     *
     *  @param  chBufTmp  The char array to read.
     *  @param  parseIndex     The start index for next parse.
     *
     *  @return True if next parsed char is 's', else false.
     *
     */
    boolean isNextSecondSymbol (char chBufTmp[], int parseIndex) {
        char ch;
        char jchDateSeparator = this.m_localeDateFormatSymbols.getDateSeperator();
        char jchTimeSeparator = this.m_localeDateFormatSymbols.getTimeSeperator();
    
        alpha_loop:
        for (int index = parseIndex ; index < chBufTmp.length ; index++) {

            // Lowercasing lets 'S' count as a second symbol too.
            ch = Character.toLowerCase(chBufTmp[index]);

            switch (ch) {
                case '"':
                    // skip the quoted text; a doubled quote stands for a literal quote
                    for (index = index + 1 ; index < chBufTmp.length ; index++) {

                        if (chBufTmp[index] == '"') {
                            // A doubled quote inside quoted text is a literal quote and is
                            // skipped. A single quote ends the text, and scanning resumes after
                            // it.
                            if (((index + 1) < chBufTmp.length) && (chBufTmp[index + 1] == '"')) {
                                index++;
                            }else{
                                continue alpha_loop;
                            }
                        }
                    }
                    // With an unterminated quote nothing can follow, so the outer loop ends and
                    // false is returned.
                    index = chBufTmp.length;

                    break;
                case '\\':
                    // Skips the escaped char. Together with the loop increment, both chars are
                    // passed over.
                    index++;
                    break;
                default:
                    if (ch == jchDateSeparator || ch == jchTimeSeparator) {
                        break;
                    }

                    // The first char that is not a separator, quote or escape decides the result.
                    // For example, with ':' as the time separator, "mm:ss" scanned from index 2
                    // gives true.
                    return ch == 's';
            }
        }

        return false;
    }
}
