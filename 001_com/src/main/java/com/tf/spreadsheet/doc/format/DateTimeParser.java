package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

/**
 * 날자, 시간 문자열을 파싱 한다. 파싱의 결과로 double 값을 얻는다.
 * 파싱에 성공하면 format index를 설정하는데 사용
 */
public class DateTimeParser
{
    private static volatile Format[] m_formats;
    private static String[] m_resultFormat;
    private short m_index;
    private double m_number;
    
    private CVFormatHandler formatHandler;

    /**
     * Construct DateTimeParser. <code>DateTimeParser</code> is not singleton.
     * @param _formatHandler 입력 패턴을 컴파일하고 날자 문자열을 파싱할 핸들러
     */
    public DateTimeParser(CVFormatHandler _formatHandler)
    {
        // Double-checked lazy start: the static tables are built once, with the system locale and
        // the handler of the first constructor call.
        if (m_formats == null) {
            synchronized (DateTimeParser.class) {
                if (m_formats == null) {
                    Locale locale = TFLocale.getSystemLocale();
                    String[] arrFormat = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements",
                            TFResourceBundle.TYPE_CLASS, locale, DateTimeParser.class.getClassLoader())
                            .getStringArray("DateInputPattern");
                    // Entries come in pairs of input pattern and result, so an odd trailing entry
                    // is dropped by the integer division.
                    int nLength = arrFormat.length / 2;

                    Format[] formats = new Format[nLength];
                    // resultFormat is filled in the same loop as formats, so their indexes
                    // stay in step.
                    String[] resultFormat = new String[nLength];
                    
                    // 입력 패턴과 결과 포맷이 짝을 이루어 나열되어 있다.
                    for (int i = 0, k = 0; i < arrFormat.length;) {
                        String strInput = arrFormat[i++];

                        byte[] fmtStr = _formatHandler.parseRawFormatHandleException(strInput);
                        formats[k] = new Format(strInput, fmtStr);

                        // 결과는 포맷 인덱스 또는 포맷 문자열이며, 빈 문자열이면 입력 패턴을 그대로 사용한다.
                        resultFormat[k] = arrFormat[i++];

                        ++k;
                    }
                    m_resultFormat = resultFormat;
                    m_formats = formats;
                }
            }
        }
        this.formatHandler=_formatHandler;
    }

    /**
     * 입력된 문자열을 날자, 시간 값으로 파싱하고 그 값과 format 인덱스를 parseRecord에 설정한다.
     * 
     * @param formatStrMgr     format 인덱스를 찾을 관리자
     * @param parseRecord      결과가 설정될 객체
     * @param strInput         파싱 대상 스트링
     * @param useHybridFormat  날자 파싱 옵션
     */
    public final void parse(FormatStrMgr formatStrMgr, ParseRecord parseRecord, String strInput, boolean useHybridFormat) {
    	_parse(formatStrMgr, strInput, useHybridFormat);

    	parseRecord.number = m_number;
        parseRecord.index = m_index;
    }
    
    /**no format handle
     * 문자열을 파싱해서 일치하는 date, time 값이면 double형으로 반환한다.
     * 
     * 
     * @param strInput 파싱될 문자열
     * @return double 값 or Exception
     */
    public final double parse(String strInput, boolean useHybridFormat) {
    	_parse(null, strInput, useHybridFormat);
		
        return this.m_number;
    }
    
    private void _parse(FormatStrMgr formatStrMgr, String strInput, boolean useHybridFormat) {
		short index = 0;
        // One token list is shared by all patterns; each failed pattern resets its pointer so the
        // next one reads from the start.
        DataTokennizer tokenInput = new DataTokennizer(strInput);
        int i = 0;
        while (i < m_formats.length) {
            try {
                // Patterns are tried in the bundle's order, and the first one that parses without
                // throwing wins.
                m_number = formatHandler.parseDateString(m_formats[i].m_compiledFormat, tokenInput, useHybridFormat);

                if (formatStrMgr != null) {
                    // resultFormat에 인덱스 또는 포맷문자열이 존재한다.
                    // 인덱스로 변환되지 않으면 포맷문자열로부터 index를 찾는다. 
                    if (m_resultFormat[i].equals("")){
                        index = formatStrMgr.findIndex(m_formats[i].m_strFormat);
                    } else {
                        try{
                            // A numeric result is used directly as the format index; any other
                            // text is looked up as a format string.
                            index = Short.parseShort(m_resultFormat[i]);
                        } catch(Exception ex) {
                            index = formatStrMgr.findIndex(m_resultFormat[i]);
                        }
                    }
                    m_index = index;
                }
                return;
            } catch (Exception e) {
                tokenInput.m_ptr = tokenInput.m_header;
                i++;
            }
        }
        // Throws when no pattern matches; m_number and m_index keep values from an earlier parse.
        throw new NumberFormatException();
	}
    
}
