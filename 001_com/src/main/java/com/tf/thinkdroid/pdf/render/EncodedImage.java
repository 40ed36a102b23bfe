/*
 * Keeps an image as compressed bytes in cmpImage together with a bitmap decoded from them. The
 * first constructor compresses a given bitmap, and the second either re-encodes given bytes as PNG
 * or takes them as they are. Both then call makePurgeableBitmap, which decodes cmpImage through
 * makeBitmap, raising the sample size until the pixel count fits a budget and halving the budget
 * after an OutOfMemoryError. clearBitmap drops both forms, after which getSize reports 0.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class EncodedImage {

	/**
	 * Not read or written anywhere in this class.
	 */
	public ColorMode colorMode = new ColorMode();
	public int bitmapWidth, bitmapHeight;

	public Bitmap bitmap;
	byte[] cmpImage;
	public int cmpImageWidth;
	int cmpImageHeight;

	public EncodedImage(Bitmap bitmap, Bitmap.CompressFormat cmpFormat, int quality, int cmpImageWidth, int cmpImageHeight, int screenWidth, int screenHeight, boolean canRecycle) {

		// A null bitmap, or a failed compress, leaves cmpImage and the bitmap field null.
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (bitmap.compress(cmpFormat, quality, baos) == true) {
				if (canRecycle)
					bitmap.recycle();
				cmpImage = baos.toByteArray();
				this.cmpImageWidth = cmpImageWidth;
				this.cmpImageHeight = cmpImageHeight;
				// The last two size arguments become the sampling rates for decoding.
				makePurgeableBitmap(screenWidth, screenHeight);
			}
		}
	}

	public EncodedImage(byte[] cmpImage, int cmpImageWidth, int cmpImageHeight, int screenWidth, int screenHeight, boolean useCompressdImage) {
		if (useCompressdImage == false) {
			// Decodes at full size, with sample size 1 and not purgeable, so that it can be
			// re-encoded.
			makeBitmap(cmpImage, 0, cmpImage.length, 1, 1, false);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// bitmap is null here if decoding failed, so compress is skipped.
			if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos) == true) {
				this.cmpImage = baos.toByteArray();
				// The stored size is taken from the decoded bitmap, so the given width and height
				// are ignored on this path.
				this.cmpImageWidth = bitmap.getWidth();
				this.cmpImageHeight = bitmap.getHeight();

				synchronized (bitmap) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		} else {
			this.cmpImage = cmpImage;
			this.cmpImageWidth = cmpImageWidth;
			this.cmpImageHeight = cmpImageHeight;
		}
		// Does nothing if decoding or re-encoding failed, since cmpImage is then null.
		makePurgeableBitmap(screenWidth, screenHeight);
	}

	private void makeBitmap(byte[] cmpImage, int offset, int length, int rateW, int rateH, boolean usePurgeable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// A rate of 25 or more is capped at 24, so the retry loop below runs at least once.
		options.inSampleSize = Math.max(rateW, rateH);
		if (options.inSampleSize >= 25) {
			options.inSampleSize = 25 - 1;
		}

		this.bitmap = null;
		// Pixel budget for the decoded bitmap, about 2.5 million pixels at first.
		int limitMemory = 2500000;
		boolean needRetry = true;

		// on OutOfMemoryError, halve the pixel limit and decode again
		while (needRetry && options.inSampleSize < 25) {
			needRetry = false;
			try {
				// get bitmap size
				options.inJustDecodeBounds = true;
				boolean isEnoughMemory = false;
				while (isEnoughMemory == false) {
					BitmapFactory.decodeByteArray(cmpImage, 0, length, options);
					// For example a 3000 by 2000 image is 6,000,000 pixels at sample size 1, so
					// the size rises to 2, giving 1500 by 1000, which fits.
					if (options.outWidth * options.outHeight > limitMemory) {
						options.inSampleSize++;
					} else {
						isEnoughMemory = true;
					}
				}

				if (usePurgeable == true) {
					// These ask for a purgeable bitmap whose pixel memory the system may reclaim,
					// decoded from a shared rather than copied input array.
					options.inInputShareable = true;
					options.inPurgeable = true;
				}

				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(cmpImage, 0, length, options);
				// These sizes come from the real decode, so they reflect the sample size used.
				bitmapWidth = options.outWidth;
				bitmapHeight = options.outHeight;
			} catch (OutOfMemoryError e) {
				needRetry = true;
				// Halving the budget makes the next pass pick a larger sample size.
				limitMemory *= 0.5;
			} catch (Exception e) {
			}
		} // end main while
	}

	public final void clearBitmap() {
		if (bitmap != null) {
			synchronized (bitmap) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		// With cmpImage gone, makePurgeableBitmap can no longer rebuild the bitmap.
		cmpImage = null;
	}

	public final int getSize() {
		return (cmpImage == null) ? 0 : cmpImage.length;
	}

	public final void makePurgeableBitmap(int rateW, int rateH) {
		if (cmpImage != null) {
			// makeBitmap clears the field before decoding, so the old bitmap must be held here to
			// be recycled after the new one exists.
			Bitmap oldBitmap = bitmap;
			makeBitmap(cmpImage, 0, cmpImage.length, rateW, rateH, true);
			if (oldBitmap != null) {
				synchronized (oldBitmap) {
					oldBitmap.recycle();
				}
			}
		}
	}

}
