package com.tf.write.filter.xmlmodel;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes text as an argument of a field code: quotes and backslashes are preceded by a backslash,
 * so that they are read back as part of the argument.
 */
public final class HWriter {

    private HWriter() {
    }

    /**
     * A null text writes nothing. Each quote or backslash gets one backslash before it, so a"b\ is
     * written as a\"b\\.
     */
    public static void exportXML(Writer writer, String text) throws IOException {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                writer.write('\\');
            }
            writer.write(c);
        }
    }
}
