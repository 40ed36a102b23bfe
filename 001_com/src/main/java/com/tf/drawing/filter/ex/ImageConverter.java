package com.tf.drawing.filter.ex;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

/**
 * Re-encodes pictures for the binary formats, which store GIF, BMP and TIFF pictures as PNG and
 * keep duotone pictures already coloured. The platform installs its converter in {@link #helper}
 * at start.
 */
public abstract class ImageConverter {

	/** The converter of the platform; null until it is installed. */
	public static ImageConverter helper = null;

	/**
	 * @return the picture as PNG, or the picture itself when no converter is installed
	 */
	public static RoBinary convertToPNG(RoBinary image) {
		// Without a converter the picture comes back unchanged, so a caller may get a GIF, BMP or
		// TIFF where PNG was asked for.
		return helper != null ? helper.convertToPNGImpl(image) : image;
	}

	/**
	 * @return the picture coloured with the duotone colours of the properties, or null when no
	 *         converter is installed
	 */
	public static RoBinary createDuotoneImage(TFPicture imageInfo, TFImageProperties properties,
			IDrawingCancelInfo cancelInfo) {
		// Without a converter this gives null, not the uncoloured picture, so callers must handle
		// null.
		return helper != null ? helper.createDuotoneImageImpl(imageInfo, properties, cancelInfo) : null;
	}

	protected abstract RoBinary convertToPNGImpl(RoBinary image);

	protected abstract RoBinary createDuotoneImageImpl(TFPicture imageInfo, TFImageProperties properties,
			IDrawingCancelInfo cancelInfo);
}
