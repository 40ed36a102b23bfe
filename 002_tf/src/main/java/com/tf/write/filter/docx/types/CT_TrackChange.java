package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;
import com.tf.write.filter.xmlmodel.w.HDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/**
 * A tracked change: its id, author and date.
 */
public final class CT_TrackChange extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_TrackChange() {
    }

    /** @return the id of the change; -1 when it is missing or not a number */
    public static int getId(Attributes attrs) {
        // An id that is missing or not a number gives -1.
        return toInt(attrs.getValue(W, "id"), -1);
    }

    public static String getAuthor(Attributes attrs) {
        return attrs.getValue(W, "author");
    }

    /** @return the date of the change; null when it is missing or not a date */
    public static HDate getDate(Attributes attrs) {
        return toDate(attrs.getValue(W, "date"));
    }

    public static boolean isAuthorDefined(Attributes attrs) {
        // getAuthor returns null when w:author is absent; this checks for that case without
        // reading the value.
        return attrs.getValue(W, "author") != null;
    }

    public static boolean isDateDefined(Attributes attrs) {
        return attrs.getValue(W, "date") != null;
    }

    private static int toInt(String v, int defaultValue) {
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static HDate toDate(String v) {
        if (v == null) {
            return null;
        }
        // The patterns are tried longest first. DateFormat.parse(String) need not consume the
        // whole string, so "yyyy-MM-dd" placed first would accept a full timestamp and drop its
        // time.
        String[] patterns = { "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };
        for (String pattern : patterns) {
            try {
                // A new format is made on each try because SimpleDateFormat is not thread-safe;
                // Locale.US keeps parsing independent of the default locale.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // A value without a trailing Z is also read as UTC, not as local time.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Trailing text past the pattern, such as fractional seconds, is ignored by parse.
                return new HDate(format.parse(v));
            } catch (ParseException e) {
                // try the next form
            }
        }
        // This is reached only when no pattern matches.
        return null;
    }
}
