package com.tf.drawing;

import java.awt.Color;

/**
 * BlipFormat. (picture)
 */
public class BlipFormat extends Format {

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // constants
	
    /** 크롭 바운즈  */
    public static final IShape.Key CROP_BOUNDS 					= new IShape.Key("BlipProperty", "CropBounds", RatioBounds.DEFAULT);
    /** 이미지 인덱스 */
    public static final IShape.Key IMAGE_INDEX 					= new IShape.Key("BlipProperty", "ImageIndex");

	/**
	 * The default here is a String, so getTransparentColor's cast to Color throws while no color
	 * is set and a key default is returned.
	 */
	public static final IShape.Key TRANSPARENT_COLOR 			= new IShape.Key("BlipProperty", "TransparentColor", new String("Default TransparentColor"));

	// PICTURE CONTROL
	public static final IShape.Key CONTRAST 					= new IShape.Key("BlipProperty", "Contrast", new Double(1));
	public static final IShape.Key BRIGHTNESS 					= new IShape.Key("BlipProperty", "Brightness", new Double(0));
	public static final IShape.Key GRAYSCALE 					= new IShape.Key("BlipProperty", "Grayscale", Boolean.valueOf(false));
	public static final IShape.Key BILEVEL 						= new IShape.Key("BlipProperty", "BiLevel", Boolean.valueOf(false));
	
	/**
	 * The default is a String, so getDuotoneColors' cast to MSOColor[] throws if this default is
	 * returned.
	 */
	public static final IShape.Key DUOTONE_COLORS 				= new IShape.Key("BlipProperty", "DuotoneColors",
																			new String("Duotone Colors"));

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // constructors
    
    /**
     * Creates BlipFormat with "BlipProperty" key.
     */
    public BlipFormat() {
    	super("BlipProperty");
    }
	
	/**
	 * Creates BlipFormat with "BlipProperty" key.
	 * 
	 * @param doInit
	 *            the flag for putting defaults
	 */
    public BlipFormat(boolean doInit){
        super("BlipProperty", doInit);
    }

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // methods

    /**
     * Getter for property CropBounds.
     * @return Value of property CropBounds.
     */
    public final RatioBounds getCropBounds() {
    	// Returns RatioBounds.DEFAULT when no crop bounds are set, if the key default is used.
    	return (RatioBounds) get(CROP_BOUNDS);
    }

    /**
     * Setter for property CropBounds.
     * @param cropLocation New value of property CropBounds.
     */
    public final void setCropBounds(RatioBounds cropLocation) {
    	put(CROP_BOUNDS, cropLocation);
    }

    /**
     * Getter for property imageIndex.
     * @return Value of property imageIndex.
     */
    public final int getImageIndex() {
        // Returns the int value stored under IMAGE_INDEX; no default is given for this key.
        return getIntValue(IMAGE_INDEX);
    }

    /**
     * Setter for property imageIndex.
     * @param imageIndex New value of property imageIndex.
     */
    public final void setImageIndex(int imageIndex){
        put(IMAGE_INDEX, new Integer(imageIndex));
    }

    /**
     * Getter for property transparentColor.
     * @return Value of property transparentColor.
     */
    public final Color getTransparentColor() {
        return (Color) get(TRANSPARENT_COLOR);
    }

    /**
     * Setter for property transparentColor.
     * @param color New value of property transparentColor.
     */
    public final void setTransparentColor(Color color){
        put(TRANSPARENT_COLOR, color);
    }

	/**
	 * Getter for property contrast.
	 * 
	 * @return Value of property contrast.
	 */
    public final double getContrast() {
		return getDoubleValue(CONTRAST);
	}

	/**
	 * Setter for property contrast.
	 * 
	 * @param contrast
	 *            New value of property contrast.
	 */
    public final void setContrast(double contrast) {
		put(CONTRAST, new Double(contrast));
	}

	/**
	 * Getter for property brightness.
	 * 
	 * @return Value of property brightness.
	 */
    public final double getBrightness() {
		return getDoubleValue(BRIGHTNESS);
	}

	/**
	 * Setter for property brightness.
	 * 
	 * @param brightness
	 *            New value of property brightness.
	 */
    public final void setBrightness(double brightness) {
		put(BRIGHTNESS, new Double(brightness));
	}

	/**
	 * Getter for property grayscale.
	 * 
	 * @return Value of property grayscale.
	 */
    public final boolean isGrayscale() {
		return getBooleanValue(GRAYSCALE);
	}

	/**
	 * Setter for property grayscale.
	 * 
	 * @param grayscale
	 *            New value of property grayscale.
	 */
    public final void setGrayscale(boolean grayscale) {
		put(GRAYSCALE, grayscale);
	}

	/**
	 * Getter for property biLevel.
	 * 
	 * @return Value of property biLevel.
	 */
    public final boolean isBiLevel() {
		return getBooleanValue(BILEVEL);
	}

	/**
	 * Setter for property biLevel.
	 * 
	 * @param biLevel
	 *            New value of property biLevel.
	 */
    public final void setBiLevel(boolean biLevel) {
		put(BILEVEL, biLevel);
	}

	/**
	 * Getter for property duotoneColors.
	 * 
	 * @return Value of property duotoneColors.
	 */
    public final MSOColor[] getDuotoneColors() {
		return (MSOColor[]) get(DUOTONE_COLORS);
	}

	/**
	 * Setter for property duotoneColors.
	 * 
	 * @param duotoneColors
	 *            New value of property duotoneColors.
	 */
    public final void setDuotoneColors(MSOColor[] duotoneColors) {
		put(DUOTONE_COLORS, duotoneColors);
	}

}
