/*
 * Finds word boundaries inside the paragraph that contains a given document offset. A word is a
 * run of characters that share the same CJK status and are not space, tab or newline. Both methods
 * return 0 for an empty document. If the offset sits on a space, each returns it unchanged.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.doc.text.StyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;

public final class TextUtilities {
    /**
     * Scans forward from the location and returns the absolute offset of the first boundary
     * character; for a paragraph "ab cd" at offset 0, location 1 hits the space at 2 and returns
     * 2.
     */
    public static int findWordEnd(StyledDocument doc, int location) {
        int index;

        if (doc.getLength() == 0) {
            index = 0;
        } else {
            Element pe = doc.getParagraphElement(location);
            String paragraph = TextDocumentUtilities.getDocumentText(doc, pe.getStartOffset(),
                    pe.getEndOffset() - pe.getStartOffset());
            int paraLength = paragraph.length();
            int index2 = location - pe.getStartOffset();
            // A location at the paragraph's end is returned as is.
            if (paraLength == index2) {
                index = pe.getStartOffset() + index2;
            } else {
                char c = paragraph.charAt(index2);
                if (c == ' ') {
                    index = pe.getStartOffset() + index2;
                } else {
                    boolean isCJK = ShowFontUtilities.isCharCJK(c);
                    while (index2 < paraLength) {
                        c = paragraph.charAt(index2);
                        if (ShowFontUtilities.isCharCJK(c) != isCJK || c == ' ' || c == '\t' || c == '\n' || c == '\n') {
                            index = pe.getStartOffset() + index2;
                            return index;
                        } else {
                            index2++;
                        }
                    }
                    // If the scan reaches the paragraph end without a boundary, the document
                    // length is returned.
                    index = doc.getLength();
                }
            }
        }
        return index;
    }

    /**
     * Scans backward from the location and returns the offset just after the first boundary
     * character; for "ab cd" at offset 0, location 4 passes 'd' and 'c', hits the space at 2 and
     * returns 3.
     */
    public static int findWordStart(StyledDocument doc, int location) {
        int index;
        if (doc.getLength() == 0) {
            index = 0;
        } else {
            Element pe = doc.getParagraphElement(location);
            String paragraph = TextDocumentUtilities.getDocumentText(doc, pe.getStartOffset(),
                    pe.getEndOffset() - pe.getStartOffset());
            // One less than the text length, so a location on the paragraph's last character is
            // returned unchanged.
            int paraLength = paragraph.length() - 1;
            int index2 = location - pe.getStartOffset();
            if (paraLength == index2) {
                index = pe.getStartOffset() + index2;
            } else {
                char c = paragraph.charAt(index2);
                if (c == ' ') {
                    index = pe.getStartOffset() + index2;
                } else {
                    boolean isCJK = ShowFontUtilities.isCharCJK(c);
                    // The loop stops before index 0, so the first character is never tested; with
                    // no boundary found, the paragraph start is returned, e.g. location 2 in "abc"
                    // gives 0.
                    while (index2 > 0) {
                        c = paragraph.charAt(index2);
                        if (ShowFontUtilities.isCharCJK(c) != isCJK || c == ' ' || c == '\t' || c == '\n' || c == '\n') {
                            index2++;
                            index = pe.getStartOffset() + index2;
                            return index;
                        }
                        index2--;
                    }
                    index = pe.getStartOffset();
                }
            }
        }
        return index;
    }

}
