/*
 * Packed-ARGB int helpers: read the red and green bytes, rebuild an opaque color, and darken a
 * color by scaling each channel by 0.7 and truncating, once or repeatedly.
 */
package com.tf.cvchart.view.abs;

final class IntColorUtils {
    public static int getRed(int rgb) {
        return (rgb >> 16) & 0xFF;
    }

    public static int getGreen(int rgb) {
        return (rgb >> 8) & 0xFF;
    }

    public static int getRGB(int r, int g, int b) {
        // Alpha is always set to 0xFF; channels are OR'd without masking, so each must already be
        // 0-255.
        return ((0xFF << 24) | (r << 16) | (g << 8) | b);
    }

    public static int getDarkerColor(int rgb) {
        return getRGB(
                       (int) (0.7 * getRed(rgb)),
                       (int) (0.7 * getGreen(rgb)),
                       (int) (0.7 * (rgb & 0xFF)));
    }

    /**
     * With n of 0 or less, rgb comes back unchanged; with n = 2, a channel of 255 becomes 178,
     * then 124.
     */
    public static int getDarkerColor(int rgb, int n) {
        // darken the color n times
        for (int i = n - 1; i >= 0; i--) {
            rgb = getDarkerColor(rgb);
        }
        return rgb;
    }
}
