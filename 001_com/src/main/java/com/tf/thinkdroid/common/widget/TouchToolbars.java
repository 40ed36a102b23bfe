package com.tf.thinkdroid.common.widget;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

/**
 * The touch toolbars of the first editors: a main toolbar of touch items, each of which may open
 * a sub toolbar below it, selection groups whose items exclude each other, and a help toast that
 * names an item on a long press.
 */
final class TouchToolbars {

	/** Greys the icon of a disabled item. */
	static final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(0xffcccccc, PorterDuff.Mode.MULTIPLY);

	private final ActionFrameWorkActivity mActivity;

	/** The padding of every item, in pixels. */
	final int mPadding;

	final LinearLayout mMainToolbar;

	/** Sub toolbars by the id of the item that opens them. */
	private final SparseArray<View> mSubToolbars = new SparseArray<View>();

	/** Item ids by selection group. */
	private final SparseArray<int[]> mGroups = new SparseArray<int[]>();

	/** The id of the item whose sub toolbar is open, or -1. */
	private int mShowingSubToolbar = -1;

	boolean mIsHelpMode;

	final Toast mHelpToast;

	TouchToolbars(ActionFrameWorkActivity activity) {
		mActivity = activity;
		// Four density-independent pixels in screen pixels, rounded; at density 1.5 this gives 6
		// px.
		mPadding = Math.round(4 * activity.getResources().getDisplayMetrics().density);
		mMainToolbar = new LinearLayout(activity);
		mMainToolbar.setOrientation(LinearLayout.HORIZONTAL);
		// One toast serves every help message, so a new long press changes its text and does not
		// stack a second toast.
		mHelpToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
	}

	/**
	 * Gives the item the background of its state: the selected one, or none.
	 */
	void changeBackground(TouchItem item, boolean selected, boolean subToolbarOpen) {
		// Null clears the background; an item whose sub toolbar is open gets the darker gradient
		// even if it is also selected.
		item.setBackgroundDrawable(selected || subToolbarOpen ? createSelectedBackground(subToolbarOpen) : null);
	}

	/**
	 * A gradient for a selected item; a darker one for the item whose sub toolbar is open.
	 */
	Drawable createSelectedBackground(boolean subToolbarOpen) {
		int[] colors = subToolbarOpen ? new int[] { 0xff1e5f9e, 0xff328bd9 } : new int[] { 0xff328bd9, 0xff74cdf9 };
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// The corners round by the item padding, so 8 px at density 2.
		drawable.setCornerRadius(mPadding);
		return drawable;
	}

	ActionFrameWorkActivity getActivity() {
		return mActivity;
	}

	int getShowingSubToolbar() {
		return mShowingSubToolbar;
	}

	/**
	 * Shows the title of the item in the help toast.
	 */
	void showHelp(TouchItem item) {
		mHelpToast.setText(item.getTitle());
	}

	/**
	 * Selects the item with the given id and clears the other items of its group.
	 */
	void toggleGroup(int group, int id) {
		int[] ids = mGroups.get(group);
		// An unknown group changes nothing.
		if (ids == null) {
			return;
		}
		for (int itemId : ids) {
			// The search starts at the root view, so group items are found outside the main
			// toolbar too; ids that are not found, or are not touch items, are skipped.
			View view = mMainToolbar.getRootView().findViewById(itemId);
			if (view instanceof TouchItem) {
				TouchItem item = (TouchItem) view;
				boolean selected = itemId == id;
				item.setSelected(selected);
				changeBackground(item, selected, false);
			}
		}
	}

	/**
	 * Opens the sub toolbar of the item with the given id, closing any other; the open one closes.
	 */
	void toggleToolbar(int id) {
		// Whatever is open closes first, and its item loses its highlight.
		if (mShowingSubToolbar != -1) {
			View showing = mSubToolbars.get(mShowingSubToolbar);
			if (showing != null) {
				showing.setVisibility(View.GONE);
			}
			// The item is looked up only in the main toolbar.
			View item = mMainToolbar.findViewById(mShowingSubToolbar);
			if (item instanceof TouchItem) {
				changeBackground((TouchItem) item, false, false);
			}
		}
		// Asking again for the open id therefore just closes it.
		if (mShowingSubToolbar == id) {
			mShowingSubToolbar = -1;
			return;
		}
		View sub = mSubToolbars.get(id);
		if (sub != null) {
			sub.setVisibility(View.VISIBLE);
			mShowingSubToolbar = id;
		} else {
			// An id without a sub toolbar opens nothing and leaves none open.
			mShowingSubToolbar = -1;
		}
	}
}
