package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.RatioColor;

public final class GammaCorrection {

    private static float MAX_RGB_VALUE = 255.0f;

    /**
     * Takes a ratio from 0 to 1 and returns a table index divided by 255, e.g. an index of 128
     * gives about 0.502.
     */
    public static float applyGamma(float value) {
        return GammaCorrectionTable.convert(value) / MAX_RGB_VALUE;
    }

    /**
     * The ratio is scaled to 0..255 and truncated; a value above 1 or below 0 is out of the
     * table's range and throws.
     */
    private static float applyInvGamma(float value) {
        return InverseGammaCorrectionTable.convert((int) (MAX_RGB_VALUE * value));
    }

    /**
     * Calculate gamma of this color
     * 
     * @param originalColor
     * @return gamma-corrected color
     */
    public static RatioColor applyGamma(RatioColor originalColor) {

        // redColor
        float r = applyGamma(originalColor.red);

        // green color
        float g = applyGamma(originalColor.green);

        // blue color
        float b = applyGamma(originalColor.blue);

        // alpha
        float alpha = originalColor.alpha;

        return new RatioColor(r, g, b, alpha);
    }

    /**
     * Calculate inverse gamma of this color
     * 
     * @param originalColor
     * @return inverse gamma-corrected color
     */
    public static RatioColor applyInvGamma(RatioColor originalColor) {

        // redColor
        float r = applyInvGamma(originalColor.red);

        // green color
        float g = applyInvGamma(originalColor.green);

        // blue color
        float b = applyInvGamma(originalColor.blue);

        // alpha
        float alpha = originalColor.alpha;

        return new RatioColor(r, g, b, alpha);

    }
}
