package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;

import java.util.Locale;

/**
 * Cell value 관련 유틸리티 클래스
 */
public final class CVBaseUtility
{
	/**
	 * 파일명 만 리턴한다. (전체 path 를 포함 할 수 있으므로...)
	 * 
	 * @return 파일명
	 */
	public static String getFileName(String strFileName)
	{
		// Paths without a '.' come back unchanged, so a full directory path with no extension
		// keeps its folders.
		return (strFileName != null && strFileName.lastIndexOf('.') != -1) ? 
				strFileName.replace('\\', '/').substring(strFileName.replace('\\', '/').lastIndexOf('/')+1) : strFileName;
	} // getFileName()
	
	/**
	 * 인자로 넘어온 문자열이 공백으로만 이루어져있는지를 검사
	 * 
	 * @param sCell
	 * @return	공백(' ' 또는 개행문자 등))으로 이루어져있으면 true  
	 */
	public static boolean isEmptyString(String sCell)
	{
	    if(sCell == null || sCell.length() == 0) {
	        return true;
	    }
	    
	    for (int i=0; i < sCell.length(); ++i) {
	        char ch = sCell.charAt(i);
	        // Only space, line feed and U+00A0 count as blank; tabs and carriage returns make the
	        // string non-empty.
	        if (ch != ' ' && ch != '\n' && ch != '\u00A0') {
                return false;
	        }
	    }
	    
		return true;
	} // isEmptyString_inCell
	
	/**
	 * @param str 스트링	
	 * @return 멀티바이트 문자가 하나라도 있으면 true
	 */
	public static boolean isMultiByteText(String str) {
		// Throws NullPointerException on null. Any char above 127, including Latin-1 letters,
		// counts as multi-byte.
		for (int i=0; i<str.length(); i++) {
			if (str.charAt(i) > 127) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 숫자 셀 타입(17, 25, 33)이면 true
	 */
	public static boolean isNumberCell(int nCT) {
		switch (nCT) {
		case 17:
		case 25:
		case 33:
			return true;
		}
		return false;
	}
	
	/**
	 * 반올림 함수
	 * @param value : double 값
	 * @param position : 소수점 자릿수 
	 */
	private static double roundE(double value, int position) {
		// Casting to long truncates toward zero, so for -2.7 the integer part is -2 and the
		// fraction -0.7.
		long intValue = (long) value;
		if (intValue == value) {
			return value;  // 정수이면 값 그대로 리턴
		}
		
		double p = Math.pow(10, position);
		double dec_part = value - new Long(intValue).doubleValue();		
		
		// Example: roundE(1.23456, 2) gives 1 + round(23.456)/100 = 1.23.
		return intValue + Math.round(dec_part * p) / p;
	}
	
	/**
	 * value값만을 놓고 판단하지 못하는 부분의 계산에 대한 수정
	 * ex)0.299999999999997 => 0.3 보정
	 */
	public static double convertTrivialValue(double value) {
		long intValue = (long) value;
		if (intValue == value) {
			return value;  // 정수이면 값 그대로 리턴
		}
		
		// Values at or above 1e7, or below 1e-3, print in exponent form, so the digit positions
		// used below include the exponent.
		String strVal = String.valueOf(value);
		
		if (strVal.indexOf(".") < 0) { // 소수점이 없는경우
			return value;
		}

		// The index of the run is used as the rounding position. For "0.2999999999999997" it is 3,
		// giving roundE(value, 3) = 0.3.
		int startIndex = strVal.indexOf("999999");
		int lastIndex = strVal.length() -1;
		if (startIndex >= 0)		// "999999"가 있는 경우
		{
			int endIndex = startIndex + 6;
			// "999999"가 문자열 끝에 있으면 그때의 값을 반올림하여 리턴.
			if (endIndex-1 == lastIndex) 
			{
				return roundE(value, startIndex);
			}
			else if (endIndex <= strVal.length()-1)
			{
				char endChar = strVal.charAt(endIndex);
				try {
					// A non-digit after the run, such as 'E', throws here; the catch then falls
					// through to return the value unchanged.
					int intEndChar = Integer.parseInt("" + endChar);
					if (intEndChar >= 7) {
						// A 7 is enough only when the next digit is 6 or more. 8 or 9 always
						// rounds.
						if (intEndChar <= 7 && endIndex+1 <= lastIndex) {
							char nextChar = strVal.charAt(endIndex+1);
							if (Integer.parseInt("" + nextChar) >= 6) {
								return roundE(value, startIndex);
							}
						} else {
							return roundE(value, startIndex);
						}
					}
				} catch (Exception e) {
				}
			} 
		} else {
			startIndex = strVal.indexOf("000000");
			if (startIndex >= 0)
			{
				int endIndex = startIndex+6;
				if (endIndex <= lastIndex)
				{
					char endChar = strVal.charAt(endIndex);
					try {
						int intEndChar = Integer.parseInt("" + endChar);
						if (intEndChar <= 2) {
							// A 2 rounds only when it is the last character; 0 and 1 always round.
							if (intEndChar == 2 && endIndex != lastIndex) {
								return value;
							}
							return roundE(value, startIndex);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		
		return value;
	}
	
	/**
	 * 유효성 검사 단계를 거치지 않은 숫자 포맷에 대하여 숫자 포맷을 적용한다. 예) ###.000 같은 숫자 포맷이 있을 경우...
	 */
	public static final double applyNumberFormat (ABook book, double dValue, short sFmtIndex) {
		double number = dValue;
		try {
			// Any failure in lookup or formatting is logged, and dValue is returned unchanged.
			CellFormat cformat = (CellFormat) book.m_CFormatMgr.get(sFmtIndex);
			int fraction = book.m_FormatStrMgr.getPrecision(cformat.getFormat());
			// -2 from getPrecision selects fractional formatting; other negative values leave the
			// number as is.
			if (fraction >= 0) {
				number = roundE(dValue, fraction);
			} else if (fraction == -2) {
				Format format = (Format) book.m_FormatStrMgr.get(cformat.getFormat());
				number = book.m_FormatHandler.fractional(format.m_compiledFormat, dValue);
			}
		} catch(Exception e) {
		    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
		
		return number;
	}
	
	public static double roundE_15(double number) 
	{
		String temp = Double.toString(number);
		temp = temp.toLowerCase();
		
		int mark = temp.indexOf('.'); 	// 소수점의 위치 저장
		int exp  = temp.indexOf('e'); 	// 지수 표기 위치 저장
		
		boolean lessThanOne = false;
		// A magnitude below 1 keeps all digits after the point. Otherwise the integer digits
		// (mark) are taken out of the 15-digit budget.
		if (Math.abs(number) < 1) {		// 소수점 이하만 있는 수 인지 판단
			lessThanOne = true;			
		}
		
		boolean isIntValue  = false;
		if (number%1 == 0) {			// 정수 값 인지 판단 
			isIntValue = true;			
		}
		
		int skip = 0;
		if (number < 0) {				// 음수 처리용.
			// A negative number gets one more position because the '-' sign shifts the point index
			// in the string.
			skip = 16;
		} else {
			skip = 15;
		}
		
// 소수점을 포함하면서 지수(e) 가 아닌경우에는 float 계산에서의 표준 정밀도 초과부분 보정
		if (mark >= 0 )
		{
			if (exp == -1 && !isIntValue) 
			{		// 지수 사용이 없을 경우
				if (lessThanOne) {		// 소수점 이하 만 있는 값 인지 판단				
					number = roundE(number, skip);
				} else {
					number = roundE(number, skip - mark);
				}
			} else if (mark >= 0 && exp >= 0) {
				if (lessThanOne) {		// 소수점 이하 만 있는 값 인지 판단
					mark = skip;
				} else {
					mark = skip - mark;
				}
				
				// The mantissa is rounded separately and the exponent text is then appended before
				// reparsing.
				String front = temp.substring(0, exp);
				String back  = temp.substring(exp);
				number = Double.parseDouble(roundE(Double.parseDouble(front), mark) + back);
			}
		} 
		return number;
	}
	
	/**
	 * 내부 시트 인덱스에 해당하는 xti Index를 리턴한다. 음수이면 -1 */
	public static final int getXti(ABook book, int xtiIdx) {
		if (xtiIdx < 0) {
			return -1;
		}
		return book.m_xtiMgr.getIndexOfInternal(xtiIdx);
	}
	
	/**
	 * 시트에 해당하는 xti Index를 리턴한다. sheet 가 null 이면 -1 */
	public static final int getXti(ASheet sheet) {
		if (sheet == null) {
			return -1;
		}
		return sheet.getBook().m_xtiMgr.getIndexOfInternal(sheet.getSheetIndex());
	}
	
	/**
	 * character 계열중 trim되지 않은 없는 \u00A0문자를 trim
	 */
	public static final String trim(String s) {
		// trim
		int begin = 0, end = s.length();
		while (begin < end && s.charAt(begin) == '\u00A0') begin++;
		while (begin < end && s.charAt(end-1) == '\u00A0') end--;
		if (begin > 0 || end < s.length())
			s = s.substring(begin, end);
		return s.trim();
	}

	/**
	 * 시트이름 parsing용 확장 인용부호 사용 여부 반환
	 */
	public static boolean shouldBeBraced(String sheetName) {
		// Throws on an empty name. A name starting with a digit always needs quoting.
		if (!Character.isDigit(sheetName.charAt(0))) {
			boolean bSpecialChar = false;
			
			loop :
			for (int i=0; i<sheetName.length(); i++) {
				final char ch = sheetName.charAt(i);
				// Covers the ASCII punctuation ranges space to '/', ':' to '@', '\' to '^', and
				// '{' to '~'.
				if ( (ch >= (char)0x20 && ch <= (char)0x2F) ||
					 (ch >= (char)0x3A && ch <= (char)0x40) ||
					 (ch >= (char)0x5C && ch <= (char)0x5E) ||
					 (ch >= (char)0x7B && ch <= (char)0x7E) ) {
					
					bSpecialChar = true;
					break loop;
				}
			}
			
			if (!bSpecialChar) return false;
		}
		
		return true;
	}
	
	/**
	 * 경로의 '\\' 를 '/' 로 바꾼 뒤, 파일명을 제외한 경로 부분을 리턴한다.
	 * 경로가 '/' 로 끝나면 마지막 '/' 를 제거한다.
	 * '/' 가 없으면 바뀐 문자열을 그대로 리턴한다.
	 */
	public static String getPathExceptNameToSlash(String fullFilePath) 
	{
		if (fullFilePath != null) 
		{
			fullFilePath = fullFilePath.replace('\\', '/');
			int lastIndex = fullFilePath.lastIndexOf('/');
			
			if (lastIndex >= 0) 
			{
				// With a trailing '/', that slash is removed. Otherwise the last segment is
				// removed only if it holds a '.' (a file name).
				if (lastIndex != fullFilePath.length() - 1)	//문자열의 마지막이 '/'문자가 아니여야 한다.
				{
					int nIndex = fullFilePath.lastIndexOf('.');
					
					if (nIndex > lastIndex) 
					{
						fullFilePath = fullFilePath.substring(0, lastIndex);
					}
				
				}
				else
				{
					fullFilePath = fullFilePath.substring(0, lastIndex);
				}
			}
		}

		return fullFilePath;
	}
	
	/**
	 * 드라이브 문자와 콜론 부분만 리턴한다.
	 * 
	 * @param path 전체 파일 경로
	 * @return {드라이브문자}:\ 이거나 "{드라이브문자}:"가 리턴
	 */
	public static final String getDriveFromPath(String path) 
	{
	    String sep = System.getProperty("file.separator", "\\");
	    boolean isFileProtocol = path != null
	                             && path.toLowerCase(Locale.US).startsWith("http://");
	    if (isFileProtocol)
	        sep = "/";
	    
	    int driveLen = path.indexOf(":" + sep);
	    String drive = null;

	    if ( driveLen == -1 ) {
	        driveLen = path.indexOf(":");
		    
		    // Without ":" + separator, a drive is returned only when the colon is the second
		    // character, e.g. "C:abc" gives "C:". Otherwise the result is null.
		    if (driveLen == 1) {
		        drive = path.substring(0, 2);
		    }
	    } else {
	    	drive = path.substring(0, driveLen+1);
	    }
		    
		return drive;
	}
	
	/**
	 * 문자열 한개와 와일드카드를 사용하는 문자열(패턴) 한개를 입력받아 매치하는지의 여부를 boolean으로 리턴한다.
	 * 와일드카드(*, ?)가 있으면 정규 표현식으로 바꾸어 비교한다. 예를 들면 *가 .* 같은 형태로 치환된다.
	 * @param bExact 와일드카드가 없을 때 rString 전체와 매치하는지 아니면 rString의 앞부분이 매치하는지 설정. true이면 rString과 pattern이 '완전 일치'하여야 true
	 * @return 매치하면 true
	 */
	public static boolean matchWithWildCard(String rString, String pattern, boolean bExact) {
		if(pattern == null || pattern.length() == 0) return false;
		
		boolean ret = false;
		
        // Regex characters '\', '.', '+', '^' and '$' are escaped first so that they match literally.
        String repattern = replaceSpecialCharWithBackslash(pattern, "\\");
        repattern = replaceSpecialCharWithBackslash(repattern, ".");
        repattern = replaceSpecialCharWithBackslash(repattern, "+");
        repattern = replaceSpecialCharWithBackslash(repattern, "^");
        repattern = replaceSpecialCharWithBackslash(repattern, "$");
        // Each '*' becomes ".*" and each '?' becomes ".", which matches exactly one character.
        repattern = replaceSpecialCharWithDot(repattern, "*");
        boolean bAsterisk = (pattern.indexOf('*') >= 0) ? true : false;
        repattern = repattern.replace('?', '.');
        // True when the original pattern holds a '?'.
        boolean bQuestion = (pattern.indexOf('?') >= 0) ? true : false;

        if (bAsterisk || bQuestion) {
            // The brackets and '|' are escaped here; '.', '+', '^', '$' and '\' were escaped
            // above.
            repattern = replaceSpecialCharWithBackslash(repattern, "(");
            repattern = replaceSpecialCharWithBackslash(repattern, ")");
            repattern = replaceSpecialCharWithBackslash(repattern, "[");
            repattern = replaceSpecialCharWithBackslash(repattern, "]");
            repattern = replaceSpecialCharWithBackslash(repattern, "{");
            repattern = replaceSpecialCharWithBackslash(repattern, "}");
            repattern = replaceSpecialCharWithBackslash(repattern, "|");
            ret = rString.matches(repattern);
        }
        else {
            // Without wildcards, the original pattern is compared directly.
            if (bExact) {
                ret = rString.equals(pattern);
            }
            else {
                ret = rString.startsWith(pattern);
            }
        }
		
		return ret;
	}
	
	/**
	 * 매치되는 특수 문자(token)를 '\' backslash의 내용으로 치환한다.
	 * static 함수 method from matchWithWildCard()
	 */
	private static String replaceSpecialCharWithBackslash(String str, String token) {
		int j = 0;
		int n;
		
		while (true) {
			n = str.indexOf(token,j);
			if (n == -1)
				break;
			str = str.substring(0, n) + '\\' + token + str.substring(n + 1);
			// Skips past the inserted backslash and the token so the same token is not escaped
			// again.
			j = n + 2;
		}
		
		return str;
	}
	
	/**
	 * 매치되는 특수 문자(token)를 .'token' dot의 내용으로 
	 * 와일드카드와 정규 표현법의 차이점을 보정처리하기 위해 사용된다.
	 * static 함수 method from matchWithWildCard()
	 */
	private static String replaceSpecialCharWithDot(String str, String token) {
		int j = 0;
		int n;
		
		while (true) {
			n = str.indexOf(token,j);
			if (n == -1)
				break;
			str = str.substring(0, n) + '.' + token + str.substring(n + 1);
			j = n + 2;
		}
		
		return str;
	}

	
	/** 파일 이름만 추출한다.
	 * @param fullFilePath 파일의 전체 path문자열
	 * @return D:\\..\\bin\\구름.xls 의 구름.xls를 리턴한다.
	 */
	public static final String extractNameFromPath(String fullFilePath) {
		// Throws NullPointerException on null; a path with no separator is returned whole.
		fullFilePath = fullFilePath.replace('\\', '/');
		
		int nlastIndex = fullFilePath.lastIndexOf('/');
		fullFilePath = fullFilePath.substring(nlastIndex + 1);
		
		return fullFilePath;
	}
	
	/** 
	 * NumberCharExtractor 를 이용해 16자리 정밀도로 double 값을 보정한다.
	 */
	public static double validateDouble(double dval) {
		NumberCharExtractor nce = new NumberCharExtractor(dval, 16);
		return nce.getDouble();
	}
}
