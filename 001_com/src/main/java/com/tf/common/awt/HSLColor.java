/*
 * Converts a colour from hue, saturation and lightness into red, green and blue floats. HSLtoRGB
 * derives two bounds, p and q, shifts the hue for each channel, maps each shifted hue onto a ramp
 * between p and q, and then caps the results at 1.
 */
package com.tf.common.awt;

public final class HSLColor {

    public static float[] HSLtoRGB(float first, float second, float third) {
        float one_third = 1f / 3f;
        float[] rgb = new float[3];

        float h = first;
        float s = second;
        float l = third;

        // Zero saturation gives grey, with all three channels equal to the lightness.
        if (s == 0) {
            // achromatic case
            rgb[0] = l;
            rgb[1] = l;
            rgb[2] = l;

        } else {

            // q is the top channel value and p = 2l - q is the bottom. For example, with h=0, s=1,
            // l=0.5 the else branch gives q = 0.5 + 1 - 0.5 = 1 and p = 0.
            float q, p;

            // chromatic case
            if (l < 0.5) {
                q = l * (1 + s);
            } else {
                q = l + s - (l * s);
            }

            p = 2 * l - q;

            // Calculate red (0), green (1), and blue (2)
            float t_r = 0f, t_g = 0f, t_b = 0f;
            // Red takes the hue one third ahead and blue one third behind; in the example, red is
            // 1/3, green 0 and blue -1/3.
            for (int i = 0; i < 3; i++) {
                switch (i) {
                case 0: /* red */
                    t_r = h + one_third;
                    break;
                case 1: /* green */
                    t_g = h;
                    break;
                case 2: /* blue */
                    t_b = h - one_third;
                    break;
                }

                // normalize
                if (i == 0) {
                    // A single ±1 shift puts the value in [0,1] when h lies in [0,1]; blue's -1/3
                    // becomes about 2/3.
                    if (t_r < 0) {
                        t_r += 1;
                    } else if (t_r > 1) {
                        t_r -= 1;
                    }
                } else if (i == 1) {
                    if (t_g < 0) {
                        t_g += 1;
                    } else if (t_g > 1) {
                        t_g -= 1;
                    }
                } else {
                    if (t_b < 0) {
                        t_b += 1;
                    } else if (t_b > 1) {
                        t_b -= 1;
                    }
                }

                // Calculate RGB
                if (i == 0) {
                    // The ramp rises from p to q below 1/6, stays at q up to 1/2, falls back to p
                    // up to 2/3, and is p after that. The example yields red 1, green 0 and blue
                    // about 0.
                    if (6 * t_r < 1) {
                        rgb[0] = p + (q - p) * 6 * t_r;
                    } else if (2 * t_r < 1) {
                        rgb[0] = q;
                    } else if (3 * t_r < 2) {
                        rgb[0] = ((2.0f / 3.0f) - t_r) * (q - p) * 6 + p;
                    } else {
                        rgb[0] = p;
                    }

                } else if (i == 1) {
                    if (6 * t_g < 1) {
                    rgb[1] = p + (q - p) * 6 * t_g;
                    } else if (2 * t_g < 1) {
                        rgb[1] = q;
                    } else if (3 * t_g < 2) {
                        rgb[1] = ((2.0f / 3.0f) - t_g) * (q - p) * 6 + p;
                    } else {
                        rgb[1] = p;
                    }

                } else {
                    if (6 * t_b < 1) {
                        rgb[2] = p + (q - p) * 6 * t_b;
                    } else if (2 * t_b < 1) {
                        rgb[2] = q;
                    } else if (3 * t_b < 2) {
                        rgb[2] = ((2.0f / 3.0f) - t_b) * (q - p) * 6 + p;
                    } else {
                        rgb[2] = p;
                    }
                }
            }

        }

        // Only the upper bound is capped; nothing here raises a value below 0.
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.min(1f, rgb[i]);
        }

        return rgb;
    }

}
