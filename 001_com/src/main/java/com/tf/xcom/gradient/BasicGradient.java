/*
 * Holds the settings of a gradient: a mode, two colors, a brightness, a shading style and a
 * variant count, each with a plain getter and setter. getColor2 is the only accessor that computes
 * a result, and it may derive that result from the first color and the brightness.
 */
package com.tf.xcom.gradient;

import java.awt.Color;

public class BasicGradient{
	// Mode of operation
	protected 	   int _mode;
    
	// First color
	protected Color _color1;
	// Second color
	protected Color _color2;
	// Brightness (0 = black, 1 = normal color, 2 = white, 1..2 - lightening, 1..0 - darkening)
	protected float _brightness;
	// Shading style
	protected int _shadingStyle;
	// Variant
	protected int _variants;
	
	// Defaults
    public BasicGradient()
		{	_color1		= Color.white;
			_color2		= Color.black;
			_brightness	= 1.0f;
			_shadingStyle = 1;//GR_HORIZONTAL;
			_variants	= 8;
		}
    
    public final void setMode(int n)
		{ _mode = n; }
        
    public final void setColor1(Color n)
		{ _color1 = n; }
    
    public final void setColor2(Color n)
		{ _color2 = n; }
    
    public final void setBrightness(float n)
		{ _brightness = n; }
    
    public final void setShadingStyle(int n)
		{ _shadingStyle = n; }
    
    public final void setVariants(int n)
		{ _variants = n; }
        
	public final int getMode()
		{ return _mode; }
    
    public final Color getColor1()
		{ return _color1; }
    

	public final Color getColor2()
		{ // color2 is used unless it is null or the mode is one-color

			Color res; 
		
			if (_color2 != null && _mode != 1)
				res = _color2;
            	else
                	{ // Convert brightness to color
                    
                    float b = _brightness;
                	Color from = _color1, to = Color.white;

						// Brightness from 0 to 1 scales each channel of color1 toward black; e.g.
						// brightness 0.5 turns (200,100,50) into (100,50,25).
						if (b >= 0.0f && b <= 1.0f)
							{ // Darkening factor
                                
                            double scale = (b);
								res = new Color(Math.max((int)(from.getRed()	* scale), 0), Math.max((int)(from.getGreen() * scale), 0), Math.max((int)(from.getBlue()  * scale), 0));
							}
                    	else
                        	{ // Lightening factor
                            
                            // Above 1, each channel moves toward white by the fraction brightness
                            // minus 1 of the remaining gap; e.g. brightness 1.5 turns red 100 into
                            // (int)(100 + 155 × 0.5) = 177. Above 2, the min caps each channel at
                            // 255.
                            double scale = (b - 1.0f), fr = (double)from.getRed(), fg = (double)from.getGreen(), fb = (double)from.getBlue();
                            int r,g,b1;

								r = Math.min((int)(fr + (to.getRed()	- fr) * scale), 255);
								g = Math.min((int)(fg + (to.getGreen() - fg) * scale), 255);
								b1= Math.min((int)(fb + (to.getBlue()	- fb) * scale), 255);
								res = new Color(r, g, b1);
							}
                				
					}
   
			return res;
		}
                
	public final float getBrightness()
		{ return _brightness; }
        
    public final int getShadingStyle()
		{ return _shadingStyle; }
        
    public final int getVariants()
		{ return _variants; }
              
}
