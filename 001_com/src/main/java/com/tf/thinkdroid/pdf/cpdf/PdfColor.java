package com.tf.thinkdroid.pdf.cpdf;

/**
 * An annotation colour held as an ARGB int. An alpha of 0 means "no colour" (nothing is filled or
 * stroked), so new PdfColor(0) stands for a transparent, unset colour.
 */
public final class PdfColor {
    private final int argb;

    public PdfColor(int argb) {
        this.argb = argb;
    }

    /**
     * Components in the PDF range 0..1, e.g. (1, 0.5, 0) gives 0xFFFF7F00; the result is opaque.
     */
    public PdfColor(double r, double g, double b) {
        this(0xFF000000 | (toByte(r) << 16) | (toByte(g) << 8) | toByte(b));
    }

    /**
     * Clamps to 0..255 and rounds to nearest, e.g. 0.2 gives 51. NaN passes both tests, and the
     * cast turns it into 0.
     */
    private static int toByte(double c) {
        if (c <= 0) {
            return 0;
        }
        if (c >= 1) {
            return 255;
        }
        return (int) (c * 255 + 0.5);
    }

    // A component byte written as a PDF number in 0..1, e.g. 255 gives "1" and 128 "0.502"
    private static String component(int c) {
        return PdfUtils.fltToNumberStr(c / 255f, 3);
    }

    public final int intValue() {
        return argb;
    }

    public final boolean isValid() {
        // The unsigned shift reads the alpha byte even when the int is negative, which every
        // opaque colour is.
        return (argb >>> 24) != 0;
    }

    /**
     * Alpha is ignored, so a transparent grey also counts as grey.
     */
    public final boolean isGrayscale() {
        final int r = (argb >> 16) & 0xFF;
        final int g = (argb >> 8) & 0xFF;
        final int b = argb & 0xFF;
        return r == g && g == b;
    }

    /** The grey level for the g/G operators, read from the red byte of a grey colour. */
    public final String toGrayString() {
        return component((argb >> 16) & 0xFF);
    }

    /** The colour as an array entry, e.g. "[1 0 0]", for /C, /IC, /BC and /BG. */
    public final String toPDFString() {
        return "[" + toString() + "]";
    }

    /** The three operands of the rg/RG operators, e.g. "1 0 0". */
    @Override
    public final String toString() {
        return component((argb >> 16) & 0xFF) + ' ' + component((argb >> 8) & 0xFF) + ' '
                + component(argb & 0xFF);
    }
}
