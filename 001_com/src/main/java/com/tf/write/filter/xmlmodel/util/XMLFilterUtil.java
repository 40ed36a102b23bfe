/*
 * Prepares text for XML output. toXMLString first drops every code point outside the XML character
 * range, then escapes markup characters through proccessXML only when the shared static mode is 1.
 * Because mode is one public static field, setting it changes the result of every later
 * toXMLString call in the process.
 */
package com.tf.write.filter.xmlmodel.util;

public final class XMLFilterUtil {

	public static int mode = 0;
	/**
	 * 모드를 설정한다.
	 * 
	 * @param setting
	 */
	public static final void setMode(int setting) {
		mode = setting;
	}

	/**
	 * 현재 설정된 모드
	 * 
	 */
	public static final int getMode() {
		return mode;
	}

	/**
	 * xml tag 특수문자 처리
	 */
	private static String proccessXML(String src) {

		final String XML_LT = "&lt;"; // <
		final String XML_GT = "&gt;"; // >
		final String XML_AMP = "&amp;"; // &
		final String XML_QPOT = "&quot;"; // "

		StringBuffer buff = new StringBuffer();

		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);

			// xml tag 특수문자
			if (ch == '<') {
				buff.append(XML_LT);
				
				if(src.indexOf(XML_LT) == i){
					i += (XML_LT.length() - 1);
				}
				
			} else if (ch == '>') {
				buff.append(XML_GT);
				
				if(src.indexOf(XML_GT) == i){
					i += (XML_GT.length() - 1);
				}
				

			} else if (ch == '&') {
				// An existing "&quot;" entity is copied unchanged, so it does not become
				// "&amp;quot;".
				if(src.startsWith(XML_QPOT, i)){
					buff.append(XML_QPOT);
					i += (XML_QPOT.length() - 1);
					continue;
				}
				
				buff.append(XML_AMP);
				
				if(src.indexOf(XML_AMP) == i){
					i += (XML_AMP.length() - 1);
				}
				
			}
			else {

				buff.append(ch);
			}
		}
		return buff.toString();
	}

	public static final String toXMLString(String src) {

		StringBuilder sb = new StringBuilder();
		char[] chars = src.toCharArray();

		for (int i = 0; i < chars.length; ) {
			int ch = Character.codePointAt(chars, i);
			i += Character.charCount(ch);
			// Keeps tab, LF, CR and the ranges the XML 1.0 Char rule allows; e.g. U+0001 is
			// dropped, and so is an unpaired surrogate, which is read as its own code point in
			// 0xD800-0xDFFF.
			if (ch == '\t' || ch == '\n' || ch == '\r' || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD)
					|| (ch >= 0x10000 && ch <= 0x10FFFF)) {

				sb.appendCodePoint(ch);
			}
		}
		String ret = sb.toString();

		// 일반 xml tag 형태로 반환
		if (getMode() == 1) {
			ret = proccessXML(ret);
		}
		return ret;
	}
}
