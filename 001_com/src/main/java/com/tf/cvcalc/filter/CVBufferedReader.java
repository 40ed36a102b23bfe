package com.tf.cvcalc.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads text files line by line (lines end with "\n", "\r" or "\r\n"). A byte order mark at the
 * start of the file is not part of the first line.
 */
public final class CVBufferedReader extends BufferedReader {

    private boolean first = true;

    public CVBufferedReader(Reader in) {
        super(in);
    }

    @Override
    public String readLine() throws IOException {
        String line = super.readLine();
        // Only the first call checks; a U+FEFF at the start of a later line is kept.
        if (first) {
            first = false;
            // The mark appears here as U+FEFF only when the Reader's charset decoded it into the
            // text.
            if (line != null && line.length() > 0 && line.charAt(0) == '\uFEFF') {
                line = line.substring(1);
            }
        }
        return line;
    }
}
