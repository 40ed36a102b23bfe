/*
 * Render step that AsyncDataProvider runs for each requested slide id. It looks the slide up and
 * draws it at the adapter's current slide size, then trims the adapter's cache around that slide's
 * index using mRange. A slide that is not found yields null.
 */
package com.tf.thinkdroid.show.widget.adapter;

import android.graphics.drawable.Drawable;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

final class DrawableProducer implements AsyncDataProvider.Producer {
    
    private final AsyncSlideDrawableAdapter asyncSlideDrawableAdapter;
    
    DrawableProducer(AsyncSlideDrawableAdapter asyncShowSlideDrawableAdapter) {
        this.asyncSlideDrawableAdapter = asyncShowSlideDrawableAdapter;
    }
    
    @Override
    public final Object produce(int slideId) throws Exception {

        AsyncSlideDrawableAdapter adapter = this.asyncSlideDrawableAdapter;
        Slide slide = adapter.getDocument().findSlideById(slideId);
        if (slide != null) {
            // The size is read at render time, so a size change made after the request is used.
            Drawable drawable = adapter.createSlideDrawableAsBitmap(slide, adapter.mSlideWidth, adapter.mSlideHeight);
            
            int index = adapter.getDocument().convertSlideIdToIndex(slideId);
            if(index != -1){
                // The trim runs before the consumer caches this drawable, so the window check does
                // not include it yet.
                adapter.checkDrawableCount(index, adapter.mRange);
            }
            return drawable;
        }
        return null;
    }

    @Override
    public final void cancel(int slideId) {
    }

}
