package com.tf.common.imageutil;

/**
 * Checks image effects.
 */
public final class ImageEffectUtil {

	private ImageEffectUtil() {
	}

	/**
	 * @return true when the properties change no colour of the picture, so it can be drawn as it
	 *         is; null properties change nothing.
	 */
	public static boolean isDefaultEffect(TFImageProperties properties) {
		if (properties == null) {
			return true;
		}
		// 50 is the neutral brightness and contrast. The crop is not checked here;
		// TFImageProperties.isDefaultValue adds it.
		return properties.getBrightnessEffect() == 50 && properties.getContrastEffect() == 50
				&& !properties.getGrayEffect() && !properties.getBlackAndWhite()
				&& !properties.getDuotoneEffect() && properties.getDstColor() == null;
	}
}
