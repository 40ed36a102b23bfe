/*
 * Hosts a subwidget view on top of the tab area and switches it between shown and gone, with
 * optional animations. registerWidget adds the view as a child, stores it weakly under id 2 and
 * hides it. showWidget later makes it visible, hiding any other shown widget first, and dismiss
 * hides it again. showingWidgetId is the state these three methods share. Layout puts each visible
 * child at the top edge, either full width or centered horizontally.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import com.tf.thinkdroid.calc.view.tab.TabContainer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** A view to host the registered subwidget view. */
final class SubwidgetLayer extends ViewGroup implements TabContainer.InternalView {
	/** A weakly held subwidget view with its show and hide animations. */
	private static final class Widget {
		/**
		 * Held weakly so the entry does not keep the view alive; once the reference clears,
		 * setVisibility does nothing and showWidget returns false.
		 */
		Reference<View> viewRef;

		Animation animOnShow, animOnHide;

		Widget(View view, Animation animOnShow, Animation animOnHide) {
			viewRef = new WeakReference<View>(view);
			this.animOnShow = animOnShow;
			this.animOnHide = animOnHide;
		}

		/**
		 * The animation starts before the visibility change, so a hide animation still plays as
		 * the view becomes gone.
		 */
		void setVisibility(int visibility, Animation animation) {
			View view = viewRef.get();
			if (view != null) {
				if (animation != null) {
					view.startAnimation(animation);
				}
				view.setVisibility(visibility);
			}
		}
	}

	/**
	 * Maps widget id to entry; registerWidget always uses id 2, so registering again replaces the
	 * earlier entry.
	 */
	private SparseArray<Widget> widgets = new SparseArray<Widget>(4);

	/** Id of the widget being shown, or -1 if none. */
	private int showingWidgetId = -1;

	public SubwidgetLayer(Context context) {
		super(context);
		this.setId(hashCode());
	}

	private boolean isShowingWidget() {
		return showingWidgetId != -1;
	}

	final void dismiss() {
		if (isShowingWidget()) {
			Widget widget = widgets.get(showingWidgetId);
			widget.setVisibility(View.GONE, widget.animOnHide);
			showingWidgetId = -1;
		}
	}

	final boolean isShowingWidget(int widgetId) {
		return widgetId == showingWidgetId;
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int curWidth, curHeight, curLeft, curTop;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = child.getLayoutParams();
				curWidth = lp.width;
				curHeight = lp.height;
				curTop = 0;

				if (curWidth == LayoutParams.MATCH_PARENT) {
					curLeft = 0;
					curWidth = width;
				} else {
					if (curWidth == LayoutParams.WRAP_CONTENT) {
						curWidth = child.getMeasuredWidth();
					}
					// Centers the child, since subtraction binds tighter than the shift: a width
					// of 300 and a child of 100 give a left of (300 - 100) >> 1 = 100.
					curLeft = width - curWidth >> 1;
				}
				if (curHeight == LayoutParams.WRAP_CONTENT) {
					curHeight = child.getMeasuredHeight();
				} else if (curHeight == LayoutParams.MATCH_PARENT) {
					curHeight = height;
				}
				child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Children get exactly the full width but at most the available height, so WRAP_CONTENT
		// heights can come out smaller than the layer.
		this.measureChildren(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		setMeasuredDimension(width, height);
	}

	/** Adds the view as the subwidget and hides it until shown. */
	final void registerWidget(int sheetIdx, View view, Animation animOnShow, Animation animOnHide) {
		ViewParent parent = view.getParent();
		// Adds the view only when this layer is not already its parent, so it is not added twice.
		if (parent == null || parent != this) {
			this.addView(view);
		}
		widgets.put(2, new Widget(view, animOnShow, animOnHide));
		view.setVisibility(View.GONE);
	}

	/** Shows the subwidget; returns false if its view is gone. */
	final boolean showWidget(int sheetIdx) {
		Widget widget = widgets.get(2);
		View widgetV;
		if (widget == null || (widgetV = widget.viewRef.get()) == null) {
			return false;
		}

		// If id 2 is already showing, returns true without replaying its show animation; any other
		// shown widget is dismissed first.
		if (this.isShowingWidget()) {
			if (this.isShowingWidget(2)) {
				return true;
			}
			this.dismiss();
		}
		widget.setVisibility(View.VISIBLE, widget.animOnShow);
		showingWidgetId = 2;
		return true;
	}
}
