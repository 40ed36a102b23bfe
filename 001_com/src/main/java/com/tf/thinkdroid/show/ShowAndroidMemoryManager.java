/*
 * Android memory checks for the show module. Both danger tests add getUsedMemory() to the native
 * heap allocated size. They compare the sum with 95% of MAXIMUM_HEAP_SPACE for general use and 90%
 * for the parser, so the parser check trips first as memory grows. The static helpers create and
 * recycle bitmaps while holding ShowUtils.mutex.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.tf.show.util.ShowMemoryManager;

/**
 * The memory manager.
 * 
 * 
 */
public final class ShowAndroidMemoryManager extends ShowMemoryManager {

    protected static final double MAXIMUM_HEAP_ALLOC_SPACE =
        MAXIMUM_HEAP_SPACE*0.95;

    protected static final double PARSER_MAXIMUM_HEAP_ALLOC_SPACE =
        MAXIMUM_HEAP_SPACE*0.90;

    private int mPid = -1;
    private static double bitmapTotalSize = 0;

    /** context */
    private final Context context;

    public ShowAndroidMemoryManager(final Context context) {
        super();
        this.context = context;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap rst = null;
        // When mManager.isEnoughMemory() returns false, no bitmap is made and null is returned, so
        // callers must handle null.
        if (mManager.isEnoughMemory()) {
            synchronized (ShowUtils.mutex) {
                rst = Bitmap.createBitmap(width, height, config);
            }
        }
        return rst;
    }

    public static void recycleBitmapFromDrawable(final Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // Only a BitmapDrawable's bitmap is recycled. A null drawable, or any other kind of
        // drawable, is left untouched.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd= (BitmapDrawable)drawable;
            synchronized (ShowUtils.mutex) {
                bd.getBitmap().recycle();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tf.show.util.ShowMemoryManager#isDangerMemory()
     */
    @Override
    protected final boolean isDangerMemory() {
        // Java heap use plus native heap use. With a limit of 100 units, the result is true above
        // 95.
        final double usedMemory = getUsedMemory() + Debug.getNativeHeapAllocatedSize();
        if (usedMemory > MAXIMUM_HEAP_ALLOC_SPACE) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.tf.show.util.ShowMemoryManager#isDangerParsableMemory()
     */
    @Override
    protected final boolean isDangerParsableMemory() {
        // Above 90 units on the same scale, the parser is told memory is in danger.
        final double usedMemory = getUsedMemory() + Debug.getNativeHeapAllocatedSize();
        if (usedMemory > PARSER_MAXIMUM_HEAP_ALLOC_SPACE) {
            return true;
        }
        return false;
    }
}
