/*
 * Receives each rendered drawable from AsyncDataProvider and posts it to the adapter's handler.
 * There the drawable replaces the cached entry, listeners get event 1 for the slide's current
 * index, and the displaced bitmap is recycled.
 */
package com.tf.thinkdroid.show.widget.adapter;

import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

final class DrawableConsumer implements AsyncDataProvider.Consumer {

    private AsyncSlideDrawableAdapter asyncSlideDrawableAdapter;

    DrawableConsumer(AsyncSlideDrawableAdapter asyncSlideDrawableAdapter) {
        this.asyncSlideDrawableAdapter = asyncSlideDrawableAdapter;
    }

    @Override
    public final void consume(final int slideId, Object value) {
        final Drawable newDrawable = (Drawable) value;
        final AsyncSlideDrawableAdapter adapter = this.asyncSlideDrawableAdapter;
        adapter.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // replace reference and publish the change event.
                    Drawable oldDrawable = adapter.mAsyncHelper.getData(slideId);
                    adapter.mAsyncHelper.putData(slideId, newDrawable);
                    int index = adapter.getDocument().convertSlideIdToIndex(slideId);
                    // A slide id with no index (-1) fires no event, but its drawable is still
                    // cached.
                    if (index != -1) {
                        adapter.fireDrawableChangeEvent(1, index);
                    }
                    
                    ShowAndroidMemoryManager.recycleBitmapFromDrawable(oldDrawable);
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void handleException(int slideId, Throwable th) {
    }

}
