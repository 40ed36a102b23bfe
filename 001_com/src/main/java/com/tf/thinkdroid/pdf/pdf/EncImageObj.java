/*
 * Turns a PDF image stream into an EncodedImage for display. The result is either a Bitmap that is
 * later compressed as PNG or JPEG, or image bytes that are already PNG or JPEG. makeEncodedImage
 * picks one private decoder by checking, in order, the image-mask flag, whether a mask stream is
 * present, and the concrete class of str (CCITT, DCT, Flate with or without predictor, JBIG2, JPX
 * or plain). Most decoders reset the stream, read it row by row, and keep or blend rows and
 * columns to shrink the image by an integer factor taken from the destination arguments. They
 * write the rows into a Bitmap and call updateProgress every eighth row so the observer can show
 * progress or cancel. The result is returned rather than stored; setEncodedImage stores it in
 * encImg, which the small accessors read.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.PNGWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * One instance describes one image. The stream and layout fields are set in the constructor, and
 * the decoders reset and reread str on each makeEncodedImage call.
 */
public final  class EncImageObj
{
	/**
	 * Image currently held. setEncodedImage replaces it after releasing the old bitmap, and the
	 * getters return null or 0 while it is null.
	 */
	public EncodedImage encImg;
	/**
	 * Source stream whose concrete class decides which decoder makeEncodedImage calls; decoders
	 * reset it, or the stream beneath it, before reading.
	 */
	PDFStream str;
	/**
	 * Source size in samples: each row holds width samples and there are height rows. The reduced
	 * sizes in the decoders are derived from these two values.
	 */
	int width;
	int height;
	/**
	 * Supplies the bit depth, component count, color space, decode ranges and per-component lookup
	 * tables that the decoders use to choose a path and build palettes.
	 */
	GfxImageColorMap colorMap;
	/**
	 * The Flate paths read these values as inclusive min/max pairs per component (six for RGB,
	 * eight for CMYK) and make matching pixels transparent. The mask paths use the first three as
	 * the RGB of the mask.
	 */
	int maskColors[];
	/**
	 * When true, makeEncodedImage treats the stream as a one-bit stencil and goes to
	 * makeEncodedImageMask before any other check.
	 */
	boolean bImageMask;
	/**
	 * Polarity flag for mask data. It decides which bit value hides a pixel in
	 * makeEncodedMaskedImage and is handed to PNGWriter by makeEncodedImageMask; the CCITT path
	 * uses it only for masks or when there is no color map.
	 */
	boolean bInvert;
	public int rotationMirror;	// rotation and mirror flags
	/**
	 * Separate one-bit mask stream. When it is non-null and bImageMask is false, makeEncodedImage
	 * goes to makeEncodedMaskedImage, which clears the alpha of masked pixels row by row.
	 */
	PDFStream maskStr;
	/**
	 * Size of the mask stream in pixels; the mask is applied only when it equals width by height.
	 */
	public int maskWidth;
	public int maskHeight;
	/**
	 * Set only by the DCT path for single-component images, as 20 entries laid out in four rows of
	 * five. Entries 0, 6 and 12 scale red, green and blue, entries 4, 9 and 14 are their offsets,
	 * and entry 18 keeps alpha.
	 */
	public float colorMatrixArray[];
	/**
	 * Horizontal reduction actually applied, computed as ceil(width / reduced width). It starts at
	 * 1 and is overwritten by the binary, CCITT, JBIG2 and JPX paths; the CCITT and JBIG2 paths
	 * also use it to size the display.
	 */
	public int minCmpImageScaleFactor;
	
	/**
	 * Only stores the image description. No data is read until makeEncodedImage is called.
	 */
	public EncImageObj(PDFStream dataStream, int width, int height,
	        GfxImageColorMap colorMap,
			int maskColors[], boolean bImageMask, boolean bInvert,
			int rotationMirror, PDFStream maskStr, int maskWidth, int maskHeight) {
		this.str = dataStream;
		this.width = width;
		this.height = height;
		this.colorMap = colorMap;
		if (maskColors != null) {
			// Cloned so that later changes to the caller's array do not alter the key ranges or
			// mask color. A null array leaves maskColors null, which the Flate paths treat as no
			// color key.
			this.maskColors = maskColors.clone();
		}
		this.bImageMask = bImageMask;
		this.bInvert = bInvert;
		this.rotationMirror = rotationMirror;
		this.maskStr = maskStr;
		this.maskWidth = maskWidth;
		this.maskHeight = maskHeight;
		minCmpImageScaleFactor = 1;
	}
	
	/**
	 * Downsample a binary line to grayscale by adding the set bits of each cell to the output bytes.
	 * @param inBuf binary pixels
	 * @param inBufOffset binary pixels offset in {@code inBuf} 
	 * @param inLen number of pixels in the line
	 * @param outBuf downsampled pixels: 8bpp format
	 * @param outBufOffset downsampled pixels offset in {@code outBuf}
	 * @param scaleFactor downsize coefficient
	 * @param mixChunks not used
	 */
	public static void downsampleBinaryLineToGray(byte inBuf[], int inBufOffset, int inLen,
				 byte outBuf[], int outBufOffset, int scaleFactor, boolean mixChunks) {
	    byte value;
            // Bytes that hold inLen one-bit pixels, rounded up: inLen 20 gives 3 bytes, and the
            // last four bits of the third byte are still added to the output.
            final int len = (inLen + 7) / 8;   

            // Each input byte covers four output cells of two bits each. The weights 64 and 63 sum
            // to 127, so two rows added into the same outBuf reach at most 254. Values are added,
            // not stored, so outBuf must be cleared before each group of rows.
            if (scaleFactor == 2) {
                for (int i = 0; i < len; i++) {
                    if ((value = inBuf[i + inBufOffset]) != 0) {
                        if ((value & 0x80) != 0) outBuf[outBufOffset  ] += 64;
                        if ((value & 0x40) != 0) outBuf[outBufOffset  ] += 63;
                        outBufOffset++;
                        if ((value & 0x20) != 0) outBuf[outBufOffset  ] += 64;
                        if ((value & 0x10) != 0) outBuf[outBufOffset  ] += 63;
                        outBufOffset++;
                        if ((value &    8) != 0) outBuf[outBufOffset  ] += 64;
                        if ((value &    4) != 0) outBuf[outBufOffset  ] += 63;
                        outBufOffset++;
                        if ((value &    2) != 0) outBuf[outBufOffset  ] += 64;
                        if ((value &    1) != 0) outBuf[outBufOffset  ] += 63;
                        outBufOffset++;
                    } 
                    else {
                        // An all-zero byte adds nothing but still moves past its four cells, so
                        // later bytes land in the right cells.
                        outBufOffset += 4;
                    }
                }                
            }
            else if (scaleFactor == 3) {
                // Eight bits do not split into cells of three, so phase tracks the byte's place in
                // a three-byte cycle of eight cells. Phase 0 fills cells 0 and 1 and two bits of
                // cell 2, phase 1 adds one bit to cell 2, fills cells 3 and 4 and starts cell 5,
                // and phase 2 adds two bits to cell 5 and fills cells 6 and 7.
                int phase = 0;
                for (int i = 0; i < len; i++) {
                    if ((value = inBuf[i + inBufOffset]) != 0) {
                        // Each set bit adds 28, so a full three-bit cell over three rows reaches 9
                        // * 28 = 252.
                        if ((value & 0x80) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 1)) outBufOffset++;
                        if ((value & 0x40) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 2)) outBufOffset++;
                        if ((value & 0x20) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 0)) outBufOffset++;
                        if ((value & 0x10) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 1)) outBufOffset++;
                        if ((value &    8) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 2)) outBufOffset++;
                        if ((value &    4) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 0)) outBufOffset++;
                        if ((value &    2) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 1)) outBufOffset++;
                        if ((value &    1) != 0) outBuf[outBufOffset  ] += 28;
                        if ((phase == 2)) outBufOffset++;
                    }
                    else if (phase == 0) {
                        // A zero byte advances as far as a non-zero one in the same phase: two
                        // cells in phase 0 and three otherwise, for 2 + 3 + 3 = 8 cells per cycle.
                        outBufOffset += 2;
                    }
                    else {
                        outBufOffset += 3;
                    }
                    phase++;
                    if (phase == 3) {
                        phase = 0;
                    }
                }                
            }
            else if (scaleFactor == 4) {
                // Each input byte covers two cells of four bits. The weights 16, 16, 16 and 15 sum
                // to 63, so four accumulated rows reach 252. Any scale factor other than 2, 3 or 4
                // leaves outBuf unchanged.
                for (int i = 0; i < len; i++) {
                    if ((value = inBuf[i + inBufOffset]) != 0) {
                        if ((value & 0x80) != 0) outBuf[outBufOffset  ] += 16;
                        if ((value & 0x40) != 0) outBuf[outBufOffset  ] += 16;
                        if ((value & 0x20) != 0) outBuf[outBufOffset  ] += 16;
                        if ((value & 0x10) != 0) outBuf[outBufOffset  ] += 15;
                        outBufOffset++;
                        if ((value &    8) != 0) outBuf[outBufOffset  ] += 16;
                        if ((value &    4) != 0) outBuf[outBufOffset  ] += 16;
                        if ((value &    2) != 0) outBuf[outBufOffset  ] += 16;
                        if ((value &    1) != 0) outBuf[outBufOffset  ] += 15;
                        outBufOffset++;
                    } 
                    else {
                        outBufOffset += 2;
                    }
                }                
            }
	}
	
	/**
	 * Make EncodedImage in PNG format from Binary image contaied in data stream.
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeBinaryEncodedImageFromStream(PDFObserver observer, int srcXDPI, int srcYDPI, int destXDPI, int destYDPI, int progressStart, int progressStop) {
        int sizeBytes;      // row size in bytes
        byte data[];        // raw scanline
        
        try {
            // Packed one-bit rows are padded to whole bytes: width 10 gives 2 bytes, and the last
            // byte holds 2 used bits.
            sizeBytes = (width + 7) / 8;
            // JBIG2 streams are reset through their own overload, which receives the observer;
            // other streams use the plain reset.
            if (str instanceof JBIG2Stream) {
                ((JBIG2Stream) str).reset(observer);       
            } else {
                str.reset();
            }                             
            
            int scaleFactor = 1;
            int scaleFactor2 = 0;
            
            // destWidth only picks the reduction. Width 1000 at srcXDPI 300 gives 1000, which is
            // above 320 and selects 4; width 200 at srcXDPI 240 gives 250, which selects 3.
            int destWidth = width * 300 / srcXDPI;
            int scaledHeight = height * 100 / srcYDPI;
            // Width over height in percent, each divided by its DPI, falling back to 100 when the
            // scaled height rounds to 0. Width 60 and height 20 at 100 DPI give scaledHeight 20,
            // then 60 * 100 / 20 = 300.
            int destAspectRatio = scaledHeight > 0 ? width * 100 / srcXDPI * 100 / scaledHeight : 100;

            // scaleFactor is the horizontal reduction and scaleFactor2 is the vertical reduction.
            // They differ only when scale 2 is applied to a wide image.
            if (destWidth > 320) {
                scaleFactor = 4;
                scaleFactor2 = 4;
            }
            else if (destWidth > 210) {
                scaleFactor = 3;
                scaleFactor2 = scaleFactor;
            }
            else {
                scaleFactor = 2;
                scaleFactor2 = 2;
            }
            
            if (scaleFactor == 2) {
                // Only a wide image under scale 2 is halved horizontally alone. Width 60 and
                // height 20 at 100 DPI give destWidth 180 and ratio 300, so scaleFactor2 becomes 1
                // and each source row becomes one output row.
                if (destAspectRatio > 150) {
                    scaleFactor2 = 1;
                }
            }
            
            // destYDPI is an upper bound on both reductions. With destYDPI 1 both become 1, and
            // rows go through the per-pixel path below.
            if (scaleFactor > destYDPI) {
                scaleFactor = destYDPI;
            }

            if (scaleFactor2 > destYDPI) {
                scaleFactor2 = destYDPI;
            }
            
            // Ceiling division, so a partial last group still gets a column: width 1001 at scale 4
            // gives 251.
            int destWidthDown = (width + (scaleFactor - 1)) / scaleFactor;
            int destHeightDown = (height + (scaleFactor2 - 1)) / scaleFactor2;
            
            // Usually equal to scaleFactor, but rounding can change it: width 5 at scale 4 gives 2
            // columns and a factor of ceil(5 / 2) = 3.
            minCmpImageScaleFactor = (width + (destWidthDown - 1)) / destWidthDown;
            
            // Accumulator per output column. Whole input bytes are expanded, so writes can reach a
            // few cells past destWidthDown, and the seven spare entries take them: width 1 at
            // scale 2 touches four cells.
            int buffer[] = new int[destWidthDown+7];
            // keeps the used bits of the last byte of a row
            final byte rowMask = (byte) (0xFF << ((width & 7) == 0 ? 0 : 8 - (width & 7)));
            // One output row of ARGB values. It has the same seven spare entries because the
            // unscaled path writes eight pixels per input byte.
            final int line[] = new int[destWidthDown+7];
            // RGB_565 has no alpha channel, so this path produces opaque images only.
            Bitmap bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.RGB_565);
            
            int lastElement;
            int red=0xFF, green=0xFF, blue=0xFF;
            int r1=0, g1=0, b1=0;
            boolean flatColors = false;

            // A decode array whose first value is non-zero reverses the bit polarity. Together
            // with the stream type, this decides which bit value counts as ink.
            boolean elem1 = colorMap.decodeLow[0] != 0;
            
            // For an indexed space, palette entry 0 becomes r1/g1/b1 and entry 1 becomes
            // red/green/blue. The pair counts as flat only when it is exactly black and white, in
            // either order.
            if (colorMap.colorSpace instanceof GfxIndexedColorSpace) {
                final byte index[] = {0};
                GfxRGB rgb = colorMap.getRGB(index);
                r1 = GfxColor.colToByte(rgb.r) & 0xFF;
                g1 = GfxColor.colToByte(rgb.g) & 0xFF;
                b1 = GfxColor.colToByte(rgb.b) & 0xFF;
                index[0] = 1;
                rgb = colorMap.getRGB(index);
                red = GfxColor.colToByte(rgb.r) & 0xFF;
                green = GfxColor.colToByte(rgb.g) & 0xFF;
                blue = GfxColor.colToByte(rgb.b) & 0xFF;
                int color1 = (0xFF000000) + (r1 << 16) + (g1 << 8) + b1;
                int color2 = (0xFF000000) + (red << 16) + (green << 8) + blue;
                flatColors = (color1 == (0xFF000000) && color2 == (0xFFFFFFFF)) || (color1 == (0xFFFFFFFF) && color2 == (0xFF000000));
            } else {
                // Non-indexed one-bit data keeps the defaults: r1/g1/b1 black and red/green/blue
                // white.
                flatColors = true; 
            } 

            // For flat colors the lighter color is moved into red/green/blue and the darker into
            // r1/g1/b1. The flat palette then runs from light at index 0 to dark at the top.
            if ((flatColors) && ((red < r1) || (green < g1) || (blue < b1))) {
                int temp = r1;
                r1 = red;
                red = temp;
                temp = g1;
                g1 = green;
                green = temp;
                temp = b1;
                b1 = blue;
                blue = temp;                
            }
            
            // Per-channel span between the two colors. It is negative when entry 1 of a non-flat
            // palette is darker than entry 0, and the linear formulas below take it as it is.
            int Rdelta = red - r1;
            int Gdelta = green - g1;
            int Bdelta = blue - b1;
            
            // Maps an accumulated ink count to a color. Full cells reach 252 or 254, never 255,
            // which is why the top entries are set explicitly.
            final int grayPalette[] = new int[256];
            
            // horizontal-only halving: a cell holds at most 127
            if ((scaleFactor2 == 1) && (scaleFactor == 2)) {
                // A horizontal-only cell sums at most 64 + 63 = 127, so only indices 0 to 127 are
                // filled: 0 is the background and 127 the ink color. Index 64 lies about halfway,
                // since (127 - 64) * 2 = 126 of 255.
                grayPalette[0] = 0xFF000000 + (red << 16) + (green << 8) + blue;
                for (int j = 1; j < 128; j++) {
                    grayPalette[j] = 0xFF000000 + (r1 + (((127-j)*2) * Rdelta/255) << 16) + (g1 + (((127-j)*2) * Gdelta/255) << 8) + (b1 + (((127-j)*2) * Bdelta/255));
                }
            } else {
                if (flatColors) {
                    // Flat palette: index 0 gives the lighter color and higher indices move
                    // linearly toward the darker one. With black and white, index 128 gives 0 +
                    // (255 - 128) * 255 / 255 = 127 per channel.
                    for (int j = 0; j < 256-4; j++) {
                        grayPalette[j] = 0xFF000000 + (r1 + ((255-j) * Rdelta/255) << 16) + (g1 + ((255-j) * Gdelta/255) << 8) + (b1 + ((255-j) * Bdelta/255));
                    }
                    // Indices 252 to 255 are pinned to the ink color, so full cells (252 at scales
                    // 3 and 4, 254 at scale 2 over two rows) render exactly as r1/g1/b1.
                    grayPalette[255] = grayPalette[255-1] = grayPalette[255-2] = grayPalette[255-3] = 0xFF000000 + (r1 << 16) + (g1 << 8) + b1;
                } else {
                    // Non-flat palette: index 0 gives palette entry 0 and higher indices move
                    // linearly toward entry 1, with indices 252 to 255 pinned to entry 1.
                    for (int j = 0; j < 256-4; j++) {
                        grayPalette[j] = 0xFF000000 + (r1 + (j * Rdelta/255) << 16) + (g1 + (j * Gdelta/255) << 8) + (b1 + (j * Bdelta/255));
                    }
                    grayPalette[255] = grayPalette[255-1] = grayPalette[255-2] = grayPalette[255-3] = 0xFF000000 + (red << 16) + (green << 8) + blue;
                }
            }            
 
            int progressBarDelta = 0;
            // JBIG2 data is read with the opposite bit sense from the other streams. When invert
            // is true set bits count as ink; otherwise clear bits do.
            boolean invert = (str instanceof JBIG2Stream) ? !elem1 : elem1;

            data = new byte[sizeBytes];
            // Rows are padded to a multiple of scaleFactor2 so the last partial group still
            // reaches its flush row: height 10 at scale 3 loops over 12 rows.
            int destHeight = height;
            if ((height % scaleFactor2) != 0)
                destHeight += scaleFactor2 - (height % scaleFactor2);
            int destY = 0;
            for (int y = 0; y < destHeight; y++) {
                // Padding rows read nothing, so data still holds the last real row and that row is
                // counted again.
                if (y < height) {
                    str.read(data, 0, sizeBytes);
                    // When the used bits of the last byte are all zero, its padding bits are
                    // cleared as well, making the byte exactly zero.
                    if (rowMask != 0) {
                        if ((data[sizeBytes-1] & rowMask) == 0)
                            data[sizeBytes-1] &= rowMask;
                        else if ((data[sizeBytes-1] & rowMask) == (~rowMask))
                            data[sizeBytes-1] |= (~rowMask);
                    }                
                }
                
                // No reduction: each bit becomes one pixel, black for ink and white otherwise,
                // eight pixels per input byte.
                if (scaleFactor == 1) {    
                    // White is the default; only ink pixels are overwritten.
                    Arrays.fill(line, 0xFFFFFFFF);
                    if (invert) {
                        lastElement = 0;
                        for(int j=0;j<sizeBytes;j++) {
                            byte value = data[j];
                            if (value != 0) {
                                if ((value & 0x80) != 0) line[lastElement+0] = 0xFF000000;
                                if ((value & 0x40) != 0) line[lastElement+1] = 0xFF000000;
                                if ((value & 0x20) != 0) line[lastElement+2] = 0xFF000000;
                                if ((value & 0x10) != 0) line[lastElement+3] = 0xFF000000;
                                if ((value &    8) != 0) line[lastElement+4] = 0xFF000000;
                                if ((value &    4) != 0) line[lastElement+5] = 0xFF000000;
                                if ((value &    2) != 0) line[lastElement+6] = 0xFF000000;
                                if ((value &    1) != 0) line[lastElement+7] = 0xFF000000;
                            }
                            lastElement +=8;
                        }
                    } else {
                        lastElement = 0;
                        for(int j=0;j<sizeBytes;j++) {
                            byte value = data[j];
                            // -1 is the byte with every bit set, which holds no ink in this
                            // polarity, so it is skipped.
                            if (value != -1) {
                                if ((value & 0x80) == 0) line[lastElement+0] = 0xFF000000;
                                if ((value & 0x40) == 0) line[lastElement+1] = 0xFF000000;
                                if ((value & 0x20) == 0) line[lastElement+2] = 0xFF000000;
                                if ((value & 0x10) == 0) line[lastElement+3] = 0xFF000000;
                                if ((value &    8) == 0) line[lastElement+4] = 0xFF000000;
                                if ((value &    4) == 0) line[lastElement+5] = 0xFF000000;
                                if ((value &    2) == 0) line[lastElement+6] = 0xFF000000;
                                if ((value &    1) == 0) line[lastElement+7] = 0xFF000000;
                            }
                            lastElement +=8;
                        }
                    }
                    
                    // For a flat palette, black and white are already the final colors.
                    if (flatColors) {
                        bmp.setPixels(line, 0, destWidthDown, 0, destY, destWidthDown, 1);
                        destY++;
                    } else {
                        int lineLength = destWidthDown;
                        for(int j=0;j<lineLength;j++) {
                            // Low byte 0x00 (black) selects palette entry 0 and 0xFF (white)
                            // selects entry 255, so the two indexed colors replace black and
                            // white.
                            line[j] = grayPalette[line[j] & 0xFF];
                        }            
                        bmp.setPixels(line, 0, destWidthDown, 0, destY, destWidthDown, 1);
                        destY++;
                    }
                } else {
                    // Horizontal reduction accumulates into buffer across scaleFactor2 rows. A
                    // whole output row is written only after the last row of the group.
                    if (scaleFactor == 2) {
                        // Same weights and cell stepping as downsampleBinaryLineToGray at scale 2,
                        // written out once for each polarity.
                        lastElement = 0;
                        if (invert) {
                            for(int j=0;j<sizeBytes;j++) {
                                byte value = data[j];
                                if (value != 0) {
                                    if ((value & 0x80) != 0) buffer[lastElement  ] += 64;
                                    if ((value & 0x40) != 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                    if ((value & 0x20) != 0) buffer[lastElement  ] += 64;
                                    if ((value & 0x10) != 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                    if ((value &    8) != 0) buffer[lastElement  ] += 64;
                                    if ((value &    4) != 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                    if ((value &    2) != 0) buffer[lastElement  ] += 64;
                                    if ((value &    1) != 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                } 
                                else {
                                    lastElement += 4;
                                }
                            }
                        } else {
                            for(int j=0;j<sizeBytes;j++) {
                                byte value = data[j];
                                if (value != -1) {
                                    if ((value & 0x80) == 0) buffer[lastElement  ] += 64;
                                    if ((value & 0x40) == 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                    if ((value & 0x20) == 0) buffer[lastElement  ] += 64;
                                    if ((value & 0x10) == 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                    if ((value &    8) == 0) buffer[lastElement  ] += 64;
                                    if ((value &    4) == 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                    if ((value &    2) == 0) buffer[lastElement  ] += 64;
                                    if ((value &    1) == 0) buffer[lastElement  ] += 63;
                                    lastElement++;
                                } 
                                else {
                                    lastElement += 4;
                                }
                            }
                        }
                    } else if (scaleFactor == 3) {
                        // Same three-byte phase cycle as downsampleBinaryLineToGray at scale 3.
                        // phase restarts at 0 on each row because every row starts its cycle at
                        // column 0.
                        lastElement = 0;
                        int phase = 0;
                        if (invert) {
                            for(int j=0;j<sizeBytes;j++) {
                                byte value = data[j];
                                if (value != 0) {
                                    if ((value & 0x80) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 1)) lastElement++;
                                    if ((value & 0x40) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 2)) lastElement++;
                                    if ((value & 0x20) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 0)) lastElement++;
                                    if ((value & 0x10) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 1)) lastElement++;
                                    if ((value &    8) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 2)) lastElement++;
                                    if ((value &    4) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 0)) lastElement++;
                                    if ((value &    2) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 1)) lastElement++;
                                    if ((value &    1) != 0) buffer[lastElement  ] += 28;
                                    if ((phase == 2)) lastElement++;
                                } 
                                else {
                                    if (phase == 0) lastElement += 2;
                                    else lastElement += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        } else {
                            for(int j=0;j<sizeBytes;j++) {
                                byte value = data[j];
                                if (value != -1) {
                                    if ((value & 0x80) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 1)) lastElement++;
                                    if ((value & 0x40) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 2)) lastElement++;
                                    if ((value & 0x20) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 0)) lastElement++;
                                    if ((value & 0x10) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 1)) lastElement++;
                                    if ((value &    8) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 2)) lastElement++;
                                    if ((value &    4) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 0)) lastElement++;
                                    if ((value &    2) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 1)) lastElement++;
                                    if ((value &    1) == 0) buffer[lastElement  ] += 28;
                                    if ((phase == 2)) lastElement++;
                                } 
                                else {
                                    if (phase == 0) lastElement += 2;
                                    else lastElement += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        }
                    } else if (scaleFactor == 4) {            
                        lastElement = 0;
                        if (invert) {
                            for(int j=0;j<sizeBytes;j++) {
                                byte value = data[j];
                                if (value != 0) {
                                    if ((value & 0x80) != 0) buffer[lastElement  ] += 16;
                                    if ((value & 0x40) != 0) buffer[lastElement  ] += 16;
                                    if ((value & 0x20) != 0) buffer[lastElement  ] += 16;
                                    if ((value & 0x10) != 0) buffer[lastElement  ] += 15;
                                    lastElement++;
                                    if ((value &    8) != 0) buffer[lastElement  ] += 16;
                                    if ((value &    4) != 0) buffer[lastElement  ] += 16;
                                    if ((value &    2) != 0) buffer[lastElement  ] += 16;
                                    if ((value &    1) != 0) buffer[lastElement  ] += 15;
                                    lastElement++;
                                } 
                                else {
                                    lastElement += 2;
                                }
                            }
                        } else {
                            for(int j=0;j<sizeBytes;j++) {
                                byte value = data[j];
                                if (value != -1) {
                                    if ((value & 0x80) == 0) buffer[lastElement  ] += 16;
                                    if ((value & 0x40) == 0) buffer[lastElement  ] += 16;
                                    if ((value & 0x20) == 0) buffer[lastElement  ] += 16;
                                    if ((value & 0x10) == 0) buffer[lastElement  ] += 15;
                                    lastElement++;
                                    if ((value &    8) == 0) buffer[lastElement  ] += 16;
                                    if ((value &    4) == 0) buffer[lastElement  ] += 16;
                                    if ((value &    2) == 0) buffer[lastElement  ] += 16;
                                    if ((value &    1) == 0) buffer[lastElement  ] += 15;
                                    lastElement++;
                                } 
                                else {
                                    lastElement += 2;
                                }
                            }
                        }
                    }
                    
                    // Flushes on the last row of each vertical group: with scaleFactor2 3 these
                    // are rows 2, 5, 8 and so on, and with scaleFactor2 1 every row flushes.
                    if ((y % scaleFactor2) == (scaleFactor2 - 1)) {
                        for(int x=0;x < destWidthDown;x++) {
                            // Each accumulated count indexes the palette directly; counts stay at
                            // or below 254, inside its 256 entries.
                            line[x] = grayPalette[buffer[x]];
                        }  
                        bmp.setPixels(line, 0, destWidthDown, 0, destY, destWidthDown, 1);
                        destY++;
                        // Clearing after each flush keeps the counts of one output row out of the
                        // next.
                        Arrays.fill(buffer, 0);
                    }
                }
                
                // Checked every eighth source row. On cancel the bitmap is recycled and bmp is set
                // to null, so the method closes the stream and returns null.
                if ((y % 8) == 0) {
                    progressBarDelta = updateProgress(observer, y, height, progressBarDelta, progressStart, progressStop);
                    if (observer != null && observer.pdfCancelled()) {
                        bmp.recycle();
                        bmp = null;
                        break;
                    }
                }
            }
            str.close();
            if (bmp != null) {
                // Display size is each destination argument divided by the horizontal factor.
                // destXDPI 10 at scale 4 gives ceil(2.5) = 3, destYDPI 10 gives 2, and the height
                // is kept at 1 or more.
                final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) scaleFactor));
                final int bitmapHeight = Math.max(destYDPI / scaleFactor, 1);
                return new EncodedImage(bmp, CompressFormat.PNG, 80, destWidthDown, destHeightDown, bitmapWidth, bitmapHeight, true);
            }
        } catch (IllegalArgumentException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {      
        }
        // Reached after cancellation, a caught exception or an OutOfMemoryError.
        return null;
    }

	/**
	 * Make EncodedImage from stream data encoded via CCITT coder (any of variants).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param isMask if this must be an image mask
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromCCITT(PDFObserver observer, int srcXDPI, int srcYDPI, 
		final boolean isMask, int destXDPI, int destYDPI, int progressStart, int progressStop) {
		int progressBarDelta = 0;
		boolean invert = false;
				  
		// if the caller specified isMask==false and there is a colormap,
		// look at it to see if 0 maps to a non-zero value; if so, we need to invert
		if (!isMask && colorMap != null) {
		    int indexedPixel[] = colorMap.lookup[0];
			invert = indexedPixel[0] != 0;
		}
		else {
			// Masks, and images without a color map, take their polarity from bInvert.
			invert = this.bInvert;
		}
		
		// The caller guarantees the class: both calls to this method are made only when str is a
		// CCITTFaxStream.
		CCITTFaxStream ccittStream = (CCITTFaxStream) str;
				
		try {
		    int color = 0;
		    int line[];
		    int lastEncLine[];
		    int nowEncLine[];
		    int emptyLine[];
		    ccittStream.reset();
		    
		    // The helper chooses the horizontal and vertical reductions and the output size from
		    // the source size and DPI. It also picks which alternating runs count as ink from
		    // blackIs1 and invert.
		    CCITTGrayEncoder dec = new CCITTGrayEncoder(ccittStream, width, height, srcXDPI, srcYDPI, invert);
		    
		    int destWidth = dec.encImgWidth;
		    int destHeight = dec.encImgHeight;
		    
		    // For example, width 1728 reduced to 432 columns gives ceil(1728 / 432) = 4.
		    minCmpImageScaleFactor = (width + (destWidth - 1)) / destWidth;
		    
		    // The mask color is packed as RGB with a zero alpha byte, so mask pixels without ink
		    // stay fully transparent.
		    if (isMask)
		        color = (maskColors[0] << 16) + (maskColors[1] << 8) + maskColors[2];
		    
            // line accumulates the ink counts for one output row, nowEncLine holds that row's
            // final colors, and emptyLine is the row used when nothing is inked.
            line = new int[destWidth];
            nowEncLine = new int[destWidth];
            lastEncLine = new int[destWidth];
            emptyLine = new int[destWidth];
            
            boolean isEmptyLine;
            
            if (isMask) { 
                Arrays.fill(emptyLine, color);            
            } else {
                Arrays.fill(emptyLine, 0xFFFFFFFF);
            }
            
            // ARGB_4444 keeps an alpha channel, which the mask output needs.
            Bitmap bmp = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_4444);            

            int comp;
            for(int j=0;j<destHeight;j++) {
                // lastEncLine is only ever zero-filled, so this copy resets the accumulator for
                // the new output row.
                System.arraycopy(lastEncLine, 0, line, 0, destWidth);
                comp = 0;
                isEmptyLine = true;
                
                // Each output row consumes vertScaleFactor source rows. Once currentLine reaches
                // the source height no more rows are decoded, and comp keeps its last value within
                // the group.
                for(int i=0;i<dec.vertScaleFactor;i++) {
                    if (dec.currentLine < dec.height) {
                        // readRunLine leaves run boundaries in buf and returns their count.
                        // Boundaries are taken in (start, finish) pairs starting at startRun, so
                        // only every other run counts as ink.
                        int s = dec.ccittStr.readRunLine(dec.buf);
                        // The row has ink only when at least one full pair exists after startRun.
                        if (dec.startRun < s-1) {
                           isEmptyLine = false;
                        }
                        comp = s;
                    }
                    // Weights are chosen so a fully inked cell stays under 256: 255 at factor 1, 2
                    // * 127 = 254 at 2 by 1, 4 * 63 = 252 at 2 by 2, 9 * 28 = 252 at 3 by 3, and
                    // 16 * 15 = 240 at 4 by 4.
                    if (dec.horScaleFactor == 1) {
                        int nextByte = dec.startRun;
                        while(nextByte < (comp-1)) {
                            int start = dec.buf[nextByte++];
                            int finish = dec.buf[nextByte++];
                            for(int k=start;k<finish;k++) {
                                line[k + 0] = 255;
                            }
                        }
                    } else if (dec.horScaleFactor == 2) {
                        if (dec.vertScaleFactor == 1) {
                            int nextByte = dec.startRun;
                            while(nextByte < (comp-1)) {
                                int start = dec.buf[nextByte++];
                                int finish = dec.buf[nextByte++];
                                for(int k=start;k<finish;k++) {
                                    line[(k / 2) + 0] += 127;
                                }
                            }
                        } else {
                            int nextByte = dec.startRun;
                            while(nextByte < (comp-1)) {
                                int start = dec.buf[nextByte++];
                                int finish = dec.buf[nextByte++];
                                for(int k=start;k<finish;k++) {
                                    line[(k / 2) + 0] += 63;
                                }
                            }
                        }
                    } else if (dec.horScaleFactor == 3) {
                        int nextByte = dec.startRun;
                        while(nextByte < (comp-1)) {
                            int start = dec.buf[nextByte++];
                            int finish = dec.buf[nextByte++];
                            for(int k=start;k<finish;k++) {
                                line[(k / 3) + 0] += 28;
                            }
                        }
                    } else if (dec.horScaleFactor == 4) {
                        int nextByte = dec.startRun;
                        while(nextByte < (comp-1)) {
                            int start = dec.buf[nextByte++];
                            int finish = dec.buf[nextByte++];
                            for(int k=start;k<finish;k++) {
                                line[(k / 4) + 0] += 15;
                            }
                        }
                    } else if (dec.horScaleFactor == 8) {
                        int nextByte = dec.startRun;
                        // At factor 8 the first seven rows add 4 per pixel and the eighth adds 3,
                        // so a full 8 by 8 cell sums to 8 * (7 * 4 + 3) = 248.
                        if (i < 7) {
                            while(nextByte < (comp-1)) {
                                int start = dec.buf[nextByte++];
                                int finish = dec.buf[nextByte++];
                                for(int k=start;k<finish;k++) {
                                    line[(k / 8) + 0] += 4;
                                }
                            }
                        } else {
                            while(nextByte < (comp-1)) {
                                int start = dec.buf[nextByte++];
                                int finish = dec.buf[nextByte++];
                                for(int k=start;k<finish;k++) {
                                    line[(k / 8) + 0] += 3;
                                }
                            }
                        }
                    }
                    // Advances once per source row of the group, including rows past the source
                    // height, which then fail the bound check above.
                    dec.currentLine++;
                }
                // Rows without ink skip the color conversion and are written from emptyLine.
                if (!isEmptyLine) {
                    System.arraycopy(emptyLine, 0, nowEncLine, 0, destWidth);
                    if (isMask) {
                        for(int i=0;i<destWidth;i++) { 
                            if (line[i] != 0) {
                                // The ink count becomes the alpha byte over the mask color: 252
                                // gives an almost opaque pixel, and 0 leaves the pixel
                                // transparent.
                                nowEncLine[i] |= (line[i] << 24); 
                            }
                        }   
                    } else {
                        //Reverse image
                        for(int i=0;i<destWidth;i++) { 
                            if (line[i] != 0) {
                                // 65793 is 0x010101, so the count is subtracted from red, green
                                // and blue together: 255 gives opaque black, and 127 gives
                                // 0xFF808080, a mid gray.
                                nowEncLine[i] = 0xFFFFFFFF - (line[i] * 65793); 
                            }
                        }
                    }
                    
                    bmp.setPixels(nowEncLine, 0, destWidth, 0, j, destWidth, 1);
                } else {
                    bmp.setPixels(emptyLine, 0, destWidth, 0, j, destWidth, 1);
                }                
                
                // Progress here is counted in output rows against destHeight, not in source rows.
                if ((j % 8) == 0) {
                    progressBarDelta = updateProgress(observer, j, destHeight, progressBarDelta, progressStart, progressStop);
                    if (observer != null) {
                        if (observer.pdfCancelled()) {
                           //Break image readings
                           bmp.recycle();
                           bmp = null;
                           break;
                        }
                    }
                }
            }
            if (bmp != null) {            
                // Display size divides the destination arguments by minCmpImageScaleFactor:
                // destXDPI 10 with factor 4 gives 3, and destYDPI 10 gives 2.
                final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) minCmpImageScaleFactor));
                final int bitmapHeight = Math.max(destYDPI / minCmpImageScaleFactor, 1);
                
                return new EncodedImage(bmp, CompressFormat.PNG, 80, destWidth, destHeight, bitmapWidth, bitmapHeight, true);
            }
		} catch (IllegalArgumentException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
		return null;
	}
	
	/**
	 * Make EncodedImage in PNG format from CMYK image contained in data stream (Flate-encoded).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromCMYKFlate(PDFObserver observer, int destXDPI, int destYDPI, int progressStart, int progressStop) {
        int progressBarDelta = 0;
        byte data[];     
        
        final int bits = colorMap.bits;
        final int nComps = colorMap.nComps;
        
        FastFlateStream flateStream = (FastFlateStream) str;
        final int columns = flateStream.columns;
        // Bytes per decoded row: four 8-bit components over width 100 give 400.
        int rowSize = (bits * (this.width * nComps) + 7) / 8;
        int component0 = 0, component1 = 0, component2 = 0, component3 = 0;
        int nextByte;
        
        // Color-key ranges for C, M, Y and K as inclusive min/max pairs. When there is no key all
        // eight bounds are 0 and are never tested.
        int transparency[] = maskColors;
        final int mask0, mask1, mask2, mask3, mask4, mask5, mask6, mask7;
        if (transparency != null) {
            mask0 = transparency[0];
            mask1 = transparency[1];
            mask2 = transparency[2];
            mask3 = transparency[3];
            mask4 = transparency[4];
            mask5 = transparency[5];
            mask6 = transparency[6];
            mask7 = transparency[7];
        } else {
            mask0 = mask1 = mask2 = mask3 = mask4 = mask5 = mask6 = mask7 = 0;
        }

        try {
            // Sample depth comes from the stream only for predictors 10 and above; the other
            // branches assume 8 bits. predLen0 and predLen are the chunk lengths used by the
            // predictor loops below.
            final int bitsPerComponent = (flateStream.predictor >= 10) ? flateStream.bitsPerComponent : 8;
            final int predLen0 = (columns * bitsPerComponent + 1) / 2;
            final int predLen = (columns + 1) / 2 + 1;
            flateStream.reset();                                
            
            // The larger destination argument is used as one reduction for both axes, so
            // proportions are kept: width 1000 at factor 3 gives 334 columns.
            final int scaleFactorNew = Math.max(destXDPI, destYDPI);

            final int destWidthDown = (width + (scaleFactorNew - 1)) / scaleFactorNew;
            final int destHeightDown = (height + (scaleFactorNew - 1)) / scaleFactorNew;

            int pixelOut[] = new int[destWidthDown];
            
            Bitmap bmp = null;
            // ARGB_4444 is needed only when the color key can clear alpha; otherwise RGB_565 is
            // enough.
            if (transparency != null) {
                bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.ARGB_4444);
            } else {
                bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.RGB_565);
            }
            
            // Sixteen spare bytes give the predictor loops room to read a few bytes past rowSize.
            data = new byte[rowSize+16];
            // bytes of the pixels skipped between two output pixels
            final int rowsToSkip = nComps * (scaleFactorNew - 1);
            // Read position of the odd-column one-bit path, carried across rows. It starts at
            // predLen so the first pixel triggers a chunk read.
            int dataIndex = predLen;
            int destEncY = 0;
            
            // Every source row is read to keep the stream in step, but only rows where y is a
            // multiple of scaleFactorNew produce output.
            for (int y = 0; y < height; y++) {
                Arrays.fill(pixelOut, 0);
                // Without a predictor the bytes are final samples. Output pixel x is source pixel
                // x * scaleFactorNew, reached by skipping rowsToSkip bytes after each kept pixel.
                if (flateStream.predictor < 2) {
                    flateStream.read(data, 0, rowSize);
                    if ((y % scaleFactorNew) == 0) {
                        int line_index = 0;
                        for (int x = 0; x < destWidthDown; x++) {       
                            int cmp0 = data[line_index++] & 0xFF;
                            int cmp1 = data[line_index++] & 0xFF;
                            int cmp2 = data[line_index++] & 0xFF;
                            int cmp3 = data[line_index++] & 0xFF;
                            // C, M, Y and K become R = 255 - C - K, G = 255 - M - K and B = 255 -
                            // Y - K, each clipped at 0. Subtracting 1 << 24 sets the alpha byte to
                            // 0xFF, so C 50 and K 20 give red 185 and the top half 0xFFB9.
                            nextByte = ((255 - cmp0 - cmp3) > 0) ? (((255 - cmp0 - cmp3) << 16) - (1 << 24)) : -(1 << 24);
                            nextByte += ((255 - cmp1 - cmp3) > 0) ? ((255 - cmp1 - cmp3) << 8) : 0;
                            nextByte += ((255 - cmp2 - cmp3) > 0) ? (255 - cmp2 - cmp3) : 0;
                            if (transparency != null) {
                                if ((cmp0 >= mask0) && (cmp0 <= mask1) &&
                                    (cmp1 >= mask2) && (cmp1 <= mask3) &&
                                    (cmp2 >= mask4) && (cmp2 <= mask5) &&
                                    (cmp3 >= mask6) && (cmp3 <= mask7)) {
                                    // A pixel whose four components all fall inside the key ranges
                                    // gets alpha 0.
                                    nextByte &= 0x00FFFFFF;
                                }
                            }
                            pixelOut[x] = nextByte;
                            line_index += rowsToSkip;
                        }
                    }
                } else if (flateStream.predictor == 2) {
                    // Predictor 2 stores each byte as a difference from the same component of the
                    // previous pixel, so the sums must run over every pixel, skipped ones
                    // included.
                    flateStream.read(data, 0, rowSize);
                    if ((y % scaleFactorNew) == 0) {
                        int acc0 = 0, acc1 = 0, acc2 = 0, acc3 = 0;
                        int rotationLineIndex = 0;
                        int lineIndex = 0;
                        
                        for (int x = 0; x < destWidthDown; x++) {     
                            // Consumes whole pixels until the read position passes lineIndex. At
                            // factor 2, x = 0 takes pixel 0 and x = 1 takes pixels 1 and 2,
                            // leaving the running sums at pixel 2.
                            while (rotationLineIndex <= lineIndex) {
                                acc0 += data[rotationLineIndex++];
                                acc1 += data[rotationLineIndex++];
                                acc2 += data[rotationLineIndex++];
                                acc3 += data[rotationLineIndex++];
                            }
                            int cmp0 = acc0 & 0xFF; 
                            int cmp1 = acc1 & 0xFF; 
                            int cmp2 = acc2 & 0xFF; 
                            int cmp3 = acc3 & 0xFF; 
                            nextByte = ((255 - cmp0 - cmp3) > 0) ? (((255 - cmp0 - cmp3) << 16) - (1 << 24)) : -(1 << 24);
                            nextByte += ((255 - cmp1 - cmp3) > 0) ? ((255 - cmp1 - cmp3) << 8) : 0;
                            nextByte += ((255 - cmp2 - cmp3) > 0) ? (255 - cmp2 - cmp3) : 0;
                            if (transparency != null) {
                                if ((cmp0 >= mask0) && (cmp0 <= mask1) && (cmp1 >= mask2) && (cmp1 <= mask3) &&
                                    (cmp2 >= mask4) && (cmp2 <= mask5) && (cmp3 >= mask6) && (cmp3 <= mask7)) {
                                    nextByte &= 0x00FFFFFF;
                                }
                            }
                            pixelOut[x] = nextByte;
                            // The next target is the first byte after the skipped pixels.
                            lineIndex = rotationLineIndex + rowsToSkip;
                        }                            
                    } 
                } else if (transparency == null) {
                    // Predictors of 10 and above, decoded here only without a color key. readLen
                    // covers the row plus a one-byte prefix, two extra bytes at 4 bits, and a
                    // rounded block at 1 bit.
                    int readLen = rowSize + 1;
                    if (bitsPerComponent == 4) readLen = rowSize + 2;
                    else if (bitsPerComponent == 1) readLen = ((columns * 4 + 7) / 8 + 1) * 8;
                    
                    // One-bit samples over an odd column count are read in predLen-byte chunks on
                    // demand rather than as whole rows, and the read position is kept in dataIndex
                    // across rows.
                    if ((bitsPerComponent == 1) && ((columns % 2) == 1)) {
                        boolean update = (y % scaleFactorNew) == 0;
                        int destIndex = 0;
                        int rotationLineIndex = dataIndex; 
                        for (int x = 0; x < destWidthDown; x++) {
                            while (rotationLineIndex <= dataIndex) {
                                // When the position reaches the chunk end, the next chunk is read,
                                // dataIndex moves back by the same amount, and the component takes
                                // data[1] directly. Otherwise the byte is added to the previous
                                // component, chaining C to M to Y to K, and K to the next pixel's
                                // C.
                                if (rotationLineIndex == predLen) {
                                    flateStream.read(data, 0, predLen);
                                    dataIndex -= predLen - 1;
                                    rotationLineIndex = 2;
                                    component0 = data[1];
                                } else {
                                    component0 = data[rotationLineIndex++] + component3;
                                }
                                if (rotationLineIndex == predLen) {
                                    flateStream.read(data, 0, predLen);
                                    dataIndex -= predLen - 1;
                                    rotationLineIndex = 2;
                                    component1 = data[1];
                                } else {
                                    component1 = data[rotationLineIndex++] + component0;
                                }
                                if (rotationLineIndex == predLen) {
                                    flateStream.read(data, 0, predLen);
                                    dataIndex -= predLen - 1;
                                    rotationLineIndex = 2;
                                    component2 = data[1];
                                } else {
                                    component2 = data[rotationLineIndex++] + component1;
                                }
                                if (rotationLineIndex == predLen) {
                                    flateStream.read(data, 0, predLen);
                                    dataIndex -= predLen - 1;
                                    rotationLineIndex = 2;
                                    component3 = data[1];
                                } else {
                                    component3 = data[rotationLineIndex++] + component2;
                                }
                            }
                            // Components are decoded for every row to stay in step, but colors are
                            // produced only on output rows.
                            if (update) {
                                int cmp0 = component0 & 0xFF; 
                                int cmp1 = component1 & 0xFF; 
                                int cmp2 = component2 & 0xFF; 
                                int cmp3 = component3 & 0xFF; 
                                nextByte = ((255 - cmp0 - cmp3) > 0) ? (((255 - cmp0 - cmp3) << 16) - (1 << 24)) : -(1 << 24);
                                nextByte += ((255 - cmp1 - cmp3) > 0) ? ((255 - cmp1 - cmp3) << 8) : 0;
                                nextByte += ((255 - cmp2 - cmp3) > 0) ? (255 - cmp2 - cmp3) : 0;
                                pixelOut[destIndex++] = nextByte;
                            }
                            dataIndex = rotationLineIndex + rowsToSkip;
                        }
                        // Keeps the position reached so that the next row continues from it.
                        dataIndex = rotationLineIndex;
                    } else {
                        // Other depths read one whole prefixed row; line_index starts at 1 to step
                        // over its first byte.
                        flateStream.read(data, 0, readLen);
                        
                        if ((y % scaleFactorNew) == 0) {  
                            int predLen_index = predLen0 + 1;
                            int line_index = 1;
                            int limit = 1;
                            int cmp0 = 0, cmp1 = 0, cmp2 = 0, cmp3 = 0;
                            
                            for (int x = 0; x < destWidthDown; x++) {
                                // At 8 bits each byte is added to the same component of the
                                // previous pixel, as with predictor 2.
                                if (bitsPerComponent == 8) {
                                    while (line_index <= limit) {                                        
                                        cmp0 += data[line_index++];
                                        cmp1 += data[line_index++];
                                        cmp2 += data[line_index++];
                                        cmp3 += data[line_index++];
                                    }
                                } else if (bitsPerComponent == 4) {
                                    // At 4 bits two components are decoded per step. At each
                                    // predLen0-byte boundary one byte is skipped and the carried
                                    // values of the other pair restart.
                                    while (line_index <= limit) {
                                        if (line_index == predLen_index) {
                                            line_index++;
                                            predLen_index = line_index + predLen0;
                                            cmp2 = cmp3 = 0;
                                        }
                                        cmp0 = cmp2 + data[line_index++];
                                        cmp1 = cmp3 + data[line_index++];                                       
                                        
                                        if (line_index == predLen_index) {
                                            line_index++;
                                            predLen_index = line_index + predLen0;
                                            cmp2 = data[line_index++];
                                            cmp3 = data[line_index++];
                                        } else {
                                            cmp2 = data[line_index++] + cmp0;
                                            cmp3 = data[line_index++] + cmp1;
                                        }
                                    }
                                } else {
                                    // Any other depth chains the four components as in the
                                    // odd-column path, taking the byte after each predLen0
                                    // boundary directly.
                                    while (line_index <= limit) {
                                        if (line_index == predLen_index) {
                                            cmp0 = data[++line_index];
                                            predLen_index = line_index + predLen0;
                                            line_index++;
                                        } else {
                                            cmp0 = cmp3 + data[line_index++];
                                        }
                                        if (line_index == predLen_index) {
                                            cmp1 = data[++line_index];
                                            predLen_index = line_index + predLen0;
                                            line_index++;
                                        } else {
                                            cmp1 = data[line_index++] + cmp0;
                                        }
                                        if (line_index == predLen_index) {
                                            cmp2 = data[++line_index];
                                            predLen_index = line_index + predLen0;
                                            line_index++;
                                        } else {
                                            cmp2 = data[line_index++] + cmp1;
                                        }
                                        if (line_index == predLen_index) {
                                            cmp3 = data[++line_index];
                                            predLen_index = line_index + predLen0;
                                            line_index++;
                                        } else {
                                            cmp3 = data[line_index++] + cmp2;
                                        }
                                    }
                                }                            
                                // Same CMYK to RGB rule as above; no key test is needed because
                                // this branch runs only without a key.
                                int c0 = cmp0 & 0xFF;
                                int c1 = cmp1 & 0xFF;
                                int c2 = cmp2 & 0xFF;
                                int c3 = cmp3 & 0xFF;
                                nextByte = ((255 - c0 - c3) > 0) ? (((255 - c0 - c3) << 16) - (1 << 24)) : -(1 << 24);
                                nextByte += ((255 - c1 - c3) > 0) ? ((255 - c1 - c3) << 8) : 0;
                                nextByte += ((255 - c2 - c3) > 0) ? (255 - c2 - c3) : 0;
                                pixelOut[x] = nextByte;
                                limit = line_index + rowsToSkip;
                            }
                        }
                    }
                }
                // Only sampled rows are written, so destEncY counts up to destHeightDown.
                if ((y % scaleFactorNew) == 0) {
                    bmp.setPixels(pixelOut, 0, destWidthDown, 0, destEncY, destWidthDown, 1);
                    destEncY++;
                }
                if ((y % 8) == 0) {
                    progressBarDelta = updateProgress(observer, y, height, progressBarDelta, progressStart, progressStop);
                    if (observer != null && observer.pdfCancelled()) {
                        bmp.recycle();
                        bmp = null;
                        break;
                    }
                }
            }
            flateStream.close();
            if (bmp != null) {
                final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) scaleFactorNew));
                final int bitmapHeight = Math.max(destYDPI / scaleFactorNew, 1);
                
                return new EncodedImage(bmp, CompressFormat.PNG, 80, destWidthDown, destHeightDown, bitmapWidth, bitmapHeight, true);
            }
        } catch (IllegalArgumentException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
	    } catch (IOException e) {
	    }    
	    return null;
	}

	/**
	 * Make EncodedImage in JPEG format from image contained in data stream (DCT-encoded).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromDCT(PDFObserver observer, int destXDPI, int destYDPI, int progressStart, final int progressStop) {
    
		int progressBarDelta = 0;
		
		int nComps = colorMap.nComps;
		int width = this.width;
		int height = this.height;

		// A negative first decode value marks reversed polarity.
		boolean invert = colorMap.decodeRange[0] < 0;
		float maxValf = 255f;

		GfxColorSpace space = colorMap.colorSpace;
		try {
			// optimize if mapping is just a polarity switch
			if (nComps == 1 && (invert || space instanceof GfxSeparationColorSpace || space instanceof GfxDeviceNColorSpace))
			{
				// For one-component images that are inverted or use a Separation or DeviceN space,
				// the pixels are left as decoded and colorMatrixArray carries the color mapping.
				colorMatrixArray = new float[20];
				boolean indexedPixel = false;
				if (space instanceof GfxSeparationColorSpace)
				{
					String separationName = ((GfxSeparationColorSpace)space).getName();
					// A Black separation or colorant without inversion, or a plain inversion, gets
					// the negative matrix: gain -1 and offset 255, so 0 becomes 255 and 255
					// becomes 0.
					if (!invert && separationName.equals("Black"))
					{
						indexedPixel = true;
					}
				}
				else if (space instanceof GfxDeviceNColorSpace)
				{
					String colorantName = ((GfxDeviceNColorSpace)space).getColorantName(0);
					if (!invert && colorantName.equals("Black"))
					{
						indexedPixel = true;
					}
				}
				else if (invert)
				{
					indexedPixel = true;
				}
				if (indexedPixel)
				{
					colorMatrixArray[0] = -1;
					colorMatrixArray[4] = 255;
					colorMatrixArray[6] = -1;
					colorMatrixArray[9] = 255;
					colorMatrixArray[12] = -1;
					colorMatrixArray[14] = 255;
					colorMatrixArray[18] = 1;
				}
				else
				{
					// Otherwise the matrix maps linearly between the colors of sample 0 and sample
					// 255: out = c1 + in * (c2 - c1) / 255. A tint from white to red 200 gives red
					// gain -55/255 and offset 255.
					final byte index[] = {0};
					GfxRGB rgb = colorMap.getRGB(index);
					
					int r1 = GfxColor.colToByte(rgb.r) & 0xFF;
					int g1 = GfxColor.colToByte(rgb.g) & 0xFF;
					int b1 = GfxColor.colToByte(rgb.b) & 0xFF;
					
					// -1 as a byte is sample 255, the far end of the range.
					index[0] = -1;
					rgb = colorMap.getRGB(index);
					
					int r2 = GfxColor.colToByte(rgb.r) & 0xFF;
					int g2 = GfxColor.colToByte(rgb.g) & 0xFF;
					int b2 = GfxColor.colToByte(rgb.b) & 0xFF;
					
					colorMatrixArray[0] = (r2 - r1) / maxValf;
					colorMatrixArray[4] = r1;
					colorMatrixArray[6] = (g2 - g1) / maxValf;
					colorMatrixArray[9] = g1;
					colorMatrixArray[12] = (b2 - b1) / maxValf;
					colorMatrixArray[14] = b1;
					colorMatrixArray[18] = 1;
				}				
				// The matrix now holds the mapping, so the decoding below must not invert again.
				invert = false;
			}

		} catch (OutOfMemoryError e) {
			return null;
        }
		
		byte newdata[] = null;
		
		EncodedImage encodedImage = null;		
		
		try {
			boolean cancel = false;
			
			//Try to get raw data - if it exists at this point
			PDFStream nextStream = str.getNextStream();
			// The encoded bytes are taken from the stream beneath str and decoded again through a
			// fresh DCTStream over memory.
			if (nextStream instanceof FileStream) {
				FileStream fileStr = (FileStream)nextStream;
				fileStr.reset();
				newdata = fileStr.readFully();
				fileStr.close();
			} else if (nextStream instanceof FilterStream) {
				// Get the stream bytes and notify the progress bar for the first half of the range
				int totalProgress = (progressStart + progressStop) / 2;
				int cacheLength = 3000;
				FilterStream fltStr =  (FilterStream) nextStream;
				fltStr.reset();
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				int c = 0;
				int bytesRead = 0;
				int i = 0;
				// Progress is scaled by the base stream's length, reported every 3000 bytes, and
				// mapped onto the first half of the range.
				int totalSize = (fltStr.getBaseStream()).getLength();
				while (true) {
					 if (((c = fltStr.getChar()) != -1) ) {
						 baos.write((byte)c);
						 bytesRead++;
						 i++;
						 if (i > cacheLength) {
						 	progressBarDelta = updateProgress(observer, bytesRead, totalSize, progressBarDelta, progressStart, totalProgress);
	                        if (observer != null && observer.pdfCancelled()) {
	                            cancel = true;
	                            break;
	                        }
	                        i = 0;
					 	 }
					 } else {
						 break;
					 }
				}
				fltStr.close();
                // On cancel the collected bytes are dropped and the method returns null below.
                if (!cancel) {
					newdata = baos.toByteArray();
				}
				// The decoding below then reports into the second half of the range.
				progressStart = totalProgress;
			} else if (nextStream instanceof MemStream) {
				MemStream memStr = (MemStream)nextStream;
				newdata = memStr.readFully();
			}

			if (cancel) {
				return null;
			}
						
			final DCTStream dctStr = new DCTStream(new MemStream(newdata, 0, newdata.length, null), -1);

			// Only four-component data and three-component Lab data are decoded to a bitmap.
			// One-component and other three-component data go to the else branch and are returned
			// as the encoded bytes themselves.
			if (nComps > 3 || ((nComps == 3) && (space instanceof GfxLabColorSpace))) {
			    if (nComps == 4) {
			        int minScaleNew;
			        
			        // The reduction is the largest of 8, 4 or 2 that does not exceed destYDPI, or
			        // destYDPI itself below 2. destYDPI 5 gives 4, so width 1000 becomes 250
			        // columns.
			        if (destYDPI >= 8) {
			            minScaleNew = 8;
			        } else if (destYDPI >= 4) {
			            minScaleNew = 4;
			        } else if (destYDPI >= 2) {
			            minScaleNew = 2;
			        } else {
			            minScaleNew = destYDPI;
			        }
			        
			        // Plain division drops partial rows and columns, unlike the ceiling division
			        // used in the other paths.
			        width = this.width / minScaleNew;
			        height = this.height / minScaleNew;
			        
			        final int line2[] = new int[width + 1];
			        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			        dctStr.reset();
			        for (int y = 0; y < height; ++y) {
			            // readLine is given the reduction and writes one reduced row of packed
			            // pixels.
			            dctStr.readLine(line2, invert, minScaleNew);
			            bmp.setPixels(line2, 0, width, 0, y, width, 1);
			            if ((y % 8) == 0) {
			                progressBarDelta = updateProgress(observer, y, height, progressBarDelta, progressStart, progressStop);
			                if (observer != null) {
			                    if (observer.pdfCancelled()) {
			                        bmp.recycle();
			                        bmp = null;
			                        newdata = null;
			                        break;
			                    }
			                }
			            }
			        }
			        dctStr.close();
			        
			        if (bmp != null) {
			            final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) minScaleNew));
			            // Only the width is scaled for display; the display height is passed as 1.
			            encodedImage = new EncodedImage(bmp, CompressFormat.JPEG, 80, width, height, bitmapWidth, 1, true);
			        }
			    } else {
			        width = this.width / 1;
			        height = this.height / 1;
			        
			        final int line2[] = new int[width + 1];
			        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			        dctStr.reset();
			        // Lab pixels go through the color map's lookup tables and the color space's
			        // RGB conversion, one pixel at a time.
			        if (nComps == 3) {
			            if (space instanceof GfxLabColorSpace) {
			                GfxColor color = new GfxColor();
			                final int lookup[][] = colorMap.lookup;
			                for (int y = 0; y < height; ++y) {
			                    for (int x = 0; x < width; ++x) {
			                        color.c[0] = lookup[0][dctStr.getChar()];
			                        color.c[1] = lookup[1][dctStr.getChar()];
			                        color.c[2] = lookup[2][dctStr.getChar()];
			                        GfxRGB rgb = space.getRGB(color);
			                        int r = GfxColor.colToByte(rgb.r) & 0xFF;
			                        int g = GfxColor.colToByte(rgb.g) & 0xFF;
			                        int b = GfxColor.colToByte(rgb.b) & 0xFF;
			                        // Packs as 0xFFRRGGBB: subtracting 1 << 24 from r << 16 sets
			                        // the alpha byte to 0xFF.
			                        line2[x] = b + ((r << 16) - (1 << 24) + (g << 8));
			                    }
			                    bmp.setPixels(line2, 0, width, 0, y, width, 1);
			                    if ((y % 8) == 0) {
			                        progressBarDelta = updateProgress(observer, y, this.height, progressBarDelta, progressStart, progressStop);
			                        if (observer != null && observer.pdfCancelled()) {
			                            bmp = null;
			                            newdata = null;
			                            break;
			                        }
			                    }
			                }
			            } else {
			                for (int y = 0; y < height; ++y) {
			                    for (int x = 0; x < width; ++x) {
			                        // Three successive bytes form red, green and blue.
			                        line2[x] = ((byte) dctStr.getChar() << 16) - (1 << 24) + ((byte) dctStr.getChar() << 8)
			                                + (byte) dctStr.getChar();
			                    }
			                    bmp.setPixels(line2, 0, width, 0, y, width, 1);
			                    if ((y % 8) == 0) {
			                        progressBarDelta = updateProgress(observer, y, this.height, progressBarDelta, progressStart, progressStop);
			                        if (observer != null && observer.pdfCancelled()) {
			                            bmp = null;
			                            newdata = null;
			                            break;
			                        }
			                    }
			                }
			            }
			        } else {
			            // For more than four components the encoded bytes are dropped, so no
			            // byte-based image is built from them.
			            newdata = null;
			        }
			        dctStr.close();
			        
			        if (bmp != null) {
			            // Three-component output is not reduced, and its display size is passed as
			            // 1 by 1.
			            encodedImage = new EncodedImage(bmp, CompressFormat.JPEG, 80, width, height, 1, 1, true);
			        }
			    }
			} else {
			    // Pass-through images are not decoded here, so progress jumps straight to the end
			    // value.
			    if (observer != null && progressStop > 0) {
			        observer.pdfUpdate(8, progressStop);
			    }
			}
		} catch (OutOfMemoryError e) {
			return null;
		} 
		
		try {
			// When no bitmap was built, the encoded bytes become the image, with the source size
			// and the destination arguments as display size.
			if (encodedImage == null && newdata != null) {
				return new EncodedImage(newdata, width, height, destXDPI, destYDPI, true);
			}
			return encodedImage;
		} catch (OutOfMemoryError e) {
			return encodedImage;
		}
	}
	
	/**
	 * Make EncodedImage in PNG format from image contained in data stream (Flate-encoded).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromFlate(PDFObserver observer, int srcXDPI, int srcYDPI, int destXDPI, int destYDPI, int progressStart, int progressStop) {
		int progressBarDelta = 0;
		final int bits = colorMap.bits;
		final int nComps = colorMap.nComps;
		
		// Routes by layout: 1-bit gray goes to the binary path, CMYK to its own decoder, and any
		// component count other than 1 or 3 to the unfiltered reader. Only 1 and 3 components
		// continue here.
		if ((bits == 1) && (nComps == 1)) {
			return makeBinaryEncodedImageFromStream(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart, progressStop);
		} else if (nComps == 4) {
			return makeEncodedImageFromCMYKFlate(observer, destXDPI, destYDPI, progressStart, progressStop);
		} else if ((nComps != 1) && (nComps != 3)) {
			return makeEncodedImageFromStream(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart, progressStop);
		}
		
		// Bytes per decoded row: width 100 at 4 bits gives 50.
		final int rowSize = (width * nComps * bits + 7) / 8;
		int destWidthDown = width;
		int destHeightDown = height;
		EncodedImage encodedImage = null;
		
		try {
			FastFlateStream flateStream = (FastFlateStream) str;
			flateStream.reset();
			// One reduction for both axes, taken from the larger destination argument.
			final int scaleFactor = Math.max(destXDPI, destYDPI);
			Bitmap bmp = null;
			
			if (nComps == 1) {
				// Palette of 2^bits entries, or the indexed maximum plus one taken from the decode
				// range. Entries are packed as RGB and get their alpha byte when used.
				int sizeofpal = 1 << bits;
				if (colorMap.colorSpace instanceof GfxIndexedColorSpace) {
					sizeofpal = Math.abs((int) colorMap.decodeRange[0]) + 1;
				}
				final int paletteBuffer[] = new int[sizeofpal];
				byte[] index = new byte[1];
				for (int i = 0; i < sizeofpal; i++) {
					index[0] = (byte) i;
					GfxRGB rgb = colorMap.getRGB(index);
					paletteBuffer[i] = ((GfxColor.colToByte(rgb.r) & 0xFF) << 16) + ((GfxColor.colToByte(rgb.g) & 0xFF) << 8)
							+ (GfxColor.colToByte(rgb.b) & 0xFF);
				}
				
				// Only 8, 4 and 2 bits are drawn; any other depth leaves bmp null and the method
				// returns null.
				if (bits == 8 || bits == 4 || bits == 2) {
					destWidthDown = (width + (scaleFactor - 1)) / scaleFactor;
					destHeightDown = (height + (scaleFactor - 1)) / scaleFactor;
					final int line[] = new int[destWidthDown];
					bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.RGB_565);
					final byte data[] = new byte[rowSize + 1];
					// Source pixels skipped after each kept one: 2 at factor 3.
					final int pixelsToSkip = scaleFactor - 1;
					int destY = 0;
					
					for (int y = 0; y < height; y++) {
						flateStream.read(data, 0, rowSize);
						if ((y % scaleFactor) == 0) {
							if (bits == 8) {
								// Without predictor 2, every scaleFactor-th byte is kept. With
								// predictor 2 each byte is a difference, so all bytes are summed
								// and every scaleFactor-th running sum is kept; at factor 2,
								// output pixel 1 is the sum of bytes 0 to 2.
								if (flateStream.predictor != 2) {
									int lineIndex = 0;
									for (int x = 0; x < destWidthDown; x++) {
										line[x] = paletteBuffer[data[lineIndex] & 0xFF] - (1 << 24);
										lineIndex += 1 + pixelsToSkip;
									}
								} else {
									int sum = data[0];
									line[0] = paletteBuffer[sum & 0xFF] - (1 << 24);
									int lineIndex = 1;
									int limit = pixelsToSkip + 1;
									for (int x = 1; x < destWidthDown; x++) {
										for (; lineIndex <= limit; lineIndex++) {
											sum += data[lineIndex];
										}
										line[x] = paletteBuffer[sum & 0xFF] - (1 << 24);
										limit = lineIndex + pixelsToSkip;
									}
								}
							} else if (bits == 4) {
								// After the kept nibble, each skipped pixel flips to the other
								// nibble and fetches a new byte on reaching a high nibble. At
								// factor 2 this keeps the high nibble of every byte.
								boolean highNibble = true;
								byte value = 0;
								int lineIndex = 0;
								for (int x = 0; x < destWidthDown; x++) {
									if (highNibble) {
										value = data[lineIndex++];
										line[x] = paletteBuffer[(value >>> 4) & 0xF] - (1 << 24);
										highNibble = false;
									} else {
										line[x] = paletteBuffer[value & 0xF] - (1 << 24);
										highNibble = true;
									}
									for (int skip = pixelsToSkip; skip > 0; skip--) {
										if (highNibble) {
											value = data[lineIndex++];
										}
										highNibble = !highNibble;
									}
								}
							} else if (bits == 2) {
								// phase is the 2-bit slot within the current byte, high bits
								// first. Skipped pixels advance it modulo 4 and fetch a new byte
								// on slot 0, so at factor 3 output pixel 1 is slot 3 of byte 0.
								int phase = 0;
								byte value = 0;
								int lineIndex = 0;
								for (int x = 0; x < destWidthDown; x++) {
									switch (phase) {
									case 0:
										value = data[lineIndex++];
										line[x] = paletteBuffer[(value >>> 6) & 3] - (1 << 24);
										phase++;
										break;
									case 1:
										line[x] = paletteBuffer[(value >>> 4) & 3] - (1 << 24);
										phase++;
										break;
									case 2:
										line[x] = paletteBuffer[(value >>> 2) & 3] - (1 << 24);
										phase++;
										break;
									default:
										line[x] = paletteBuffer[value & 3] - (1 << 24);
										phase = 0;
										break;
									}
									for (int skip = pixelsToSkip; skip > 0; skip--) {
										if (phase == 0) {
											value = data[lineIndex++];
										}
										phase = (phase + 1) & 3;
									}
								}
							}
							// Written only on sampled rows, so destY ends at destHeightDown.
							bmp.setPixels(line, 0, destWidthDown, 0, destY, destWidthDown, 1);
							destY++;
						}
						if ((y % 8) == 0) {
							progressBarDelta = updateProgress(observer, y, height, progressBarDelta, progressStart, progressStop);
							if (observer != null && observer.pdfCancelled()) {
								bmp.recycle();
								bmp = null;
								break;
							}
						}
					}
				}
			} else if (nComps == 3 && bits == 8) {
				// Same ceiling division as for gray: width 1000 at factor 3 gives 334.
				destWidthDown = (width + (scaleFactor - 1)) / scaleFactor;
				destHeightDown = (height + (scaleFactor - 1)) / scaleFactor;
				final int line[] = new int[destWidthDown];
				
				// Six key bounds, inclusive min/max for red, green and blue. A key forces
				// ARGB_4444 so matched pixels can become transparent.
				int transparency[] = maskColors;
				final int mask0, mask1, mask2, mask3, mask4, mask5;
				if (transparency == null) {
					bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.RGB_565);
					mask0 = mask1 = mask2 = mask3 = mask4 = mask5 = 0;
				} else {
					bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.ARGB_4444);
					mask0 = transparency[0];
					mask1 = transparency[1];
					mask2 = transparency[2];
					mask3 = transparency[3];
					mask4 = transparency[4];
					mask5 = transparency[5];
				}
				
				GfxColorSpace space = colorMap.colorSpace;
				// DeviceN with a CMYK alternate is stored with inverted components
				final boolean cmykAlternate = space instanceof GfxDeviceNColorSpace
						&& ((GfxDeviceNColorSpace) space).getAlt() instanceof GfxDeviceCMYKColorSpace;
				
				final byte data[] = new byte[rowSize];
				// Bytes to jump after each kept pixel: 6 at factor 3.
				final int bytesToSkip = nComps * (scaleFactor - 1);
				int destY = 0;
				
				for (int y = 0; y < height; y++) {
					Arrays.fill(line, 0);
					flateStream.read(data, 0, rowSize);
					if ((y % scaleFactor) == 0) {
						if (flateStream.predictor < 2) {
							int lineIndex = 0;
							for (int x = 0; x < destWidthDown; x++) {
								int red = data[lineIndex++] & 0xFF;
								int green = data[lineIndex++] & 0xFF;
								int blue = data[lineIndex++] & 0xFF;
								int pixel = 0xFF000000 | (red << 16) | (green << 8) | blue;
								if (transparency == null) {
									if (cmykAlternate) {
										pixel ^= 0xFFFFFF;
									}
								} else if (red >= mask0 && red <= mask1 && green >= mask2 && green <= mask3
										&& blue >= mask4 && blue <= mask5) {
									// Inside all three key ranges, alpha is cleared. The
									// CMYK-alternate inversion is applied only when there is no
									// key.
									pixel &= 0xFFFFFF;
								}
								line[x] = pixel;
								lineIndex += bytesToSkip;
							}
						} else if (flateStream.predictor == 2) {
							// Running per-channel sums over all pixels, masked to 8 bits when
							// packed, as in the CMYK predictor-2 loop.
							int lineIndex = 0;
							int limit = 0;
							int red = 0, green = 0, blue = 0;
							for (int x = 0; x < destWidthDown; x++) {
								while (lineIndex <= limit) {
									red += data[lineIndex++];
									green += data[lineIndex++];
									blue += data[lineIndex++];
								}
								int pixel = 0xFF000000 | ((red << 16) & 0xFF0000) | ((green << 8) & 0xFF00) | (blue & 0xFF);
								if (transparency == null) {
									if (cmykAlternate) {
										pixel ^= 0xFFFFFF;
									}
								} else if ((red & 0xFF) >= mask0 && (red & 0xFF) <= mask1 && (green & 0xFF) >= mask2
										&& (green & 0xFF) <= mask3 && (blue & 0xFF) >= mask4 && (blue & 0xFF) <= mask5) {
									pixel &= 0xFFFFFF;
								}
								line[x] = pixel;
								limit = lineIndex + bytesToSkip;
							}
						}
					}
					if ((y % scaleFactor) == 0) {
						bmp.setPixels(line, 0, destWidthDown, 0, destY, destWidthDown, 1);
						destY++;
					}
					if ((y % 8) == 0) {
						progressBarDelta = updateProgress(observer, y, height, progressBarDelta, progressStart, progressStop);
						if (observer != null && observer.pdfCancelled()) {
							bmp.recycle();
							bmp = null;
							break;
						}
					}
				}
			}
			flateStream.close();
			if (bmp != null) {
				final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) scaleFactor));
				final int bitmapHeight = Math.max(destYDPI / scaleFactor, 1);
				encodedImage = new EncodedImage(bmp, CompressFormat.PNG, 80, destWidthDown, destHeightDown, bitmapWidth, bitmapHeight, true);
			}
		} catch (IllegalArgumentException e) {
		} catch (OutOfMemoryError e) {
		} catch (IOException e) {
		}
		// A caught exception or error leaves encodedImage null.
		return encodedImage;
	}
	
	/**
	 * Make EncodedImage in PNG format from the raw predictor data of a Flate-encoded stream.
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param displayWidth display X-resolution
	 * @param displayHeight display Y-resolution 
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromFlateWithPred(int displayWidth, int displayHeight) {
	    
	    final int bits = colorMap.bits;
	    final int nComps = colorMap.nComps;
 	    
	    // Takes the bytes from the stream beneath str rather than its decoded output. They go to
	    // PNGWriter with its fourth argument true, whereas the unfiltered path reads samples and
	    // passes false.
	    PDFStream baseStream = str.getNextStream();
    	EncodedImage encImg = null;
    	
        try {
	        byte[] rawData = null;
	        // File and memory streams yield all bytes at once; any other stream is copied byte by
	        // byte until getChar returns -1.
	        if (baseStream instanceof FileStream) {
	            FileStream fileStream = (FileStream) baseStream;
	            fileStream.reset();
	            rawData = fileStream.readFully();
	            fileStream.close();
	        } else if (baseStream instanceof MemStream) {
	            MemStream memoryStream = (MemStream)baseStream;
	            rawData = memoryStream.readFully();
	        } else {
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();	
	            baseStream.reset();
	            int c = 0;
	            while((c = baseStream.getChar()) != -1) {
	                baos.write((byte) c);
	            }
	            baseStream.close();
	            rawData = baos.toByteArray();
	        }
	        	        	   
            byte[] rgbpal = null;
            // Gray or indexed data gets a palette of three bytes per entry: 256 entries for 8
            // bits, 16 for 4, 2 for 1, 256 for any other depth, or the indexed maximum plus one.
            // Three-component data passes a null palette.
            if (nComps == 1) {
                int sizeofpal = 0;
                switch (bits) {
                case 8:
                    sizeofpal = 0x100;
                    break;
                case 4:
                    sizeofpal = 0x10;
                    break;
                case 1:
                    sizeofpal = 0x2;
                    break;
                default:
                    sizeofpal = 0x100;
                }
                
                if (this.colorMap.colorSpace instanceof GfxIndexedColorSpace) {
                    sizeofpal = Math.abs((int) colorMap.decodeRange[0]) + 1;
                }
        
                byte[] index = new byte[1];
                GfxRGB rgb;
    		    int indx = 0;
    		
                rgbpal = new byte[sizeofpal*3];
    		    for (int i = 0; i < sizeofpal; i++) {    			
    			    index[0] = (byte)i;
                    rgb = colorMap.getRGB(index);
                    rgbpal[indx++] = (byte) (255 & GfxColor.colToByte(rgb.r));
                    rgbpal[indx++] = (byte) (255 & GfxColor.colToByte(rgb.g));
                    rgbpal[indx++] = (byte) (255 & GfxColor.colToByte(rgb.b));
                }
    	    }
        
            final PNGWriter w = new PNGWriter(width, height, bits, nComps);
            byte[] image_data;
            // Initial capacity is the input length plus 1024 bytes; the buffer still grows as
            // needed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(rawData.length+1024);
            DataOutputStream dos = new DataOutputStream(bos);
            w.writePNG(dos, rawData, rawData.length, true, rgbpal, null, false, false);
            image_data = bos.toByteArray();
            if (image_data != null) {
                // Full source size, with the display size taken from displayWidth and
                // displayHeight; no reduction happens here.
                encImg = new EncodedImage(image_data, width, height, displayWidth, displayHeight, true);     
            }
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }
    
	    return encImg;
	}
	
	/**
	 * Make EncodedImage in PNG format from image contained in data stream (JBIG2-encoded).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param isMask if this must be an image mask
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromJBIG2(PDFObserver observer, int srcXDPI, boolean isMask, int destXDPI, int destYDPI, int progressStart, int progressStop) {
		// The caller guarantees the class, since this method is reached only when str is a
		// JBIG2Stream.
		JBIG2Stream jbig2Stream = (JBIG2Stream) str;

        int color = 0;
        
		try {
		    int minScaleNew; 
		    int destWidthDown = 0;
		    int destHeightDown = 0;
		    
		    // Same thresholds as the binary path: width * 300 / srcXDPI above 320 gives 4, above
		    // 210 gives 3, and otherwise 2.
		    int destWidth = width * 300 / srcXDPI;
		    if (destWidth > 320) {
		        minScaleNew = 4;
		    } else if (destWidth > 210) {
		        minScaleNew = 3;
		    } else {
		        minScaleNew = 2;
		    }
		    
		    boolean permissibleMemory = false;
		    
		    // Raises the reduction, up to 4, while the reduced image exceeds 2,500,000 pixels.
		    // Starting at 2, 4000 by 3000 gives 3,000,000, so 3 is tried and gives 1334 by 1000.
		    while( permissibleMemory == false ) {
		        destWidthDown = (width + (minScaleNew - 1)) / minScaleNew;
                destHeightDown = (height + (minScaleNew - 1)) / minScaleNew;
                if ((minScaleNew < 4) && (destWidthDown * destHeightDown) > 2500000) {
                    minScaleNew++;
                } else { 
                    permissibleMemory = true;
                }		                    
		    }
        
		    minCmpImageScaleFactor = (width + (destWidthDown - 1)) / destWidthDown;
		    
            if (isMask) {
                // Mask color is packed as RGB with zero alpha, as in the CCITT path.
                color = (maskColors[0] << 16) + (maskColors[1] << 8) + maskColors[2];
            }
		    
		    // Indexed or gray data whose sample 0 maps to a non-zero value is drawn as light ink
		    // on black; everything else is drawn as dark ink on white.
		    boolean handleImageAsIndexed = (colorMap != null) &&
		      (colorMap.colorSpace instanceof GfxIndexedColorSpace || 
		      colorMap.colorSpace instanceof GfxDeviceGrayColorSpace) &&
		      colorMap.lookup[0][0] != 0;
		    boolean invert = !handleImageAsIndexed;
		    
            byte lineBuffer[] = new byte[destWidthDown];
		    int nowEncLine[] = new int[destWidthDown];
		    int emptyLine[] = new int[destWidthDown];
		    
            if (isMask) { 
                Arrays.fill(emptyLine, color);            
            } else {
                if (invert) {
                    Arrays.fill(emptyLine, 0xFFFFFFFF);
                } else {
                    Arrays.fill(emptyLine, 0xFF000000);
                }
            }

	        // readImage fills one coverage byte per output pixel, row after row, already reduced
	        // by minScaleNew; eight spare bytes follow.
	        byte line[] = new byte[destWidthDown * destHeightDown + 8];
            boolean isNotEOF = jbig2Stream.readImage(line, 0, width, height, minScaleNew, observer, progressStart, progressStop) != -1;
            if (!isNotEOF) {
                line = null;
            }

            Bitmap bmp = Bitmap.createBitmap(destWidthDown, destHeightDown, Bitmap.Config.ARGB_4444);           

            int progressLastDelta = 0;
            
            for(int j=0;j<destHeightDown;j++) {
                // Each output row takes its slice of coverage bytes and starts from the background
                // row.
                System.arraycopy(line, j*destWidthDown, lineBuffer, 0, destWidthDown);
                System.arraycopy(emptyLine, 0, nowEncLine, 0, destWidthDown);

                if (isMask) {
                    for(int i=0;i<destWidthDown;i++) { 
                        if (lineBuffer[i] != 0) {                    
                            // The coverage byte becomes the alpha over the mask color; only its
                            // low eight bits survive the shift.
                            nowEncLine[i] |= lineBuffer[i] << 24; 
                        }                    
                    } 
                } else {
                    if (invert) {
                        for(int i=0;i<destWidthDown;i++) {
                            if (lineBuffer[i] != 0) {
                                // Coverage times 0x010101 is subtracted from white, so coverage
                                // 255 gives black.
                                nowEncLine[i] = 0xFFFFFFFF - ((lineBuffer[i] & 0xFF) * 65793);                     
                            }
                        }
                    } else {
                        for(int i=0;i<destWidthDown;i++) { 
                            if (lineBuffer[i] != 0) {
                                // Coverage times 0x010101 is added to opaque black, so coverage
                                // 255 gives white.
                                nowEncLine[i] = 0xFF000000 | ((lineBuffer[i] & 0xFF) * 65793);
                            }
                        }                
                    }
                }
                
                bmp.setPixels(nowEncLine, 0, destWidthDown, 0, j, destWidthDown, 1);

                if ((j % 8) == 0) {
                    progressLastDelta = updateProgress(observer, j, destHeightDown, progressLastDelta, progressStart, progressStop);
                    if (observer != null) {
                        if (observer.pdfCancelled()) {
                            //Break image readings
                            bmp.recycle();
                            bmp = null;
                            break;
                        }
                    }
                }
            }
            
            if (bmp != null) {
                // Display size is divided by minCmpImageScaleFactor, with the height kept at 1 or
                // more.
                final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) minCmpImageScaleFactor));
                final int bitmapHeight = Math.max(destYDPI / minCmpImageScaleFactor, 1);
                
                return new EncodedImage(bmp, CompressFormat.PNG, 80, destWidthDown, destHeightDown, bitmapWidth, bitmapHeight, true); 
            } 
		} catch (IllegalArgumentException e) {
		}
		return null;
	}
	
	/**
	 * Make EncodedImage in JPEG format from image contained in data stream (JPEG2000-encoded).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromJPX(PDFObserver observer, int destXDPI, int destYDPI, final int progressStart, final int progressStop) {
    
		int scaleFactor = 1;
		
		// The largest of 8, 4 or 2 that does not exceed destYDPI, or destYDPI itself below 2; this
		// is requested from the decoder for non-indexed images.
		if (destYDPI >= 8) {
			scaleFactor = 8;
		} else if (destYDPI >= 4) {
			scaleFactor = 4;
		} else if (destYDPI >= 2) {
			scaleFactor = 2;
		} else {
			scaleFactor = destYDPI;
		}
    	
		JPXStream jpxStr = (JPXStream) this.str;
		boolean indexedCS = false;
		
		try {			
			final int bits = colorMap.bits;
			
			int[] paletteBuffer = null;			
			// One-component data gets an RGB palette, sized from the bit depth or from the indexed
			// maximum plus one.
			if (colorMap.nComps == 1) {
		        int sizeofpal = 1 << bits;
				
		        if (this.colorMap.colorSpace instanceof GfxIndexedColorSpace) {
		        	sizeofpal = Math.abs((int) colorMap.decodeRange[0]) + 1;
		        	indexedCS = true;
		        }
		        
		        paletteBuffer	= new int[sizeofpal];
		        int r, g, b;
		        GfxRGB rgb;
		        byte[] index = new byte[1];
		        for (int i = 0; i < sizeofpal; i++) {
        			index[0] = (byte)i;
        			rgb = colorMap.getRGB(index);    			
        			r = (GfxColor.colToByte(rgb.r) & 0xFF);
        			g = (GfxColor.colToByte(rgb.g) & 0xFF);
        			b = (GfxColor.colToByte(rgb.b) & 0xFF);         			
        			paletteBuffer[i] = (r << 16) + (g << 8) + b; 
		        }
			}
			
       		// reset returns the reduction the decoder applies. Indexed images request scale 1 and
       		// are then sampled here by destXDPI.
       		int jpxStartScale = jpxStr.reset(indexedCS ? 1 : scaleFactor, indexedCS, observer);
                             
            if (indexedCS) jpxStartScale = destXDPI;
            // The factor the decoder reports is stored but not used for sizing in this method.
            minCmpImageScaleFactor = jpxStr.getMinScaleFactor();
            final int destWidth = (width + (jpxStartScale - 1)) / jpxStartScale;
            final int destHeight = (height + (jpxStartScale - 1)) / jpxStartScale;
            		
			// Holds one full-width row, which is also large enough for any reduced row.
			final int inpix[] = new int[width];
        	
            Bitmap bmp = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565);
            
            int indx = 0;
    		int progressBarDelta = 0;
    		int nComps = 0;
    		int destY = 0;
    		
    		while (indx < destHeight) {
    			// A failed read drops the bitmap, so the method returns null.
    			if (!jpxStr.readLine(inpix, observer)) {
    			    bmp.recycle();
    			    bmp = null;
    			    break;
    			}
					
				nComps = jpxStr.nComps;
				
				// Three or more components arrive already packed as pixels.
				if (nComps >= 3) {
				    bmp.setPixels(inpix, 0, destWidth, 0, indx, destWidth, 1);
				} else if (nComps == 1) {
				    if (indexedCS && (jpxStartScale != 1)) {
                        int pixelIndex = 0;
                        for (int i = 0; i < destWidth; i++) {
                            // Samples every jpxStartScale-th entry and maps it through the palette
                            // in place. pixelIndex = i * jpxStartScale never falls behind i, so no
                            // entry is overwritten before it is read.
                            inpix[i] = paletteBuffer[inpix[pixelIndex] & 0xFF] - (1 << 24);
                            pixelIndex += jpxStartScale;
                        }
                        bmp.setPixels(inpix, 0, destWidth, 0, indx, destWidth, 1);
                        // drop the rows that fall between two output rows
                        destY++;
                        for(int dropStart=0;dropStart<jpxStartScale-1;dropStart++) {
                    		// destY counts source rows consumed, so dropping stops before reading
                    		// past the last row.
                    		if (destY >= this.height) {
                    			break;
                    		}
                    		if (!jpxStr.readLine(inpix, observer)) {
                			    bmp.recycle();
                			    bmp = null;
                			    break;
                    		}  
                    		destY++;
                        }
				    } else { 
    	                // Non-indexed gray rows arrive already reduced and only need the palette
    	                // lookup.
    	                for (int i = 0; i < destWidth; i++) 
    	                    inpix[i] = paletteBuffer[inpix[i] & 0xFF] - (1 << 24);        	            
    	                bmp.setPixels(inpix, 0, destWidth, 0, indx, destWidth, 1);
				    }  
                }
				
				if ((indx % 8) == 0) {
					progressBarDelta = updateProgress(observer, indx, destHeight, progressBarDelta, progressStart, progressStop);
					
					if (observer != null) {
	                    if (observer.pdfCancelled()) {
	                        //Break image readings
		                    bmp.recycle();
		                    bmp = null;
		                    break;
	                    }
	                }				
				}
				indx++;
			}

			jpxStr.close();
			jpxStr = null;
					
			if (bmp != null) {
                // Display width is destXDPI divided by the reduction; the display height is passed
                // as 1.
                final int bitmapWidth = (int) (Math.ceil(destXDPI / (float) jpxStartScale));
                
				return new EncodedImage(bmp, CompressFormat.JPEG, 80, destWidth, destHeight, bitmapWidth, 1, true); 
			} 
		} catch (Exception e) {
			// Any exception or error closes the stream and the method returns null.
			if (jpxStr != null) jpxStr.close();
		} catch (Error e) {
			if (jpxStr != null) jpxStr.close();
		}
		return null;
	}
	
	/**
	 * Make EncodedImage in PNG format from image contained in data stream (no filters used).
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageFromStream(final PDFObserver observer, int srcXDPI, int srcYDPI, int destXDPI, int destYDPI, int progressStart, int progressStop) {
	    
	    final int bits = colorMap.bits;
	    final int nComps = colorMap.nComps;
	    
	    // 1-bit gray goes to the binary path, which reads rows straight from str.
	    if ((bits == 1) && (nComps == 1)) {
            return makeBinaryEncodedImageFromStream(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart, progressStop);
        }
        
        // The whole unpacked image is held in memory, so images larger than 6,291,456 bytes are
        // refused with null.
        final int sizeBytes = ((width * nComps * bits + 7) / 8) * height;
        if (sizeBytes > 6291456) 
            return null;
        
        byte rawData[] = null;
        
        try {
            rawData = new byte[sizeBytes];
            str.reset();
            int progressBarDelta = 0;
            
            int sizeBytes2 = ((width * nComps * bits + 7) / 8);            
            int end = 0;
            int img_index = 0;
            int r = 0;
            boolean cancel = false;
            
            for(int j=0;j<height;j++) {
                // Copies one row of packed bytes; a getChar result of -1 is stored as 0xFF.
                end = img_index + sizeBytes2;                
                for(int i=img_index;i<end;i++,r++) {
                    rawData[r] = (byte) str.getChar();
                }
                img_index += sizeBytes2;                
                if ((j % 8) == 0) {
                    progressBarDelta = updateProgress(observer, j, height, progressBarDelta, progressStart, progressStop);
                    if (observer != null) {
                        if (observer.pdfCancelled()) {
                            //Break image readings
                            cancel = true;
                            rawData = null;
                            break;
                        }
                    }
                }
            }            
            str.close();
            if (cancel) {
            	return null;
            }
        } catch (IllegalArgumentException e) {
            return null;
        } catch (OutOfMemoryError e) {      
            return null;
        }
        
        if (rawData == null) return null;
        
        int sizeofpal = 0;
        
        byte[] rgbpal = null;        
        if (nComps == 1) {
            // Palette sizes are 256 for 8 bits, 16 for 4, 2 for 1 and 256 for any other depth, or
            // the indexed maximum plus one.
            switch (bits) {
            case 8:
                sizeofpal = 0x100;
                break;
            case 4:
                sizeofpal = 0x10;
                break;
            case 1:
                sizeofpal = 0x2;
                break;
            default:
                sizeofpal = 0x100;
            }
            
            if (this.colorMap.colorSpace instanceof GfxIndexedColorSpace) {
            	sizeofpal = Math.abs((int) colorMap.decodeRange[0]) + 1;
            }
            
            byte[] index = new byte[1];
            GfxRGB rgb;
            int indx = 0;
            
            rgbpal = new byte[sizeofpal*3];
            for (int i = 0; i < sizeofpal; i++) {    			
            	index[0] = (byte)i;
                rgb = colorMap.getRGB(index);
                rgbpal[indx++] = (byte) (0xFF & GfxColor.colToByte(rgb.r));
                rgbpal[indx++] = (byte) (0xFF & GfxColor.colToByte(rgb.g));
                rgbpal[indx++] = (byte) (0xFF & GfxColor.colToByte(rgb.b));
            }
        }
        
        EncodedImage encodedImage = null;
        
        try {
            final PNGWriter w = new PNGWriter(width, height, bits, nComps);
            byte[] image_data;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            DataOutputStream dos = new DataOutputStream(bos);
            // Samples are written at full size, with the fourth argument false, unlike the
            // predictor path.
            w.writePNG(dos, rawData, rawData.length, false, rgbpal, null, false, false);
            image_data = bos.toByteArray();
            // The destination arguments become the display size.
            encodedImage = new EncodedImage(image_data, width, height, destXDPI, destYDPI, false);
        } catch (IllegalArgumentException e) {
        } catch (IOException e) {
        } catch (OutOfMemoryError e) { 
        }         
	    
	    return encodedImage;
	}
	
	/**
	 * Make EncodedImage from image mask contained in data stream.
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or null in case of error.
	 */
	private EncodedImage makeEncodedImageMask(PDFObserver observer, int srcXDPI, int srcYDPI, int destXDPI, int destYDPI, int progressStart, int progressStop) {
		boolean invert = false;
		EncodedImage res = null;
		try {
		// CCITT and JBIG2 masks reuse their decoders with isMask true; an EOFStream yields null.
		if (str instanceof CCITTFaxStream)
			return makeEncodedImageFromCCITT(observer, srcXDPI, srcYDPI, true, destXDPI, destYDPI, progressStart, progressStop);
		else if (str instanceof JBIG2Stream) 
		    return makeEncodedImageFromJBIG2(observer, srcXDPI, true, destXDPI, destYDPI, progressStart, progressStop);
		else if (str instanceof EOFStream) 
		    return res;
		    
		byte data[] = null;
		PNGWriter w;
		ByteArrayOutputStream bos;
		DataOutputStream dos;

		// Rows are padded to whole bytes: width 10 gives 2 bytes per row, so 20 rows need 40
		// bytes.
		int size0 = (width + 7) / 8;
		int rawDataSize = size0 * height;
		invert = this.bInvert;
		
		int ofs0 = 0;
		
		int i, j;
		if (str instanceof FlateStream) {	
		    FlateStream fltStr = (FlateStream) str;
		    fltStr.reset();
	     
    		data = new byte[rawDataSize];
		    fltStr.read(data, 0, rawDataSize);
		    fltStr.close();
		    
		} else if (str instanceof JBIG2Stream) {
		    
		    ((JBIG2Stream) str).reset(observer);  
		    data = new byte[rawDataSize];
		    str.read(data, 0, rawDataSize);
		    str.close();
		    invert = !invert;
		    
		} else if (str instanceof FileStream) {
			FileStream memStr = (FileStream)str;
			memStr.reset();
			data = memStr.readFully();
			memStr.close();
			// A file shorter than the packed mask is rejected by leaving data null.
			if (data.length < rawDataSize) data = null;
		} else {
            str.reset();

		    data = new byte[rawDataSize];
		    ofs0 = 0;
		    for(i=0;i<height;i++) {
		        for(j=0;j<size0;j++) {
		            data[ofs0++] = (byte) str.getChar();
		        }
		    }
            str.close();
		}
		
		int[] transparency = maskColors;
		if (data != null) {	    
		    w = new PNGWriter(width, height, 1, 1);
            byte[] image_data;
            bos = new ByteArrayOutputStream(1024);
            dos = new DataOutputStream(bos);
            // The first three mask colors form the palette passed to PNGWriter, and invert is
            // passed with them, so maskColors must hold at least three values.
            w.writePNG(dos, data, rawDataSize, false, new byte[] {(byte) transparency[0], 
                    (byte) transparency[1], (byte) transparency[2]}, null, true, invert);
            image_data = bos.toByteArray();

            res = new EncodedImage(image_data, width, height, destXDPI, destYDPI, false); 
		}

		} catch (IllegalArgumentException e) {
			// ignore
		} catch (IOException e) {
			// ignore
		} catch (OutOfMemoryError e) {
        }	
        // Null when the data was missing or an exception or error was caught.
        return res;
	}
	
	/**
	 * Make EncodedImage from image contained in data stream using mask.
	 * Must be never called implicitly. Use makeEncodedImage() only.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar value used for the unmasked image
	 * @return masked EncodedImage object, the unmasked one if the sizes differ, or null in case of error.
	 */
	private EncodedImage makeEncodedMaskedImage(PDFObserver observer, int srcXDPI, int srcYDPI, int destXDPI, int destYDPI, int progressStart) {
		PDFStream oldMask = maskStr; //make sure not to call ourselves recursively
		maskStr = null;

		// render the image without a mask
		EncodedImage image = makeEncodedImage(observer, srcXDPI, srcYDPI ,1, 1, progressStart, progressStart);
		// The unmasked image is rendered with destination factors 1 and 1, and with equal progress
		// start and stop. maskStr is restored before it is read below.
		maskStr = oldMask;

		// the mask is applied only when image and mask have the source size
		if ((image.bitmapWidth == width) && (maskWidth == width) && (maskHeight == height)) {
            try
	        { 
                // make an SMask to replace the image and the current mask
	            int i, j;
                
                // The unmasked bitmap is read row by row, and each row is copied with cleared
                // alphas into a new ARGB_8888 bitmap of the same size.
                Bitmap bmp = image.bitmap;
                Bitmap addBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Mask rows are packed one bit per pixel and padded to whole bytes.
                int addSize0 = (maskWidth + 7) / 8;

                byte addData[] = new byte[addSize0]; 
                maskStr.reset();

                // Seven spare entries, because eight pixels are touched per mask byte even at the
                // end of a row.
                final int pixels[] = new int[width+7];
                
                int elem = 0;
                
                for(j=0;j<height;j++) {
                    bmp.getPixels(pixels, 0, width, 0, j, width, 1);
                    maskStr.read(addData, 0, addSize0);
                    // With bInvert a clear bit hides the pixel; otherwise a set bit does. Hiding
                    // keeps the RGB and sets alpha to 0.
                    if (bInvert) {
                        for (int k=0; k<addSize0; k++) {
                            i = k << 3;
                            elem = (int) addData[k];
                            if (elem != 0xFF) {
                                if ((elem & 0x80) == 0) pixels[i]   &= 0x00FFFFFF;
                                if ((elem & 0x40) == 0) pixels[i+1] &= 0x00FFFFFF;
                                if ((elem & 0x20) == 0) pixels[i+2] &= 0x00FFFFFF;
                                if ((elem & 0x10) == 0) pixels[i+3] &= 0x00FFFFFF;
                                if ((elem &    8) == 0) pixels[i+4] &= 0x00FFFFFF;
                                if ((elem &    4) == 0) pixels[i+5] &= 0x00FFFFFF;
                                if ((elem &    2) == 0) pixels[i+6] &= 0x00FFFFFF;
                                if ((elem &    1) == 0) pixels[i+7] &= 0x00FFFFFF;
                            }
                        }
                    } else {
                        for (int k=0; k<addSize0; k++) {
                            i = k << 3;
                            elem = (int) addData[k];
                            if (elem != 0) {
                                if ((elem & 0x80) != 0) pixels[i]   &= 0x00FFFFFF;
                                if ((elem & 0x40) != 0) pixels[i+1] &= 0x00FFFFFF;
                                if ((elem & 0x20) != 0) pixels[i+2] &= 0x00FFFFFF;
                                if ((elem & 0x10) != 0) pixels[i+3] &= 0x00FFFFFF;
                                if ((elem &    8) != 0) pixels[i+4] &= 0x00FFFFFF;
                                if ((elem &    4) != 0) pixels[i+5] &= 0x00FFFFFF;
                                if ((elem &    2) != 0) pixels[i+6] &= 0x00FFFFFF;
                                if ((elem &    1) != 0) pixels[i+7] &= 0x00FFFFFF;
                            }
                        }
                    }
                    addBmp.setPixels(pixels, 0, width, 0, j, width, 1);
                }
                maskStr.close();	           
	            // release the unmasked bitmap before building the masked image
	            image.clearBitmap();
	            image = null;
	            // Quality 100, with the destination arguments as display size.
	            image = new EncodedImage(addBmp, CompressFormat.PNG, 100, width, height, destXDPI, destYDPI, true);
	            
        	} catch (IllegalArgumentException e) {
                // ignore
            } catch (IOException e) {
    			// ignore
        	} catch (Error e) {
    			// ignore
       		} 
	    }
		
		return image;
	}
	
	/**
	 * Update state of progress bar.
	 * @param observer progress observer.
	 * @param rowsProcessed number of completed rows.
	 * @param totalRows number of all rows.
	 * @param progressBarCurrentDelta value of current progress bar inside drawing image object.
	 * @param progressStart progress bar start value 
	 * @param progressStop progress bar end value
	 */
        public static int updateProgress(PDFObserver observer, int rowsProcessed, int totalRows, int progressBarCurrentDelta, int progressStart, int progressStop) {
            // Returns the delta so the caller can pass it back on the next call. The observer is
            // told only when the integer delta changes, and nothing is sent when progressStop is 0
            // or less.
            if (observer != null) {
                if (progressStop > 0) {
                
                    // Share of the range covered so far: range 0 to 100 with 40 of 400 rows gives
                    // 10.
                    final int newProgressDelta = (((progressStop-progressStart) * rowsProcessed) / totalRows);
                    
                    if (newProgressDelta != progressBarCurrentDelta) {
                        observer.pdfUpdate(8, (progressStart + newProgressDelta));
                        return newProgressDelta;
                    }
                }
            }
            
            return progressBarCurrentDelta;
        }
	
	public final void clearEncodedImage() {
	    // Releases the bitmap but keeps the encImg reference.
	    if (encImg != null) encImg.clearBitmap();
	}
	
	public final Bitmap getBitmap() {
	    return (encImg == null) ? null : encImg.bitmap;
	}
	
	public final int getBitmapHeight() {
	    return (encImg == null) ? 0 : encImg.bitmapHeight;	    
	}
	
	public final int getBitmapWidth() {
	    return (encImg == null) ? 0 : encImg.bitmapWidth;
	}
	
	/**
	 * Returns size of EncodedImage.
	 * @return 0 in case of no EncodedImage stored.
	 */
	public final int getSize() {	    
	    return (encImg == null) ? 0 : encImg.getSize();
	}
	
	/**
	 * Initialises drawing image object.
	 * @param observer progress observer
	 * @param srcXDPI X-resolution of source image
	 * @param srcYDPI Y-resolution of source image
	 * @param destXDPI display X-resolution
	 * @param destYDPI display Y-resolution 
	 * @param progressStart progress bar start value
	 * @param progressStop progress bar end value
	 * @return EncodedImage object, or {@code null} in case of error.
	 */
	public final EncodedImage makeEncodedImage(PDFObserver observer, int srcXDPI, int srcYDPI, int destXDPI, int destYDPI, int progressStart, int progressStop) {
		// Order matters: an image mask wins over a mask stream. A Flate stream with predictor 10
		// or more, at most three components and a matching bit depth goes to the predictor path
		// before the FastFlateStream check. Any exception or error yields null.
		try {
			if (bImageMask)
				return makeEncodedImageMask(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart, progressStop);
			else if (maskStr != null)
				return makeEncodedMaskedImage(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart);	
			else if (str instanceof CCITTFaxStream)
				return makeEncodedImageFromCCITT(observer, srcXDPI, srcYDPI, false, destXDPI, destYDPI, progressStart, progressStop);
			else if (str instanceof DCTStream)
				return makeEncodedImageFromDCT(observer, destXDPI, destYDPI, progressStart, progressStop);
            else if (str instanceof FlateStream && ((FlateStream) str).pred != null
                    && ((FlateStream) str).pred.predictor >= 10 && colorMap.nComps <= 3
                    && colorMap.bits == ((FlateStream) str).pred.nBits) 
                return makeEncodedImageFromFlateWithPred(destXDPI, destYDPI);
            else if (str instanceof FastFlateStream) 
                return makeEncodedImageFromFlate(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart, progressStop);
            else if (str instanceof JBIG2Stream) 
                return makeEncodedImageFromJBIG2(observer, srcXDPI, false, destXDPI, destYDPI, progressStart, progressStop);
			else if (str instanceof JPXStream)
				return makeEncodedImageFromJPX(observer, destXDPI, destYDPI, progressStart, progressStop);
	            else if (str instanceof EOFStream)
	                return null;
	            else 
	                return makeEncodedImageFromStream(observer, srcXDPI, srcYDPI, destXDPI, destYDPI, progressStart, progressStop);			
        } catch (Exception e) {
        } catch (Error e) {
        }
		return null;
	}
	
	/**
	 * Use this method for replacing encoded image in done DrawableImage object.
	 * @param encImg new EncodedImage for this object
	 */
	public final void setEncodedImage(EncodedImage encImg) {
	    // Passing the object already held would clear its own bitmap before storing it again.
	    if (this.encImg != null) this.encImg.clearBitmap();
	    this.encImg = encImg;
	}
	
	/**
     * Scaling state for decoding a CCITT stream line by line into a downscaled gray image.
	 */
	private static final class CCITTGrayEncoder
    {
        /**
         * Default reduction is 2 by 2; the constructor changes it.
         */
        int horScaleFactor = 2;
        int vertScaleFactor = 2;
        /**
         * Source rows consumed so far, advanced by makeEncodedImageFromCCITT.
         */
        int currentLine = 0;
        CCITTFaxStream ccittStr;
        int width;
        int height;
        /**
         * Run boundaries for one row, filled by readRunLine, with two spare entries beyond the
         * width.
         */
        short buf[];
        /**
         * 0 or 1: index of the first boundary pair treated as ink, which chooses between the two
         * run colors.
         */
        int startRun;

        int encImgWidth;
        int encImgHeight;
        
        public CCITTGrayEncoder(CCITTFaxStream CCITTstr, int realWidth, int realHeight, int dpiX, int dpiY, boolean invert) {
            this.ccittStr = CCITTstr;
            this.width = realWidth;
            this.height = realHeight;
            
            buf = new short[width+2];
            // blackIs1 sets the base choice and invert flips it.
            if (ccittStr.getBlackIs1()) 
                startRun = 0;
            else 
                startRun = 1;
            if (invert) startRun = startRun == 0 ? 1 : 0;
            
            final int srcXDPI = dpiX;
            final int srcYDPI = dpiY;
            
            // destXDPI is width * 300 / dpiX and selects the reduction: width 1728 at 204 DPI
            // gives 2541, above 440, so 4 by 4 and 432 output columns.
            final int destXDPI = (width * 300) / srcXDPI;
            final int destYDPI = (height * 100) / srcYDPI;
            
            //Use this aspect ratio to prevent width and height flatting
            final int destAspectRatio = destYDPI > 0 ? (100 * (100 * width / srcXDPI) / destYDPI) : 100;
            // Very large scans jump to 8 by 8: 10000 by 8000 gives 80,000,000 / 16 = 5,000,000,
            // which is above this limit.
            final int MAX_SIZE = 4000000;
            
            //Basic widening of scans
            if (((width * height) / 4 / 4) > MAX_SIZE) {
                horScaleFactor = 8;
                vertScaleFactor = 8;
            }  
            else if (destXDPI > 440) {
                horScaleFactor = 4;
                vertScaleFactor = 4;
            }
            else if (destXDPI > 320) {
                horScaleFactor = 3;
                vertScaleFactor = 3;
            }
                        
            // Under 2 by 2, an aspect ratio of 100 * (100 * width / dpiX) / destYDPI above 150
            // keeps every row and halves only the columns.
            if (horScaleFactor == 2) {
                //Adjust scale factors dependently on heigth scaling property of the image
                if (destAspectRatio > 150) {
                    vertScaleFactor = 1;
                }
            }
            
            //Image is low resolution.
            if ((srcXDPI < 100) && (srcYDPI < 100) && (destXDPI < 600)) {
                // Sources below 100 DPI on both axes with destXDPI under 600 are not reduced at
                // all.
                horScaleFactor = 1;
                vertScaleFactor = 1;
            }
            
            // Ceiling division, so a partial last group still produces a row or column.
            encImgWidth = (width + (horScaleFactor - 1)) / horScaleFactor;
            encImgHeight = (height + (vertScaleFactor - 1)) / vertScaleFactor;
        }
    }
}
