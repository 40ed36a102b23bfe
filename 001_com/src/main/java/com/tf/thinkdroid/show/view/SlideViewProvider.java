/*
 * Keeps a small window of SlideView objects for the slides around the active slide and renders
 * each slide's bitmap in the background. getView and state events from the document call
 * refreshSlideView, which moves views outside the window back to a reuse pool and fills the map of
 * slide id to view for the window. Render requests go through an AsyncDataProvider: the inner
 * producer takes a bitmap from a fixed drawable pool and renders the slide into it, and the inner
 * consumer stores the result and posts a repaint to the activity. Slides that are not loaded yet
 * get a shared placeholder view, which changeEmptySlideView swaps for a real view once loading
 * reaches that slide.
 */
package com.tf.thinkdroid.show.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SlideViewProvider implements MemoryController, DocumentChangeListener,
        StateChangeListener<Integer> {

    protected final ShowActivity mContext;

    protected final AsyncShowDoc mAsyncShowDoc;

    /**
     * Number of slides kept on each side of the active slide; the constructor always sets 1, so
     * the window holds three slides.
     */
    protected int mRange;

    /**
     * Slide id to view for the slides in the current window; refreshSlideView rebuilds it, and the
     * producer and consumer read it while holding the provider's lock.
     */
    protected ConcurrentHashMap<Integer, SlideView> mSlideViewMap;

    /**
     * Count of loaded slides taken from state events, used by getLoadedSlideCount only while the
     * document is still being read.
     */
    protected int mLoadedSlideCount;

    /**
     * Index of the slide for which getView returned the placeholder, or -1 when no placeholder is
     * waiting to be replaced.
     */
    protected int mEmptySlideIndex;

    /**
     * One placeholder view shared by every unloaded slide, created lazily by getView.
     */
    protected SlideView mEmptySlideView;

    /**
     * Queues render requests by priority and holds the finished drawable for each slide id.
     */
    protected final AsyncDataProvider<Drawable> mAsyncHelper;

    /**
     * 재활용할 슬라이드 뷰 풀. 처음에 range*2 개를 만들어 둔다.
     */
    private LinkedList<SlideView> slideViewPool;

    /**
     * 드로어블 풀. 값은 드로어블을 사용 중인 슬라이드 id이며, 사용되지 않으면 -1이다.
     */
    protected Hashtable<BitmapDrawable, Integer> slideDrawablePool;

    public SlideViewProvider(final ShowActivity context, final AsyncShowDoc modelDoc) {
        this(context, modelDoc, 1);
    }

    private SlideViewProvider(final ShowActivity context, final AsyncShowDoc modelDoc, final int range) {
        // A null document or one whose state is below 2 is rejected before any field is set.
        if (modelDoc == null) {
            throw new IllegalArgumentException();
        }
        if (modelDoc.state < 2) {
            throw new IllegalStateException();
        }
        mContext = context;
        mAsyncShowDoc = modelDoc;
        // With a range of 1 the pool starts with two views and four drawables.
        mRange = 1;
        mSlideViewMap = new ConcurrentHashMap<Integer, SlideView>();
        mLoadedSlideCount = 0;
        mEmptySlideIndex = -1;
        // destroy removes this listener again.
        mAsyncShowDoc.addStateChangeListener(this);
        SlideDrawableProducer producer = new SlideDrawableProducer();
        SlideDrawableConsumer consumer = new SlideDrawableConsumer();
        mAsyncHelper = new AsyncDataProvider<Drawable>(producer, consumer, 1);
        slideViewPool = new LinkedList<SlideView>();
        slideDrawablePool = new Hashtable<BitmapDrawable, Integer>();
        fillSlideViewPool(context);
    }

    @Override
    public void stateChanged(StateChangeEvent<Integer> event) {
        switch (event.getNewState()) {
        case 3:
            // The event value is taken as the last loaded index, so a value of 4 gives a count of
            // 5.
            mLoadedSlideCount = event.getValue() + 1;
            // A waiting placeholder takes precedence: only the active slide's view is swapped,
            // instead of a general refresh.
            if (mEmptySlideIndex != -1) {
                changeEmptySlideView();
            } else {
                // While no more than 2*range+1 slides are loaded, each new slide still widens the
                // window, so the views are rebuilt; past that, the window depends on the active
                // slide and no refresh is done here.
                if (mLoadedSlideCount <= mRange * 2 + 1) {
                    refreshSlideView(mContext.getCore().activeSlideIndex, false);
                }
            }
            break;
        case 4:
            mLoadedSlideCount = event.getValue() + 1;
            // State 4 always tries the swap, so a placeholder for the last slides is replaced once
            // reading ends.
            changeEmptySlideView();
            break;
        default:
            break;
        }

    }

    @Override
    public void releaseMemory() {}

    public final void sendRequest(int slideId, SlideView slideView) {
        if (slideView != null) {
            // The active slide's request gets priority 0 and every other slide gets 1, so the
            // slide on screen is rendered first.
            Slide activeSlide = mContext.getCore().getActiveSlide();
            // 활성 슬라이드이면 우선순위 0, 아니면 1
            int priority;
            if (!(activeSlide == null || slideId != activeSlide.getSlideId())) {
                priority = 0;
            } else {
                priority = 1;
            }

            // Rendering state 1 marks the view as queued; the producer sets 2 when it starts and
            // the consumer sets 3 when it finishes.
            slideView.setRenderingState((byte) 1);
            mAsyncHelper.sendRequest(priority, slideId);
        }
    }

    protected SlideView createSlideView(Context context) {
        return new SlideView(context, mAsyncShowDoc, this);
    }

    /*
     * 현재 뷰에 속하지 않은 드로어블을 풀로 돌려놓은 뒤, 비어 있는 드로어블 하나를 slideId에 할당한다.
     */
    private synchronized BitmapDrawable getSlideDrawableFromPool(int slideId) {
        // Two passes: the first frees every drawable bound to slideId itself, to no slide, or to a
        // slide that has left the view map; the second claims the first free one. For example,
        // with drawables bound to 10, 11, 12 and -1 and the map holding 10 to 12, a request for 11
        // frees the 11 and -1 drawables. The second pass then skips the drawable the helper
        // currently holds for 11, so the image on screen is not drawn over.
        Set<BitmapDrawable> keys = this.slideDrawablePool.keySet();
        Set<Integer> views = this.mSlideViewMap.keySet();

        ArrayList<BitmapDrawable> unused = new ArrayList<BitmapDrawable>();

        for (Iterator<BitmapDrawable> iter = keys.iterator(); iter.hasNext();) {
            BitmapDrawable drawable = iter.next();
            Integer index = slideDrawablePool.get(drawable);
            if (slideId == index || (index == -1 || !views.contains(index))) {
                unused.add(drawable);
            }

        }

        for (Iterator<BitmapDrawable> iter = unused.iterator(); iter.hasNext();) {
            this.slideDrawablePool.put(iter.next(), -1);
        }

        BitmapDrawable output = null;

        for (Iterator<BitmapDrawable> iter = keys.iterator(); iter.hasNext();) {
            BitmapDrawable drawable = iter.next();
            if (slideDrawablePool.get(drawable) == -1 && !drawable.equals(mAsyncHelper.getData(slideId))) {
                output = drawable;
                this.slideDrawablePool.put(output, slideId);
                break;
            }
        }

        // Null when every drawable is still bound to a slide in the window.
        return output;
    }

    private void fillSlideViewPool(Context context) {
        // Two views: together with the view built on demand for the active slide, this covers a
        // window of three without allocation.
        int viewCount = mRange * 2;

        for (int i = 0; i < viewCount; i++) {
            SlideView slideView = createSlideView(context);
            slideView.setRenderingState((byte) 0);
            slideViewPool.add(slideView);
        }

        // One drawable for each slide in the window plus one spare, so a slide can render into a
        // fresh bitmap while its old one is still displayed.
        int drawableCount = mRange * 2 + 1 + 1;
        SlideView tempView = slideViewPool.get(0);

        for (int i = 0; i < drawableCount; i++) {
            slideDrawablePool.put(tempView.createEmptySlideDrawable(), -1);
        }
    }

    private int getLoadedSlideCount() {
        int slideCount = 0;
        // While the document is still being read (states up to 3), the count tracked from state
        // events is used instead of asking the document. Once it is read, all its slides are, also
        // while it is saved (5, which counts as loading): the read's end reports no slide (-1)
        // and leaves the tracked count at 0.
        if (mAsyncShowDoc == null || mAsyncShowDoc.isLoading() && mAsyncShowDoc.state < 4) {
            slideCount = mLoadedSlideCount;
        } else {
            slideCount = mAsyncShowDoc.getLoadedSlideCount();
        }

        return slideCount;
    }

    private SlideView getSlideView(Context context) {
        SlideView view = null;

        if (slideViewPool.size() > 0) {
            // Takes from the end of the list; views come back through refreshSlideView in state 0.
            view = slideViewPool.remove(slideViewPool.size() - 1);
        } else {
            view = createSlideView(context);
            view.setRenderingState((byte) 0);
        }

        return view;
    }

    private synchronized void refreshSlideView(int activeIndex, boolean isDirectRendering) {
        final Vector<SlideView> refreshedSlideViews = new Vector<SlideView>();
        // The window is centred on the document's active slide, not on activeIndex, which only
        // picks the view that is placed first.
        final int activeSlideIndex = mContext.getCore().activeSlideIndex;
        final int slideViewCount = mRange * 2 + 1;
        int slideCount = getLoadedSlideCount();

        int firstIndex = 0;
        int lastIndex = 0;

        // With few slides the window is every loaded slide, so 0 slides give lastIndex -1 and no
        // views are built.
        if (slideCount <= slideViewCount) {
            lastIndex = slideCount - 1;
        } else {
            firstIndex = activeSlideIndex - mRange;
            lastIndex = activeSlideIndex + mRange;
            int gap = 0;

            // A window running past either end is shifted back inside. With 10 slides, active 0
            // gives -1..1, shifted by 1 to 0..2; active 9 gives 8..10, shifted by -1 to 7..9.
            if (firstIndex < 0) {
                gap = Math.abs(firstIndex);
            } else if (lastIndex > (slideCount - 1)) {
                gap = -(lastIndex - (slideCount - 1));
            }

            if (gap != 0) {
                firstIndex = firstIndex + gap;
                lastIndex = lastIndex + gap;
            }
        }

        // 범위가 변동될 때 기존의 슬라이드 뷰를 처리한다 첫째, 다른 곳에서 사용되지 않게 한다. 둘째, 슬라이드 뷰 풀에 추가한다.
        if (!mSlideViewMap.isEmpty()) {
            Iterator<Integer> existViews = mSlideViewMap.keySet().iterator();
            Integer slideId;
            int slideIndex;

            while (existViews.hasNext()) {
                slideId = existViews.next();
                slideIndex = mAsyncShowDoc.convertSlideIdToIndex(slideId);
                // Views leaving the window drop their drawable, have any pending render cancelled
                // and return to the pool in state 0.
                if (slideIndex < firstIndex || slideIndex > lastIndex) {
                    SlideView view = mSlideViewMap.remove(slideId);
                    mAsyncHelper.removeData(slideId);
                    cancelRequest(view.getSlideId());
                    view.setRenderingState((byte) 0);
                    slideViewPool.add(view);
                }
            }
        }

        SlideView curView = null;
        if (activeIndex < firstIndex || activeIndex > lastIndex) {
        } else {
            int slideId = mAsyncShowDoc.convertIndexToSlideId(activeIndex);
            if (slideId != -1) {
                // Views are taken out of the map and put back only at the end, so after this
                // method the map holds exactly the views collected for the window.
                curView = mSlideViewMap.remove(slideId);
                if (curView == null) {
                    curView = getSlideView(mContext);
                    curView.setDirectRendering(isDirectRendering);
                    curView.setSlideId(slideId);
                } else {
                    curView.setDirectRendering(isDirectRendering);
                    // An existing view for the on-screen slide with a request still pending is
                    // queued again at priority 0, moving it ahead of its neighbours.
                    if (activeIndex == activeSlideIndex && mAsyncHelper.getPriorityForRequest(curView.getSlideId()) != -1) {
                        mAsyncHelper.sendRequest(0, curView.getSlideId());
                    }
                }
            }
            refreshedSlideViews.add(curView);
        }

        for (int slideIndex = firstIndex; slideIndex <= lastIndex; slideIndex++) {
            // firstIndex == lastIndex == currentIndex 일 때(슬라이드가 한개인 상태) 위쪽
            // currentSlideView를 한번 추가했기 때문에 중복되므로 뺌
            if (slideIndex != activeIndex) {
                int slideId = mAsyncShowDoc.convertIndexToSlideId(slideIndex);
                if (slideId != -1) {
                    curView = mSlideViewMap.remove(slideId);
                    if (curView == null) {
                        curView = getSlideView(mContext);
                        curView.setDirectRendering(isDirectRendering);
                        curView.setSlideId(slideId);
                    }
                    refreshedSlideViews.add(curView);
                }
            }
        }

        // The active view is collected first, then the others in index order.
        for (Iterator<SlideView> iter = refreshedSlideViews.iterator(); iter.hasNext();) {
            SlideView slideView = iter.next();
            mSlideViewMap.put(slideView.getSlideId(), slideView);
        }

    }

    public final void cancelRequest(int slideId) {
        mAsyncHelper.cancelRequest(slideId);
    }

    /**
     * Only pooled views are destroyed here; the bitmaps of every pooled drawable are recycled
     * whichever slide they are bound to. Any exception is logged and swallowed.
     */
    public final void destroy() {
        try {
            if (mAsyncShowDoc != null) {
                mAsyncShowDoc.removeStateChangeListener(this);
            }
            Iterator<SlideView> itr = slideViewPool.iterator();
            while (itr.hasNext()) {
                itr.next().destroy();
            }
            Iterator<BitmapDrawable> itr2 = slideDrawablePool.keySet().iterator();
            while (itr2.hasNext()) {
                itr2.next().getBitmap().recycle();
            }

            if (mAsyncHelper != null) {
                mAsyncHelper.destroy();
            }

            slideViewPool.clear();

            slideViewPool = null;
        } catch (Exception e) {
            Log.d("SlideViewProvider", "Destroy failed! ignore.", e);
        }
    }

    private void changeEmptySlideView() {
        ShowActivity context = mContext;
        int activeSlideIndex = context.getCore().activeSlideIndex;
        // The swap happens only when the active slide is loaded and is the one the placeholder was
        // handed out for.
        if (activeSlideIndex < 0 || activeSlideIndex >= getLoadedSlideCount()) {
            return;
        }

        if (mEmptySlideIndex != activeSlideIndex) {
            return;
        }

        // Direct rendering makes the new view show its drawable while it is still being drawn.
        refreshSlideView(activeSlideIndex, true);

        SlideView slideView = mSlideViewMap.get(mAsyncShowDoc.convertIndexToSlideId(activeSlideIndex));
        context.changeEmptySlideView(slideView);
        mEmptySlideIndex = -1;
    }

    @Override
    public void documentChanged(DocumentChangeEvent event) {
        event.getFromIndex();
        event.getType();
    }

    public final void setSlideViewsEmpty() {
        Iterator<Integer> iter = mSlideViewMap.keySet().iterator();
        Integer key;
        while (iter.hasNext()) {
            key = iter.next();
            // Each mapped view is flagged empty and dropped from the map without returning to the
            // pool, so the next refresh builds every view from the pool or anew.
            SlideView slideView = mSlideViewMap.remove(key);
            slideView.setEmptySlideView(true);
        }

    }

    public final Drawable getSlideDrawable(int slideId) {
        return mAsyncHelper.getData(slideId);
    }

    public final Drawable removeSlideDrawable(int slideId) {
        return mAsyncHelper.removeData(slideId);
    }

    public final SlideView getView(int slideIndex, boolean directRendering) {
        SlideView view = null;
        try {
            // Three outcomes: a loaded index gets its window view, an index that exists but is not
            // loaded yet gets the placeholder, and any other index, or an exception during
            // refresh, gives null.
            if (slideIndex >= 0 && slideIndex < getLoadedSlideCount()) {
                refreshSlideView(slideIndex, directRendering);
                view = mSlideViewMap.get(mAsyncShowDoc.convertIndexToSlideId(slideIndex));
            } else if (slideIndex >= 0 && slideIndex < mAsyncShowDoc.getTotalSlideCount()) {
                mEmptySlideIndex = slideIndex;
                if (mEmptySlideView == null) {
                    mEmptySlideView = createSlideView(mContext);
                    mEmptySlideView.setEmptySlideView(true);
                }
                view = mEmptySlideView;
            }
        } catch (Exception e) {
            ShowLogger.e("Slide loading failed!", e);
        }
        return view;
    }

    private final class SlideDrawableConsumer implements AsyncDataProvider.Consumer {

        @Override
        public final void consume(final int slideId, Object data) {
            // The view is looked up again because the window may have moved while rendering ran in
            // the background.
            final Drawable drawable = (Drawable) data;
            SlideView view = null;
            synchronized (SlideViewProvider.this) {
                view = SlideViewProvider.this.mSlideViewMap.get(slideId);
            }

            if (view != null) {
                // The drawable is kept only if the view still shows this slide; otherwise any data
                // held for the id is dropped.
                if (slideId == view.getSlideId()) {
                    mAsyncHelper.putData(slideId, drawable);
                } else {
                    mAsyncHelper.removeData(slideId);
                }

                final SlideView setView = view;
                // State change and invalidation are posted so they run through the activity, not
                // on the producing thread.
                mContext.post(new Runnable() {

                    @Override
                    public void run() {
                        setView.setRenderingState((byte) 3);
                        setView.invalidate();
                        setView.invalidateShapeTracker();
                    }
                });
            }

            // The refresh hook is posted even when the slide has left the window.
            mContext.post(new Runnable() {

                @Override
                public void run() {
                    mContext.doAfterSlideViewRefreshed();
                }
            });
        }

        @Override
        public final void handleException(int slideId, Throwable t) {
            SlideView view = mSlideViewMap.get(slideId);

            if (view != null) {
                // A failed render is marked finished without data, so the view stops waiting.
                view.setRenderingState((byte) 3);
            }

            mContext.post(new Runnable() {

                @Override
                public void run() {
                    mContext.doAfterSlideViewRefreshed();
                }
            });
        }
    }

    private final class SlideDrawableProducer implements AsyncDataProvider.Producer {

        private Drawable produceSlideDrawable(final int slideId) throws Exception {
            BitmapDrawable drawable = null;
            SlideView view = null;
            synchronized (SlideViewProvider.this) {
                view = SlideViewProvider.this.mSlideViewMap.get(slideId);
            }

            if (view != null) {
                // Marks the view as rendering before a drawable is chosen.
                view.setRenderingState((byte) 2);

                drawable = getSlideDrawableFromPool(slideId);
                if (drawable != null) {
                    // 직접 렌더링이고 아직 데이터가 없으면 드로어블을 먼저 끼워넣고 다시 그린다.
                    if (view.isDirectRendering() && mAsyncHelper.getData(slideId) == null) {
                        mAsyncHelper.putData(slideId, drawable);
                        view.postInvalidate();
                    }

                    // If rendering fails, null is returned and direct rendering is switched off
                    // for this view.
                    if (!view.renderSlideDrawable(drawable)) {
                        drawable = null;
                        view.setDirectRendering(false);
                    }
                }
            }

            return drawable;
        }

        @Override
        public final void cancel(int slideId) {
            SlideView view = null;
            synchronized (SlideViewProvider.this) {
                view = SlideViewProvider.this.mSlideViewMap.get(slideId);
            }

            // Clears the shared static flag on AsyncDataProvider before stopping the view's
            // renderer.
            AsyncDataProvider.asyncDataLock = false;
            if (view != null) {
                view.cancelRenderer();
            }
            // Runs the refresh hook directly, unlike the consumer, which posts it.
            mContext.doAfterSlideViewRefreshed();
        }

        @Override
        public final Object produce(int slideId) throws Exception {
            return produceSlideDrawable(slideId);
        }
    }
}
