/*
 * Holds a line of text as an ordered list of StyledText pieces, each with its own font. Their
 * combined measurements are kept up to date as pieces are appended: the total width is the sum of
 * piece widths, the maximum height is that of the tallest piece, and the baseline comes from that
 * tallest piece's descent. It implements CharSequence by walking the pieces with a running
 * character count, so indexes span piece boundaries. Instances come from obtain and go back
 * through release, which also returns each piece to the StyledText pool. Changing the zoom
 * re-measures every piece and rebuilds the totals.
 */
package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;
import java.util.List;

/**
 * It is a string consisting of multiple styled texts.
 */
public final class MultiStyledText implements CharSequence {
    /**
     * Pool of released instances, holding at most 10. The contained texts are cleared when an instance is
     * released or obtained.
     */
    private static ArrayList<MultiStyledText> pool = new ArrayList<MultiStyledText>();

    /**
     * Reuses the most recently released instance when the pool has one; release has already zeroed
     * its totals through recycle, so only the zoom, paint and list are reset here. A null baseFont
     * becomes a fresh default Paint, as in the constructor.
     */
    public static MultiStyledText obtain(Paint baseFont, float zoomFactor) {
        MultiStyledText result;
        if (!pool.isEmpty()) {
            result = pool.remove(pool.size() - 1);
            result.zoomFactor = zoomFactor;
            result.defaultTextPaint = baseFont != null ? baseFont : new Paint();
            result.textList.clear();
        } else {
            result = new MultiStyledText(baseFont, zoomFactor);
        }

        return result;
    }

    /**
     * Returns every piece to the StyledText pool, empties this instance and pools it unless 10 are
     * already held; past that the instance is just dropped.
     */
    public static void release(MultiStyledText result) {
        for (int i = 0, length = result.textList.size(); i < length; i++) {
            StyledText.release(result.textList.get(i));
        }

        result.recycle();

        if (MultiStyledText.pool.size() < 10) {
            MultiStyledText.pool.add(result);
        }
    }

    public static void release(List<MultiStyledText> textSeqs) {
        for (MultiStyledText textSeq : textSeqs) {
            MultiStyledText.release(textSeq);
        }
    }

    private float maxHeight;
    private float baseline;
    private float totalWidth;
    private float zoomFactor;
    private ArrayList<StyledText> textList;
    /**
     * Scratch object reused by appendSizeInfo so that measuring does not allocate per piece.
     */
    private Paint.FontMetrics tempFontMetrics = new Paint.FontMetrics();

    Paint defaultTextPaint;

    public MultiStyledText(Paint baseFont, float zoomFactor) {
        this.zoomFactor = zoomFactor;
        this.textList = new ArrayList<StyledText>();
        defaultTextPaint = baseFont != null ? baseFont : new Paint();
    }

    /**
     * Adds the piece's width to the total; only a piece taller than all before it moves maxHeight
     * and the baseline. For example, heights 12 then 18, with the second piece's descent 4, give
     * maxHeight 18 and baseline 14 from the top.
     */
    private void appendSizeInfo(StyledText newText) {
        totalWidth += newText.width;
        if (newText.height > maxHeight) {
            maxHeight = newText.height;

            Paint.FontMetrics fontMetrics = tempFontMetrics;
            newText.textPaint.getFontMetrics(fontMetrics);
            baseline = maxHeight - fontMetrics.descent;
        }
    }

    /**
     * Note: other's reference is not added.
     */
    final void append(MultiStyledText other) {
        // Brings the other text to this zoom; its pieces are then appended one by one, shared
        // rather than copied.
        other.setZoomFactor(zoomFactor);

        for (int i = 0, length = other.textList.size(); i < length; i++) {
            append(other.getText(i));
        }
    }

    public final void append(StyledText newText) {
        // A piece measured at another zoom is re-measured first, so the totals only ever add sizes
        // at this text's zoom.
        if (newText.zoomFactor != zoomFactor) {
            newText.setZoomFactor(zoomFactor);
        }

        textList.add(newText);
        appendSizeInfo(newText);
    }

    public final void append(String content, CellFont cellFont) {
        append(StyledText.obtain(defaultTextPaint, content, cellFont, zoomFactor));
    }

    public final float getBaseline() {
        return baseline;
    }

    @Override
    public final char charAt(int index) {
        if (index < 0) {
            throw new StringIndexOutOfBoundsException(index);
        }

        // n counts characters up to the end of piece i; the first piece where n passes index holds
        // it, at index - (n - piece length). With pieces "ab" and "cde", index 3 stops at the
        // second piece with n = 5 and reads its character 1, 'd'; an index at or past the total
        // length falls through to the throw.
        for (int i = 0, n = 0, length = textList.size(); i < length; i++) {
            StyledText st = textList.get(i);
            n += st.length();
            if (n > index) {
                return st.charAt(index - n + st.length());
            }
        }

        throw new StringIndexOutOfBoundsException(index);
    }

    public final Paint getDefaultTextPaint() {
        return defaultTextPaint;
    }

    public final float getMaxHeight() {
        return maxHeight;
    }

    public final StyledText getText(int index) {
        return textList.get(index);
    }

    public final int getTextCount() {
        return textList.size();
    }

    public final float getTotalWidth() {
        return totalWidth;
    }

    public final float getZoomFactor() {
        return zoomFactor;
    }

    public final boolean isEmpty() {
        return textList.isEmpty();
    }

    @Override
    public final int length() {
        int length = 0;
        for (int i = 0, size = textList.size(); i < size; i++) {
            StyledText st = textList.get(i);
            length += st.length();
        }
        return length;
    }

    /**
     * Drops the piece references without returning them to the StyledText pool, unlike release,
     * and zeroes the totals; the zoom and paint are kept.
     */
    public final void recycle() {
        textList.clear();

        maxHeight = 0;
        totalWidth = 0;
        baseline = 0;
    }

    /**
     * Only a real change re-measures: the totals are zeroed and rebuilt by passing each re-zoomed
     * piece through appendSizeInfo, which also recalculates the baseline once a piece with
     * positive height is added.
     */
    public final void setZoomFactor(float newZoom) {
        if (zoomFactor != newZoom) {
            zoomFactor = newZoom;

            maxHeight = 0;
            totalWidth = 0;

            for (int i = 0, size = textList.size(); i < size; i++) {
                StyledText text = textList.get(i);
                text.setZoomFactor(newZoom);
                appendSizeInfo(text);
            }
        }
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        if (end < 0 || start > end) {
            throw new IndexOutOfBoundsException();
        }

        StyledText startText = null;
        int offset = 0;
        int i = 0;

        // Finds the piece holding start and leaves offset at that piece's first character index.
        for (int size = textList.size(); i < size; i++) {
            startText = textList.get(i);
            offset += startText.length();
            if (offset > start) {
                offset -= startText.length();
                break;
            }
        }

        // A start at or past the total length matches no piece.
        if (i >= textList.size()) {
            throw new IndexOutOfBoundsException();
        }

        MultiStyledText result = MultiStyledText.obtain(defaultTextPaint, zoomFactor);

        // When the range runs past the start piece, the result takes the tail of the start piece,
        // the whole pieces in between and the head of the piece holding end. Example: pieces "ab",
        // "cde", "fg" with start 1 and end 6 give offset 0, then "b", a copy of "cde", and "f"
        // from "fg", which reads "bcdef".
        if (startText.length() < end - offset) {
            StyledText text = startText.subtext(start - offset);
            offset = start + text.length();

            for (int n = textList.size(); offset < end; ) {
                // A piece of this text itself (a middle one, or the first when start is at its
                // beginning) is copied, so the result owns every piece it holds.
                result.append(text != textList.get(i) ? text : text.derive(text.content));
                i++;

                if (i >= n) {
                    if (offset < end) {
                        throw new IndexOutOfBoundsException();
                    }
                    break;
                }

                text = textList.get(i);
                offset += text.length();
            }

            // Steps offset back to the start of the piece holding end, so end - offset is the
            // count of its characters to keep.
            offset -= text.length();
            result.append(text.subtext(0, end - offset));
        } else {
            // Start and end fall in the same piece, so one subtext covers the range.
            result.append(startText.subtext(start - offset, end - offset));
        }

        return result;
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0, size = textList.size(); i < size; i++) {
            StyledText text = textList.get(i);
            buffer.append(text.toString());
        }
        return buffer.toString();
    }
}
