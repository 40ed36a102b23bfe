/*
 * Encodes a string for BIFF output, using UTF-16LE when the unicode flag is set and ISO-8859-1
 * otherwise. For example, "Aé" becomes 4 bytes or 2 bytes respectively.
 */
package com.tf.cvchart.filter;

import com.tf.base.TFLog;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public final class UnicodeStringUtils {

    private UnicodeStringUtils() {}

    public static final class XlsBiff {

        public static byte[] getEncodedBytes(String text, boolean isUnicode) {
            Charset c = isUnicode ? Charset.forName("UTF-16LE") : Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = c.newEncoder();
            byte[] result;
            try {
                // Only the encoded bytes are copied out, since the encoder's backing array can be
                // longer than the encoded bytes.
                ByteBuffer buf = encoder.encode(CharBuffer.wrap(text));
                result = new byte[buf.remaining()];
                buf.get(result);
            } catch (CharacterCodingException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                // A character that ISO-8859-1 cannot encode makes the encoder throw, and the text
                // is then encoded with the platform default charset instead.
                result = text.getBytes();
            }
            return result;
        }
    }
}
