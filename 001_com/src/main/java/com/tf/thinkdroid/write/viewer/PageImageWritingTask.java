/*
 * Renders pages of the open document to PNG files in a directory as a background task.
 * doInBackground picks up to five positional parameters by type, skips any of the wrong type and
 * calls writePageImages. That method resets out-of-range arguments, sets the root view's zoom to
 * the requested ratio and paints each page into an RGB_565 bitmap. Each bitmap is written as
 * page_<index>.png, and progress is published after each page. The original zoom is restored in a
 * finally block. The task returns either the number of pages written or the exception that stopped
 * it, never throwing from doInBackground.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.renderer.Renderer;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

/**
 * 페이지를 이미지 파일로 저장하는 작업. 첫 번째 매개변수로는 {@link WriteActivity}가, 두 번째 매개변수로는 저장을 할 디렉토리 경로가,
 * 세 번째 매개변수로는 줌 비율을, 네 번째 매개변수로는 시작 페이지 번호를, 다섯 번째 매개변수로는 끝 페이지 번호를 지정하면 된다.
 */
public final class PageImageWritingTask extends CallbackAsyncTask<Object, Integer, Object> {

    /**
     * @param activity 현재 activity
     * @param path 이미지 파일들을 내보낼 디렉토리
     * @param ratio 이미지들에 적용시킬 배율 값
     * @param startPage 작업을 시작할 페이지 번호
     * @param endPage 작업을 끝낼 페이지 번호
     * @return 이미지 파일로 저장된 페이지 수
     */
    private int writePageImages(WriteActivity activity, String path, Float ratio, Integer startPage, Integer endPage) {
        int succeeded = 0;
        final DocumentView docView = activity.getRootView().getDocumentView();
        if (docView != null) {
            final int pageCount = docView.getViewCount();
            if (pageCount > 0) {
    
                // A missing or non-positive ratio becomes 1.0.
                if (ratio == null || ratio <= 0) {
                    ratio = 1.0f;
                }
    
                // Out-of-range page numbers are reset to the full range rather than clipped. With
                // 10 pages, a startPage of 12 becomes 0 and a null or too-large endPage becomes 9.
                if (startPage == null || startPage < 0 || startPage >= pageCount) {
                    startPage = 0;
                }
    
                if (endPage == null || endPage < 0 || endPage >= pageCount) {
                    endPage = pageCount - 1;
                }
    
                // 현재 비율을 기억, 우선 새로운 비율로 수정
                final float origin = activity.getRootView().getZoomFactor();
                // The zoom is changed before the page sizes are read, and the finally block below
                // restores it even when a page or the cancellation check throws.
                activity.getRootView().setZoomFactor(ratio, true);
    
                // With width and height at Integer.MAX_VALUE the paint area covers the whole page.
                final Rectangle viewArea = new Rectangle();
                viewArea.x = 0;
                viewArea.y = 0;
                viewArea.width = Integer.MAX_VALUE;
                viewArea.height = Integer.MAX_VALUE;
    
                // If startPage is past endPage, no page is written. On cancellation the exception
                // leaves the loop and the original zoom is still set back.
                try {
                for (int index = startPage; index <= endPage; ++index) {
                    if (isCancelled()) {
                        throw new CancellationException();
                    }
    
                    // AbstractView: 각 페이지에 대한 정보가 들어있는 View
                    final AbstractView view = docView.getView(index);
                    if (view != null) {
                        // Page size is converted from twips to pixels and truncated by the int
                        // cast.
                        final int width = (int)Converter.twip2pixel(view.getZoomedWidth());
                        final int height = (int)Converter.twip2pixel(view.getZoomedHeight());
    
                        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Creating a bitmap size of: " + width + "x" + height);
    
                        // write image to bitmap
                        final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        final Canvas canvas = new Canvas(image);
                        // The canvas is scaled by the ratio, and the renderer is created on this
                        // scaled canvas.
                        canvas.scale(ratio, ratio);
                        final Renderer renderer = activity.getRootView().getRendererFactory().newRenderer(canvas);
                        renderer.mPrintMode = true;
    
                        // write bitmap to file
                        File imageFile = null;
                        FileOutputStream stream = null;
                        try {
                            // Names use the zero-based page index, so the first page is
                            // page_0.png; an existing file with that name is overwritten.
                            imageFile = new File(path, "page_" + index +  ".png");
                            stream = new FileOutputStream(imageFile);
                            // Offsetting by the negated zoomed position moves the page's top-left
                            // corner to the bitmap origin.
                            view.paint(renderer, viewArea, -view.getZoomedX(), -view.getZoomedY());
                            // A page counts as written only when compress reports success; a
                            // failure is logged and the loop moves on to the next page.
                            if (image.compress(Bitmap.CompressFormat.PNG, 100/*ignored for PNG*/, stream)) {
                                ++succeeded;
                            } else {
                                TFLog.debug(Category.WRITE,
                                    "[PAGE_IMAGE_WRITING] Failed on page[" + index + "]: Failed to compress the bitmap.");
                            }
                        } catch (Exception e) {
                            // Any exception from opening, painting or writing one page is logged
                            // and skipped, and the stream is still closed in the finally below.
                            TFLog.error(Category.WRITE,
                                "[PAGE_IMAGE_WRITING] Failed on page[" + index + "]: Caused by...", e);
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    TFLog.debug(Category.WRITE,
                                        "[PAGE_IMAGE_WRITING] Failed to close a stream: " + imageFile, e);
                                }
                            }
                        }
                        // Recycled after each page, whether or not it was written, to free its
                        // pixels before the next bitmap.
                        image.recycle();
                    } else {
                        TFLog.debug(Category.WRITE,
                            "[PAGE_IMAGE_WRITING] Failed on page[" + index + "]: Null page.");
                    }
                    // Published for null pages too, as the index with the resolved bounds; with
                    // bounds 0 and 9, index 4 is the fifth of ten.
                    this.publishProgress(index, startPage, endPage);
                }
    
                } finally {
                    // 저장된 비율로 다시 수정
                    activity.getRootView().setZoomFactor(origin, true);
                }
    
                // Logged as finished even when some pages failed; the returned count shows how
                // many were written.
                TFLog.info(Category.WRITE, "[PAGE_IMAGE_WRITING] Finished successfully.");
            } else {
                TFLog.info(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed: No page.");
            }
        } else {
            TFLog.info(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed: No document.");
        }
        return succeeded;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Task started with parameters: " + Arrays.toString(params));
        WriteActivity activity = null;
        String path = null;
        Float ratio = null;
        Integer startPage = null;
        Integer endPage = null;
        // Each parameter is taken only if its type matches. A ratio passed as a Double such as 1.5
        // is not a Float, so ratio stays null and later becomes 1.0.
        final int count = params.length;
        if (count > 0) {
            Object obj = params[0];
            if (obj instanceof WriteActivity) {
                activity = (WriteActivity)obj;
            }
            if (count > 1) {
                obj = params[1];
                if (obj instanceof String) {
                    path = (String)obj;
                }
                if (count > 2) {
                    obj = params[2];
                    if (obj instanceof Float) {
                        ratio = (Float)obj;
                    }
                    if (count > 3) {
                        obj = params[3];
                        if (obj instanceof Integer) {
                            startPage = (Integer)obj;
                        }
                        if (count > 4) {
                            obj = params[4];
                            if (obj instanceof Integer) {
                                endPage = (Integer)obj;
                            }
                        }
                    }
                }
            }
        }
        Object result;
        // An activity and a destination path are both required; the other parameters may be null.
        if (activity != null && path != null) {
            try {
                // The page count is boxed to an Integer result.
                result = writePageImages(activity, path, ratio, startPage, endPage);
            } catch (Exception e) {
                // Failures, including CancellationException from the loop, are returned as the
                // result object, so the receiver has to check the result's type.
                result = e;
            }
        } else {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }

        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Task finished with result: " + result);
        return result;
    }

}
