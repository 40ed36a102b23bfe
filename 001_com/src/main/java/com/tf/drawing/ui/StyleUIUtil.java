/*
 * Translates a shadow style index from the UI into shadow parameters: a type code, two scale
 * factors, a shear factor, a perspective term and an origin. Each method is an independent switch
 * on the same index, so a style is described by calling all of them with one number. Any index
 * outside 0 to 20 gets the same values as index 0: type 0, unit scales, zero shear, no perspective
 * and origin (0, 0).
 */
package com.tf.drawing.ui;

public final class StyleUIUtil implements StyleUIConstants {

    /**
     * Twelve indexes map to type 2, index 13 maps to 1, indexes 17 and 18 map to 5, and every
     * other index maps to 0.
     */
    public static int getShadowTypeFromUI(int type) {
	    switch (type) {
        case 3:
        case 4:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 15:
        case 16:
        case 19:
        case 20:
            return 2;
        case 13:
            return 1;
        case 17:
        case 18:
            return 5;
        default:
            return 0;
        }
    }
    
    /**
     * Only indexes 9 and 10 change the horizontal scale, to 0.75 and 1.25. Indexes 11, 12 and 15
     * to 20 have no case and fall to the default of 1.0.
     */
    public static double getShadowScaleXToXFromUI(int type) {
        switch (type) {
        case 0:
            return 1.0;
        case 1:
            return 1.0;
        case 2:
            return 1.0;
        case 3:
            return 1.0;
        case 4:
            return 1.0;
        case 5:
            return 1.0;
        case 6:
            return 1.0;
        case 7:
            return 1.0;
        case 8:
            return 1.0;
        case 9:
            return 0.75;
        case 10:
            return 1.25;

        case 13:
            return 1.0;
        case 14:
            return 1.0;
        default:
            return 1.0;
        }
    }

    /**
     * Odd and even pairs mirror each other: 3, 7 give +√3/2 and 4, 8 give −√3/2, while 11, 15 give
     * +√2 and 12, 16 give −√2; the rest give no shear.
     */
    public static double getShadowScaleYToXFromUI(int type) {
        switch (type) {
        case 0:
            return 0.0;
        case 1:
            return 0.0;
        case 2:
            return 0.0;
        case 3:
            return SKEWFACTOR_ROOT3_PER2;
        case 4:
            return -SKEWFACTOR_ROOT3_PER2;
        case 5:
            return 0.0;
        case 6:
            return 0.0;
        case 7:
            return SKEWFACTOR_ROOT3_PER2;
        case 8:
            return -SKEWFACTOR_ROOT3_PER2;
        case 9:
            return 0.0;
        case 10:
            return 0.0;
        case 11:
            return SKEWFACTOR_ROOT2;
        case 12:
            return -SKEWFACTOR_ROOT2;
        case 13:
            return 0.0;
        case 14:
            return 0.0;
        case 15:
            return SKEWFACTOR_ROOT2;
        case 16:
            return -SKEWFACTOR_ROOT2;
        case 17:
            return 0.0;
        case 18:
            return 0.0;
        case 19:
            return 0.0;
        case 20:
            return 0.0;
        default:
            return 0.0;
        }
    }

    /**
     * A negative value flips the shadow vertically. 7 and 8 give −0.5, 15, 16 and 20 give −1.0, 3,
     * 4 and 19 give 0.5, and 9 and 10 match their horizontal 0.75 and 1.25.
     */
    public static double getShadowScaleYToYFromUI(int type) {
        switch (type) {
        case 0:
            return 1.0;
        case 1:
            return 1.0;
        case 2:
            return 1.0;
        case 3:
            return 0.5;
        case 4:
            return 0.5;
        case 5:
            return 1.0;
        case 6:
            return 1.0;
        case 7:
            return -0.5;
        case 8:
            return -0.5;
        case 9:
            return 0.75;
        case 10:
            return 1.25;
        case 11:
            return 1.0;
        case 12:
            return 1.0;
        case 13:
            return 1.0;
        case 14:
            return 1.0;
        case 15:
            return -1.0;
        case 16:
            return -1.0;
        case 17:
            return 1.0;
        case 18:
            return 1.0;
        case 19:
            return 0.5;
        case 20:
            return -1.0;
        default:
            return 1.0;
        }
    }
    
    /**
     * Example: index 11 yields −1/4096 ≈ −0.000244, and so do 12, 15 and 16; 19 uses half that,
     * −1/8192.
     */
    public static double getShadowPerspectiveYFromUI(int type) {
        switch (type) {
        case 11:
            return -1.0 / 4096.0;
        case 12:
            return -1.0 / 4096.0;
        case 15:
            return -1.0 / 4096.0;
        case 16:
            return -1.0 / 4096.0;
        case 19:
            return -1.0 / 8192.0;
        default:
            return 0.0;
        }
    }
    
    /**
     * Returns a new {x, y} array on each call. Example: index 11 gives (−0.5, 0.5). Together with
     * type 2, x scale 1.0, shear √2, y scale 1.0 and perspective −1/4096, that makes the full set
     * for that style.
     */
    public static double[] getShadowOriginFromUI(int type) {
        double shadowOriginX = 0.0, shadowOriginY = 0.0;
        
        switch (type) {
        case 0:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 1:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 2:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 3:
            shadowOriginX = 0.0;
            shadowOriginY = 0.5;
            break;
        case 4:
            shadowOriginX = 0.0;
            shadowOriginY = 0.5;
            break;
        case 5:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 6:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 7:
            shadowOriginX = 0.0;
            shadowOriginY = 0.5;
            break;
        case 8:
            shadowOriginX = 0.0;
            shadowOriginY = 0.5;
            break;
        case 9:
            shadowOriginX = -0.5;
            shadowOriginY = -0.5;
            break;
        case 10:
            shadowOriginX = 0.5;
            shadowOriginY = 0.5;
            break;
        case 11:
            shadowOriginX = -0.5;
            shadowOriginY = 0.5;
            break;
        case 12:
            shadowOriginX = 0.5;
            shadowOriginY = 0.5;
            break;
        case 13:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 14:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 15:
            shadowOriginX = -0.5;
            shadowOriginY = 0.5;
            break;
        case 16:
            shadowOriginX = 0.5;
            shadowOriginY = 0.5;
            break;
        case 17:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 18:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        case 19:
            shadowOriginX = 0.0;
            shadowOriginY = 0.5;
            break;
        case 20:
            shadowOriginX = 0.0;
            shadowOriginY = 0.5;
            break;
        default:
            shadowOriginX = 0.0;
            shadowOriginY = 0.0;
            break;
        }
        return new double[] { shadowOriginX, shadowOriginY };
    }
}
