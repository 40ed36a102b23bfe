/*
 * Builds a popup that lays out a ViewFlipper of pages followed by a navigator, and moves between
 * the pages with animated flips. Page 0 is usually a ContentView that holds plain popup items, and
 * later pages are added as flippable views. Each add, remove, flip and finished animation raises a
 * ViewFlipperChangeEvent, which is passed to every registered listener in order, starting with the
 * navigator. The public navigation methods change the activity's action bar sub-container depth at
 * once and post the flip itself to the activity's handler, so the flip runs later from the message
 * queue.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.Dip;

import java.util.ArrayList;

/**
 * KPopup
 * This is a popup-customized linearlayout.
 */
public class KPopup extends LinearLayout {

	private AnimatedFlipper flipper;
	private KPopupNavigator navigator;
	/**
	 * Listeners are kept in the order they were added and notified in that order; adding the same
	 * listener twice makes it receive each event twice.
	 */
	private ArrayList<ViewFlipperChangeListener> flipperChangeListener = new ArrayList<ViewFlipperChangeListener>();

	public KPopup(Context context) {
		super(context);

		flipper = new AnimatedFlipper(context);

		// Top padding between the flipper and the navigator, rounded to an int.
		int margin = Math.round(Dip.px2dip(5));
		navigator = new KPopupNavigator(context, flipper);
		navigator.setViewFlipperController(new KPopupController());
		navigator.setPadding(0, margin, 0, 0);
		// Stays hidden until a flippable view is added while page 0 is not a ContentView, or until
		// showNext leaves page 0.
		navigator.setVisibility(GONE);
		// Registered first, so the navigator sees each event before any listener added later.
		addViewFlipperChangeListener(navigator);

		// Weight 1 gives the flipper the leftover space, while the navigator only wraps its
		// content.
		LinearLayout.LayoutParams flipper_lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams navigator_lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		navigator_lp.gravity = Gravity.CENTER;

		addView(flipper, flipper_lp);
		addView(navigator, navigator_lp);

		setPadding(0, 0, 0, 0);

	}

	private void fireFlipperViewChangeEvent(ViewFlipperChangeEvent event) {
		// The size is read again on each pass, so a listener added during dispatch also receives
		// the current event.
		for (int i = 0; i < flipperChangeListener.size(); i++) {
			flipperChangeListener.get(i).onFlipperViewChanged(event);
		}
	}

	public final void addFlippableView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Null is skipped, and so is a view that is already the last child, so repeated calls with
		// one view do not stack it. On an empty flipper getChildAt(-1) returns null, so the view
		// is added.
		if (view != null && flipper.getChildAt(flipper.getChildCount() - 1) != view) {
			flipper.addView(view, lp);
		}

		// The navigator is shown only when page 0 is not a ContentView. The type 2 event fires in
		// both cases so that listeners such as the caption bar can rebuild.
		if (!(flipper.getChildAt(0) instanceof ContentView)) {
			navigator.setVisibility(VISIBLE);
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(2, null));
		} else {
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(2, null));
		}
	}

	/**
	 * Adds the given views to the flipper.
	 * 
	 * @param viewGroup views that will show up at flipper animation based on this view.
	 */
	public final void addFlippableView(ArrayList<View> viewGroup) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Null entries are skipped, but unlike the single-view overload there is no check against
		// the current last child.
		for (int i = 0; i < viewGroup.size(); i++) {
			View child = viewGroup.get(i);
			if (child != null) {
				flipper.addView(child, lp);
				
			}
		}

		if (!(flipper.getChildAt(0) instanceof ContentView)) {
			navigator.setVisibility(VISIBLE);
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(2, null));
		} else {
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(2, null));
		}
	}

	public final void addPopupItem(View view) {
		addPopupItem(view, null);
	}

	public final void addPopupItem(View view, Integer weight) {
		// Page 0 serves as the item container. A ContentView is created there when the flipper has
		// no children, so the first items always land in a ContentView.
		ViewGroup contentView = (ViewGroup) flipper.getChildAt(0);
		if (contentView == null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			contentView = new ContentView(getContext());
			flipper.addView(contentView, lp);
		}
		contentView.addView(view);
	}

	

	public final void addViewFlipperChangeListener(
			ViewFlipperChangeListener viewFlipperChangeListener) {
		flipperChangeListener.add(viewFlipperChangeListener);
	}



	public final ViewFlipper getViewFlipper() {
		return flipper;
	}
	
	/**
	 * The depth is reset at once and the walk back to page 0 is posted. Animations are cleared so
	 * the middle steps flip without animation; only the last step, which goes through swipeView,
	 * sets the previous-direction animations again.
	 */
	public final void gotoFirstView() {
		((ActionFrameWorkActivity) getContext())
						.getActionbarManager()
						.getSubContainer()
						.initDepth();
		flipper.setInAnimation(null);
		flipper.setOutAnimation(null);
		Runnable runnable = new Runnable() {
			@Override
			public final void run() {
				// Takes childCount - 1 steps back. Each step except the last is a plain
				// showPrevious, and the last is swipeView(2, 0, 0, 1), which has slope 2 and moves
				// back. The count is read again on each pass, so pages removed by showPrevious
				// shorten the loop.
				for (int i = 0; i < flipper.getChildCount(); i++) {
					if (i != 0) {
						if (i == flipper.getChildCount() - 1) {
							flipper.swipeView(2, 0, 0, 1);
						} else {
							flipper.showPrevious();
						}
					}
				}
			}
		};
		((ActionFrameWorkActivity) getContext()).getHandler().post(runnable);
	}

	public final void removeFlippableView() {
		// Page 0 is kept and every later page is dropped. Type 3 fires even when there was nothing
		// to remove.
		if (flipper.getChildCount() > 1) {
			flipper.removeViews(1, flipper.getChildCount() - 1);
		}
		fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(3, null));
	}

	public final void removePopupItem(View view) {
		ViewGroup contentView = (ViewGroup) flipper.getChildAt(0);
		// Does nothing when the flipper has no pages.
		if (contentView != null) {
			contentView.removeView(view);
		}
	}

	public final void showNextView() {
		showNextView(null);
	}

	public final void showNextView(String captionName) {
		
		// With a caption, this type 0 event carries the index still shown before the flip, so
		// listeners can show the new caption at once. The flip's own type 0 event follows when the
		// posted runnable runs.
		if (captionName != null) {
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
					0, 
					flipper.getDisplayedChild(),
					captionName));
		}

		((ActionFrameWorkActivity) getContext())
						.getActionbarManager()
						.getSubContainer()
						.addDepth();

		Runnable runnable = new Runnable() {
			@Override
			public final void run() {
				// lengthX is 2 and lengthY is 1, so the slope is 2 > 1 and start < end: the
				// flipper moves forward with the next animations.
				flipper.swipeView(0, 2, 0, 1);
			}
		};
		((ActionFrameWorkActivity) getContext()).getHandler().post(runnable);
	}

	public final void showPrevView() {

		((ActionFrameWorkActivity) getContext())
						.getActionbarManager()
						.getSubContainer()
						.subDepth();

		Runnable runnable = new Runnable() {
			@Override
			public final void run() {
				// The slope is 2 and start 2 > end 0, so the flipper moves back with the previous
				// animations.
				flipper.swipeView(2, 0, 0, 1);
			}
		};
		((ActionFrameWorkActivity) getContext()).getHandler().post(runnable);
	}
	
	/**
	 * AnimatedFlipper shows animation for popups.
	 */
	public class AnimatedFlipper extends ViewFlipper {

		/**
		 * Attached to all four animation sets. Each set that finishes fires a type -1 event, so
		 * one flip that runs both an in set and an out set can fire it twice.
		 */
		final class KPopupAnimationListener implements Animation.AnimationListener {

			@Override
			public final void onAnimationEnd(Animation animation) {
				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(-1, null));
			}

			@Override
			public final void onAnimationRepeat(Animation animation) {
				// Empty
			}

			@Override
			public final void onAnimationStart(Animation animation) {
				// Empty
			}
		}

		/**
		 * Read once at construction; onMeasure always reports this width instead of the measured
		 * one.
		 */
		private int flipperWidth;
		private AnimationSet nextInSet;
		private AnimationSet nextOutSet;
		private AnimationSet prevInSet;
		private AnimationSet prevOutSet;

		public AnimatedFlipper(Context context) {
			super(context);

			this.setPadding(0, 0, 0, 0);

			// Each of the four sets pairs a 300 ms fade with a horizontal translate. Next-in moves
			// x from 1 to 0 and next-out from 0 to -1; prev-in moves from -1 to 0 and prev-out
			// from 0 to 1, so forward and back slide in opposite directions.
			nextInSet = new AnimationSet(true);
			nextInSet.setAnimationListener(new KPopupAnimationListener());
			Animation alpha_show = new AlphaAnimation(0.0f, 1);
			alpha_show.setDuration(300);
			nextInSet.addAnimation(alpha_show);
			TranslateAnimation translate_show = new TranslateAnimation(
					1.0f, 0.0f, 0.0f, 0.0f);
			translate_show.setDuration(300);
			nextInSet.addAnimation(translate_show);

			nextOutSet = new AnimationSet(true);
			nextOutSet.setAnimationListener(new KPopupAnimationListener());
			Animation alpha_hide = new AlphaAnimation(1, 0.0f);
			alpha_hide.setDuration(300);
			nextOutSet.addAnimation(alpha_hide);
			TranslateAnimation translate_hide = new TranslateAnimation(
					0.0f, -1.0f, 0.0f, 0.0f);
			translate_hide.setDuration(300);
			nextOutSet.addAnimation(translate_hide);

			prevInSet = new AnimationSet(true);
			prevInSet.setAnimationListener(new KPopupAnimationListener());
			Animation alpha_show_reverse = new AlphaAnimation(0.0f, 1);
			alpha_show_reverse.setDuration(300);
			prevInSet.addAnimation(alpha_show_reverse);
			TranslateAnimation translate_show_reverse = new TranslateAnimation(
					-1.0f, 0.0f, 0.0f, 0.0f);

			translate_show_reverse.setDuration(300);
			prevInSet.addAnimation(translate_show_reverse);

			prevOutSet = new AnimationSet(true);
			prevOutSet.setAnimationListener(new KPopupAnimationListener());
			Animation alpha_hide_reverse = new AlphaAnimation(1, 0.0f);
			alpha_hide_reverse.setDuration(300);
			prevOutSet.addAnimation(alpha_hide_reverse);
			TranslateAnimation translate_hide_reverse = new TranslateAnimation(
					0.0f, +1.0f, 0.0f, 0.0f);
			translate_hide_reverse.setDuration(300);
			prevOutSet.addAnimation(translate_hide_reverse);

			flipperWidth = TFPopupDimensUtil.getPopupWidth();
		}

		/**
		 * When leaving page 0, the navigator is shown if there are more than two pages or page 0
		 * is not a ContentView. Before the last page the flipper advances one page. On the last
		 * page only a navigator call wraps around: to page 1 when page 0 is a ContentView,
		 * otherwise to page 0. Example: pages [ContentView, A, B] showing B with isNavigator true
		 * go to A.
		 */
		private void showNext(boolean isNavigator) {
			int currentIndex = -1;
			View currentView = getCurrentView();

			if (currentView.equals(this.getChildAt(0))) {
				if (KPopup.this.flipper.getChildCount() > 2
						|| !(getCurrentView() instanceof ContentView)) {
					KPopup.this.navigator.setVisibility(VISIBLE);
				}
			}

			boolean isFirstViewContentView = (KPopup.this.flipper
					.getChildAt(0) instanceof ContentView);

			// In both branches the type 0 event carries the new index and the caption tag stored
			// under key 222222222 on the page now shown.
			if (getCurrentView() != getChildAt(getChildCount() - 1)) {
				super.showNext();
				currentIndex = KPopup.this.flipper.getDisplayedChild();
				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						0, 
						currentIndex, 
						KPopup.this.flipper.getCurrentView()
						.getTag(222222222)));
			} else if (isNavigator) {
				KPopup.this.navigator.getController().showSelectedView(
								(isFirstViewContentView) ? 1 : 0);
				currentIndex = KPopup.this.flipper.getDisplayedChild();
				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						0, 
						currentIndex, 
						KPopup.this.flipper.getCurrentView()
						.getTag(222222222)));
			}
		}

		/**
		 * A non-navigator flip back from page 1 onto a ContentView hides the navigator and calls
		 * removeFlippableView, which drops every page after 0 and fires type 3. A navigator flip
		 * treats page 1 as the first page when page 0 is a ContentView, so the navigator never
		 * lands on the content page, and from there it wraps to the last page.
		 */
		private void showPrevious(boolean isNavigator) {
			boolean isFirstViewContentView = (KPopup.this.flipper
					.getChildAt(0) instanceof ContentView);

			int currentIndex = -1;
			int firstPos = 0;
			View currentView = getCurrentView();

			if (!isNavigator) {
				if (currentView.equals(getChildAt(1))) {
					if (getChildAt(getDisplayedChild() - 1) instanceof ContentView) {
						KPopup.this.navigator.setVisibility(GONE);
						removeFlippableView();
						firstPos = 0;
					}
				}
			} else {
				if (isFirstViewContentView) {
					firstPos = 1;
				}
			}

			// Moves back unless the flipper is already at firstPos. The type 1 event mirrors the
			// type 0 event of showNext.
			if (getCurrentView() != getChildAt(firstPos)) {
				super.showPrevious();
				currentIndex = KPopup.this.flipper.getDisplayedChild();
				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						1, 
						currentIndex, 
						KPopup.this.flipper.getCurrentView()
						.getTag(222222222)));
			} else if (isNavigator) {
				KPopup.this.navigator.getController().showSelectedView(
						getChildCount() - 1);
				currentIndex = KPopup.this.flipper.getDisplayedChild();
				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						1, 
						currentIndex, 
						KPopup.this.flipper.getCurrentView()
						.getTag(222222222)));
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Children are measured first so that the current page's measured height is valid. The
			// flipper then takes the fixed width and the height of whichever page is shown.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(flipperWidth, getCurrentView().getMeasuredHeight());
		}

		/**
		 * These overrides send plain ViewFlipper calls through the non-navigator path, including
		 * the steps inside gotoFirstView.
		 */
		@Override
		public void showNext() {
			showNext(false);
		}

		@Override
		public void showPrevious() {
			showPrevious(false);
		}

		public final void swipeView(float rawStartX, float rawEndX, float rawStartY, float rawEndY) {
			swipeView(rawStartX, rawEndX, rawStartY, rawEndY, false);
		}

		/**
		 * Flips to the next or previous view when the swipe is more horizontal than vertical.
		 */
		public final void swipeView(float rawStartX, float rawEndX, float rawStartY, float rawEndY, boolean isNavigator) {

			// The ratio uses float division, so lengthY 0 gives Infinity and counts as horizontal,
			// while a zero-length swipe gives NaN and does nothing. Equal X values give slope 0,
			// so nothing flips.
			float lengthX = rawEndX - rawStartX;
			float lengthY = rawEndY - rawStartY;
			float slope = Math.abs(lengthX / lengthY);

			if (slope > 1) {
				if (rawStartX < rawEndX) {
					this.setInAnimation(nextInSet);
					this.setOutAnimation(nextOutSet);
					showNext(isNavigator);
				} else if (rawStartX > rawEndX) {
					this.setInAnimation(prevInSet);
					this.setOutAnimation(prevOutSet);
					showPrevious(isNavigator);
				}
			}
		}
	}

	public final class KPopupController implements ViewFlipperController {

		@Override
		public final void showSelectedView(int index) {
			KPopup.this.flipper.setDisplayedChild(index);
			if (index == 0) {
				if (KPopup.this.flipper.getChildAt(0) instanceof ContentView) {
					KPopup.this.navigator.setVisibility(GONE);
				}
			}
		}
	}
}
