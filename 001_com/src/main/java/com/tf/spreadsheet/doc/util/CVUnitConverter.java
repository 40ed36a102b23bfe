package com.tf.spreadsheet.doc.util;

import com.tf.common.awt.TFToolkit;

/**
 * This is a helper class to convert between various units.
 */
public final class CVUnitConverter {

    /**
     * Read once at class load; later changes to screen resolution are not seen.
     */
    public static final int SCR_RES = TFToolkit.getScreenResolution();
    private static final int TWIP_PER_INCH = 1440;
    private static final double POINT_PER_INCH = 72; //# of point per inch
    private static final double TWIP_PER_POINT = 20; //# of twip per point
    /**
     * Rounded value; 72 / 25.4 is about 2.8346.
     */
    private static final double POINT_PER_MM = 2.835; // # of point per millimeter

    /**
     * Public and mutable, so callers can rescale every point/pixel conversion. Example: 96 dpi
     * gives 96 / 72 = 1.333.
     */
    public static double pointToPixelFactor = SCR_RES / POINT_PER_INCH;

    public static double MMtoPoint(double mm) {
        return mm * POINT_PER_MM;
    }

    public static double INtoPoint(double inch) {
    return inch * POINT_PER_INCH; // # of points per inch
    }

    public static double PointtoIn(double pt) {
    return pt / POINT_PER_INCH; // # of points per inch
    }
    
    /**
     * point 값을 pixel 값으로 변환한다. (반올림)
     * 
     * @param distance point 값을 받는다.
     * @param frSessionNeedsUpdating 사용되지 않음
     * @return the pixel size based on "pointToPixelFactor" (when you make
     *         conversion of pt to pixel)
     */
    public static int pixelFromPoint(double distance, boolean frSessionNeedsUpdating) 
    {
    	distance *= pointToPixelFactor;
    	return (int) Math.round(distance);
    }

    /**
     * pixel 값을 point 값으로 변환한다. (소수점 이하 버림)
     * 
     * @param distance in pixel
     * @param frSessionNeedsUpdating 사용되지 않음
     * @return the point size based on "pointToPixelFactor" (when you make
     *         conversion of pixel to pt)
     */
    public static int pointFromPixel(double distance, boolean frSessionNeedsUpdating) 
    {
    	distance /= pointToPixelFactor;
        // Truncates toward zero, while pixelFromPoint rounds, so a round trip can lose one unit.
        return (int) distance;
    }

    /**
     * convert of twip to pixel
     * @param twip
     * @return pixel
     */
    public static final int twipToPixel(int twip) 
    {
    	// Integer math: the multiply comes first to keep precision, and the division truncates.
    	// Example: 96 * 300 / 1440 = 20.
    	return SCR_RES * twip / TWIP_PER_INCH;
    }
    /**
     * convert of twip to pixel
     * @param twip
     * @return pixel
     */
    public static final double twipToPixel(double twip) 
    {
    	return (twip * SCR_RES) / TWIP_PER_INCH;
    }
    
    /**
     * convert of twip to point
     * @param twip
     * @return point
     */
    public static final double twipToPoint(short twip) {
        return (double) twip / TWIP_PER_POINT;
    }
    
    /**
     * convert of pixel to twip
     * @param pixel
     * @return twip
     */
    public static final int pixelToTwip(int pixel) {
    	// Integer division truncates. Example: 7 px at 96 dpi gives 10080 / 96 = 105.
    	return pixel * TWIP_PER_INCH / SCR_RES;
    }
    
    /**
     * convert of pixel to twip
     * @param pixel
     * @return twip
     */
    public static final double pixelToTwip(double pixel) {
    	return (pixel * TWIP_PER_INCH) / SCR_RES;
    }
    
    /**
     * convert of point to twip
     * @param point
     * @return twip
     */
    public static final int pointToTwip(double point) {
    	// Truncates the fraction; 1.04 pt gives 20 twips.
    	return (int) (point * TWIP_PER_POINT);
    }
    
}
