/*
 * Builds small PDF 1.4 files in memory for the viewer tests. Each constructor fills a list of
 * object bodies whose indirect references ("N 0 R") depend on each body's 1-based place in that
 * list. bytes() then serialises the bodies with a cross-reference table of byte offsets and a
 * trailer rooted at object 1. create() and createLinkBelowLines() choose the constructor,
 * createDamaged() edits the finished text with a regular expression, and write() saves the bytes
 * to a file. All text is encoded as ISO-8859-1, so each character is one byte and string lengths
 * equal byte offsets.
 */
package com.tf.thinkdroid.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the small PDF the viewer tests open: two pages with one line of Helvetica text each
 * ("Alpha page one" at the top of page 1, "Bravo page two" on page 2), an outline entry
 * "Chapter Two" that goes to page 2, a note annotation on page 1 and a link to LINK_URI over page 1's
 * text. {@link #createLinkBelowLines} writes a one-page file of many lines with the link on the last.
 */
public final class TestPdf {
    /**
     * These strings go into PDF literal strings unescaped, so they must not hold unbalanced
     * parentheses or backslashes.
     */
    public static final String PAGE1_TEXT = "Alpha page one";
    public static final String PAGE2_TEXT = "Bravo page two";
    public static final String OUTLINE_TITLE = "Chapter Two";
    public static final String NOTE_TEXT = "Remember the alpha";
    public static final String LINK_URI = "http://example.org/alpha";

    private static final String LINK_TEXT = "Open the alpha page";

    /** Object bodies, numbered from 1. */
    private final List<String> objects = new ArrayList<String>();

    /**
     * Inserting or removing an object shifts the numbers of all later objects, so every reference
     * to them would have to change too.
     */
    private TestPdf() {
        // Selects font F1 at 36 points, moves to (72, 700) measured from the page's bottom-left
        // corner, and shows the string.
        String page1Content = "BT /F1 36 Tf 72 700 Td (" + PAGE1_TEXT + ") Tj ET";
        String page2Content = "BT /F1 36 Tf 72 700 Td (" + PAGE2_TEXT + ") Tj ET";
        // /PageMode /UseOutlines asks a viewer to open with the outline showing.
        objects.add("<< /Type /Catalog /Pages 2 0 R /Outlines 9 0 R /PageMode /UseOutlines >>"); // 1
        objects.add("<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>");                           // 2
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >>"
                + " /Contents 6 0 R /Annots [8 0 R 11 0 R] >>");                                           // 3
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >>"
                + " /Contents 7 0 R >>");                                                           // 4
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"); // 5
        objects.add(stream(page1Content));                                                          // 6
        objects.add(stream(page2Content));                                                          // 7
        // The note is a 24-unit square at (400, 600). /C [1 1 0] is yellow in RGB, and /F 4 sets
        // the Print flag.
        objects.add("<< /Type /Annot /Subtype /Text /Rect [400 600 424 624] /Contents (" + NOTE_TEXT
                + ") /C [1 1 0] /F 4 >>");                                                          // 8
        objects.add("<< /Type /Outlines /First 10 0 R /Last 10 0 R /Count 1 >>");                   // 9
        // The destination is page 2 with left 0 and top 792 (the top of its 792-high MediaBox);
        // zoom 0 keeps the current zoom.
        objects.add("<< /Title (" + OUTLINE_TITLE + ") /Parent 9 0 R /Dest [4 0 R /XYZ 0 792 0] >>"); // 10
        // The rectangle covers the 36-point line at baseline 700. Its middle is ((60+400)/2,
        // (680+750)/2) = (230, 715), which is 792 − 715 = 77 units below the page top.
        objects.add("<< /Type /Annot /Subtype /Link /Rect [60 680 400 750] /Border [0 0 0] /A << /S /URI /URI ("
                + LINK_URI + ") >> >>");                                                            // 11
    }

    /** One page: lines of plain words, then LINK_TEXT at the foot under a link to LINK_URI. */
    private TestPdf(int lines) {
        // Nine-point lines start at (40, 770), each moved 11 units down from the previous one.
        StringBuilder content = new StringBuilder("BT /F1 9 Tf 40 770 Td");
        for (int i = 0; i < lines; i++) {
            // Line i is drawn at y = 770 − 11·i, so with 60 lines the last sits at 770 − 649 =
            // 121.
            content.append(" (Plain words on a line of the page that holds no address at all) Tj 0 -11 Td");
        }
        // The link text is drawn in its own text object at (40, 30), below all the lines, inside
        // the rectangle [38 26 140 42] of object 6.
        content.append(" ET BT /F1 12 Tf 40 30 Td (" + LINK_TEXT + ") Tj ET");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");                                           // 1
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");                                  // 2
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >>"
                + " /Contents 5 0 R /Annots [6 0 R] >>");                                           // 3
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"); // 4
        objects.add(stream(content.toString()));                                                    // 5
        objects.add("<< /Type /Annot /Subtype /Link /Rect [38 26 140 42] /Border [0 0 0] /A << /S /URI /URI ("
                + LINK_URI + ") >> >>");                                                            // 6
    }

    /**
     * /Length counts characters, which equals bytes for ASCII content under ISO-8859-1. The
     * newline before endstream is not part of the data.
     */
    private static String stream(String content) {
        return "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
    }

    /** The whole file. */
    private byte[] bytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        // Index 0 is left unused to match object 0, the free-list head.
        int[] offsets = new int[objects.size() + 1];
        for (int i = 0; i < objects.size(); i++) {
            // Each offset records where "N 0 obj" begins, which is what the xref entry must point
            // to.
            offsets[i + 1] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref must give the byte position of the "xref" keyword.
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.size() + 1).append('\n');
        // Every xref entry is exactly 20 bytes: 10 digits, a space, 5 digits, a space, a type
        // letter, a space and a newline.
        sb.append("0000000000 65535 f \n");
        for (int i = 1; i <= objects.size(); i++) {
            sb.append(String.format("%010d 00000 n \n", offsets[i]));
        }
        // /Size counts object 0 as well, so it is one more than the number of bodies.
        sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\n");
        sb.append("startxref\n").append(xref).append("\n%%EOF\n");
        byte[] b = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    public static byte[] create() {
        return new TestPdf().bytes();
    }

    public static byte[] createLinkBelowLines(int lines) {
        return new TestPdf(lines).bytes();
    }

    /** The file with the first match of a regular expression replaced, to damage it. */
    public static byte[] createDamaged(String regex, String replacement) {
        // The same charset decodes and encodes, so the round trip is byte-exact. A replacement of
        // the same length keeps every xref offset valid. In the replacement, "$" and "\" are
        // special to replaceFirst.
        String s = new String(create(), StandardCharsets.ISO_8859_1);
        return s.replaceFirst(regex, replacement).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Overwrites any existing file of that name. The stream is closed even if the write throws.
     */
    public static File write(File dir, String name, byte[] data) throws IOException {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return f;
    }
}
