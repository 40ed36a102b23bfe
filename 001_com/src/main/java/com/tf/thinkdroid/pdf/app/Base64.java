package com.tf.thinkdroid.pdf.app;

import java.io.IOException;

/**
 * Base64 for the strings the viewer keeps in its preferences (recent searches and documents),
 * on one line. With URL_SAFE the alphabet uses '-' and '_' in place of '+' and '/', so the encoded
 * text can sit between '|' separators; padding is kept.
 */
final class Base64 {
    /** Option flag: use the URL and file name safe alphabet. */
    static final int URL_SAFE = 16;

    private Base64() {
    }

    private static int flags(int options) {
        // NO_WRAP keeps each encoded string on one line. Option bits other than URL_SAFE are
        // ignored.
        return android.util.Base64.NO_WRAP
                | (((options & URL_SAFE) != 0) ? android.util.Base64.URL_SAFE : 0);
    }

    static String encodeBytes(byte[] source, int options) throws IOException {
        if (source == null) {
            throw new IOException("Cannot encode null");
        }
        return android.util.Base64.encodeToString(source, flags(options));
    }

    static byte[] decode(String s, int options) throws IOException {
        if (s == null) {
            throw new IOException("Cannot decode null");
        }
        try {
            return android.util.Base64.decode(s, flags(options));
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad Base64 input: " + e.getMessage());
        }
    }
}
