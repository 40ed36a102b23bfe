package com.tf.thinkdroid.calc.view.util;

import android.graphics.Paint;

/**
 * Measures long texts in chunks, so that no single measured run gets wider than about {@link Short#MAX_VALUE}
 * pixels.
 */
public final class SafeTextMeasurer {
    private Paint paint;
    private int maxCharCount;

    public final float measureText(String text) {
        float result = 0;
        int length = text.length();
        int maxCharCount = this.maxCharCount;
        Paint textPaint = paint;

        // Short texts are measured in one call; longer ones in chunks of maxCharCount plus a
        // remainder.
        if (length < maxCharCount) {
            result = textPaint.measureText(text);
        } else {
            int index = 0;
            for (int n = length / maxCharCount, i = 0; i < n; i++) {
                int nextIndex = index + maxCharCount;
                float charWidth = textPaint.measureText(text, index, nextIndex);
                result += charWidth;
                index = nextIndex;
            }
            result += textPaint.measureText(text, index, length);
        }

        return result;
    }

    /**
     * @param textPaint
     *            the paint to measure with; the chunk size is derived from the width of "W".
     */
    public final void prepare(Paint textPaint) {
        if (textPaint == null) {
            throw new NullPointerException("null parameter");
        }

        int maxCharCount;

        // Assumes no character is wider than twice a rounded "W"; e.g. a 10 px "W" gives 20 and
        // chunks of 32767 / 20 = 1638 characters.
        int wLength = (int) (textPaint.measureText("W") * 2 + 0.5f);
        // A paint where "W" measures under 0.25 px gives wLength 0 and an ArithmeticException
        // here.
        maxCharCount = Short.MAX_VALUE / wLength;

        this.paint = textPaint;
        this.maxCharCount = maxCharCount;
    }
}
