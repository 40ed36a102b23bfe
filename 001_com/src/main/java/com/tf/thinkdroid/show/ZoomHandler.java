package com.tf.thinkdroid.show;

import android.widget.ZoomControls;

import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * The delegate of ShowViewHandler to handle zoom.
 */
public final class ZoomHandler {

    /** a gap between a ShowScrollView and a SlideView */
    private final int GAP = 30;

    /** predefined zoom levels */
    public final float[] levels = new float[] { 0.25f, 0.5f, 0.75f, 1.0f };

    /** this value cannot be -1 when active. */
    public float zoom = 1.0f;
   
    /**
     * If true, the zoom is automatically kept. It means that the zoom is
     * interactively changed by the transformation of the page. If false, the
     * zoom changes by fixed values.
     */
    boolean fit = false;

    /** a parent */
    private final ShowViewHandler showViewHandler;

    ZoomHandler(ShowViewHandler showViewHandler) {
        this.showViewHandler = showViewHandler;
    }

    /**
     * Calculates the size fit zoom by using the size of the ShowScrollView and the
     * SlideView. If there is no SlideView, -1 is returned.
     * 
     * @return the calculated zoom or -1 if there is no slide.
     */
    final float getFitZoom() {
        // -1 means no slide; the min and max checks compare against it exactly.
        float zoom = -1;
        SlideView slide = showViewHandler.slide();
        if (slide != null) {
            // get the slides's size.
            int slideWidth = slide.getSlideWidth();
            int slideHeight = slide.getSlideHeight();

            // get the scroller's size.
            TFScrollView scroller = showViewHandler.scroller();
            int scrollViewWidth = scroller.getWidth();
            int scrollViewHeight = scroller.getHeight();

            float hAspectRatio = (float) slideHeight / (float) scrollViewHeight;
            float wAspectRatio = (float) slideWidth / (float) scrollViewWidth;
            // The larger ratio is the limiting side, so the whole slide fits. Example: slide
            // 800x600 in a 400x400 view gives ratios 2.0 and 1.5, so 2.0 is used.
            float fitToBox = Math.max(wAspectRatio, hAspectRatio);
            // The larger side of the scroller, used for the gap margin on every orientation.
            float screenWidth = Math.max(scrollViewWidth, scrollViewHeight);

            // Limits the max scaled dimension cannot be greater than 'screenWidth -
            // 60' to reserve a space for the light gray.
            zoom = (screenWidth - Dip.px2dip(2.0f * GAP)) / screenWidth / fitToBox;
        }
        return zoom;
    }

    /**
     * Returns the maximum zoom ratio.
     * 
     * @return the the maximum zoom ratio.
     */
    final float getMaximumZoom() {
        float fitZoom = getFitZoom();
        // The top bound is the fit zoom or the largest level, whichever is higher.
        return (fitZoom != -1) ? Math.max(fitZoom, levels[levels.length - 1]) : levels[levels.length - 1];
    }

    /**
     * Returns the minimum zoom ratio.
     * 
     * @return the the minimum zoom ratio.
     */
    final float getMinimumZoom() {
        float fitZoom = getFitZoom();
        // The bottom bound is the fit zoom or the smallest level, whichever is lower.
        return (fitZoom != -1) ? Math.min(fitZoom, levels[0]) : levels[0];
    }

    /**
     * Sets the zoom to where next jumping happens.
     * 
     * @param nextLevel
     *            the index of next zoom level according to the current
     *            zoom level.
     */
    public final void zoomByLevel(int nextLevel) {
        // Out-of-range indexes are clamped to the first or last level.
        int index = Math.max(0, Math.min(nextLevel, levels.length - 1));
        setZoom(levels[index], true, false);
    }

    /**
     * Sets the zoom to the spedified scale.
     * 
     * @param scale
     *            the zoom scale.
     * @param checkBounds
     *            resolve the zoom ratio to the range of min-max if true.
     * @param fit
     *            true if the new zoom ratio is calculated by the 'Zoom To Fit' command.
     */
    void setZoom(float scale, boolean checkBounds, boolean fit) {
        // Without bounds checking, only a scale below 0 is changed, and it becomes 0.
        float min = (checkBounds) ? getMinimumZoom() : 0;
        float max = (checkBounds) ? getMaximumZoom() : Float.MAX_VALUE;
        scale = Math.max(min, Math.min(scale, max));
        this.zoom = scale;
        this.fit = fit;

        ShowViewHandler showViewHandler = this.showViewHandler;
        SlideView slide = showViewHandler.slide();
        if (slide != null) {
            if (showViewHandler.keepLocation) {
                // The relative centre is read before rescaling so the same point can be scrolled
                // back into the middle.
                float[] relativeAreaPositions = showViewHandler.scrollHandler.getCenterPositionRelativeAreaSize();
                slide.setScale(scale);
                showViewHandler.scrollHandler.scrollTo(relativeAreaPositions[0], relativeAreaPositions[1]);
            } else {
                slide.setScale(scale);
            }
        }
      
        // enabling or disabling the zoom buttons
        ZoomControls mZoomControls = (ZoomControls) showViewHandler.activity.findViewById(R.id.show_ui_zoom_controls);
        if(mZoomControls!=null){          
            // Buttons compare with freshly computed bounds, so a slide size change is taken into
            // account.
            mZoomControls.setIsZoomInEnabled(scale < showViewHandler.zoomHandler.getMaximumZoom());
            mZoomControls.setIsZoomOutEnabled(scale > showViewHandler.zoomHandler.getMinimumZoom());
        }
    }

}
