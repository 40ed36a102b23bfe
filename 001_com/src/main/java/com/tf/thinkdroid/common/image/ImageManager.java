/*
 * Decodes TFPicture sources into drawables and caches them per manager, keyed by source and
 * bounded by a byte budget. getDrawable checks the cache first. On a miss it empties the whole
 * cache if a worst-case new image would overflow the budget. It then sends metafile type codes to
 * a rasterizer that draws into a small bitmap, and other codes to a two-pass BitmapFactory decode
 * with downsampling. Callers receive a new BitmapDrawable over the cached bitmap, so clear()
 * invalidates bitmaps already handed out. Two lazily created shared instances exist: one without
 * limits, and one capped at 2048 pixels per side with a 16 MB budget.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.DIBInputStream;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageManager is a class to help loading image picture data in the optimized way. 
 * 
 */
public final class ImageManager {
    
    /**
     * maxWidth and maxHeight cap the decoded pixel size; a negative value means no cap, and zero
     * disables bitmap decoding. maxBytes is the worst-case size of one decoded image. budget is
     * the cache limit in bytes: negative means unlimited, and zero means nothing is cached.
     */
    private final int maxWidth, maxHeight, maxBytes, budget;
    /**
     * Keyed by the TFPicture object, so lookups rely on its equals and hashCode. The map is only
     * touched from synchronized methods of this manager.
     */
    private final Map<TFPicture, Drawable> caches = new HashMap<TFPicture, Drawable>(4);
    
    private ImageManager(final int capacity, final int maxWidth, final int maxHeight, final int budget) {
        
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.budget = budget;
        
        // The worst case assumes 2 bytes per pixel; the optimized instance gives 2048 * 2048 * 2 =
        // 8,388,608 bytes. Without both caps maxBytes is -1, which hasFreeMemory(int) accepts
        // whenever the budget is not zero.
        if (maxWidth > 0 && maxHeight > 0) {
            int bpp = 2; // bytesPerPixel
            this.maxBytes = maxWidth * maxHeight * bpp;
        } else {
            this.maxBytes = -1;
        }
    }
    
    /**
     * remove all of the cached drawables. Calling this method releases all of bitmap allocated by this class.
     */
    public synchronized void clear() {
        // Bitmaps are recycled before the map is cleared, so any drawable earlier returned by
        // getDrawable over these bitmaps can no longer be drawn.
        if (!caches.isEmpty()) {
            for (Drawable drawable : caches.values()) {
                if (drawable instanceof BitmapDrawable) {
                    final Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                    bmp.recycle();
                }
            }
            caches.clear();
        }
    }
    
    /**
     * get an optimal Drawable instance for the given source.
     * 
     * @param source - the source to load as a drawable
     */
    public synchronized Drawable getDrawable(final TFPicture source, final int desireWidth, final IDrawingCancelInfo canceler) {
        
        Drawable drawable = null;
        
        if (source != null) {
            
            // A hit returns without decoding. Null results, from codes 8 to 10 or from failed
            // decodes, are never stored, so they are decoded again on every call.
            drawable = caches.get(source);
            if (drawable == null) {
                
                try {
                    
                    // Evicts everything rather than single entries. Example: with 10,485,760 bytes
                    // cached and maxBytes 8,388,608 under a 16,777,216 budget, the sum is
                    // 18,874,368, so the cache is emptied before decoding.
                    ensureEnoughSpace(maxBytes);

                    // Codes 2, 7, 11 and 12 are rasterized as metafiles, codes 8 to 10 yield null,
                    // and every other code goes to BitmapFactory.
                    switch (source.type) {
                        // metafile types
                        case 2:
                        case 7:
                        case 11:
                        case 12:
                            
                            drawable = decodeMetaFile(source);
                            
                            break;
                            
                        // no drawable for these types
                        case 8:
                        case 9:
                        case 10:
                            
                            break;
                            
                        default:
                            
                            drawable = decodeBitmap(source, canceler);
                            
                            break;
                    }
                } catch (final OutOfMemoryError e) {
                    // OutOfMemoryError occurs. it's very unfortunate situation..
                    e.printStackTrace();
                }
                
                // Here only the new drawable's own size is compared with the budget; the cached
                // total was already checked by ensureEnoughSpace. An OutOfMemoryError leaves
                // drawable null. A cancel exception from decodeBitmap is not caught above, so it
                // reaches the caller. In neither case is anything cached.
                if (drawable != null && hasFreeMemory(drawable)) {
                    caches.put(source, drawable);
                }
            }
        }

        // Each caller gets its own BitmapDrawable sharing the cached Bitmap, so bounds set on the
        // returned object do not change the cached entry.
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            drawable = new BitmapDrawable(bmp);
        }
        
        return drawable;
    }
    
    /**
     * Renders the metafile into an ARGB_4444 bitmap with each side capped at 400 independently, so
     * the aspect ratio can change: an intrinsic 1000x300 gives 400x300. Returns null when the
     * binary is missing or the intrinsic size is not positive, for example -1 when the picture
     * board failed to load. Also returns null when drawing throws, in which case the partial
     * bitmap is recycled first.
     */
    private Drawable decodeMetaFile(final TFPicture source) {
        
        Bitmap bitmap = null;
        
        final RoBinary binary = source.binary;
        if (binary != null) {
            
            final TFMetaFileDrawable metaDrawable = new TFMetaFileDrawable(binary);
            metaDrawable.setMaximumSize(maxWidth, maxHeight);
            
            final int w = metaDrawable.getIntrinsicWidth();
            final int h = metaDrawable.getIntrinsicHeight();
        
            if (w > 0 && h > 0) {
            
                final int width = Math.min(w, 400);
                final int height = Math.min(h, 400);

                try {
                    
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    
                    final Canvas canvas = new Canvas(bitmap);
                    
                    metaDrawable.setBounds(0, 0, width, height);
                    metaDrawable.draw(canvas);
                    
                } catch (Throwable e) {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    e.printStackTrace();
                }
            }
        }
        
        return bitmap != null ? new BitmapDrawable(bitmap) : null;
    }
    
    /**
     * Makes two passes over new streams from the binary. The first reads only the dimensions; the
     * second decodes with a sample size chosen from the manager's caps. Type 6 streams are wrapped
     * in DIBInputStream in both passes.
     */
    private Drawable decodeBitmap(final TFPicture source, final IDrawingCancelInfo canceler) {

        Bitmap bitmap = null;
        
        final RoBinary binary = source.binary;
        if (binary != null) {
            
            InputStream is;
            
            // step 1. get the image size
            
            is = binary.createInputStream();
            
            // DIB data
            if (source.type == 6) {
                is = new DIBInputStream(is);
            }
            
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(is, null, opt);
            } finally {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            final int w = opt.outWidth;
            final int h = opt.outHeight;
            
            // Cancellation is checked after measuring and again after decoding. A cancel after
            // decoding recycles the bitmap before throwing.
            if (canceler != null && canceler.isCanceled()) {
                throw new DrawingRenderingCanceledException();
            }
            
            // Unreadable data leaves the measured sides non-positive, and the method returns null
            // without a second pass.
            if (w > 0 && h > 0) {
                
                // step 2. decode image with appropriate sampling size
                final int width = maxWidth;
                final int height = maxHeight;
                if (width != 0 && height != 0) {
                    
                    opt = new BitmapFactory.Options();
                    
                    // With negative caps the ratios are skipped and the sample size stays 1. With
                    // 2048 caps, a 5000x3000 image gives ceil(5000/2048)=3 and ceil(3000/2048)=2,
                    // so inSampleSize is 3.
                    int sampleSizeW = 1;
                    int sampleSizeH = 1;
                    if (width > 0) {
                        sampleSizeW = (int) Math.ceil(w / (double) width);
                    }
                    if (height > 0) {
                        sampleSizeH = (int) Math.ceil(h / (double) height);
                    }
                    opt.inSampleSize = Math.max(sampleSizeW, sampleSizeH);;
                    opt.inJustDecodeBounds = false;
                    
                    is = binary.createInputStream();
                    
                    // DIB data
                    if (source.type == 6) {
                        is = new DIBInputStream(is);
                    }
                    
                    try {

                        // When getMd5(false) returns null, an MD5 is computed over the bytes the
                        // decoder pulls through the stream and stored on the binary. Later decodes
                        // of that binary then skip the hashing.
                        if (binary.getMd5(false)==null) {
                            final MessageDigest md = MessageDigest.getInstance("MD5");
                            
                            final DigestInputStream dis = new DigestInputStream(is, md);

                            bitmap = BitmapFactory.decodeStream(dis, null, opt);
                            
                            binary.setMd5(dis.getMessageDigest().digest());
                            
                        } else {
                            bitmap = BitmapFactory.decodeStream(is, null, opt);
                        }
                        
                    } catch (Exception e) {
                        // Exceptions are printed and leave bitmap null. Errors such as
                        // OutOfMemoryError are not caught here and propagate to getDrawable.
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }

                        if (canceler != null && canceler.isCanceled()) {
                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                            throw new DrawingRenderingCanceledException();
                        }
                    }
                }
            }
        }
        
        return bitmap != null ? new BitmapDrawable(bitmap) : null;
    }
    
    /**
     * Empties the whole cache when the cached total plus the worst-case next image would not fit;
     * there is no partial eviction.
     */
    private synchronized void ensureEnoughSpace(final int maxBytes) {
        
        if (!hasFreeMemory(maxBytes)) {
            // bad situation.. but there's no simple solution
            clear();
        }
    }
    
    /**
     * With a positive budget, the request fits when the cached total plus the requested size stays
     * within it: 6,000,000 + 8,388,608 = 14,388,608 fits under 16,777,216. A non-positive request
     * always fits. A negative budget always fits; a zero budget never does, so every miss clears
     * the cache.
     */
    private boolean hasFreeMemory(final int plus) {
        
        final int budget = this.budget;
        
        if (budget > 0) {
            if (plus > 0) {
                return (getAllocatedBytes() + plus) <= budget;
            } else {
                // fail safe.. actually plus must bigger than zero
                return true;
            }
        } else if (budget < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same budget rules to one drawable alone. A zero-budget manager therefore never
     * caches.
     */
    private boolean hasFreeMemory(final Drawable drawable) {
        
        final int budget = this.budget;
        
        if (budget > 0) {
            return getAllocatedBytes(drawable) <= budget;
        } else if (budget < 0) {
            return true;
        } else {
            return false;
        }
    }

    private synchronized int getAllocatedBytes() {
        int sum = 0;
        for (Drawable drawable : caches.values()) {
            sum += getAllocatedBytes(drawable);
        }
        return sum;
    }
    
    /**
     * Only bitmap-backed drawables are counted, as rowBytes times height: a 400x300 ARGB_4444
     * bitmap has 800 row bytes, giving 240,000. Other drawables count as zero.
     */
    private static int getAllocatedBytes(final Drawable drawable) {
        
        int sum = 0;
        
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            sum = bmp.getRowBytes() * bmp.getHeight();
        }
        return sum;
    }
    
    private static ImageManager UNLIMITED;
    
    /**
     * Created on first call. With every limit at -1, bitmaps are decoded at full size, eviction
     * never happens, and every non-null result is cached.
     */
    public static ImageManager getUnlimitedInstance() {
        if (UNLIMITED == null) {
            UNLIMITED = new ImageManager(4, -1, -1, -1);
        }
        return UNLIMITED;
    }
    
    private static ImageManager OPTIMIZED;
    
    /**
     * Created on first call. The 2048-pixel caps give an 8,388,608-byte worst case per image
     * against a 16,777,216-byte budget.
     */
    public static ImageManager getOptimizedInstance() {
        if (OPTIMIZED == null) {
            OPTIMIZED = new ImageManager(4, 2048, 2048, 16 * 1024 * 1024);
        }
        return OPTIMIZED;
    }
}
