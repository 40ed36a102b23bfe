package com.tf.thinkdroid.write.editor.widget.popupdictionary;

import java.util.Locale;

/**
 * 사전의 본문을 가져오기 위한 헬퍼 인터페이스
 */
public interface IDicContentHelper {

	/**
	 * 주어진 언어 및 단어의 사전 본문을 가져와 리턴한다.
	 * 
	 * @param lang 사전에서 찾을 언어
	 * @param word 사전에서 찾을 단어
	 * @return 사전의 본문
	 * @throws ApiException API수행 도중 에러발생
	 * @throws ParseException 컨텐츠 파싱 도중 에러발생
	 */
	public String getDictionaryContent(Languages lang, String word) throws ApiException, ParseException;

	/**
	 * API수행 도중 에러 발생시 사용되는 예외
	 */
	public final class ApiException extends Exception {

		/**
		 * Constructor
		 * @param msg 메시지
		 */
		public ApiException(String msg) {
			super(msg);
		}

		/**
		 * Constructor
		 * @param msg 메시지
		 * @param cause 원인 예외
		 */
		public ApiException(String msg, Throwable cause) {
			// Keeps the underlying failure as the cause, so it shows in the stack trace when the
			// exception is logged.
			super(msg, cause);
		}
	}

	/**
	 * 가져온 컨텐츠를 파싱하는 도중 에러 발생시 사용되는 예외
	 */
	public final class ParseException extends Exception {

		/**
		 * Constructor
		 * @param msg 메시지
		 * @param cause 원인 예외
		 */
		public ParseException(String msg, Throwable cause) {
			super(msg, cause);
		}
	}

	/**
	 * 지원되는 언어 목록
	 */
	public enum Languages {
		/** 영어 */
		ENGLISH,
		/** 한국어 */
		KOREAN;

		/**
		 * 로케일을 보고 사전에서 사용할수 있는 언어셋을 리턴한다.
		 * @param loc 로케일
		 * @return 사전에서 사용할수 있는 언어셋. IDicContentHelper.Languages
		 */
		public static Languages getLanguage(Locale loc) {
			// Only the language code is compared, so a Korean locale maps to KOREAN whatever its
			// country. A null locale and every other language fall back to ENGLISH.
			if (loc != null && Locale.KOREAN.getLanguage().equals(loc.getLanguage())) {
				return KOREAN;
			} else {
				return ENGLISH;
			}
		}

	}
}
