/*
 * Each slide is rendered at its full pixel size and saved as a PNG; doInBackground takes the
 * activity and directory from the parameters and turns any failure, including cancellation, into
 * the returned result instead of throwing. writeSlideImages walks the slides in index order and
 * reports progress after each one. An I/O error on one slide is logged and the loop goes on, so
 * the count can be below the slide total.
 */
package com.tf.thinkdroid.show.doc;

import android.graphics.Bitmap;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.view.SlideThumbnailProvider;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Writes every slide as a PNG file "slide_N.png". The first parameter is the {@link ShowActivity},
 * the second the directory to write to. The result is the number of written slides, or the
 * exception that stopped the task.
 */
public final class SlideImageWritingTask extends CallbackAsyncTask<Object, Integer, Object> {

    private int writeSlideImages(ShowActivity activity, String path) {
        int succeeded = 0;
        final AsyncShowDoc doc = activity.getCore().getDocumentController().getAsyncShowDoc();
        final int count = doc.getTotalSlideCount();
        for (int index = 0; index < count; ++index) {
            // Checked once before each slide; the exception reaches doInBackground, which returns
            // it in place of a count.
            if (isCancelled()) {
                throw new CancellationException();
            }
            final com.tf.show.doc.Slide slide = doc.getSlide(index);
            // A missing slide writes no file but still reports progress below.
            if (slide != null) {
                final Dimension size = slide.getSize();
                // The slide size is in twips; converted and rounded to whole pixels, the bitmap
                // matches the slide at zoom 1.
                final int width = Math.round(com.tf.thinkdroid.show.ShowUtils.twipToPixel(size.width));
                final int height = Math.round(com.tf.thinkdroid.show.ShowUtils.twipToPixel(size.height));
                final Bitmap image = SlideThumbnailProvider.createThumbnailAsBitmap(activity, slide, width, height);
                if (image != null) {
                    final File imageFile = new File(path, "slide_" + index + ".png");
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(imageFile);
                        // If compress returns false, the slide is not counted and nothing is
                        // logged.
                        if (image.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            ++succeeded;
                        }
                    } catch (IOException e) {
                        TFLog.error(Category.SHOW, "[SLIDE_IMAGE_WRITING] Failed on slide[" + index + "]", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                TFLog.debug(Category.SHOW, "[SLIDE_IMAGE_WRITING] Failed to close " + imageFile, e);
                            }
                        }
                    }
                    // Freed after the stream is closed, so only one slide bitmap is held at a
                    // time.
                    image.recycle();
                }
            }
            // Reports the index with the range 0 to count - 1; with 3 slides, the last report is
            // (2, 0, 2).
            this.publishProgress(index, 0, count - 1);
        }
        return succeeded;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ShowActivity activity = null;
        String path = null;
        if (params.length > 0 && params[0] instanceof ShowActivity) {
            activity = (ShowActivity) params[0];
        }
        if (params.length > 1 && params[1] instanceof String) {
            path = (String) params[1];
        }
        Object result;
        // A missing or wrongly typed parameter is returned as an IllegalArgumentException rather
        // than thrown.
        if (activity != null && path != null) {
            try {
                result = writeSlideImages(activity, path);
            } catch (Exception e) {
                result = e;
            }
        } else {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }
        return result;
    }
}
