/*
 * Builds the slide flow view in the activity and returns its scroller as the view to show. create
 * takes the scroller and flow from the activity's layout, replaces the static drawable adapter,
 * and sets spacing, frame and zoom limits. It then posts a chain of runnables: zoom to fit now, or
 * once the document state passes 2; scroll to the active slide; then install a listener that moves
 * the core to the first visible slide. remove drops the static adapter.
 */
package com.tf.thinkdroid.show;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.show.common.widget.DrawableFlowView;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/** view와 관련한 설정을 담은 클래스. */
public final class ShowFlowView {
	
	/**
	 * The adapter is static; it is rebuilt for the activity passed to each create call and
	 * cleared by remove.
	 */
	private static ShowDrawableAdapter mDrawableAdapter = null;

	/** flow view를 생성하고 준비가 끝나면 화면 비율과 현재 슬라이드의 위치를 설정한다. */
	public static final View create(final ShowActivity activity) {
		final Show core = activity.core;
		final ZoomScrollView scroller = (ZoomScrollView) activity.findViewById(R.id.show_ui_flow_scroller);
		final DrawableFlowView flow = (DrawableFlowView) activity.findViewById(R.id.show_ui_flow);
		// The touch slop sets the flow's drawable spacing; the adapter below uses twice this
		// value.
		final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// Adapter settings are taken from the activity passed to this create call.
		{
			final int eachRowNumber = 1;
			AndroidUtils.isLargeScreen(activity);
			final float minimumScale = 0.5f;
			final int spacing = (ViewConfiguration.get(activity).getScaledTouchSlop() * 2);
			final int priorityEndColumn = -1;
			// One drawable per row, minimum scale 0.5 and spacing of twice the slop (a slop of 16
			// px gives 32 px); this replaces any adapter kept from an earlier create.
			mDrawableAdapter = ShowDrawableAdapter.createDrawableAdapter(activity, eachRowNumber, minimumScale, spacing, priorityEndColumn);
		}
		flow.setAdapter(mDrawableAdapter);
		{
			flow.setDrawableSpacing(touchSlop);
			flow.setFrameDrawable(R.drawable.show_frame_gallery_thumb);
			flow.setMaximumZoom(1.0f);
			// The minimum zoom follows the adapter's drawable scale, and the maximum is fixed at
			// 1.0.
			flow.setMinimumZoom(mDrawableAdapter.getDrawableScale());
		}
		// Deferred to the flow's message queue, so it runs after create has returned.
		flow.post(new Runnable() {
			public final void run() {
				AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
				// With no async document, or a state of 2 or lower, zooming waits for a state
				// change above 2; otherwise it fits at once.
				if (asyncShowDoc == null || asyncShowDoc.state <= 2) {
					final StateChangeListener<Integer> stateListener = new StateChangeListener<Integer>() {
						// Keeps later events from posting a second zoomToFit before the removal
						// below has run.
						private boolean posted = false;

						public final void stateChanged(final StateChangeEvent<Integer> event) {
							if (!posted && event.getNewState().intValue() > 2) {
								// 화면의 비율을 알맞게 조정한다.
								flow.post(new Runnable() {
									public final void run() {
										scroller.zoomToFit();
									}
								});
								posted = true;
								final StateChangeListener<Integer> listener = this;
								// Removal is posted, so it happens on a later pass of the queue
								// rather than inside this stateChanged call.
								flow.post(new Runnable() {
									public final void run() {
										core.removeDocumentStateChangeListener(listener);
									}
								});
							}
						}
					};
					core.addDocumentStateChangeListener(stateListener);
				} else {
					scroller.zoomToFit();
				}
				// This can run before a deferred zoomToFit, since that waits on the document
				// state.
				flow.post(new Runnable() {

					public final void run() {
						// 보여지는 위치를 현재 슬라이드의 시작으로 옮긴다.
						// drawable의 boundary를 구한다.
						{
							Rect bounds = new Rect();
							flow.getDrawableBounds(core.activeSlideIndex, bounds);
							// Moves the scroller so the active slide's drawable starts at its
							// top-left corner.
							scroller.scrollTo(bounds.left, bounds.top);
							// The listener is installed on a later post, after scrollTo has
							// already run.
							flow.post(new Runnable() {
								public final void run() {
									// visible drawable index를 핸들링한다.
									flow.setOnVisibleChangeListener(new DrawableFlowView.OnVisibleIndexChangeListener() {
										public final void onFirstVisibleIndexChange(int firstIndex, boolean goTop) {
											// A change of first visible index moves the core to
											// that slide unless goTop is set.
											if (!goTop) {
												core.gotoSlide(firstIndex);
											}
										}
									});
								}
							});
						}
					}
				});
			}
		});
		return scroller;
	}

	public static final void remove() {
		mDrawableAdapter = null;
	}
}
