package com.tf.thinkdroid.show;

import android.view.View;
import android.widget.FrameLayout;

import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * The facade to maintain the information related to view.
 */
public final class ShowViewHandler {
    
    /** a main activity */
    final ShowActivity activity;
    
    /** a zoom controller */
    public final ZoomHandler zoomHandler;
    
    /** a scroll controller */
    final ScrollHandler scrollHandler;

    /** keep the location where the changes made. */
    boolean keepLocation = true;
    
    /** The cached ShowScrollView */
    private ShowScrollView mScrollView;

    /**
     * Constructs a ShowViewHandler instance.
     * 
     * @param activity
     *            the main activity.
     */
    ShowViewHandler(ShowActivity activity) {
        this.activity = activity;
        // The handlers are built after the activity field is set, since each one keeps this
        // handler and reaches the activity through it.
        zoomHandler = new ZoomHandler(this);
        scrollHandler = new ScrollHandler(this);
    }
    
    /**
     * Returns the zoom ratio of the current 'View'.
     * 
     * @return the zoom ratio of the current 'View'.
     */
    public final float getZoom() {
        return zoomHandler.zoom;
    }
    
    /**
     * Returns true if the zoom level is calculated immediately after
     * the Zoom-To-Fit command is executed.<br>
     * Returns false if the zoom level is set by user rather than the
     * Zoom-To-Fit command.
     * 
     * @return true if the 'View' is in zoom-to-fit mode.
     */
    public final boolean isFitZoom() {
        return zoomHandler.fit;
    }
    
    /**
     * Returns true if the view is scrollable.
     * 
     * @return true if the view is scrollable.
     */
    public final boolean isScrollable() {
        boolean scrollable = false;
        // The scroller's first child is the content; with no child there is nothing to scroll.
        TFScrollView scroller = scrollHandler.showViewHandler.scroller();
        View view = scroller.getChildAt(0);
        if (view != null) {
            int svW;
            int svH;
            svW = view.getWidth();
            svH = view.getHeight();
            
            // Content fits only when both its width and its height, plus the scroller's padding,
            // are within the scroller; overflowing either way makes it scrollable.
            if (svW + scroller.getPaddingLeft() + scroller.getPaddingRight() <= scroller.getWidth()
                    && svH + scroller.getPaddingTop() + scroller.getPaddingBottom() <= scroller
                            .getHeight()) {
                scrollable = false;
            } else {
                scrollable = true;
            }
        } else {
            scrollable = false;
        }
        return scrollable;
    }
    
    /**
     * Returns the ShowScrollView.
     * 
     * @return the ShowScrollView.
     */
    final ShowScrollView scroller() {
        // Falls back to a view lookup on every call while the cached field is null, so the result
        // can be null before the layout exists.
        return mScrollView != null ? mScrollView : (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
    }
    
    /**
     * Returns the SlideView.
     * 
     * @return the SlideView.
     */
    final SlideView slide() {
        SlideView slide = null;
        
        FrameLayout container;
        if(mScrollView!=null){
            // The scroller's first child is taken to be the screen container, and the slide is
            // that container's first child.
            container = (FrameLayout) mScrollView.getChildAt(0);
        }else{
            container = (FrameLayout) activity.findViewById(R.id.show_ui_screen);
        }
        
        // Returns null when there is no container or its first child is not a SlideView.
        if (container != null && container.getChildAt(0) instanceof SlideView) {
            slide = (SlideView) container.getChildAt(0);
        }
        return slide;
    }
      
    public final void zoom(float scale){
        // deselect the active shape before zooming
        if (activity.getActiveShape() != null) {
            activity.getCore().setActiveShapeId(-1L, true);
        }
        // A user zoom is clamped to the min/max range and clears fit mode.
        zoomHandler.setZoom(scale, true, false);
    }
    
    public final void zoomToFit(){
        // Fit zoom is applied without bounds so it may fall outside the predefined levels; if
        // there is no slide it is -1, which clamps to 0.
        zoomHandler.setZoom(zoomHandler.getFitZoom(), false, true);
    }
}
