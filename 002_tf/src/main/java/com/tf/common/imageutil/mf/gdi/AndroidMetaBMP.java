/*
 * Converts raw Windows bitmap pixel rows into Android Bitmap objects for 1-per-bit, 4, 8, 16, 24
 * and 32 bits per pixel. Each create method reads the dimensions, palette and channel masks from
 * the inherited biHeader. It walks the source bytes row by row using nDataSize as the byte length
 * of one row, and turns every pixel into an ARGB int. Rows are flipped when the header height is
 * positive and copied in order when it is negative, then makeBitmap wraps the int array. After
 * building the Bitmap the converters clear biHeader and body, so the same header and pixel data
 * cannot be converted a second time.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Bitmap;

import com.tf.common.imageutil.mf.data.MFColor;

public final class AndroidMetaBMP extends MetaBMP {
    /**
     * 16 Bit BMP image 생성
     */
    @Override
    protected final Object create16BitBmp(byte[] pData, int nDataSize) {
        int src_x, src_y, dst_x;
        int width = (int) biHeader.width;
        int height = (int) biHeader.height;

        // A negative height means the rows are stored top-down; only its absolute value is the row
        // count, while the sign of biHeader.height still chooses where each row is written.
        if (height < 0) {
            height *= -1;
        }

        // One ARGB int per pixel, filled row by row with width as the row stride.
        int[] pImgData = new int[width * height];

        // Compression 3 means the channel masks come from the header instead of the fixed 5-5-5
        // layout handled in the else branch.
        boolean bUseBitField = (biHeader.compression == 3);
        // xrrr rrgg gggb bbbb xrrr rrgg gggb bbbb

        for (src_y = 0; src_y < height; src_y++) {
            // Bottom-up placement: with height 3, source row 0 lands at destination row 2 and
            // source row 2 lands at row 0.
            dst_x = (height - 1 - src_y) * width; // flip vertical
            int srcOffset = src_y * width; // non-flip vertical
            // Source rows start at multiples of nDataSize, which already includes any row padding,
            // so padding bytes after the last pixel are skipped rather than read as pixels.
            int image_x = src_y * nDataSize;

            if (bUseBitField) {
                for (src_x = 0; src_x < width; src_x++) {
                    // Two bytes per pixel in little-endian order; the low byte comes first in
                    // pData.
                    int word = 0xffff & (((int) pData[image_x + 1] & 0xff) << 8 | pData[image_x] & 0xff);
                    // maskChannel scales each masked field to 0..255, and the top byte is forced
                    // to 0xff so every pixel is opaque.
                    int argb = 0xff000000 | (maskChannel(word, biHeader.r_mask) << 16) | (maskChannel(word, biHeader.g_mask) << 8) | maskChannel(word, biHeader.b_mask);
                    if (biHeader.height > 0) {
                        pImgData[src_x + dst_x] = argb;
                        image_x += 2;
                    } else {
                        pImgData[src_x + srcOffset] = argb;
                        image_x += 2;
                    }
                }
            } else {
                for (src_x = 0; src_x < width; src_x++) {
                    int bitPack0 = pData[image_x++] & 0xff;
                    int bitPack1 = pData[image_x++] & 0xff;
                    int bitPack = (bitPack1 << 8) | bitPack0;
                    
                    // The fixed shifts of 10 and 5 match the default masks 0x7C00 and 0x03E0 that
                    // BmpInfoHeader sets when compression is not 3, leaving each channel in 0..31.
                    int r = biHeader.r_mask & bitPack;
                    r >>= 10;
                    int g = biHeader.g_mask & bitPack;
                    g >>= 5;
                    int b = (biHeader.b_mask & bitPack);
                    
                    // Shifting left by 3 widens 5 bits to 8: a full channel of 31 becomes 248, not
                    // 255.
                    r <<= 3;
                    g <<= 3;
                    b <<= 3;
                    
                    
                    if (biHeader.height > 0)
                        pImgData[src_x + dst_x] = 0xff000000 | (r<<16/*R*/) | (g<<8/*G*/) | b/*B*/;
                    else
                        pImgData[src_x + srcOffset] = 0xff000000 | (r<<16/*R*/) | (g<<8/*G*/) | b/*B*/;
                }
            }
        }

        // The header width serves as both stride and column count; bit count 16 makes makeBitmap
        // choose RGB_565.
        Bitmap newmap = makeBitmap(pImgData, (int) biHeader.width, (int) biHeader.width, height, 16);
        // The header and raw bytes are released once the Bitmap holds the pixels.
        biHeader = null;
        body = null;
        return newmap;
    }

    /**
     * 24 Bit BMP image 생성
     */
    @Override
    protected final Object create24BitBmp(byte[] pData, int nDataSize) {
        // The superclass performs the 24-bit conversion; this override only releases the header
        // and body afterwards.
        Bitmap newmap = (Bitmap) super.create24BitBmp(pData, nDataSize);
        biHeader = null;
        body = null;
        return newmap;
    }

    /**
     * 2 Bit BMP image 생성
     */
    @Override
    protected final Object create2BitBmp(byte[] pData, int nDataSize) {
        // Shares its unpacking with getMonoBrushImage, which calls the same private method.
        return create2BitBmpImpl(pData, nDataSize);
    }

    /**
     * 32 Bit BMP image 생성
     */
    @Override
    protected final Object create32BitBmp(byte[] pData, int nDataSize) {
        Bitmap newmap = (Bitmap) super.create32BitBmp(pData, nDataSize);
        biHeader = null;
        body = null;
        return newmap;
    }

    /**
     * 4 Bit BMP image 생성
     */
    @Override
    protected final Object create4BitBmp(byte[] pData, int nDataSize) {
        int src_x, src_y;
        int color_idx;
        int width = (int) biHeader.width;
        int height = (int) biHeader.height;

        if (height < 0) {
            height *= -1;
        }
        // One spare row is allocated; makeBitmap reads only height rows of it.
        int[] pImgData = new int[width * (height + 1)];
        int[] p = biHeader.biPalette.colors;

        for (src_y = 0; src_y < height; src_y++) {
            int dst_x = (height - 1 - src_y) * width; // flip vertical
            int nSrc_x = src_y * width; // non-flip vertical
            int image_x = src_y * nDataSize;

            // Two pixels come from each byte, so the loop stops before the last column when the
            // width is odd: with width 5 it handles columns 0 to 3 and leaves src_x at 4. It also
            // stops when pData runs out, and the remaining pixels then stay 0.
            for (src_x = 0; src_x < width - 1 && image_x < pData.length; src_x += 2) {
                // The high nibble holds the left pixel of the pair and the low nibble the right
                // one.
                color_idx = (pData[image_x] >> 4) & 0xf;
                if (biHeader.height > 0)
                    pImgData[dst_x + src_x] = p[color_idx];
                else
                    pImgData[nSrc_x + src_x] = p[color_idx];
                color_idx = (pData[image_x]) & 0xf;
                if (biHeader.height > 0)
                    pImgData[dst_x + src_x + 1] = p[color_idx];
                else
                    pImgData[nSrc_x + src_x + 1] = p[color_idx];

                image_x++;
            }
            // For an odd width the last pixel comes from the high nibble of one more byte.
            if (src_x < width && image_x < pData.length) {
                color_idx = (pData[image_x] >> 4) & 0xf;
                if (biHeader.height > 0)
                    pImgData[dst_x + src_x] = p[color_idx];
                else
                    pImgData[nSrc_x + src_x] = p[color_idx];
            }
        }

        Bitmap newmap = makeBitmap(pImgData, width, width, height, 4);
        biHeader = null;
        body = null;
        return newmap;
    }

    /**
     * 8 Bit BMP image 생성
     */
    @Override
    protected final Object create8BitBmp(byte[] pData, int nDataSize) {
        int src_x, src_y;
        int width = (int) biHeader.width;
        int height = (int) biHeader.height;
        
        if (height < 0) {
            height *= -1;
        }
        int[] pImgData = new int[width * height];
        
        int[] p = biHeader.biPalette.colors;
        
        for (src_y = 0; src_y < height; src_y++) {
            int dst_x = (height - 1 - src_y) * width; // flip vertical
            int nSrc_x = src_y * width; // non-flip vertical
            int image_x = src_y * nDataSize;
            
            for (src_x = 0; src_x < width; src_x++) {
                int value = pData[image_x++];
                // Java bytes are signed, so masking makes the palette index 0..255; the byte 0xC8
                // reads as -56 and becomes 200.
                if (value < 0) {
                    value &= 0xFF;
                }
                if (biHeader.height > 0)
                    pImgData[dst_x + src_x] = p[value];
                else
                    pImgData[nSrc_x + src_x] = p[value];
            }
        }
        
        Bitmap newmap = makeBitmap(pImgData, width, width, height, 8);
        biHeader = null;
        body = null;
        return newmap;
    }

    @Override
    protected final Object createBitmap(int[] pData, int nOffset, int cx, int cy, int nCompress) {
        // The second argument goes to makeBitmap as the row stride.
        return makeBitmap(pData, nOffset, cx, cy, nCompress);
    }

    /**
     * 생성된 이미지를 반환한다.
     * 
     * @param bgColor Background Color
     * @return 생성 된 이미지
     */
    @Override
    public final Object getBufferedImage(MFColor bgColor) {
        // Returns the inherited source object cast to Bitmap, whatever the background color
        // argument holds.
        Bitmap img = (Bitmap) source;
        return img;
    }

    @Override
    public final Object getMonoBrushImage(MFColor foreColor, MFColor backColor) {
        long srcWidth = biHeader.width;
        int colorBits = biHeader.bitsPerPixel;
        // Rows are padded to whole 32-bit words: width 10 at 1 bit gives (10 + 31) / 32 = 1 word,
        // which is 4 bytes, and width 33 gives 8 bytes.
        int dataSize = (int) ((srcWidth * colorBits + 31) / 32) * 4;
        return create2BitBmpImpl(body, dataSize);
    }

    /**
     * Unpacks one bit per pixel and uses it as a palette index into the header palette, so index 0
     * and 1 pick the two palette colors.
     */
    private Bitmap create2BitBmpImpl(byte[] pData, int nDataSize) {
        int src_x, src_y;
        int width = (int) biHeader.width;
        int height = (int) biHeader.height;

        if (height < 0) {
            height *= -1;
        }

        BmpInfoHeader.BmpPalette palette = biHeader.biPalette;
        int[] pImgData = new int[width * (height + 1)];
        int[] p = null;

        if (palette != null) {
            p = palette.colors;
        }

        for (src_y = 0; src_y < height; src_y++) {
            int dst_x = (height - 1 - src_y) * width; // flip vertical
            int nSrc_x = src_y * width; // non-flip vertical
            int image_x = src_y * nDataSize;

            // Full bytes are unpacked only while more than 8 columns remain: with width 10 the
            // loop covers columns 0 to 7 and exits at src_x 8, and with width 8 it runs no pass at
            // all.
            for (src_x = 0; src_x < width - 8; src_x += 8) {
                if (biHeader.height > 0) {
                    // The most significant bit is the leftmost pixel, so bit 7 goes to column
                    // src_x and bit 0 to column src_x + 7.
                    pImgData[dst_x + src_x + 7] = p[pData[image_x] & 0x1];
                    pImgData[dst_x + src_x + 6] = p[(pData[image_x] >>> 1) & 0x1];
                    pImgData[dst_x + src_x + 5] = p[(pData[image_x] >>> 2) & 0x1];
                    pImgData[dst_x + src_x + 4] = p[(pData[image_x] >>> 3) & 0x1];
                    pImgData[dst_x + src_x + 3] = p[(pData[image_x] >>> 4) & 0x1];
                    pImgData[dst_x + src_x + 2] = p[(pData[image_x] >>> 5) & 0x1];
                    pImgData[dst_x + src_x + 1] = p[(pData[image_x] >>> 6) & 0x1];
                    pImgData[dst_x + src_x] = p[(pData[image_x] >>> 7) & 0x1];
                    image_x++;
                } else {
                    pImgData[nSrc_x + src_x + 7] = p[pData[image_x] & 0x1];
                    pImgData[nSrc_x + src_x + 6] = p[(pData[image_x] >>> 1) & 0x1];
                    pImgData[nSrc_x + src_x + 5] = p[(pData[image_x] >>> 2) & 0x1];
                    pImgData[nSrc_x + src_x + 4] = p[(pData[image_x] >>> 3) & 0x1];
                    pImgData[nSrc_x + src_x + 3] = p[(pData[image_x] >>> 4) & 0x1];
                    pImgData[nSrc_x + src_x + 2] = p[(pData[image_x] >>> 5) & 0x1];
                    pImgData[nSrc_x + src_x + 1] = p[(pData[image_x] >>> 6) & 0x1];
                    pImgData[nSrc_x + src_x] = p[(pData[image_x] >>> 7) & 0x1];
                    image_x++;
                }
            }

            // The tail always reads one more byte and handles 1 to 8 columns: with width 10 and
            // src_x 8, only j 0 and 1 pass the width check.
            for (int j = 7; j >= 0; j--) {
                if ((src_x + j) < biHeader.width) { // 행의 남은 픽셀만 처리
                    if (biHeader.height > 0)
                        pImgData[dst_x + src_x + j] = p[(pData[image_x] >>> (7 - j)) & 0x1];
                    else
                        pImgData[nSrc_x + src_x + j] = p[(pData[image_x] >>> (7 - j)) & 0x1];
                }
            }
        }

        Bitmap newmap = makeBitmap(pImgData, width, width, height, 2);
        biHeader = null;
        body = null;
        return newmap;
    }

    /**
     * Right-aligns the masked field and scales it to 0..255: mask 0x7C00 gives shift 10 and max
     * 31, so a field of 16 becomes 16 * 255 / 31 = 131. A zero mask yields 0.
     */
    private static int maskChannel(int value, int mask) {
        if (mask == 0) {
            return 0;
        }
        int shift = Integer.numberOfTrailingZeros(mask);
        int max = mask >>> shift;
        return (((value & mask) >>> shift) * 255) / max;
    }

    /**
     * Bit counts 8 and 16 produce RGB_565 bitmaps, which drop alpha; every other count, including
     * unlisted ones, stays ARGB_8888.
     */
    private static Bitmap makeBitmap(int[] pDIBits, int stride, int x, int y, int nBitCount) {

        Bitmap buffImg;
        Bitmap.Config colorModel = Bitmap.Config.ARGB_8888;

        if (nBitCount == 2 || nBitCount == 4) {
            colorModel = Bitmap.Config.ARGB_8888;
        } else if (nBitCount == 24 || nBitCount == 32) {
            colorModel = Bitmap.Config.ARGB_8888;
        } else if (nBitCount == 8 || nBitCount == 16) {
            colorModel = Bitmap.Config.RGB_565;
        }

        // Pixels are read from offset 0 of the array, with stride ints between row starts.
        buffImg = Bitmap.createBitmap(pDIBits, 0, stride, x, y, colorModel);
        return buffImg;
    }

}
