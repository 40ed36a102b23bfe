/*
 * Implements a drawer whose content slides out from one edge, dragged by a button inside a handle
 * child. The handle button's touch listener feeds a GestureDetector whose DrawerOnGestureListener
 * updates mState and the track offset, which dispatchDraw applies as a canvas translation.
 * Release, fling or tap posts runAnimation, which picks open or closed and runs a
 * TranslateAnimation. SSDAnimationListener then finishes through postProcess. The package-visible
 * fields are shared state read and written by those helper classes.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;

public class ShowSlidingDrawer extends FrameLayout implements View.OnLongClickListener {
    // Positions 0 and 1 slide vertically, 2 and 3 horizontally;
    // orientation is 1 for vertical and 0 for horizontal.
    int mPosition;
    int mOrientation;
    /**
     * Current drag offset, applied to the canvas while TRACKING or MOVING and reset to 0 before
     * each settle.
     */
    float mTrackX;
    float mTrackY;
    int mContentHeight;
    int mContentWidth;
    float mVelocity;
    State mState;
    /**
     * Set at gesture start from the content's visibility. By the time the drawer settles, true
     * means it is moving to its closed offset and its content will be hidden at the end.
     */
    boolean mIsOpen;
    View mContent;
    View mHandle;
    private GestureDetector mGestureDetector;
    private DrawerOnGestureListener mGestureListener;
    private Drawable mOpenedHandle;
    private Drawable mClosedHandle;
    private Interpolator mInterpolator;
    private int mDuration;
    private OnDrawerListener drawerListener;
    private Animation.AnimationListener animationListener = new SSDAnimationListener(this);

    public ShowSlidingDrawer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowSlidingDrawer);

        mDuration = a.getInteger(R.styleable.ShowSlidingDrawer_animationDuration, 500);
        mPosition = a.getInteger(R.styleable.ShowSlidingDrawer_position, 1);
        mOpenedHandle = a.getDrawable(R.styleable.ShowSlidingDrawer_openedHandle);
        mClosedHandle = a.getDrawable(R.styleable.ShowSlidingDrawer_closedHandle);

        a.recycle();

        mOrientation = ((mPosition == 0) || (mPosition == 1)) ? 1 : 0;

        mState = State.READY;
        mGestureListener = new DrawerOnGestureListener(this);
        mGestureDetector = new GestureDetector(context, mGestureListener);

        setOnLongClickListener(this);
    }

    /**
     * Clamps value into [min, max]; e.g. (350, 0, 300) gives 300 and (-20, 0, 300) gives 0.
     */
    static float ensureRange(final float value, final int min, final int max) {
        return Math.min(Math.max(value, min), max);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // A drawer primed from closed makes its content visible early. So the whole drawing,
        // handle included, is shifted by the full content size to keep it looking closed.
        // Positions 0 and 2 shift in the negative direction.
        if (mState == State.READY_TO_ANIMATE) {
            if (!mIsOpen) {
                int offset = (mOrientation == 1) ? mContentHeight : mContentWidth;

                if ((mPosition == 2) || (mPosition == 0)) {
                    offset = -offset;
                }

                if (mOrientation == 1) {
                    canvas.translate(0, offset);
                } else {
                    canvas.translate(offset, 0);
                }
            }
        }

        // While dragging or flung, draws at the tracked offset; during ANIMATING the
        // TranslateAnimation supplies the offset instead.
        if ((mState == State.TRACKING) || (mState == State.MOVING)) {
            canvas.translate(mTrackX, mTrackY);
        }

        super.dispatchDraw(canvas);
    }

    public final Drawable getCloseHandle() {
        return mClosedHandle;
    }

    public final View getContent() {
        return mContent;
    }

    public final View getHandle() {
        return getHandleButton();
    }

    public final View getHandleButton() {
        // mHandle must be a FrameLayout whose first child is the touchable button, or this cast
        // throws.
        return ((FrameLayout) mHandle).getChildAt(0);
    }

    public final Drawable getOpenHandle() {
        return mOpenedHandle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHandle = findViewById(R.id.show_drawerHandle);
        if (mHandle == null) {
            throw new RuntimeException("The handle attribute is must refer to an existing child.");
        }
        getHandleButton().setOnTouchListener(touchListener);

        mContent = findViewById(R.id.show_drawerContent);
        if (mContent == null) {
            throw new RuntimeException("The content attribute is must refer to an existing child.");
        }
        // Re-adding in this order puts the handle last, so it draws over the content.
        removeView(mHandle);
        removeView(mContent);
        addView(mContent);
        addView(mHandle);

        if (mClosedHandle != null) {
            getHandleButton().setBackgroundDrawable(mClosedHandle);
        }

        // The drawer starts closed.
        mContent.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // Both sizes are 0 until the first layout; runAnimation then skips its division and
        // finishes without animating.
        mContentWidth = mContent.getWidth();
        mContentHeight = mContent.getHeight();
    }

    @Override
    public boolean onLongClick(final View v) {
        // Assumes the hosting context is a ShowActivity; returning false leaves the long press
        // unconsumed.
        ShowActivity f = (ShowActivity) getContext();
        if (f != null && f.isSplitMainAndSplitMode()) {
            f.attachImage();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returns false whatever the superclass did, so touches on the drawer itself are never
        // reported as consumed.
        super.onTouchEvent(event);

        return false;
    }

    final void postProcess() {
        // mIsOpen true means the drawer has just closed, so the closed-handle image and
        // onDrawerClosed follow. Otherwise the opened image and onDrawerOpened follow.
        if (mIsOpen && mClosedHandle != null) {
            getHandleButton().setBackgroundDrawable(mClosedHandle);
        } else if (!mIsOpen && mOpenedHandle != null) {
            getHandleButton().setBackgroundDrawable(mOpenedHandle);
        }

        if (drawerListener != null) {
            if (!mIsOpen) {
                drawerListener.onDrawerOpened();
            } else {
                drawerListener.onDrawerClosed();
            }
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setOnDrawerListener(OnDrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    public interface OnDrawerListener {
        public void onDrawerClosed();

        public void onDrawerOpened();
    }

    Runnable runAnimation = new Runnable() {
        public void run() {
            if (mState == State.MOVING) {
                // After a fling the velocity sign decides. For positions 0 and 2 a positive
                // velocity opens; for 1 and 3 it closes. E.g. position 1 with velocity 800 gives
                // mIsOpen true, so the content slides to its closed offset.
                mIsOpen = (mPosition == 0 || mPosition == 2) ^ (mVelocity > 0);
            }

            int dx = 0, dy = 0;
            int duration = 0;
            int startX = 0, startY = 0;

            if (mOrientation == 1) {
                // The start and end are the open offset 0 and the closed offset of plus or minus
                // the height, ordered by mIsOpen.
                dy = (mPosition == 0) ? -mContentHeight : mContentHeight;
                if (mIsOpen) {
                    startY = 0;
                } else {
                    startY = dy;
                    dy = 0;
                }

                if (mState == State.TRACKING) {
                    // A released drag snaps to the nearer end. E.g. position 1, height 300,
                    // opening from 300 to 0, released at trackY 200: this is nearer 300, so the
                    // end becomes 300 and mIsOpen flips to closing.
                    if (Math.abs(mTrackY - startY) < Math.abs(mTrackY - dy)) {
                        dy = startY;
                        mIsOpen = !mIsOpen;
                    }
                    startY = (int) mTrackY;
                } else if (mState == State.MOVING) {
                    startY = (int) mTrackY;
                }
                if (mContentHeight != 0) {
                    // Duration scales with the distance left. With mDuration 500, height 300 and
                    // 100 px to go, it is 500*100/300 = 166 ms in integer math.
                    duration = mDuration * Math.abs(dy - startY) / mContentHeight;
                }
            } else {
                dx = (mPosition == 2) ? -mContentWidth : mContentWidth;
                if (mIsOpen) {
                    startX = 0;
                } else {
                    startX = dx;
                    dx = 0;
                }
                if (mState == State.TRACKING) {
                    if (Math.abs(mTrackX - startX) < Math.abs(mTrackX - dx)) {
                        dx = startX;
                        mIsOpen = !mIsOpen;
                    }
                    startX = (int) mTrackX;
                } else if (mState == State.MOVING) {
                    startX = (int) mTrackX;
                }
                if (mContentWidth != 0) {
                    duration = mDuration * Math.abs(dx - startX) / mContentWidth;
                }
            }

            // The offset is cleared because from here the animation, not dispatchDraw, moves the
            // view.
            mTrackX = mTrackY = 0;
            // With no distance left or no measured size, the drawer finishes at once, exactly as
            // onAnimationEnd would.
            if (duration == 0) {
                mState = State.READY;
                if (mIsOpen) {
                    mContent.setVisibility(View.GONE);
                }

                postProcess();
            } else {
                TranslateAnimation translateAnimation = new TranslateAnimation(startX, dx, startY, dy);
                translateAnimation.setDuration(duration);
                translateAnimation.setAnimationListener(animationListener);

                if (mInterpolator != null) {
                    translateAnimation.setInterpolator(mInterpolator);
                }

                startAnimation(translateAnimation);
            }
        }
    };
    
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Unit direction toward the closed offset, set on down only when content is hidden, then
        // scaled to the content size on the first later event.
        int initX;
        int initY;
        boolean setInitialPosition;
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                initX = initY = 0;
                if (mContent.getVisibility() == View.GONE) {
                    if (mOrientation == 1) {
                        initY = (mPosition == 0) ? -1 : 1;
                    } else {
                        initX = (mPosition == 2) ? -1 : 1;
                    }
                }

                setInitialPosition = true;
            } else {
                // On the first event after a down, seeds the gesture listener's scroll with the
                // closed offset. It then keeps the negated offset to shift this event and every
                // later event of the gesture.
                if (setInitialPosition) {
                    initX *= mContentWidth;
                    initY *= mContentHeight;

                    mGestureListener.setScroll(initX, initY);

                    setInitialPosition = false;
                    initX = -initX;
                    initY = -initY;
                }

                event.offsetLocation(initX, initY);
            }

            // A release the detector did not report as a fling or tap, such as the end of a drag,
            // settles the drawer. Returning false leaves the button's own touch handling in place.
            if (!mGestureDetector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP)) {
                post(runAnimation);
            }

            return false;
        }
    };

}
