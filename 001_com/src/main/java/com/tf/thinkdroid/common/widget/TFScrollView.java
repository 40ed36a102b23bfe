/*
 * Touch input reaches onInterceptTouchEvent first, which only decides whether to take the gesture
 * once it passes the touch slop. onTouchEvent then drags with scrollTo and, on release, hands the
 * finger velocity to the OverScroller. The scroller's animation is stepped in computeScroll on
 * each redraw, so fling and smoothScrollBy both end with postInvalidate to start that loop. Drag,
 * fling, smooth and layout positions stay between 0 and the child size minus the padded viewport.
 * The stopped state comes from onScrollChanged or computeScroll once the scroller has finished, or
 * from a slow release.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.tf.thinkdroid.common.widget.event.ScrollChangedListener;

import java.util.ArrayList;

/**
 * A scroll view that scrolls its one child both ways: dragging, flinging, smooth scrolling, and
 * page or full scrolls up and down as ScrollView does. The child is measured without limits in
 * both directions. When "update scroll on layout" is on (the default), a layout keeps the scroll
 * position inside the child. Listeners hear of every change of the scroll position, and of its
 * state: 2 while it settles after a fling, 1 once it has stopped.
 */
public class TFScrollView extends FrameLayout {

	/**
	 * Drives flings and smooth scrolls; computeScroll applies its offsets, and isFinished() tells
	 * the other methods whether an animation is still running.
	 */
	private final OverScroller mScroller;

	/**
	 * Obtained on the first touch event and recycled on up or cancel, so it holds only the current
	 * gesture.
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * Scaled for screen density; a finger must travel more than mTouchSlop on either axis before a
	 * drag begins.
	 */
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;

	/**
	 * Set by either touch path once the slop is passed, or on down while a fling runs, and cleared
	 * on up or cancel; while it is set, onScrollChanged does not report the stopped state.
	 */
	private boolean mIsBeingDragged;
	/**
	 * Position of the last event used for a scroll step; a drag moves by the difference from it.
	 */
	private float mLastMotionX;
	private float mLastMotionY;

	private boolean mUpdateScrollOnLayout = true;

	private final ArrayList<ScrollChangedListener> mScrollChangedListeners = new ArrayList<ScrollChangedListener>(1);

	public TFScrollView(Context context) {
		this(context, null);
	}

	public TFScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TFScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new OverScroller(context);
		setFocusable(true);
		setWillNotDraw(false);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void addOnScrollChangedListener(ScrollChangedListener listener) {
		mScrollChangedListeners.add(listener);
	}

	/**
	 * Keeps x in [0, range]; with a range of 300, -20 becomes 0 and 450 becomes 300.
	 */
	private int clampX(int x) {
		return Math.max(0, Math.min(x, getScrollRangeX()));
	}

	private int clampY(int y) {
		return Math.max(0, Math.min(y, getScrollRangeY()));
	}

	/**
	 * The child width minus the padded viewport, or 0 when the child fits or is missing; a
	 * 1000-wide view with 10 padding each side and a 1500-wide child gives 1500 - 980 = 520.
	 */
	private int getScrollRangeX() {
		if (getChildCount() == 0) {
			return 0;
		}
		int viewport = getWidth() - getPaddingLeft() - getPaddingRight();
		return Math.max(0, getChildAt(0).getWidth() - viewport);
	}

	private int getScrollRangeY() {
		if (getChildCount() == 0) {
			return 0;
		}
		int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.max(0, getChildAt(0).getHeight() - viewport);
	}

	@Override
	public void computeScroll() {
		// True while a fling or smooth scroll runs, including the step on which it finishes.
		if (mScroller.computeScrollOffset()) {
			int x = clampX(mScroller.getCurrX());
			int y = clampY(mScroller.getCurrY());
			// When the clamped position is unchanged no onScrollChanged will come, so a finished
			// scroller must report the stop here.
			if (x != getScrollX() || y != getScrollY()) {
				scrollTo(x, y); // the last step tells of the stop through onScrollChanged
			} else if (mScroller.isFinished()) {
				setScrollState(1);
			}
			// Asks for another draw so computeScroll runs again for the next step.
			postInvalidate();
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// The scrollbar range is the child's full width; with no child it is the view's own width,
		// so nothing scrolls.
		return getChildCount() == 0 ? getWidth() : getChildAt(0).getWidth();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return getChildCount() == 0 ? getHeight() : getChildAt(0).getHeight();
	}

	public void fling(int velocityX, int velocityY) {
		if (getChildCount() > 0) {
			// The fling is bounded by the scroll range, so it stops at either edge.
			mScroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getScrollRangeX(), 0,
					getScrollRangeY());
			setScrollState(2);
			postInvalidate();
		}
	}

	/**
	 * Scrolls to the top (View.FOCUS_UP) or the bottom (View.FOCUS_DOWN) of the child.
	 */
	public boolean fullScroll(int direction) {
		// Any direction other than FOCUS_DOWN goes to the top.
		int y = direction == View.FOCUS_DOWN ? getScrollRangeY() : 0;
		smoothScrollTo(getScrollX(), y);
		return true;
	}

	public boolean isUpdateScrollOnLayout() {
		return mUpdateScrollOnLayout;
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// UNSPECIFIED on both axes lets the child take its natural size, which the scroll range is
		// then measured against.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// A touch during a fling takes the gesture at once, so onTouchEvent can stop it.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			float dy = Math.abs(ev.getY() - mLastMotionY);
			// Resetting the last position makes the first drag step start here rather than at the
			// down point.
			if (dx > mTouchSlop || dy > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return mIsBeingDragged;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0) {
			// A child larger than the view starts at its top left whatever its gravity: the scroll
			// offsets are what place it.
			View child = getChildAt(0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// Moves the child only right or down; with padding 8, margin 0 and a centred, wider
			// child at left -100, it shifts by 108.
			child.offsetLeftAndRight(Math.max(0, getPaddingLeft() + lp.leftMargin - child.getLeft()));
			child.offsetTopAndBottom(Math.max(0, getPaddingTop() + lp.topMargin - child.getTop()));
		}
		if (mUpdateScrollOnLayout) {
			// Brings the scroll position back into range after the child or view changes size.
			scrollTo(clampX(getScrollX()), clampY(getScrollY()));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < mScrollChangedListeners.size(); i++) {
			mScrollChangedListeners.get(i).onScrollChanged(l, t, oldl, oldt);
		}
		// an immediate scrollTo or scrollBy, or the last step of a fling or smooth scroll
		if (!mIsBeingDragged && mScroller.isFinished()) {
			setScrollState(1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down during a fling stops it where it is.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// The gesture is consumed only when there is a child to scroll.
			return getChildCount() > 0;
		case MotionEvent.ACTION_MOVE: {
			// Positive when the finger moves left or up, so the content follows the finger.
			int deltaX = (int) (mLastMotionX - ev.getX());
			int deltaY = (int) (mLastMotionY - ev.getY());
			if (!mIsBeingDragged && (Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop)) {
				mIsBeingDragged = true;
				// Keeps ancestors from taking the gesture once this view is dragging.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mIsBeingDragged) {
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				scrollTo(clampX(getScrollX() + deltaX), clampY(getScrollY() + deltaY));
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				// Pixels per second, capped at the platform maximum.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int vx = (int) mVelocityTracker.getXVelocity();
				int vy = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(vx) > mMinimumVelocity || Math.abs(vy) > mMinimumVelocity) {
					// Negated because the scroll offset runs opposite to the finger; an upward
					// swipe at vy = -3000 flings toward larger scrollY.
					fling(-vx, -vy);
				} else {
					// A slow release ends the drag here, since no fling will report the stop.
					setScrollState(1);
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}

	/**
	 * Scrolls one view height up (View.FOCUS_UP) or down (View.FOCUS_DOWN).
	 */
	public boolean pageScroll(int direction) {
		int page = getHeight() - getPaddingTop() - getPaddingBottom();
		// A 600-high view with 20 padding top and bottom pages by 560.
		int y = direction == View.FOCUS_DOWN ? getScrollY() + page : getScrollY() - page;
		smoothScrollTo(getScrollX(), clampY(y));
		return true;
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		int dx = 0;
		int dy = 0;
		// Rectangle edges in viewport coordinates: child position plus rectangle offset minus the
		// current scroll.
		int left = rectangle.left + child.getLeft() - getScrollX();
		int top = rectangle.top + child.getTop() - getScrollY();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (left < 0) {
			dx = left;
		} else if (left + rectangle.width() > width) {
			// Scrolls enough to show the far edge, but never pushes the near edge off; left 50,
			// width 400, viewport 300 gives min(150, 50) = 50.
			dx = Math.min(left + rectangle.width() - width, left);
		}
		if (top < 0) {
			dy = top;
		} else if (top + rectangle.height() > height) {
			dy = Math.min(top + rectangle.height() - height, top);
		}
		if (dx == 0 && dy == 0) {
			return false;
		}
		if (immediate) {
			scrollBy(dx, dy);
		} else {
			smoothScrollBy(dx, dy);
		}
		return true;
	}

	private void setScrollState(int scrollState) {
		for (int i = 0; i < mScrollChangedListeners.size(); i++) {
			mScrollChangedListeners.get(i).onScrollStateChanged(scrollState);
		}
	}

	public void setUpdateScrollOnLayout(boolean updateScrollOnLayout) {
		mUpdateScrollOnLayout = updateScrollOnLayout;
	}

	public final void smoothScrollBy(int dx, int dy) {
		if (getChildCount() == 0) {
			return;
		}
		// The target is clamped first, so the animation covers only what can actually be scrolled.
		int x = clampX(getScrollX() + dx);
		int y = clampY(getScrollY() + dy);
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// The new scroll starts from the view's current offset, not from where an aborted one was
		// heading.
		mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
		postInvalidate();
	}

	public final void smoothScrollTo(int x, int y) {
		// Turns the absolute target into a delta; smoothScrollBy does the clamping.
		smoothScrollBy(x - getScrollX(), y - getScrollY());
	}
}
