/*
 * Handles touch gestures for the write viewer and switches between container scrolling and
 * one-finger zoom. A long press blocks the container from taking touch events, gives haptic
 * feedback, forwards the event to the one-finger zoom controls and sets mIsOneFingering. While
 * that flag is set, onMove forwards each move to those controls; otherwise it lets the container
 * intercept and scroll. onUp clears the flag, hands the final event to the zoom controls and
 * re-allows scrolling. The inner source/listener reads the current and limit ratios for the
 * controls and applies changes through the activity's zoom action.
 */
package com.tf.thinkdroid.write.viewer;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;
import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.action.Zoom;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public class GestureHandler extends TFScaleGestureDetector.TFSimpleOnScaleGestureListener
{
    private WriteActivity mActivity;
    
    /**
     * The touch-down x-coordinate
     */
    protected float mDownX;

    /**
     * The touch-down y-coordinate
     */
    protected float mDownY;

    /**
     * The previous move x-coordinate
     */
    protected float mPrevMoveX = -1;

    /**
     * The previous move y-coordinate
     */
    protected float mPrevMoveY = -1;

    /**
     * Minimum distance to start scrolling
     */
    protected int mTouchSlop;

    private boolean mIsOneFingering;
    
    private OneFingerZoomControls mOneFingerZoomControls;
    
    /**
     * Constructor
     * @param activity
     */
    public GestureHandler(WriteActivity activity) {
        // True only between a long press and the next onUp; it decides whether onMove feeds the
        // zoom controls or lets the container scroll.
        mIsOneFingering = false;
        mTouchSlop = 0;
        
        mActivity = activity;
        // Converts 30 density-independent units to pixels, rounded; at density 2.0 this gives 60
        // px.
        mTouchSlop = Math.round(activity.getResources().getDisplayMetrics().density * 30);
        
        // One object acts as both zoom source and listener, so the controls read ratios from the
        // root view and report changes back through zoom().
        OneFingerZoomSourceAndListener zoomSourceAndListener = new OneFingerZoomSourceAndListener();
        mOneFingerZoomControls = new OneFingerZoomControls(activity);
        mOneFingerZoomControls.setZoomSource(zoomSourceAndListener);
        mOneFingerZoomControls.addZoomListener(zoomSourceAndListener);
    }
    
    /**
     * Shifts the given event in place, not a copy, by the container's scroll so coordinates are
     * relative to the visible area. With scrollY 200, a y of 500 becomes 300.
     */
    private MotionEvent toContainerMotionEvent(MotionEvent event) {
        View containerView = getActivity().getContainerView();
        event.offsetLocation(-containerView.getScrollX(), -containerView.getScrollY());
        return event;
    }

    /**
     * Allows the container view to intercept touch events.
     */
    protected final void allowScrolling() {
        getActivity().getContainerView().requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Disallows the container view to intercept touch events.
     */
    protected final void disallowScrolling() {
        getActivity().getContainerView().requestDisallowInterceptTouchEvent(true);
    }

    public WriteActivity getActivity() {
        return mActivity;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Seeds the previous-move point with the down point; -1 in both marks that no gesture is
        // in progress.
        mDownX = e.getX();
        mDownY = e.getY();
        mPrevMoveX = mDownX;
        mPrevMoveY = mDownY;
        getActivity().updateFloatingControls();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Blocks interception first, so the container does not scroll away the moves that follow
        // while zooming.
        disallowScrolling();

        getActivity().getContainerView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        
        mOneFingerZoomControls.getOnTouchListener()
                .onTouch(getActivity().getRootView(), toContainerMotionEvent(e));
                
        // Set after the long-press event has been forwarded, so later moves are routed to the zoom
        // controls until onUp.
        mIsOneFingering = true;
    }

    public boolean onMove(MotionEvent e) {
        boolean consumed = false;

        final AndroidRootView rootView = getActivity().getRootView();

        // One-finger Zoom
        if (mIsOneFingering) {
            // The result reports whether the zoom controls' touch listener consumed the move.
            consumed = mOneFingerZoomControls.getOnTouchListener()
                    .onTouch(rootView, toContainerMotionEvent(e));
        } else {
            rootView.isFlowView();
            // Outside zoom mode the container may intercept and scroll, and the move is reported
            // as not consumed.
            allowScrolling();
        }

        mPrevMoveX = e.getX();
        mPrevMoveY = e.getY();
        return consumed;
    }

    /**
     * Consumes on single-tap up
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        final WriteActivity activity = getActivity();
        // 이 시점에 finder view가 존재한다면 clear한다.
        if (activity.getFinderView() != null && activity.getFinderView().isShown()) {
            activity.getFinderView().clearResult();
            activity.getRootView().repaint();
        }
        return true;
    }
    
    public boolean onUp(MotionEvent e) {
        // Undoes the interception block set by onLongPress and resets the previous-move point to
        // the no-gesture value.
        allowScrolling();
        mPrevMoveX = -1;
        mPrevMoveY = -1;

        boolean consumed = false;

        // The up event is forwarded so the zoom controls can finish the gesture; it counts as
        // consumed only in zoom mode.
        if (mIsOneFingering) {
            // Ends one-finger zoom mode
            mIsOneFingering = false;
            mOneFingerZoomControls.getOnTouchListener()
                    .onTouch(getActivity().getRootView(), toContainerMotionEvent(e));
            consumed = true;
        }

        return consumed;
    }
    
    /**
     * Supplies the one-finger zoom controls with the root view's zoom factor and the ZoomControls
     * limits, and uses the container view as their parent.
     */
    private final class OneFingerZoomSourceAndListener
            implements ZoomListener, ZoomSource {

        @Override
        public final float getCurrentZoomRatio() {
            return getActivity().getRootView().getZoomFactor();
        }

        @Override
        public final float getMaximumZoomRatio() {
            return ZoomControls.MAX_ZOOM;
        }

        @Override
        public final float getMinimumZoomRatio() {
            return ZoomControls.MIN_ZOOM;
        }

        @Override
        public final View getParent() {
            return getActivity().getContainerView();
        }

        @Override
        public final void zoom(float old, boolean fromHardkey) {
            // Calculates a new ratio
            final Extras extras = Zoom.createExtras(
                    getActivity().getRootView().getZoomFactor(), old, fromHardkey);
            // The action registered under write_action_zoom is looked up through the activity on
            // every zoom, receiving both the root view's current factor and the old ratio.
            getActivity().getAction(R.id.write_action_zoom).action(extras);
        }
        
    }
    
}
