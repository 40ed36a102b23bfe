/*
 * Turns pictures stored in a shape's drawing group into Android drawables and bitmaps, optionally
 * passing them through a per-pixel filter for brightness, contrast, greyscale, black-and-white,
 * duotone and colour keying. Base images come from the shared ImageManager instances. Filtered
 * results are kept in a static map keyed by picture id plus effect settings, and recoloured
 * pattern tiles in a second map keyed by id plus two colours. Drawables that are not plain bitmaps
 * are first drawn into a raster by getMetaFileBitmap. Bitmap allocation in this class goes through
 * createBitmap or createScaledBitmap, which recycle both maps and retry once on OutOfMemoryError,
 * so a bitmap taken from these maps can be recycled under its holder by clear() or by a later
 * allocation.
 */
package com.tf.thinkdroid.drawing.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.common.imageutil.ImageEffectUtil;
import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.util.PictureUtil;
import com.tf.thinkdroid.common.image.ImageManager;
import com.tf.thinkdroid.common.image.TFMetaFileDrawable;

import java.awt.Color;
import java.util.HashMap;

/**
 *
 * Provides methods for Drawing's image manager.
 *
 *
 */
public final class DrawingImageManager {

    /**
     * Effect-filtered bitmaps, keyed by picture id plus effect settings; every value here is
     * recycled when cacheClear runs.
     */
    private final static HashMap<EffectedImageKey, Bitmap> caches
            = new HashMap<EffectedImageKey, Bitmap>();

    /** pattern image cache */
    private final static HashMap<PatternImageKey, Bitmap> patternCaches
            = new HashMap<PatternImageKey, Bitmap>();

    /**
     * When set, getPatternBitmap shrinks each newly built tile to 56 by 56 pixels; PatternImageKey
     * does not include this flag, so tiles cached before a change keep their earlier size.
     */
    private static boolean isPatternScale = false;

    private DrawingImageManager() {
    }

    /**
     * Only the unlimited ImageManager instance is emptied; the effect and pattern maps in this
     * class are left as they are.
     */
    public static synchronized void clearUnlimitedCache() {
        ImageManager.getUnlimitedInstance().clear();
    }

    public static synchronized Drawable getDrawable(int id, IShape shape, IDrawingCancelInfo ci) {
        return getDrawable(id, shape, false, ci);
    }

    /**
     * With default effect settings the shape's picture is returned unchanged; otherwise a new
     * BitmapDrawable wraps a filtered bitmap taken from the effect cache, or built and cached on a
     * miss. Any Throwable on that path, including the cancellation thrown below, is printed and
     * the unfiltered drawable is returned instead.
     */
    public static synchronized Drawable getDrawable(int id, IShape shape, boolean keyByPictureId, IDrawingCancelInfo ci) {
        IBlipStore blipStore = getBlipStore(shape);

        Drawable drawable = getDrawable(id, blipStore, false, ci);
        TFImageProperties pro = PictureUtil.getImageProperties(shape);
        if (ImageEffectUtil.isDefaultEffect(pro) == false) {
            try {
                EffectedImageKey key = new EffectedImageKey(id, pro);
                Bitmap bitmap = caches.get(key);
                if (bitmap == null) {
                    // A plain bitmap is filtered directly and not recycled, because ImageManager
                    // still holds it.
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = filter(((BitmapDrawable) drawable).getBitmap(), pro, ci);
                    } else {
                        // Other drawables are drawn into a raster first; that raster is recycled
                        // after filtering because filter writes into a new bitmap.
                        Bitmap meta = getMetaFileBitmap(drawable, ci);
                        bitmap = filter(meta, pro, ci);
                        if (meta != null) {
                            meta.recycle();
                        }
                    }
                    // Checked again after filtering so that a bitmap produced after cancellation
                    // is recycled rather than cached.
                    if (ci != null && ci.isCanceled()) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        throw new DrawingRenderingCanceledException();
                    }
                    caches.put(key, bitmap);
                }
                return new BitmapDrawable(bitmap);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return drawable;
    }

    /**
     * keyByPictureId selects the unlimited ImageManager instance when true and the optimized one
     * otherwise; a missing blip store hands the manager a null picture.
     */
    private static Drawable getDrawable(int id, IBlipStore blipstore, boolean keyByPictureId,  IDrawingCancelInfo ci) {
        TFPicture image = (blipstore != null) ? blipstore.getImage(id) : null;
        return (keyByPictureId) ?
                ImageManager.getUnlimitedInstance().getDrawable(image, id, ci) :
                ImageManager.getOptimizedInstance().getDrawable(image, id, ci);
    }

    /**
     * Draws a non-bitmap drawable into an ARGB_4444 bitmap no larger than 400 pixels per side.
     * Each side is capped on its own, so an 800 by 200 image is drawn into 400 by 200 and a 300 by
     * 900 one into 300 by 400. Returns null when either intrinsic size is zero or negative or when
     * drawing fails; a cancellation thrown by createBitmap is caught here as well and also yields
     * null.
     */
    private static Bitmap getMetaFileBitmap(Drawable drawable, IDrawingCancelInfo ci) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;

        if (width > 0 && height > 0) {
            int scaledWidth = Math.min(width, 400);
            int scaledHeight = Math.min(height, 400);
            try {
                bitmap = createBitmap(scaledWidth, scaledHeight, 
                    android.graphics.Bitmap.Config.ARGB_4444, ci);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, scaledWidth, scaledHeight);
                drawable.draw(canvas);
            } catch (Throwable t) {
                t.printStackTrace();
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }

    /**
     * draw pattern bit map
     */
    public static Bitmap getPatternBitmap(int id, IShape shape, Color foreColor, Color secondColor, IDrawingCancelInfo ci) {
        // Builds a two-colour tile from the pattern picture and caches it per id and colour pair.
        // Returns null when the drawable, its bitmap or either colour is null.
        IBlipStore blipStore = getBlipStore(shape);
        BitmapDrawable drawable = (BitmapDrawable)getDrawable(
                                                   id, blipStore, false, ci);
        if (drawable != null) {
            Bitmap orgBmp = drawable.getBitmap();
            if (orgBmp != null && foreColor != null && secondColor != null) {
                PatternImageKey key = new PatternImageKey(id, foreColor, secondColor);
                Bitmap bitmap = patternCaches.get(key);
                if (bitmap == null) {
                    int width = orgBmp.getWidth();
                    int height = orgBmp.getHeight();
                    bitmap = createBitmap(width, height, orgBmp.getConfig(), ci);

                    for (int j = 0; j < width; j++) {
                        for (int k = 0; k < height; k++) {
                            int pixel = orgBmp.getPixel(j, k);
                            // Color.BLACK.getRGB() is opaque black, 0xFF000000, so only fully
                            // opaque black pixels take secondColor; every other pixel, including
                            // partly transparent black, takes foreColor.
                            bitmap.setPixel(j, k, pixel == Color.BLACK.getRGB() ?
                                                  secondColor.getRGB() : foreColor.getRGB());
                        }
                    }

                    // Once the 56 by 56 copy exists the full-size tile is recycled, so only the
                    // scaled tile goes into the cache.
                    if (isPatternScale) {
                        Bitmap tmpBmp = createScaledBitmap(bitmap);
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = tmpBmp;
                        }
                    }
                    patternCaches.put(key, bitmap);
                }
                
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Renders a picture that has no shape, without caching, by asking the optimized ImageManager
     * with id -1. With default effects the drawable's own bitmap or a fresh raster is returned;
     * otherwise the filtered copy is returned and the intermediate is recycled only when it came
     * from a TFMetaFileDrawable, since a BitmapDrawable's bitmap stays with ImageManager. Errors
     * are printed and the bitmap reached so far, possibly null, is returned.
     */
    public static Bitmap getBitmap(TFPicture picture, TFImageProperties drawingEffect,
                                   IDrawingCancelInfo ci) {
        ImageManager manager = ImageManager.getOptimizedInstance();
        Drawable drawable = manager.getDrawable(picture, -1, ci);

        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = getMetaFileBitmap(drawable, ci);
            }
            if (ImageEffectUtil.isDefaultEffect(drawingEffect) == false) {
                Bitmap tmp = filter(bitmap, drawingEffect, ci);
                if (bitmap != null) {
                    if (drawable instanceof TFMetaFileDrawable) {
                        bitmap.recycle();
                    }
                    bitmap = tmp;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Consults the effect cache first, even when the effect settings are default. On a miss with
     * effects, the filtered result is cached and a metafile raster is recycled; with default
     * settings only metafile rasters are cached, so they are not drawn again, while plain bitmaps
     * are left to ImageManager.
     */
    public static Bitmap getBitmap(int id, IShape shape, IDrawingCancelInfo ci) {
        TFImageProperties pro = PictureUtil.getImageProperties(shape);
        EffectedImageKey key = new EffectedImageKey(id, pro);
        Bitmap bitmap = caches.get(key);
        if (bitmap == null) {
            Drawable drawable = getDrawable(id, getBlipStore(shape), false,  ci);
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = getMetaFileBitmap(drawable, ci);
                }
            }
            if (ImageEffectUtil.isDefaultEffect(pro) == false) {
                try {
                    if (bitmap != null) {
                        Bitmap newBitmap = filter(bitmap, pro, ci);
                        caches.put(key, newBitmap);
                        if (bitmap != null && drawable instanceof TFMetaFileDrawable) {
                            bitmap.recycle();
                        }
                        bitmap = newBitmap;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                if (drawable instanceof TFMetaFileDrawable) {
                    caches.put(key, bitmap);
                }
            }
        }

        return bitmap;
    }

    /**
     * Recycles both local maps first, then empties both ImageManager instances; bitmaps obtained
     * earlier from the local maps are recycled and must not be used afterwards.
     */
    public static void clear() {
        System.out.println("DrawingImageManager.clear()");
        cacheClear();

        ImageManager.getOptimizedInstance().clear();
        ImageManager.getUnlimitedInstance().clear();
    }

    private static void cacheClear() {
        cacheClear(caches);
        cacheClear(patternCaches);
    }

    /**
     * Values are copied into an array, each non-null bitmap is recycled, then the map is emptied;
     * an empty map is left untouched.
     */
    private static void cacheClear(HashMap<?, Bitmap> table) {
        if (table.isEmpty() == false) {
            Bitmap[] _bitmaps = new Bitmap[0];
            Bitmap[] bitmaps = table.values().toArray(_bitmaps);
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            table.clear();
        }
    }

    /**
     * Follows shape to container to drawing group container to blip store, returning null if any
     * link is absent; the shape itself must not be null.
     */
    private static IBlipStore getBlipStore(IShape shape) {
        IBlipStore bs = null;
        IDrawingContainer container = shape.getContainer();
        if (container != null) {
            IDrawingGroupContainer dgc = container.getDrawingGroupContainer();
            if (dgc != null) {
                bs = dgc.getBlipStore();
            }
        }
        return bs;
    }

    /**
     * Reads every pixel as an ARGB int and builds one 256-entry tone table from contrast and
     * brightness. It then applies colour keying, greyscale, the table, black-and-white and duotone
     * to each pixel in that order and writes the result into a new bitmap of the same size and
     * config. Alpha is kept except where colour keying sets it to zero.
     */
    private static Bitmap filter(Bitmap bitmap, TFImageProperties properties, IDrawingCancelInfo ci) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Color dstColor = properties.getDstColor();
        boolean blackandwhite = properties.getBlackAndWhite();
        boolean greyscaled = properties.getGrayEffect();
        boolean duotone = properties.getDuotoneEffect();

        int[] redMap = new int[256];
        int[] greenMap = new int[256];
        int[] blueMap = new int[256];
        int duotoneRed1 = 0;
        int duotoneGreen1 = 0;
        int duotoneBlue1 = 0;
        int duotoneRed2 = 0;
        int duotoneGreen2 = 0;
        int duotoneBlue2 = 0;
        int dstRed = 0;
        int dstGreen = 0;
        int dstBlue = 0;

        // When duotone is on, both duotone colours are read here, so both must be non-null.
        if (duotone) {
            Color duotoneColor1 = properties.duotoneColor;
            Color duotoneColor2 = properties.duotoneSecondColor;
            duotoneRed1 = duotoneColor1.getRed();
            duotoneGreen1 = duotoneColor1.getGreen();
            duotoneBlue1 = duotoneColor1.getBlue();
            duotoneRed2 = duotoneColor2.getRed();
            duotoneGreen2 = duotoneColor2.getGreen();
            duotoneBlue2 = duotoneColor2.getBlue();
        }

        if (dstColor != null) {
            dstRed = dstColor.getRed();
            dstGreen = dstColor.getGreen();
            dstBlue = dstColor.getBlue();
        }

        // Cancellation is checked here, before the table is built, and again at the start of every
        // row.
        if (ci != null && ci.isCanceled()) throw new DrawingRenderingCanceledException();

        int contrast = properties.getContrastEffect();
        int brightness = properties.getBrightnessEffect();
        double gain;
        int offset;

        // Contrast 100 would make gain 100 / (100 - 50 * 2), a division by zero; 99 gives gain 100
        // / 2 = 50.
        if (contrast == 100) contrast = 99;
        // For brightness strictly between 0 and 100, the distance from 50 is scaled by (10 - |50 -
        // contrast| / 10) / 10. At contrast 50 the value is unchanged; at contrast 80, brightness
        // 70 becomes 2 * 7 + 50 = 64.
        if (brightness == 100) brightness = 100;
        else if (brightness == 0) brightness = 0;
        else brightness = (int)(((brightness - 50.0) / 10.0) * (10.0 - (Math.abs(50 - contrast) / 10.0)) + 50);
        // Spreads brightness 0..100 over roughly -255..255; brightness 60 gives (int)(10 * 5.1 +
        // 0.5) = 51.
        int bOffset = (int)((brightness - 50) * 5.1 + 0.5);
        // Above 50, contrast stretches: contrast 75 gives gain 2 and offset 63, so inputs below 63
        // go to 0, inputs above 192 go to 255, and 100 maps to 200 - 126 = 74. Below 50 it
        // compresses: contrast 25 gives gain 0.5 and offset 63, so 100 maps to 50 + 63 = 113.
        if (contrast > 50) {
            gain = 100.0 / (100.0 - (contrast - 50.0) * 2.0);
            offset = (int)((contrast - 50.0) * 2.55);
        } else {
            gain = (100.0 - (50 - contrast) * 2.0) / 100.0;
            offset = (int)((50 - contrast) * 2.55);
        }
        int c;
        for (c = 0; c < 256; c++) {
            int d = 0;
            // At contrast 50 or more, the brightness offset is added before the contrast curve;
            // below 50 it is added after.
            if (contrast >= 50) {
                d = (brightness != 50) ? c + bOffset : c;
                if (d > 255) d = 255;
                if (d < 0) d = 0;
                if (contrast != 50) {
                    if (contrast > 50) {
                        if (d < offset) d = 0;
                        else if ((offset <= d) && (d <= 255 - offset)) d = (int)(d * gain - offset * gain);
                        else d = 255;
                    } else {
                        if (d == 0) d = offset;
                        else if ((d > 0) && (d < 255)) d = (int)(d * gain) + offset;
                        else d = 255 - offset;
                    }
                }
            } else {
                int rgb;
                if (contrast != 50) {
                    if (contrast > 50) {
                        if (c < offset) rgb = 0;
                        else if ((offset <= c) && (c <= 255 - offset)) rgb = (int)(c * gain - offset * gain);
                        else rgb = 255;
                    } else {
                        if (c == 0) rgb = offset;
                        else if ((c > 0) && (c < 255)) rgb = (int)(c * gain) + offset;
                        else rgb = 255 - offset;
                    }
                } else rgb = c;
                d = rgb + bOffset;
            }

            // Each entry is clamped to 0..255, and the same table serves all three channels.
            if (d > 255) d = 255;
            if (d < 0) d = 0;
            redMap[c] = d;
            greenMap[c] = d;
            blueMap[c] = d;
        }

        // color fill value.
        final int FILLERAGE = 30;
        int R = 0;
        int G = 0;
        int B = 0;

        // skip grows by width - 1 per row, so w + h + skip equals w + h * width; on row 2 that is
        // w + 2 + 2 * (width - 1) = w + 2 * width.
        for (int h = 0, skip = 0; h < height; h++, skip += width - 1) {
            if (ci != null && ci.isCanceled()) throw new DrawingRenderingCanceledException();
            for (int w = 0; w < width; w++) {
                int srcRGB = pixels[w + h + skip];

                int A = (srcRGB >> 24) & 0xFF;
                R = (srcRGB >> 16) & 0xFF;
                G = (srcRGB >> 8) & 0xFF;
                B = srcRGB & 0xFF;

                // Pixels close to dstColor become fully transparent: red must lie within 30 of the
                // target and green and blue within 10, all bounds exclusive.
                if (dstColor != null && R < dstRed + FILLERAGE && R > dstRed - FILLERAGE &&
                    G < dstGreen + 10 && G > dstGreen - 10 && B < dstBlue + 10 &&
                    B > dstBlue - 10 ) {
                    A = 0;
                }

                // Greyscale uses luminance weights 0.3, 0.59 and 0.11, rounded to the nearest
                // integer.
                if (greyscaled) {
                    R = (int)(R * 0.3 + G * 0.59 + B * 0.11 + 0.5);
                    G = R;
                    B = R;
                }

                // Keeps the channels inside 0..255 so the table lookups below stay in range.
                if (R > 255) R = 255;
                if (G > 255) G = 255;
                if (B > 255) B = 255;
                if (R < 0) R = 0;
                if (G < 0) G = 0;
                if (B < 0) B = 0;

                R = redMap[R];
                G = greenMap[G];
                B = blueMap[B];

                // Thresholds the toned luminance: 127 and above becomes white, anything lower
                // becomes black.
                if (blackandwhite) {
                    int lightness = (int)(R * 0.3 + G * 0.59 + B * 0.11 + 0.5);
                    if (lightness >= 127) {
                        R = 255;
                        G = 255;
                        B = 255;
                    } else {
                        R = 0;
                        G = 0;
                        B = 0;
                    }
                }

                // Maps luminance onto a blend of the two duotone colours: black gives the second
                // colour, white the first, and mid-grey 128 about half of each.
                if (duotone) {
                    int lightness = (int)(R * 0.3 + G * 0.59 + B * 0.11 + 0.5);
                    if (lightness < 0) lightness = 0;
                    if (lightness > 255) lightness = 255;
                    double ratio = lightness / 255.0;
                    R = (int)((1 - ratio) * duotoneRed2 + ratio * duotoneRed1);
                    G = (int)((1 - ratio) * duotoneGreen2 + ratio * duotoneGreen1);
                    B = (int)((1 - ratio) * duotoneBlue2 + ratio * duotoneBlue1);
                }
                pixels[w + h + skip] =  ((A & 0x0FF) << 24) | ((R & 0xFF) << 16) | ((G & 0xFF)<<8) | ((B & 0xFF)<<0);
            }
        }

        // The source bitmap is not recycled here; each caller decides whether it may be.
        return createBitmap(pixels, width, height, bitmap.getConfig(), ci);
    }

    public static void setPatternScale(boolean isPatternScale) {
        DrawingImageManager.isPatternScale = isPatternScale;
    }

    /**
     * <pre>createBitmap method.</pre>
     * @param pixels {@link Bitmap}에 사용할 pixels
     * @param width 가로 길이
     * @param height 세로 길이
     * @param config {@link android.graphics.Bitmap.Config}
     * @param ci {@link IDrawingCancelInfo}
     * @return {@link Bitmap}
     */
    private static Bitmap createBitmap(int[] pixels, int width, int height, Bitmap.Config config, IDrawingCancelInfo ci) {
        // A null config falls back to ARGB_4444. On OutOfMemoryError both local maps are recycled
        // and creation is tried once more, and a second failure propagates; other Throwables are
        // printed and null is returned. On cancellation the finally block recycles any bitmap and
        // throws DrawingRenderingCanceledException, which replaces both the return value and any
        // propagating error.
        Bitmap bitmap = null;

        try {
            if (config == null) {
                config = Bitmap.Config.ARGB_4444;
            }
            bitmap = Bitmap.createBitmap(pixels, width, height, config);
        } catch (OutOfMemoryError err) {
            try {
                cacheClear();
                bitmap = Bitmap.createBitmap(pixels, width, height, config);
            } catch (OutOfMemoryError oome) {
                throw oome;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (ci != null && ci.isCanceled()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                throw new DrawingRenderingCanceledException();
            }
        }
        return bitmap;

    }

    /**
     * <pre>createBitmap method.</pre>
     * @param width 가로 길이
     * @param height 세로 길이
     * @param config {@link android.graphics.Bitmap.Config}
     * @param ci {@link IDrawingCancelInfo}
     * @return {@link Bitmap}
     */
    private static Bitmap createBitmap(int width, int height, Bitmap.Config config, IDrawingCancelInfo ci) {
        // Follows the same fallback, retry and cancellation rules as the pixel-array form, but
        // returns an empty bitmap.
        Bitmap bitmap = null;

        try {
            if (config == null) {
                config = Bitmap.Config.ARGB_4444;
            }
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError err) {
            try {
                cacheClear();
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError oome) {
                throw oome;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (ci != null && ci.isCanceled()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                throw new DrawingRenderingCanceledException();
            }
        }
        return bitmap;

    }

    /**
     * Scales to a fixed 56 by 56 without filtering. On OutOfMemoryError the local maps are
     * recycled and the scale is retried once, and a second failure propagates; other failures are
     * printed and null is returned.
     */
    private static Bitmap createScaledBitmap(Bitmap bmp) {
        Bitmap b1 = null;

        try {
            b1 = Bitmap.createScaledBitmap(bmp, 56, 56, false);
        } catch (OutOfMemoryError err) {
            cacheClear();
            b1 = Bitmap.createScaledBitmap(bmp, 56, 56, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return b1;
    }

}
