package com.tf.common.imageutil;

/**
 * Marks the classes that deal in the image format type codes: 0 GIF, 1 JPEG, 2 WMF, 3 BMP, 4 PNG,
 * 5 WMF (clipboard), 6 DIB, 7 EMF, 8 PICT, 9 TIFF, 10 PICT without its file header, 11 WMZ
 * (gzipped WMF), 12 EMZ (gzipped EMF), and -1 for an unknown format.
 */
public interface IImageFormat {
}
