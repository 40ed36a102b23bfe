package com.tf.cvchart.filter;

import com.tf.base.TFLog;

import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public final class UnicodeStringUtils {

    private UnicodeStringUtils() {}

    public static final class XlsBiff {

        /**
         * Without Unicode, the text is encoded as ISO-8859-1, one byte per char.
         */
        public static byte[] getEncodedBytes(String text, boolean isUnicode) {
            Charset c = isUnicode ? Charset.forName("UTF-16LE") : Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = c.newEncoder();
            byte[] result;
            try {
                // array() returns the encoder's whole backing array, which can be longer than the
                // encoded bytes.
                result = encoder.encode(CharBuffer.wrap(text)).array();
            } catch (CharacterCodingException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                // On a coding error, the platform default charset is used, so the result no longer
                // follows isUnicode.
                result = text.getBytes();
            }
            return result;
        }
    }
}
