package com.tf.common.imageutil;

import java.awt.Color;

/**
 * The effects to apply when a picture is drawn: cropping, a colour made transparent, brightness,
 * contrast, grayscale, black and white, and duotone.
 */
public final class TFImageProperties {

	/** The neutral brightness and contrast, in percent. */
	private static final int DEFAULT_PERCENTAGE = 50;

	// the visible part of the picture, as fractions of its width and height
	private double upperXRate = 0;
	private double upperYRate = 0;
	private double lowerXRate = 1;
	private double lowerYRate = 1;

	/**
	 * null means no colour is made transparent; ImageEffectUtil counts any other value as an
	 * effect.
	 */
	private Color dstColor = null;
	/**
	 * Brightness and contrast take any int; nothing here limits them to 0 to 100.
	 */
	private int brightness = DEFAULT_PERCENTAGE;
	private int contrast = DEFAULT_PERCENTAGE;
	private boolean grayscale = false;
	private boolean blackAndWhite = false;
	private boolean duotone = false;

	/** The colour duotone gives to white. */
	public Color duotoneColor = null;
	/** The colour duotone gives to black. */
	public Color duotoneSecondColor = null;

	public TFImageProperties() {
	}

	/**
	 * Sets the visible part of the picture; each edge is a fraction of the width or height, so the
	 * whole picture is 0, 0, 1, 1.
	 */
	public final void setCropRect(double left, double top, double right, double bottom) {
		// Nothing checks that left is below right or that the edges lie in 0 to 1. A crop of 0.1,
		// 0, 0.9, 1 keeps the middle 80 percent of the width.
		this.upperXRate = left;
		this.upperYRate = top;
		this.lowerXRate = right;
		this.lowerYRate = bottom;
	}

	public final double getUpperXRate() {
		return upperXRate;
	}

	public final double getUpperYRate() {
		return upperYRate;
	}

	public final double getLowerXRate() {
		return lowerXRate;
	}

	public final double getLowerYRate() {
		return lowerYRate;
	}

	/** Sets the colour that is drawn transparent. */
	public final void setReplaceColorEffect(Color color) {
		this.dstColor = color;
	}

	public final Color getDstColor() {
		return dstColor;
	}

	/** Sets the brightness in percent; 50 leaves the picture unchanged. */
	public final void setBrightnessEffect(int brightness) {
		this.brightness = brightness;
	}

	public final int getBrightnessEffect() {
		return brightness;
	}

	/** Sets the contrast in percent; 50 leaves the picture unchanged. */
	public final void setContrastEffect(int contrast) {
		this.contrast = contrast;
	}

	public final int getContrastEffect() {
		return contrast;
	}

	public final void setGrayscaleEffect(boolean grayscale) {
		this.grayscale = grayscale;
	}

	public final boolean getGrayEffect() {
		return grayscale;
	}

	public final void setBlackAndWhite(boolean blackAndWhite) {
		this.blackAndWhite = blackAndWhite;
	}

	public final boolean getBlackAndWhite() {
		return blackAndWhite;
	}

	/**
	 * Turns the picture into shades between two colours.
	 *
	 * @param color the colour of white
	 * @param secondColor the colour of black
	 */
	public final void setDuotoneEffect(Color color, Color secondColor) {
		// The flag is set even when both colours are null, and no method here clears it again.
		this.duotone = true;
		this.duotoneColor = color;
		this.duotoneSecondColor = secondColor;
	}

	public final boolean getDuotoneEffect() {
		return duotone;
	}

	/**
	 * @return true when neither a crop nor an effect is set.
	 */
	public final boolean isDefaultValue() {
		// The doubles are compared exactly: an edge set to 1 counts as uncropped, but one computed
		// as 0.9999 does not.
		return upperXRate == 0 && upperYRate == 0 && lowerXRate == 1 && lowerYRate == 1
				&& ImageEffectUtil.isDefaultEffect(this);
	}
}
