/*
 * Supplies scaled slide images as drawables, cached by slide id in an AsyncDataProvider.
 * getDrawable returns the cached drawable, or the progress drawable while it queues a render
 * request. DrawableProducer renders the slide into a bitmap and trims the cache. DrawableConsumer
 * stores the result and fires a change event through mHandler. While the document loads,
 * stateChanged tracks the loaded slide count and slide size, and documentChanged drops or
 * re-renders entries on edits. checkDrawableCount and releaseMemory recycle bitmaps outside a
 * window of slides around an index, and mSrcPosition and mDstPosition hold the arrangement-mode
 * positions.
 */
package com.tf.thinkdroid.show.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;
import com.tf.show.util.ShowMemoryManager;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;
import java.util.AbstractMap;
import java.util.Set;
import java.util.Vector;

public final class AsyncSlideDrawableAdapter extends ShowDrawableAdapter 
                                             implements MemoryController, 
                                                          DocumentChangeListener, 
                                                          StateChangeListener<Integer> {
    protected final Context mContext;
    protected final Show mShow;
    protected final float mScale;
    /**
     * Created on the constructing thread, so every Runnable posted here, from stateChanged and
     * DrawableConsumer, runs on that thread's looper.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Cache and request queue keyed by slide id; each drawable removed or replaced in it has its
     * bitmap recycled.
     */
    protected final AsyncDataProvider<Drawable> mAsyncHelper;
    /**
     * Returned by getDrawable for a slide that is not rendered yet; null for adapter type 4, as
     * chosen in createDrawableAdapter.
     */
    protected Drawable mProgressDrawable;
    
    protected int mSlideWidth;
    protected int mSlideHeight;
    /**
     * Advanced by stateChanged and only read while mIsLoading is true; after that the document's
     * own loaded count is used.
     */
    protected int mLoadedSlideCount;
    /**
     * -1 means arrangement mode is off, and isArrangementMode tests this field alone.
     */
    protected int mSrcPosition;
    protected int mDstPosition;
    /**
     * Half-width of the cache window kept after each render; -1 turns trimming off.
     */
    protected int mRange;
    /**
     * Index the cache was last trimmed around, so a repeated trim at the same index is skipped.
     */
    protected int mBackupIndex;
    protected int mAdapterType;
    
    /**
     * Set by setLimitedMode; makes getDrawableCount report only loaded slides and stops the
     * next-slide prefetch.
     */
    protected boolean mLimitedMode;
    /**
     * Stays true until state 4 arrives, and decides where getLoadedSlideCount reads from.
     */
    protected boolean mIsLoading;
    
    /**
     * Registers with the document controller and the memory manager; the state listener is added
     * only while the document is still loading, and stateChanged removes it on state 4.
     */
    public AsyncSlideDrawableAdapter (Context context, Show show, int adapterType,
                                      float scale, int range, Drawable progressDrawable) {
        mContext = context;
        mShow = show;
        mScale = scale;
        mProgressDrawable = progressDrawable;
        mSlideWidth = 0;
        mSlideHeight = 0;
        mLoadedSlideCount = 0;
        mSrcPosition = -1;
        mDstPosition = -1;
        mRange = range;
        mBackupIndex = -1;
        mAdapterType = adapterType;
        mLimitedMode = false;
        mIsLoading = true;
        if(mShow != null){
            AsyncShowDoc adoc = mShow.getDocumentController().asyncShowDoc;
            if(adoc != null){
                if(adoc.isLoading() == false){
                   mIsLoading = false;
                }
            }
        }
        
        if(mIsLoading){
            mShow.addDocumentStateChangeListener(this);
        }
        // Sets the bitmap size the producer renders at; it stays 0 by 0 if no document is
        // available yet.
        updateSlideSize();
        DrawableProducer producer = new DrawableProducer(this);
        DrawableConsumer consumer = new DrawableConsumer(this);
        mAsyncHelper = new AsyncDataProvider<Drawable>(producer, consumer, 19);
        
        mShow.getDocumentController().addDocumentChangeListener(this);
        ShowMemoryManager.getInstance().addMemoryController(this);
    }
    /**
     * While loading, the count comes from state events, and afterwards from the document; -1 means
     * no document, which makes getDrawable reject every index.
     */
    private int getLoadedSlideCount(){
        if(mIsLoading){
            return mLoadedSlideCount;
        }
        AsyncShowDoc adoc = getDocument();
        if(adoc != null){
            return adoc.getLoadedSlideCount();
        }
        
        return -1;
    }
    @Override
    public final void stateChanged(final StateChangeEvent<Integer> evt) {
        
        final int oldState = evt.getOldState().intValue();
        final int state = evt.getNewState().intValue();
        final int index = evt.getValue().intValue();
        
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 2:
                        updateSlideSize();
                        break;
    
                    case 3:
                        mLoadedSlideCount = index + 1;
                        fireDrawableChangeEvent(1, index);
                        break;
    
                    case 4:
                        mIsLoading = false;
                        mShow.removeDocumentStateChangeListener(AsyncSlideDrawableAdapter.this);
                        break;
                }
            }
        });
    }
    
    @Override
    public final void documentChanged(DocumentChangeEvent evt) {
        final int index = evt.getFromIndex();
        final int eventType = evt.getType();
        switch (eventType) {
            case 1:
                fireDrawableChangeEvent(2, -1);
                break;
                
            case 2:
                
                int ssid = getDocument().convertIndexToSlideId(index);
                Drawable bd2 = mAsyncHelper.removeData(ssid);
                ShowAndroidMemoryManager.recycleBitmapFromDrawable(bd2);
                
                fireDrawableChangeEvent(2, -1);
                break;
            
            case 6:
                refreshDrawable(index);
                break;
            
            case 9:
                if(evt.getShapeChangeEvent().getType() != 8){
                    refreshDrawable(index);
                }
                break;
                
        }
    }
    
    private boolean isArrangementMode() {
        return (mSrcPosition >= 0);
    }

    /**
     * Fires event 3 only when the scaled size differs, so a repeat call with an unchanged size is
     * silent. Drawables already cached keep their old size; only later renders use the new one.
     */
    private void updateSlideSize() {
        AsyncShowDoc doc = getDocument();
        if (doc != null) {
            int oldSlideWidth = mSlideWidth;
            int oldSlideHeight = mSlideHeight;

            Dimension slideSize = doc.getScaledSlideSize(mScale);

            if (slideSize.width != oldSlideWidth ||
                    slideSize.height != oldSlideHeight) {
                mSlideWidth = slideSize.width;
                mSlideHeight = slideSize.height;
                fireDrawableChangeEvent(3, -1);
            }
        }
    }
    
    @Override
    public final void clearAll() {
        // Walks the provider's cache keys, which requires the cache to be an AbstractMap, and
        // recycles every bitmap it removes.
        Set<Integer> ks = ((AbstractMap<Integer, ?>) mAsyncHelper.cache).keySet();
        for(Integer slideId : ks){
            int id = slideId.intValue();
            Drawable bd = mAsyncHelper.removeData(id);
            ShowAndroidMemoryManager.recycleBitmapFromDrawable(bd);
        }
       
    }

    @Override
    public final void setLimitedMode() {
        mLimitedMode = true;
        if(mAdapterType == 2){
            mRange = 5;         
        }
        else{
            mRange = -1;
        }
        
        fireDrawableChangeEvent(2, -1);
    }
    /**
     * Keeps only slides whose index lies in [index-range, index+range], clipped to 0 and the last
     * loaded slide, and recycles every other cached bitmap. For example, index 1, range 5 and 4
     * loaded slides give the window 0..3.
     */
    protected final void checkDrawableCount(int index, int range){
        // a range of -1 keeps every cached drawable
        if(range == -1){
            return;
        }
        if(mBackupIndex != index){
            int startIndex = (index - range) < 0 ? 0 : (index - range);
            int endIndex =  (index + range) < getLoadedSlideCount() ? (index + range) : (getLoadedSlideCount() - 1); 
    
            Vector<Integer> ids = new Vector<Integer>();
            
            for(int i = startIndex; i <= endIndex; i++){
                int slideId = getDocument().convertIndexToSlideId(i);
                if(slideId != -1){
                    ids.add(slideId);
                }
            }
            Vector<Integer> others = mAsyncHelper.getKeySetExceptFor(ids);
            for(Integer slideId : others){
                int id =  slideId.intValue();
                Drawable bd = mAsyncHelper.removeData(id);
                ShowAndroidMemoryManager.recycleBitmapFromDrawable(bd);
            }
            mBackupIndex = index;
        }
    }
    
    protected final AsyncShowDoc getDocument() {
        return mShow.getDocumentController().asyncShowDoc;
    }
    
    @Override
    public final Drawable getDrawable(int index) {
        Drawable drawable = null;

        if (index >= 0 && index < getLoadedSlideCount()) {
            int slideId = getDocument().convertIndexToSlideId(index);

            drawable = mAsyncHelper.getData(slideId);
            
            if (drawable == null) {
                if (mAdapterType == 4){
                    mAsyncHelper.sendRequest(0, slideId);
                }
                else{
                    mAsyncHelper.sendRequest(slideId);
                }
            }

            // prefetch the next slide
            if(mAdapterType == 4){
                if(mLimitedMode == false){
                    // Skipped in limited mode; a -1 id means index+1 has no slide.
                    int nextId = getDocument().convertIndexToSlideId(index+1);
                    if(nextId != -1 && 
                       mAsyncHelper.getData(nextId) == null){
                        mAsyncHelper.sendRequest(nextId);
                    }
                }
            }
        }

        return drawable != null ? drawable : mProgressDrawable;
    }

    @Override
    public final int getDrawableCount() {
        AsyncShowDoc doc = getDocument();
        return mLimitedMode ? (doc != null ? doc.getLoadedSlideCount() : 0) 
                            : (doc != null ? doc.getTotalSlideCount() : 0);
    }

    @Override
    public final int getDrawableHeight() {
        return mSlideHeight;
    }

    @Override
    public final int getDrawableWidth() {
        return mSlideWidth;
    }

    @Override
    public final float getDrawableScale() {
        return mScale;
    }
    
    /**
     * Draws the slide scaled by mScale into an RGB_565 bitmap of the given size and tags the
     * drawable with the screen density. Returns null when the memory manager supplies no bitmap.
     */
    protected final Drawable createSlideDrawableAsBitmap (Slide slide, int width, int height) {
        BitmapDrawable drawable = null;
        slide.getSlideId();
        Bitmap bitmap = ShowAndroidMemoryManager.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(mScale, mScale);
            SlideRenderer.drawSlide(mContext, canvas, slide);

            int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
            drawable = new BitmapDrawable(bitmap);
            drawable.setTargetDensity(densityDpi);
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }
    
    
    /**
     * Delivers the event synchronously on the calling thread. In the constructor the listener list
     * is still empty, so the first size event reaches no one.
     */
    protected final void fireDrawableChangeEvent(int event, int slideIndex) {
        DrawableChangeEvent dEvent = new DrawableChangeEvent(this, event, slideIndex);
        for (DrawableChangeEventListener l : mListener) {
            l.drawableChanged(dEvent);
        }
    }

    public final int getDestinationPosition() {
        return mDstPosition;
    }
    
    public final int getSourcePosition() {
        return mSrcPosition;
    }

    /**
     * Re-renders even when a drawable is cached; the stale image stays in the cache until the
     * consumer swaps in the new one and recycles the old bitmap.
     */
    public final void refreshDrawable(int index) {
        int slideId = getDocument().convertIndexToSlideId(index);
        mAsyncHelper.sendRequest(slideId);
    }

    @Override
    public final void releaseMemory() {
        int currentRequestId = mAsyncHelper.getCurrentRequestId();
        int range = 0;
        
        switch(mAdapterType){
            case 1:
                range = 2;           
                break;
            case 2:
                range = 5;
                break;
            case 4:
                range = -1;
                break;
        }
        
        try {
            int index = getDocument().convertSlideIdToIndex(currentRequestId);
            if (index != -1) {
                checkDrawableCount(index, range);
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
        }
    }
    
    /**
     * Ignored unless arrangement mode is on.
     */
    public final void setArrangementDestinationPosition(int position) {
        if (isArrangementMode() && position != mDstPosition) {
            mDstPosition = position;
        }
    }
    
    /**
     * Enabling only takes effect while the mode is off, and it starts both positions at the given
     * one; passing -1 then does nothing, because mSrcPosition is already -1. Disabling resets both
     * positions to -1.
     */
    public final void setArrangementMode(boolean enabled, int position) {
        if (enabled) {
            if (!isArrangementMode() && position != mSrcPosition) {
                mSrcPosition = position;
                mDstPosition = position;
            }
        } else if (isArrangementMode()) {
            mSrcPosition = -1;
            mDstPosition = -1;
        }
    }
}
