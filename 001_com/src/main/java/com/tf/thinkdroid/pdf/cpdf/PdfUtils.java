/*
 * Static helpers that turn values into PDF syntax and back: text strings in hex or literal form,
 * names with #xx escapes, numbers trimmed of trailing zeros, color operators, D: dates and
 * deflate-compressed bytes. decodeText reads UTF-16BE strings marked with FE FF and normalizes
 * line endings, and getFieldValues reads a form field's value and maps export values to display
 * values. encodeText relies on unicodeToCharCode to turn text into font codes before it picks an
 * output form. The outer class holds no state; only a Separator instance changes as it is used.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.app.Utils;
import com.tf.thinkdroid.pdf.pdf.CharCodeToUnicode;
import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.Deflater;

/**
 * Utility routines used by PDF classes.
 *
 * @hidden
 */

@SuppressWarnings({ "unchecked", "boxing" })
public final class PdfUtils {

    /**
     * Prints as an empty string the first time and as the separator text
     * every time after that.
     */
    public final static class Separator {
        /**
         * Cleared by the first toString call, so each instance yields the empty string once and
         * the separator text after that; a fresh instance is needed for each join.
         */
        boolean first = true;
        private final String separatorText;

        public Separator(final char _separatorChar) {
            this.separatorText = "" + _separatorChar;
        }

        public Separator(final String _separatorText) {
            this.separatorText = _separatorText;
        }

        /**
         * Builds prefix, elements joined by the separator, then postfix; string concatenation
         * calls sep.toString, which is empty only on the first element. For example, prefix "[",
         * postfix "]", elements a, b, c and separator ", " give "[a, b, c]". An empty array gives
         * "" with no prefix or postfix.
         */
        public static <T> String wrap(String _prefix, String _postfix, T[] os, String _separator) {
            if (os.length == 0) {
                return "";
            } else {
                String result = _prefix;
                final Separator sep = new Separator(_separator);
                for (final T o : os) {
                    result = result + sep + o.toString();
                }
                return result + _postfix;
            }
        }

        @Override
        public final String toString() {
            // Calling toString changes state, so logging or inspecting a Separator shifts what the
            // next join prints.
            if (!this.first) {
                return this.separatorText;
            } else {
                this.first = false;
                return "";
            }
        }

    }

    /**
     * Returns the bounding box of the line from (x1, y1) to (x2, y2), grown by
     * the stroke width on every side.
     */
    static XYRect createClipBox(final float x1, final float y1, final float x2, final float y2, final float strokeWidth) {
        // The +1 gives a zero-length line a width of one, and the +0.5 rounds before the int cast
        // truncates. For example, x1=10, x2=20 and stroke 2 give x=8 and width
        // (int)(10+1+0.5+4)=15.
        final XYRect clipRect = new XYRect();
        if (x1 < x2) {
            clipRect.x = (int) (x1 - strokeWidth);
            clipRect.width = (int) (x2 - x1 + 1 + 0.5f + 2 * strokeWidth);
        } else {
            clipRect.x = (int) (x2 - strokeWidth);
            clipRect.width = (int) (x1 - x2 + 1 + 0.5f + 2 * strokeWidth);
        }
        if (y1 < y2) {
            clipRect.y = (int) (y1 - strokeWidth);
            clipRect.height = (int) (y2 - y1 + 1 + 0.5f + 2 * strokeWidth);
        } else {
            clipRect.y = (int) (y2 - strokeWidth);
            clipRect.height = (int) (y1 - y2 + 1 + 0.5f + 2 * strokeWidth);
        }
        return clipRect;
    }

    // Returns null for null input. Other strings get their line endings normalized, and those that
    // start with the two byte-valued chars FE FF are first decoded as UTF-16BE.
    public static String decodeText(final String _s) {
        if (_s != null) {
            final String s;
            if (_s.startsWith("\u00fe\u00ff")) {
                // UTF-16BE text: every two byte-valued chars form one character
                final StringBuffer decoded = new StringBuffer();
                for (int i = 2; i + 1 < _s.length(); i += 2) {
                    // Reads byte pairs from index 2, after the FE FF mark. With an odd length the
                    // last unpaired byte is ignored.
                    decoded.append((char) (((_s.charAt(i) & 0xff) << 8) | (_s.charAt(i + 1) & 0xff)));
                }
                s = decoded.toString();
            } else {
                s = _s;
            }
            // CRLF is replaced before a lone CR, so "\r\n" becomes a single "\n" rather than two.
            return Utils.replace(Utils.replace(s, "\r\n", "\n"), "\r", "\n");
        } else {
            return _s;
        }
    }

    // ////////////////////////////////////////////////////////////
    // UTILITY FUNCTION
    // ////////////////////////////////////////////////////////////

    public static byte[] deflate(final byte[] _buf) throws Exception {

        // Create the deflater.
        final Deflater def = new Deflater();
        // Set the input to the uncompressed buffer.
        def.setInput(_buf);
        // Finish compression
        def.finish();

        // Run the deflater.
        int n = 0;
        // Output is pulled in 1024-byte chunks; the stream's starting size is the input length,
        // and it grows as needed.
        final int len = 1024;

        final ByteArrayOutputStream os = new ByteArrayOutputStream(_buf.length);
        final byte[] buffer = new byte[len];
        // finish() was called above, so the deflater reports finished once all compressed output
        // has been drained through these calls.
        while (!def.finished()) {
            n = def.deflate(buffer);
            os.write(buffer, 0, n);
        }
        os.close();

        return os. toByteArray ();
    }

    /* Escapes '#', '/', whitespace and characters outside '!'..'~' as #xx. */
    public static String encodeName(final String _name) {
        char[] chars;
        StringBuffer out = new StringBuffer();
        String name = _name;
        try {
            chars = name.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final char c = chars[i];
                // Each escaped byte is written as exactly two hex digits. For example, tab becomes
                // "#09", and chars above 0xFF are written as their UTF-8 bytes.
                if ((c == '#') || (c == '/') || (c == '\t') || (c == ' ') || (c == '\r') || (c == '\n') || (c < '!')
                        || (c > '~')) {
                    // A high surrogate is taken together with the char after it, and i is advanced
                    // past it, so the pair is encoded as one code point rather than as two broken
                    // halves.
                    final String str = (c > 0xff && Character.isHighSurrogate(c) && i + 1 < chars.length)
                            ? new String(chars, i++, 2) : String.valueOf(c);
                    final byte[] bytes = (c > 0xff) ? str.getBytes("UTF-8") : new byte[] { (byte) c };
                    for (final byte b : bytes) {
                        out.append('#');
                        // OR-ing with 0x100 and dropping the first digit always leaves two hex
                        // digits; for example, 0x09 gives "109", which becomes "09".
                        out.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        } catch (final Exception _ex) {
            // Any exception, including one from a null name, returns the name as given, with no
            // escaping.
            return name;
        }
    }

    // Picks the hex form <...> when the font is a CID font or any mapped code has a nonzero high
    // byte; otherwise it writes the literal form (...) with octal escapes. With no font the text
    // chars are used as codes directly.
    public static String encodeText(final String _text, final FontObj _fontObj, final boolean _withByteOrderMark) {
        String s = "";
        StringBuffer out = new StringBuffer();
        char[] codes;
        String original = _text;
        try {
            if (_fontObj == null) {
                codes = original.toCharArray();
            } else {
                codes = unicodeToCharCode(original, _fontObj, false);
            }
            final boolean unicodeFontFlag = _fontObj != null && _fontObj.gfxFont != null && _fontObj.gfxFont.isCIDFont() ? true
                    : false;
            boolean convertToHex;

            if (unicodeFontFlag) {
                convertToHex = true;
            } else {

                convertToHex = false;
                for (final char code : codes) {
                    if ((code & 0xFF00) != 0) {
                        convertToHex = true;
                        break;
                    }
                }
            }
            if (convertToHex) {
                // The hex form encodes the original text chars, not the font codes, as four hex
                // digits each; for example, 'A' becomes "0041". Newlines are dropped.
                final char[] chars = original.toCharArray();
                out.append('<');
                // With _withByteOrderMark set, the string is prefixed with the FEFF byte-order mark.
                if (_withByteOrderMark) {
                    out.append("FEFF");
                }
                for (final char c : chars) {
                    if (c != '\n') {
                        int temp = (c >> 12) & 0xf;
                        out.append((char) (temp + ((temp <= 9) ? '0' : ('A' - 10))));
                        temp = (c >> 8) & 0xf;
                        out.append((char) (temp + ((temp <= 9) ? '0' : ('A' - 10))));
                        temp = (c >> 4) & 0xf;
                        out.append((char) (temp + ((temp <= 9) ? '0' : ('A' - 10))));
                        temp = c & 0xf;
                        out.append((char) (temp + ((temp <= 9) ? '0' : ('A' - 10))));
                    }
                }
                out.append('>');
            } else {
                out.append('(');
                for (int i = 0, len = codes.length; i < len; i++) {
                    // take 8 bits from the 16 bits unicode char
                    int code = codes[i] & 0xff;
                    // Bytes above 0x7F and the delimiters ( ) \ become three-digit octal escapes;
                    // for example, '(' (0x28) becomes "\050" and 0xE9 becomes "\351".
                    if (code > 0x7f || code == '(' || code == ')' || code == '\\') {
                        out.append('\\');
                        out.append((char) (((code >> 6) & 7) + '0'));
                        out.append((char) (((code >> 3) & 7) + '0'));
                        out.append((char) ((code & 7) + '0'));
                    } else {
                        // A newline becomes the escape \r when no font is given and a space when a
                        // font is given.
                        if (code == '\n') {
                            if (_fontObj == null) {
                                out.append("\\r");
                            } else {
                                out.append(' ');
                            }
                        } else {
                            out.append((char) code);
                        }
                    }
                }
                out.append(')');
            }
            s = out. toString ();
        } catch (final Exception _ex) {
            // The fallback escapes only parentheses and newlines and adds no enclosing delimiters.
            s = Utils.replace(Utils.replace(Utils.replace(original, "(", "\\050"), ")", "\\051"), "\n", "\\r");
        }
        return s;
    }

    /**
     * Converts a float to a string with at most the given number of digits to
     * the right of the decimal point. The string is cut off where the first
     * pair of consecutive zero digits begins.
     */
    static String fltToFloatStr(final float value, final int precision) {
        final String str = Float.toString(value); // Java uses scientific notation for
        // very small numbers ( < .001f)
        final int len = str.length();
        // Index of the first digit after the point. If there is no point, indexOf gives -1, so
        // this is 0.
        final int decimal = 1 + str.indexOf('.');
        // Scanning stops after precision fraction digits or at the end of the string.
        final int last = Math.min(len, decimal + precision);
        int index = decimal;
        int zeroes = 0;

        while (index < last) {
            if (str.charAt(index++) != '0') {
                zeroes = 0;
            } else {
                ++zeroes;
                if (zeroes == 2) {
                    break; // drop the run of zeroes and everything after it
                }
            }
        }

        // Drops the zeros counted at the stop. For 1.2005 with precision 4, index stops at 5 with
        // two zeros, so end=3 and the result is "1.2".
        final int end = index - zeroes;
        // When no fraction digit survives, one more char is kept so the string never ends in a
        // bare point. For example, 0.001 gives "0.0" and 3.0 gives "3.0".
        return str.substring(0, end + ((end == decimal) ? 1 : 0));
    }

    static String fltToNumberStr(final float value, final int precision) {
        final String str = fltToFloatStr(value, precision);
        // Drops a ".0" ending so whole numbers print as integers; for example, "3.0" becomes "3".
        return str.endsWith(".0") ? str.substring(0, str.indexOf('.')) : str;
    }

    // Writes the gray level with "g" for grayscale colors and the color's string with "rg"
    // otherwise; both are the lowercase operators.
    static String formatColorOp(final PdfColor color, final boolean fill) {
        final StringBuffer op = new StringBuffer();
        if (color.isGrayscale()) {
            op.append(color.toGrayString());
            op.append(" g");
        } else {
            op.append(color. toString ());
            op.append(" rg");
        }

        return op. toString ();
    }

    public static String[] getFieldValues(final PdfField field) {
        final PdfField.FieldValue fv = field.getValue();
        if (fv == null) {
            return null; // The value has not been set.
        }
        String[] rawValues;
        if (fv.isArray()) {
            rawValues = fv.strArray;
        } else {
            // Name values use the name text and string values use the string. Any other kind gives
            // null, and the method then returns null.
            String rawValue = fv.isName() ? fv.apName.getName()
                    : (fv.isString() ? fv.strValue /* value may have unicode text */:
                            null);
            rawValues = rawValue != null ? new String[] { rawValue } : null;
        }
        if (rawValues != null) {
            // Map export values to display values.
            if (field.optArray != null && field.optExport != null && field.optExport[0] != null) {
                final Vector<String> displayValues = new Vector<String>();
                for (final String element : rawValues) {
                    // Linear search for the raw value among the export values. A value not found
                    // leaves exportIndex equal to the array length and is skipped, so the result
                    // can be shorter than the raw values.
                    int exportIndex = 0;
                    for (final String element2 : field.optExport) {
                        if (element2.equals(element)) {
                            break;
                        }
                        ++exportIndex;
                    }
                    if (exportIndex < field.optExport.length) {
                        // Display text is taken from optArray at the same index as the matching
                        // export value.
                        displayValues.addElement((String) field.optArray[exportIndex]);
                    }
                }
                rawValues = displayValues.toArray(new String[displayValues.size()]);
            }
            return rawValues;
        } else {
            return null;
        }
    }

    /**
     * Divides the value by the scale and formats the result with
     * fltToFloatStr; a value equal to the scale gives "1.0".
     */
    static String intToFloatStr(final int value, final int precision, final int scale) {
        // value==scale is answered directly. Otherwise, for example, value 500 with scale 1000
        // gives 0.5, which formats as "0.5".
        if (value == scale) {
            return "1.0";
        } else {
            final float number = (float) value / (float) scale;
            return fltToFloatStr(number, precision);
        }
    }

    static String intToNumberStr(final int value, final int precision, final int scale) {
        final String str = intToFloatStr(value, precision, scale);
        return str.endsWith(".0") ? str.substring(0, str.indexOf('.')) : str;
    }

    public static String longToPdfDate(final long _date) {
        final StringBuffer st = new StringBuffer();
        try {
            // The quoted 'D:' is copied literally, and the pattern then gives fourteen digits from
            // year to second.
            final SimpleDateFormat sdf = new SimpleDateFormat("'D:'yyyyMMddHHmmss");
            final Date d = new Date(_date);

            final Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            final TimeZone tz = TimeZone.getDefault();
            st.append(sdf.format(d));

            // getOffset returns milliseconds, and integer division by 3,600,000 keeps whole hours
            // only; for example, an offset of 5.5 hours gives 5.
            final int hours_offset = (tz.getOffset(1, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.MILLISECOND)))
                    / (1000 * 3600);

            // A zero offset writes 'Z'; a nonzero one writes its sign. Either way the hour offset
            // follows, padded to two digits, with a trailing "'00'"; for example, +2 hours gives
            // "+02'00'".
            if (hours_offset == 0) {
                st.append('Z');
            } else {
                if (hours_offset > 0) {
                    st.append('+');
                } else {
                    st.append('-');
                }
            }
            final int abs_offset = Math.abs(hours_offset);
            if (abs_offset < 10) {
                st.append('0');
            }
            st.append(abs_offset);
            st.append("'00'");
        } catch (final Exception e) {
        }
        return st.toString();
    }

    // Stroke colors use the uppercase G and RG operators, and fill colors use lowercase g and rg.
    static String renderColorOp(final PdfColor color, final boolean is_stroke) {
        final StringBuffer op = new StringBuffer();
        if (color.isGrayscale()) {
            op.append(color.toGrayString());
            op.append(is_stroke ? " G" : " g");
        } else {
            op.append(color. toString ());
            op.append(is_stroke ? " RG" : " rg");
        }

        return op. toString ();
    }

    private static char[] unicodeToCharCode(final String _str, final FontObj _fontObj, final boolean _inArrayNotation) {
        final char[] codes = _str.toCharArray();
        final int len = _str.length();

        int i;
        final CharCodeToUnicode toUnicode = _fontObj.gfxFont.getToUnicode();
        for (i = 0; i < len; i++) {
            if (codes[i] > 0xff) {
                final int c = toUnicode. mapToCharCode (codes[i]);
                if (c != 0) {
                    codes[i] = (char) c;
                } else {
                    codes[i] = '\u00a4';
                }
            }
        }
        return codes;
    }
}
