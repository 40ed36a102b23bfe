/*
 * Holds one resolved text style (size, fill and stroke color, stroke width, the 2x2 part of the
 * text transform and the source GfxFont) together with a 256-slot cache of per-character glyph
 * bitmaps. The constructor folds the font's flags into style and decides from the font source and
 * transform whether to use a system font. makeHashCode derives a CRC32 key from the same inputs
 * the constructor takes, except rotation. makeType3Bitmaps fills the cache for image-based Type3
 * characters and clearGlyphCache recycles it; both lock glyphObjs, the lock every user of the
 * cache must share.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;

import java.util.zip.CRC32;

/**
 * Instances are final; the bit constants below are package-visible so other render classes can
 * test style.
 */
public final class FontObj {
	final static int BOLD_FLAG = 0x1;
	final static int ITALIC_FLAG = 0x2;
	final static int SERIF_FLAG = 0x4;
	final static int FIXED_WIDTH_FLAG = 0x8;

	/**
	 * Stored as given; it takes no part in style, bUseSystemFont or makeHashCode.
	 */
	public int rotation;
	/**
	 * Bits 0x1 to 0x8 come from the GfxFont flags, 0x10 from the bItalic argument and 0x20 from
	 * bVertical, so a caller-forced italic stays distinguishable from a font that is italic
	 * itself.
	 */
	public int style;
	public int color;
	public boolean bUseSystemFont;
	public int fontSize;
	public int fontPixHeight;
	public int strokeColor;
	public float strokeWidth;
	public GfxFont gfxFont;
 	/**
 	 * Only slots 0 to 3 (a, b, c, d) are set by the constructor; slots 4 and 5 stay 0.
 	 */
 	public int[] baseTransform;
 	public int hashCode;
	/**
	 * Indexed directly by character code, so codes passed to makeType3Bitmaps must be below 256.
	 */
	public GlyphObj[] glyphObjs = new GlyphObj[256];	// synchronize with "glyphObjs" to use
	public RenderObj[] renderObjs;	// for Type3
	/**
	 * Per character: 0 means its char proc has not been drawn yet, 1 a non-image non-path result,
	 * 2 an ImageObj, 3 a PathObj.
	 */
	public int[] charProcType;	// for Type3
	
	public FontObj(int fontSize, int color, boolean bItalic, boolean bVertical, int strokeColor, float strokeWidth, int a, int b, int c, int d, int rotation, GfxFont gfxFont, int hashCode) {
 		this.baseTransform = new int[6];
		
		this.fontSize = fontSize;
		this.color = color;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;
		this.baseTransform[0] = a;
		this.baseTransform[1] = b;
		this.baseTransform[2] = c;
		this.baseTransform[3] = d;
		this.rotation = rotation;
		this.gfxFont = gfxFont;
		this.hashCode = hashCode;
		
		if (this.gfxFont.isBold())
			this.style |= BOLD_FLAG;
		
		if (this.gfxFont.isItalic())
			this.style |= ITALIC_FLAG;
		
		if (this.gfxFont.isSerif())
			this.style |= SERIF_FLAG;
		
		if(this.gfxFont.isFixedWidth())
			this.style |= FIXED_WIDTH_FLAG;
		
		if (bItalic)
			this.style |= 0x10;
		
		if (bVertical)
			this.style |= 0x20;
		
		// Font source 4 always uses the system font; source 2 does only when not symbolic and the
		// transform is not a near-uniform axis-aligned scale. With b and c zero, a=100 and d=-100
		// give ratio 1.0 and keep the embedded font, while a=100 and d=110 give 0.909, outside
		// 0.95 to 1.05, and switch.
		if (this.gfxFont.getFontSrc() == 4) {
			this.bUseSystemFont = true;
		} else if (this.gfxFont.getFontSrc() == 2 && this.gfxFont.isSymbolic() == false) {
			if (this.baseTransform[1] != 0 || this.baseTransform[2] != 0) {
				this.bUseSystemFont = true;
			} else if (this.baseTransform[0] != this.baseTransform[3]) {
				if (this.baseTransform[0] == 0 || this.baseTransform[3] == 0)
					this.bUseSystemFont = true;
				else {
					float ratio = Math.abs((float)this.baseTransform[0] / this.baseTransform[3]);
					if ((ratio < 0.95F || ratio > 1.05F))
						this.bUseSystemFont = true;
				}
			}
		}
	}

	/**
	 * Only the low 16 bits of fontSize and a to d enter the key, so values differing only above
	 * bit 15 hash alike; rotation is not included at all.
	 */
	public static int makeHashCode(int fontSize, int color,
			boolean bItalic, boolean bVertical,
			int strokeColor, float strokeWidth,
			int a, int b, int c, int d, GfxFont gfxFont) {
		CRC32 crc32 = new CRC32();
		byte[] bData = new byte[32];
		
		if (gfxFont.isBold())
			bData[0] |= 1;
		
		if (gfxFont.isItalic())
			bData[1] |= 1;
		
		if (gfxFont.isSerif())
			bData[2] |= 1;
		
		if (gfxFont.isFixedWidth())
			bData[3] |= 1;
		
		bData[4] = (byte)fontSize;
		bData[5] = (byte)(fontSize >> 8);
		bData[6] = (byte)a;
		bData[7] = (byte)(a >> 8);
		bData[8] = (byte)b;
		bData[9] = (byte)(b >> 8);
		bData[10] = (byte)c;
		bData[11] = (byte)(c >> 8);
		bData[12] = (byte)d;
		bData[13] = (byte)(d >> 8);
		bData[14] = (byte)color;
		bData[15] = (byte)(color >> 8);
		bData[16] = (byte)(color >> 16);
		bData[17] = (byte)(color >> 24);
		
		bData[18] = (byte)gfxFont.hashCode();
		bData[19] = (byte)(gfxFont.hashCode() >> 8);
		bData[20] = (byte)(gfxFont.hashCode() >> 16);
		bData[21] = (byte)(gfxFont.hashCode() >> 24);
		
		if (bItalic)
			bData[22] |= 1;
		
		if (bVertical)
			bData[23] |= 1;
		
		bData[24] = (byte)strokeColor;
		bData[25] = (byte)(strokeColor >> 8);
		bData[26] = (byte)(strokeColor >> 16);
		bData[27] = (byte)(strokeColor >> 24);
		
		// Stroke width is kept to hundredths before hashing: 1.5 becomes 150, and 1.504 also
		// becomes 150, so the two share a key.
		int strokeWidthInt = (int)(strokeWidth * 100.0F);
		bData[28] = (byte)strokeWidthInt;
		bData[29] = (byte)(strokeWidthInt >> 8);
		bData[30] = (byte)(strokeWidthInt >> 16);
		bData[31] = (byte)(strokeWidthInt >> 24);
		
		crc32.update(bData);
		// The unsigned 32-bit CRC is narrowed to int, so the key may be negative.
		return (int)crc32.getValue();
	}
	
	/**
	 * Holding the same lock as makeType3Bitmaps keeps a bitmap from being recycled while a glyph
	 * is being built; every slot is nulled, not only those with bitmaps.
	 */
	public final void clearGlyphCache() {
		synchronized(glyphObjs){
			for (int i = 0; i < 256; i++) {
				if (glyphObjs[i] != null && glyphObjs[i].bitmap != null) {
					glyphObjs[i].bitmap.recycle();
					glyphObjs[i].bitmap = null;
				}
				
				glyphObjs[i] = null;
			}
		}
	}
	
	public final void makeType3Bitmaps(
			char[] uChars, 
			int len, 
			int[] fontMatrix,
			int colorOffset) 
	{	synchronized(glyphObjs){
			
			// The Type3 arrays are created on first use, so fonts that never call this method pay
			// nothing for them.
			if (renderObjs == null)
				renderObjs = new RenderObj[256];
			
			if (charProcType == null)
				charProcType = new int[256];
			
			float[] fontBBox = gfxFont.getFontBBox();
			// Scale from glyph space to output pixels: font size over the font bounding-box
			// height, times fontMatrix[3] divided by 10000; the absolute value discards a flipped
			// vertical axis.
			float rate = Math.abs(fontSize / (fontBBox[3] - fontBBox[1]) * fontMatrix[3] / 10000.0F);
			
			int[] rawImageLine = null;
			int[] rawImage = null;
			
			for (int i = 0; i < len; i++) {
				char uc = uChars[i];
	
				// Characters already cached are skipped; a char proc is drawn only once, and later
				// calls reuse renderObjs and charProcType.
				if (glyphObjs[uc] == null) {
					if (charProcType[uc] == 0) {
						Object charProc = ((Gfx8BitFont)gfxFont).getCharProc(uc);
						renderObjs[uc] = ((Gfx8BitFont)gfxFont).DrawType3Char(charProc);
						
						if (renderObjs[uc] instanceof ImageObj) {
							charProcType[uc] = 2;
						} else if (renderObjs[uc] instanceof PathObj)
							charProcType[uc] = 3;
						else
							charProcType[uc] = 1;
					}
					
					// Only image char procs get a glyph bitmap here; path and other results are
					// left for the caller to draw from renderObjs.
					if (charProcType[uc] == 2) {
						ImageObj imageObj = (ImageObj)renderObjs[uc];
						EncodedImage encImage = imageObj.encImgObj.encImg;
						// The image is encoded lazily at its user box size and stored back on the
						// object, so later characters reuse it.
						if (encImage == null) {
							encImage = 
									imageObj.encImgObj.makeEncodedImage(null,
											imageObj.userBBox.width, imageObj.userBBox.height,
											1, 1, 0, 0);
							imageObj.encImgObj.setEncodedImage(encImage);
						}
						
						if (encImage != null) {
							// Scratch buffers are shared by all characters in this call: rawImage
							// holds 48,600 pixels and rawImageLine one row.
							if (rawImage == null || rawImageLine == null) {
								rawImage = new int[150 * 324];
								rawImageLine = new int[270];
							}
							
							Bitmap bitmap = encImage.bitmap;
							if (bitmap != null) {
								// Flip rows when the font transform and the glyph image transform
								// have the same vertical sign.
								boolean invert = (((baseTransform[3] * imageObj.transform[3]) > 0));
								
								// Image transform values are divided by 100 before use; dw maps
								// the source bitmap height to the target pixel height, and both
								// sides are scaled by it and clamped to at least 1 pixel.
								float dw = (Math.abs(imageObj.transform[3] / 100.0f) 
										* rate)
										/ (float)imageObj.encImgObj.getBitmapHeight();
								
								int bitmapWidth = (int)(encImage.bitmapWidth * dw);
								if (bitmapWidth <= 0)
									bitmapWidth = 1;
								
								int bitmapHeight = (int)(encImage.bitmapHeight * dw);
								if (bitmapHeight <= 0)
									bitmapHeight = 1;
								
								int length = bitmapWidth * bitmapHeight;
								// Oversized glyphs are processed one row at a time through the
								// scratch buffers instead of in one block; rawImageLine grows
								// to hold rows wider than 270 pixels.
								if (length > rawImage.length) {
									Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 
											bitmapWidth, bitmapHeight, true);
									
									int bw = scaledBitmap.getWidth();
									int bh = scaledBitmap.getHeight();
									
									// Rows are swapped pairwise from the outside in, using
									// rawImage and rawImageLine as the two row buffers.
									if (invert) {
										if (rawImageLine.length < bw) rawImageLine = new int[bw];
										for (int y = 0; y < (bh / 2); y++) {
											scaledBitmap.getPixels(rawImage, 0, bw, 0, y, bw, 1);
											scaledBitmap.getPixels(rawImageLine, 0, bw, 0, bh - y - 1, bw, 1);
											
											scaledBitmap.setPixels(rawImageLine, 0, bw, 0, y, bw, 1);
											scaledBitmap.setPixels(rawImage, 0, bw, 0, bh - y - 1, bw, 1);
										}
									}
									
									// The offset is added to the whole packed ARGB int, so a carry
									// out of one channel spills into the next.
									if (colorOffset != 0) {
										for(int y = 0; y < bh; y++) {
											scaledBitmap.getPixels(rawImage, 0, bw, 0, y, bw, 1);
											for(int x = 0; x < bw; x++) {
												rawImage[x] += colorOffset;
											}
											scaledBitmap.setPixels(rawImage, 0, bw, 0, y, bw, 1);
										}
									}
									
									int top = 0;
									// top is the glyph's vertical offset in pixels: minus the box
									// origin when the image and flip agree, box top when the image
									// points up but is flipped, otherwise the stored upper-left y;
									// all scaled by rate.
									if (imageObj.transform[3] > 0 && invert == false 
											|| imageObj.transform[3] < 0 && invert == true) {
										top = (int)(-imageObj.userBBox.y * rate);
									} else if (imageObj.transform[3] > 0 && invert == true) {
										top = (int)((imageObj.userBBox.height + 
												imageObj.userBBox.y) * rate);
									} else {
										top = (int)(imageObj.uly * rate);
									}
									
									// The horizontal offset here is the box x scaled by the
									// bitmap-to-box height ratio, unlike the small-glyph branch,
									// which uses ulx times rate.
									int right = (imageObj.userBBox.x * bh) / imageObj.userBBox.height;
									glyphObjs[uc] = new GlyphObj(scaledBitmap, bw, bh, top, right);
								} else {
									Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 
											bitmapWidth, bitmapHeight, true);
									int bw = scaledBitmap.getWidth();
									int bh = scaledBitmap.getHeight();
									
									if (bw > 0 && bh > 0) {

										// The whole glyph fits in rawImage, so it is read in one
										// block with stride bw and edited in memory.
										scaledBitmap.getPixels(rawImage, 0, bw, 0, 0, bw, bh);
										if (colorOffset != 0) {
											for(int y = 0, p = 0; y < bh; y++)
												for(int x = 0; x < bw; x++, p++)
													rawImage[p] += colorOffset;
										}
										
										if (invert) {
											if (rawImageLine.length < bw) rawImageLine = new int[bw];
											// t walks down from the top row and b up from the
											// bottom row for bh/2 swaps; with bh=5 rows 0 and 4
											// swap, then 1 and 3, and row 2 stays.
											for (int y = bh / 2 - 1, t = 0, b = (bh - 1) * bw; y >= 0; y--, t += bw, b -= bw) {
												System.arraycopy(rawImage, b, rawImageLine, 0, bw);
												System.arraycopy(rawImage, t, rawImage, b, bw);
												System.arraycopy(rawImageLine, 0, rawImage, t, bw);
											}
										}
										
										// The edited pixels go into a new ARGB_4444 bitmap, so the
										// cached glyph is stored at 4 bits per channel.
										Bitmap temp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_4444);
										temp.setPixels(rawImage, 0, bw, 0, 0, bw, bh);
										
										int top = 0;
										if (imageObj.transform[3] > 0 && invert == false 
												|| imageObj.transform[3] < 0 && invert == true) {
											top = (int)(-imageObj.userBBox.y * rate);
										} else if (imageObj.transform[3] > 0 && invert == true) {
											top = (int)((imageObj.userBBox.height + 
													imageObj.userBBox.y) * rate);
										} else {
											top = (int)(imageObj.uly * rate);
										}
										
										int right = (int)(imageObj.ulx * rate);
										glyphObjs[uc] = new GlyphObj(temp, bw, bh, top, right);
									}
								}
							}
						}
					}
				} 
			}
		}
	}
}
