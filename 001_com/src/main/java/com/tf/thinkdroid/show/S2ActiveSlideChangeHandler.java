package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.common.widget.DrawableSlideView;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

/**
 * This class handles active slide change.
 *
 */
final class S2ActiveSlideChangeHandler implements StateChangeListener<Integer> {

	/** activity */
	private final S2ShowEditorActivity activity;
	
	/**
	 * Creates a handler for the given S2ShowEditorActivity.
	 * 
	 * @param activity the activity whose slide views are updated
	 */
	S2ActiveSlideChangeHandler(final S2ShowEditorActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void stateChanged(final StateChangeEvent<Integer> e) {
		// Sync control updates here.
		this.activity.post(new Runnable() {
			public final void run() {
				// get slides which is will be changed
				final int oldIndex = e.getOldState();
				final int newIndex = e.getNewState();
				
				// check out full screen mode
				if (activity.isFullScreenMode()) {
					// Withdraw old slide, and redraw new slide
					final DrawableSlideView oldSlideView = (DrawableSlideView) 
							activity.findViewById(R.id.show_drawable_slide_oldview);
					oldSlideView.setOldSlideIndex(oldIndex);
					oldSlideView.invalidate();
					final DrawableSlideView slideView = (DrawableSlideView) 
							activity.findViewById(R.id.show_drawable_slide_view);
					// True slides forward, so the direction follows whether the new index is
					// greater.
					slideView.changeSlide(oldIndex < newIndex);
				}
				else {
					// Update new slide view by slide number
					activity.changeActiveSlideView(oldIndex, newIndex, e.isTransition());
					// Editability follows the new active slide, so it is refreshed after the slide
					// view changes and before the slide list is repositioned.
					activity.updateEditability();
					final DrawableSlidesView slidesView = (DrawableSlidesView) 
							activity.findViewById(R.id.show_ui_slidesview);
					slidesView.setPositioning();
					slidesView.invalidate();
				}
				// update the slide count
				activity.showSlideCount(newIndex);
			}
		});
	}
}
