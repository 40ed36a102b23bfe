package com.tf.write.util;

import com.tf.common.awt.TFToolkit;

/**
 * This class takes charge of converting from one measurement unit to another.
 * Values are converted to twips first, then to the target unit.
 * twip:  1 pt =  20 twip
 */
public final class Converter {

	/**
	 * Index order matches the unit codes in convert: 0 twip, 1 pt, 2 mm, 3 cm, 4 in, 5 px.
	 */
	public static final String[] UNIT_STR = {"twip", "pt", "mm", "cm", "in", "px"};
	public static final String[] UNIT_STR2 = {"twip", "point", "mm", "cm", "Inches", "pixel"};

    /**
     * Read once at class load; later screen resolution changes are not picked up.
     */
    public static final int DPI = TFToolkit.getScreenResolution();
	
	public static final int SCREEN_RESOLUTION = DPI;

	public static float pixel2twip(float pixel) {
		return pixel / DPI * 1440f;
	}

	public static float twip2pixel(float twip) {
		return twip / 1440f * DPI;
	}

	public static float pixel2twip(int pixel) {
		return (float)pixel / DPI * 1440;
	}

	public static float point2pixel(float point) {
		// One point is 20 twips, so at 96 DPI 12 pt gives 12 / 1440 * 96 * 20 = 16 px.
		return point / 1440f * DPI * 20f;
	}
    
	/**
	 * Converts from one measurement unit to another number.
	 * @param from	the original measurement unit.
	 * @param num	the number which will be converted.
	 * @param to	the unit to be converted to.
	 * @return the result after converting.
	 */    
    public static float convert(int from, float num, int to) {
        
		// Every unit goes to twips first, then from twips to the target; for example 2.54 cm
		// becomes 1440 twips, then 1 inch.
		if (from != to) {
			switch (from) {
				case 0:
					break; // twip, no change.

				case 1:
					num *= 20f;
					break;  // point, convert to twip first.

				case 2:
					num *= 56.7f;
					break; // millimeter, convert to twip first.

				case 3:
					num = 567f * num;
					break; // centimeter, convert to twip first.

				case 4:
					num *= 1440f;
					break; // inch, convert to twip first.
					
				case 5:
					num = num * 1440f / Converter.SCREEN_RESOLUTION;
					break;		// pixel
				
				case 6:
					num *= 240f;
					break; // convert to twip first

				case 7:
					// Unit 7 is a reciprocal, so the same formula serves both directions; a zero
					// input gives infinity.
					num = 2400f / num;
					break;		

				case 8:
					num = 0.04510740f * num;
					break; // convert to twip first

				case 9:
					num /= 635.0f;
					break; // convert to twip first

				// An unknown unit code makes the result 0 instead of throwing.
				default:
					num = 0;
			}

			switch (to) {
				case 0:
					break;  // twip, no change.
                
				case 1:
					num /= 20f;
					break; // point
                    
				case 2:
					num /= 56.7f;
					break; // millimeter
                
				case 3:
					num /= 567f;
					break; // centimeter
                
				case 4:
					num /= 1440f;
					break; // inch
                
				case 5:
					num = num / 1440f * Converter.SCREEN_RESOLUTION;        
					break;		// pixel

				case 6:
					num /= 240f;
					break;

				case 7:
					num = 2400f / num;
					break;	

				case 8:
					num *= 22.1693120f;
					break;

				case 9:
					num *= 635.0f;
					break;

				default:
					num = 0;
			}
		}
        
		return num;
    }
}
