package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CodeUtils;

/**
 * 날자데이터를 스트링을 잘라서 Token을 생성한다. 생성된 Token은 연결리스트 형식을 만들어 진다.
 *
 */
public final class DataTokennizer {
    /**
     * Token을 Linked list형식으로 가질 변수.
     */
    Token m_header;

    /**
     * Token List에서 현재 읽고 있는 포인터 변수.
     */
    Token m_ptr;

    /**
     * 주어진 스트링을 토큰으로 나눈다.
     * symbol -/: 와 공백, '.' 은 각각 하나의 토큰이 되고, 연속된 숫자도 하나의 토큰이 된다.
     * 
     * @param p_str  토큰으로 나누어질 스트링.
     */
    public DataTokennizer(String p_str) {
        // The header is an empty dummy token, so the list is never empty and addToken needs no
        // special case for the first token.
        m_header = new Token("");
        m_ptr = m_header;
        tokennize(p_str);
        // The pointer is reset to the header so that the first nextElement call returns the first
        // real token.
        m_ptr = m_header;
    }

    /**
     *  Token을 생성해냅니다.
     *
     * @param str  토큰으로 나누어질 스트링.
     */
    private void tokennize(String str) {

        int start = 0;
        char[] inputChars = CodeUtils.toCharArray(str);
        String stack = null;

        for (int i = 0; i < inputChars.length; i++) {
            char ch = inputChars[i];

            // Every separator becomes its own one-character token, after the text gathered before
            // it.
            if (ch == '-' || ch == '/' || ch == ':' || ch == ' ') {
                if (start < i) {
                    stack = new String(inputChars, start, i - start);
                    addToken(new Token(stack));
                }
                stack = new String(inputChars, i, 1);
                addToken(new Token(stack));

                // A run of spaces makes only one space token; for "1  2" the tokens are "1", " ",
                // "2".
                if (ch == ' '){
                    // skip space.
                    i++;
                    int dataEnd =  ParseUtils.findNotSpaceCharIndex(inputChars, i);
                    // i is set one before the next non-space character because the loop's i++ will
                    // move onto it; when only spaces remain, the loop ends.
                    i = (dataEnd == -1) ? inputChars.length : dataEnd - 1;
                }
                start = i + 1;
            } else if (ch >= '0' && ch <= '9') {
                // Letters gathered before a digit, as in "Jan5", become a token of their own.
                if (start < i) {
                    stack = new String(inputChars, start, i - start);
                    addToken(new Token(stack));
                }

                // 숫자의 끝 지점을 찾는다.
                int dataEnd = findNotDigitCharIndex(inputChars, i + 1);
                // 날짜를 토큰해서 생성한다.
                stack = new String(inputChars, i, dataEnd - i);
                addToken(new Token(stack));
                // The loop's i++ then lands on the first non-digit; for "2024-" the digits give
                // the token "2024".
                i = dataEnd - 1;
                start = dataEnd;
            } else if (ch == '.') {
                if (start < i) {
                    stack = new String(inputChars, start, i - start);
                    addToken(new Token(stack));
                }

                stack = new String(inputChars, i, 1);
                addToken(new Token(stack));
                start = i + 1;
            }

        }
        // Trailing text that is not a separator or digit, such as "PM", becomes the last token.
        if (start < inputChars.length) {
            stack = new String(inputChars, start, inputChars.length - start);
            addToken(new Token(stack));
        }
        
    }
    
    /**
     * inputChars에서 start위치 부터 숫자가 아닌 문자를 찾는다.
     * @param inputChars 입력 char array
     * @param start 시작 위치
     * @return 숫자가 아닌 문자를 찾으면 그 위치를 반환하고 없으면 inputChars의 길이를 반환합니다.
     */
    private static int findNotDigitCharIndex(char[] inputChars, int start) {
        for (int i = start; i < inputChars.length; i++) {
            char ch = inputChars[i];

            // Character.isDigit also accepts non-ASCII digits, while the caller starts a number
            // only on '0' through '9'.
            if (!Character.isDigit(ch)) {
                return i;
            }
        }
        return inputChars.length;
    }

    /**
     * @brief DataTokennizer의 inner class.
     * 분류된 날자, 시간데이터 Token을 가진다.
     */
    public static final class Token {
        /**
         * 분류된 결과물을 가진다.
         */
        String m_image;

        /**
         * 분류된 결과물이 숫자일경우 값을 가진다.
         */
        short m_extra = Short.MAX_VALUE;

        /**
         * Token연결리스트의 다음 객체.
         */
        Token next;

        /**
         * Token 생성자.
         * 숫자문자열일경우 m_extra에 숫자값이 저장된다.
         *
         * @param str  생성할 Token문자열
         */
        public Token(String str) {
            m_image = str;
            try {
                // A digit run that does not fit in a short, such as "99999", is kept as a
                // non-number token.
                m_extra = Short.parseShort(str);
            } catch (Exception e) {
                m_extra = Short.MAX_VALUE;
            }
        }

        /**
         * 숫자 Token인지 판단한다.
         * 
         * @return true 면 숫자 Token, false 이면 Token이 아니다.
         */
        public final boolean isNumberToken() {
            // Short.MAX_VALUE marks a non-number, so the text "32767" is also seen as a
            // non-number.
            return m_extra != Short.MAX_VALUE;
        }
    }

    /**
     * 연결리스트를 구성하는 매소드.
     * @brief LinkedList에 추가.
     * 
     * @param token  연결 리스트 Token
     */
    private void addToken(Token token) {
        m_ptr.next = token;
        m_ptr = token;

    }

    /**
     * token연결리스트의 다음 element를 가져오는 매소드.
     * @brief token연결리스트의 다음 element를 가져온다.
     * 
     * @return token연결리스트의 다음 element
     */
    public final Token nextElement() {
        // Once the list is used up, this returns null, and calling it again throws
        // NullPointerException.
        m_ptr = m_ptr.next;
        return m_ptr;
    }
}
