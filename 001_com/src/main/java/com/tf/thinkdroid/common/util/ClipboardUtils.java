package com.tf.thinkdroid.common.util;

import android.text.Annotation;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;

/**
 * Utility class for internal clipboard functionality.
 */
public final class ClipboardUtils {
    /**
     * Sets a span to a Spannable to identify clipboardText.
     */
    public static void setTFClipboardText(Spannable spannableText) {
        // Key and value must match the strings checked in isTFClipboardText.
        Annotation tf = new Annotation(
                "com.tf.thinkdroid.clipboard.key", "com.tf.thinkdroid.clipboard.value");

        spannableText.setSpan(
                tf, 0, spannableText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Determines whether the clipboard text is this application's clipboard text or not.
     */
    public static boolean isTFClipboardText(CharSequence cs) {
        boolean isTAClipboardText = false;

        if (cs instanceof Spanned) {
            Annotation[] spans = ((Spanned) cs).getSpans(
                    0, cs.length(), Annotation.class);

            if ((spans != null) && (spans.length > 0)) {
                String key = spans[0].getKey();
                String value = spans[0].getValue();

                if ("com.tf.thinkdroid.clipboard.key".equals(key) && 
                        "com.tf.thinkdroid.clipboard.value".equals(value)) {
                    isTAClipboardText = true;
                }
            }
        }
        return isTAClipboardText;
    }

    /**
     * Creates a {@linkplain RunBreaker} object for a spannable text.
     */
    public static RunBreaker createRunBreak(Spanned text) {
        return new RunBreaker(text);
    }

    /**
     * Internal {@linkplain Run} object for a segment of sub-text.<br>
     * One {@linkplain Run} is composed of 2 points and 1 span object 
     * like following.<br>
     * <br>
     * TextAppearanceSpan(attrs) [ {start index} ,  {end index} )<br>
     */
    public static final class Run {
        public int mStart;
        public int mEnd;
        public TextAppearanceSpan mSpan;

        Run(int startPoint, int endPoint, 
                TextAppearanceSpan span) {
            mStart = startPoint;
            mEnd = endPoint;
            mSpan = span;
        }
        
        public String toString() {
            return String.format("run (%d, %d)", mStart, mEnd);
        }
    }

    /**
     * Internal {@linkplain Run} breaker used in {@linkplain ClipboardUtils}. 
     */
    public static final class RunBreaker {
        public ArrayList<Run> mRuns = new ArrayList<Run>();
        private Spanned mText;
        
        /**
         * Splits the text into consecutive runs covering every character; styled runs take their
         * span's range and unstyled characters are merged into one run.
         */
        RunBreaker(Spanned text) {
            mText = text;
            
            Run current = null;
            int count = mText.length();
            for (int i = 0; i < count; ++i) {
                int tmpStart = i;
                final TextAppearanceSpan[] spans = mText.getSpans(tmpStart, 
                        tmpStart, TextAppearanceSpan.class);
                
                TextAppearanceSpan best = getBest(i, spans);
                
                if (best != null) {
                    // Clearing current makes unstyled text after a styled run start a new run
                    // instead of extending the earlier one.
                    if (current != null) 
                        current = null;
                    
                    tmpStart = i;
                    final int end = mText.getSpanEnd(best);
                    
                    mRuns.add(new Run(tmpStart, end, best));
                    // Jumps past the styled run; the loop increment resumes at its end, so
                    // overlapping spans starting inside are skipped.
                    i = end - 1;
                } else {
                    // no run here, add a run with a non-styled text.
                    if (current == null) {
                        current = new Run(i, i+1, null);
                        
                        mRuns.add(current);
                    } else {
                        current.mEnd = i+1;
                    }
                }
            }
        }
        
        /**
         * Returns only a non-empty span starting exactly at start, so spans that merely cover the
         * position are ignored.
         */
        private TextAppearanceSpan getBest(
                int start, TextAppearanceSpan[] spans) {
            TextAppearanceSpan res = null;
            int tmpStart;
            int tmpEnd;
            for (TextAppearanceSpan span : spans) { 
                tmpStart = mText.getSpanStart(span);
                tmpEnd = mText.getSpanEnd(span);
                
                // take the first non-empty span starting at this position
                if (start == tmpStart && tmpStart != tmpEnd) {
                    res = span;
                    break;
                }
            }

            return res;
        }
    }
    
    /**
     * Uninstantiable.
     */
    private ClipboardUtils() {
        /* uninstantiable */
    }
}
