/*
 * Breaks a string into lines no wider than a width limit, measured with a Paint, and hands them
 * out one per next() call. Text is cut at runs of spaces into word tokens; a token that fits is
 * appended whole, and one that does not is split by CharGroups into runs of ASCII and non-ASCII
 * characters. Non-ASCII runs, and any run that starts an empty line, are cut per character through
 * getBreakIndex, while an ASCII run on a line that already holds text moves whole to the next
 * line. The cursor, line buffer and width fields carry state between calls, and recycle resets
 * them for new content.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Safe Text Measure의 정보를 이용해 TextWrapper를 구현한다.
 */
public final class TextWrapper implements Iterator<String> {

    /**
     * Splits its source into alternating runs of ASCII and non-ASCII characters; the caller must
     * set source, length, cursor, mode and both begin indexes before iterating, as the outer
     * next() does.
     */
    static final class CharGroups implements Iterator<String> {
        String source;
        int length;
        int cursor;
        /**
         * Whether the run now being read is ASCII; it must match the character at cursor, or
         * next() first returns an empty run.
         */
        boolean asciiMode;
        int asciiBegin;
        int nonasciiBegin;

        @Override
        public final boolean hasNext() {
            return (cursor < length);
        }

        @Override
        public final String next() {
            String line = null;
                        
            final String source = this.source;
            // Scans from cursor until the character class changes, then returns the run that just
            // ended and flips the mode, so the next call starts on the new run. For "ab" followed
            // by two non-ASCII characters and then "c", the calls return "ab" (cursor 2), the two
            // non-ASCII characters (cursor 4), then "c" from the tail branch (cursor 5).
            for (int i=cursor; i<length; ++i) {
                char ch = source.charAt(i);
                // A char counts as ASCII when no bit above the low seven is set, that is when its
                // value is below 0x80.
                boolean ascii = (0 == (0xff80 & ch));
                
                if (ascii) {
                    if (!asciiMode) {
                        asciiMode = true;
                        asciiBegin = i;
                        
                        line = source.substring(nonasciiBegin, i);
                        cursor = i;
                        return line;
                    }
                } else {
                    if (asciiMode) {
                        asciiMode = false;
                        nonasciiBegin = i;
                        
                        line = source.substring(asciiBegin, i);
                        cursor = i;
                        return line;
                    }
                }
            }
            
            // No change of class before the end, so the rest of the source is the last run and the
            // iterator is exhausted.
            if (cursor < length) {
                line = source.substring(cursor);
                cursor = length;
            }
            
            // line is still null only when next() was called with cursor already at length.
            if (line == null) {
                throw new NoSuchElementException();
            }
            
            return line;            
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
    
    static boolean isAscii(char ch) {
        return (0 == (0xff80 & ch));
    }
    
    /**
     * Counts how many characters from offset fit in width by adding per-character widths until the
     * total passes width. The result is the index of the first character that does not fit, or the
     * length if all fit. With 10-pixel characters, width 25 and offset 0, the totals are 10, 20
     * and 30, so it returns 2.
     */
    private static int getBreakIndex(String source, int offset, Paint p, float width, boolean atLeast) {
        final int len = source.length();
        float w = p.measureText(String.valueOf(source.charAt(offset++)));
        
        if (w > width) {
            // When the first character alone is too wide, atLeast still lets one character through
            // so an empty line always makes progress; otherwise nothing fits.
            return atLeast ? 1 : 0;
        }
        
        int i = offset;
        float total = w;
        for (; i < len; ++i) {
            String c = String.valueOf(source.charAt(i));
            w = p.measureText(c);
            total += w;
            if (total > width) {
                break;
            }
        }
        return i;
    }
    
    private Paint textPaint;
    /**
     * Measures whole tokens and character runs in next(); init prepares it with the paint before
     * any measuring.
     */
    private SafeTextMeasurer safeMeasurer = new SafeTextMeasurer();
    private StringBuilder lineBuffer = new StringBuilder();
    /**
     * One CharGroups instance is reused for every token that overflows, and next() resets it field
     * by field.
     */
    private CharGroups tempCharGroups = new CharGroups();
    
    private String content;
    private int contentLength;
    /**
     * Index in content of the first character not yet placed on a returned line.
     */
    private int cursor;
    private float widthLimit;
    /**
     * Spaces counted after the current token; they are charged to the line only once the token
     * itself has fit.
     */
    private int spaces;
    /**
     * Start of the current token; after a partial fit, cursor is rebuilt from it plus the count of
     * token characters that were placed.
     */
    private int prevCursor;
    /**
     * Width of the text now held in lineBuffer.
     */
    private float textWidth;
    private float spaceWidth;
    
    
    /**
     * Leaves content unset, so contentLength stays 0 and hasNext() is false until recycle()
     * supplies content.
     */
    TextWrapper() {
    }
    
    public TextWrapper(String content, Paint textPaint, float widthLimit) {
        init(content, textPaint, widthLimit);
    }

    private void clearLine() {
        spaces = 0;
        textWidth = 0.0f;
        lineBuffer.setLength(0);        
    }
    
    /**
     * Returns the built line and resets width, spaces and buffer for the next one.
     */
    private String feedLine() {
        final String line = lineBuffer.toString();
        clearLine();
        return line;
    }
    
    private void init(String content, Paint textPaint, float widthLimit) {
        this.content = content;
        this.textPaint = textPaint;
        this.widthLimit = widthLimit;
        this.contentLength = content.length();
        // spaceWidth comes from textPaint and is used to charge the pending spaces after each
        // token.
        this.spaceWidth = textPaint.measureText(" ");
        
        safeMeasurer.prepare(textPaint);
    }
    
    @Override
    public final boolean hasNext() {
        return (cursor < contentLength);
    }

    @Override
    public final String next() {
        String token = null;
        
        final Paint textPaint = this.textPaint;
        final SafeTextMeasurer safeMeasurer = this.safeMeasurer;
        final StringBuilder lineBuffer = this.lineBuffer;
        
        final int contentLength = this.contentLength;
                
            // Each pass takes one token, fits it, then charges the spaces after it; the method
            // returns as soon as a line is full, or falls out of the loop when the content is used
            // up.
            while (cursor<contentLength) {              
                final int len = contentLength;
                final String content = this.content;
                
                // get token 
                prevCursor = cursor;
                int idx = cursor;
                int start = -1;
                boolean spaceOn = false;
                for (; idx<len; ++idx) {
                    char ch = content.charAt(idx);
                    if (ch == ' ') {
                        ++spaces;
                        if (!spaceOn) {
                            spaceOn = true;
                            start = idx;
                        }
                    } else if (spaceOn) {
                        // end of space block
                        int begin = cursor;
                        // Cursor moves past the spaces to the next word while token stops before
                        // them, so spaces are charged separately through the spaces count; leading
                        // spaces at cursor give an empty token.
                        cursor = idx;
                        token = content.substring(begin, start);
                        break;
                    }
                }
                
                // no space block ended: the rest of the content is the token
                if (idx >= len) {
                    if (cursor < len) {
                        int begin = cursor;
                        cursor = len;
                        token = content.substring(begin);
                    } else {
                        token = null;
                    }
                }
                
                // token 시작까지 붙일 수 있으면 붙인다.
                float w = safeMeasurer.measureText(token);
                textWidth += w;
                if (textWidth <= widthLimit) {
                    // append token to the line
                    lineBuffer.append(token);
                } else {
                    // Undo the add so that only the pieces actually appended are charged to the
                    // line.
                    textWidth -= w;
                    
                    // split the token into ascii / non-ascii groups and fit them one by one
                    final CharGroups charGroups = tempCharGroups;
                    int len2 = token.length();
                    // An empty token has no first character to classify, so it is rejected.
                    if (len2 <= 0) {
                        throw new IllegalArgumentException("empty string");
                    }
                    
                    charGroups.source = token;
                    charGroups.length = len2;
                    // Seeding the mode from the first character keeps the first call to
                    // charGroups.next() from returning an empty run.
                    charGroups.asciiMode = isAscii(charGroups.source.charAt(0));
                    charGroups.cursor = 0;
                    charGroups.asciiBegin = 0;
                    charGroups.nonasciiBegin = 0;
                    
                    // Characters of this token appended so far, counted across all runs.
                    int idx2 = 0;
                    while (charGroups.hasNext()) {
                        String actual = charGroups.next();
                        
                        w = safeMeasurer.measureText(actual);
                        textWidth += w;
                        
                        if (textWidth <= widthLimit) {
                            lineBuffer.append(actual);
                            idx2 += actual.length();
                            continue;
                        }
                            
                        textWidth -= w;
                        
                        // On an empty line, moving the run down would not help, so it is cut per
                        // character and gets at least one character.
                        boolean breakable = (textWidth == 0.0f);
                        if (breakable || !isAscii(actual.charAt(0))) {
                            // Non-ASCII runs may be cut at any character; an ASCII run on a
                            // non-empty line skips this block and moves whole to the next line.
                            int breakPos = getBreakIndex(actual, 0, textPaint, widthLimit - textWidth, breakable);
                            String appendable = actual.substring(0, breakPos);
                            
                            // The cut piece is charged with the paint's own measurement of it, not
                            // with safeMeasurer's.
                            textWidth += textPaint.measureText(appendable);
                            
                            lineBuffer.append(appendable);
                            idx2 += breakPos;
                            // The per-character sum can fit where the whole-run measurement did
                            // not; the run is then fully placed and the next run is tried.
                            if (breakPos == actual.length()) {
                                continue;
                            }
                        }
                            
                        // Rewind to the first unplaced character of the token; feedLine also
                        // zeroes spaces, so the spaces counted during this scan are counted again
                        // on the next call.
                        cursor = idx2 + prevCursor;
                        // done
                        return feedLine();
                    }
                }                
                
                // token에 공백이 지면을 초과하지 않을 경우 공백을 데이터 맨뒤에 추가하고 공백 정보는 clear한다.
                // 지면제약 Check.
                textWidth += (spaces*spaceWidth);

                // When the pending spaces overflow, the line is returned without them; cursor is
                // already past them, so they are dropped instead of starting the next line.
                if (textWidth > widthLimit) {
                    return feedLine();
                }
                
                // append spaces
                for (int i=spaces-1; i>=0; --i) {
                    lineBuffer.append(' ');
                }
                
                // clear spaces
                spaces = 0;
            } // while (cursor<contentLength)

            
            if (cursor != contentLength) {
                throw new java.util.NoSuchElementException();
            }
            
            // The content ran out before the limit was reached, so the partial line is the result;
            // with an empty buffer the last token is returned instead.
            if (lineBuffer.length() > 0) {
                token = feedLine();
            }

        return token;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Resets cursor and line state, then init rebinds content and paint and re-prepares the
     * measurer, so one instance can wrap many strings.
     */
    public final void recycle(String content, Paint textPaint, float widthLimit) {
        cursor = 0;
        clearLine();
        init(content, textPaint, widthLimit);
    }
}
