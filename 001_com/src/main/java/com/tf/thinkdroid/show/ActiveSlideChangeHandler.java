/*
 * Reacts to changes of the active slide index by posting UI work to the activity. Outside flow
 * mode, it either switches the two full-screen slide views or asks the activity to change the
 * active slide view, with the event's transition flag. In every mode it then shows the slide count
 * for the new index.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.common.widget.DrawableSlideView;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

final class ActiveSlideChangeHandler implements StateChangeListener<Integer> {

	private final ShowActivity showActivity;
	
	ActiveSlideChangeHandler(ShowActivity showActivity) {
		this.showActivity = showActivity;
	}
	
	@Override
	public final void stateChanged(final StateChangeEvent<Integer> e) {
		// All view work runs inside the posted Runnable rather than in the listener call itself.
		showActivity.post(new Runnable() {
			
			@Override
			public final void run() {
				int nValue = e.getNewState().intValue();
				
				if (!showActivity.flowMode) {
					
					int oValue = e.getOldState().intValue();
					
					if (showActivity.isFullScreenMode()) {
						DrawableSlideView oldSlideView = (DrawableSlideView)showActivity.findViewById(R.id.show_drawable_slide_oldview);
						// The old view is given the previous index and redrawn before the new view
						// is told which direction to animate.
						oldSlideView.setOldSlideIndex(oValue);
						oldSlideView.invalidate();

						DrawableSlideView newSlideView = (DrawableSlideView)showActivity.findViewById(R.id.show_drawable_slide_view);
						// Passes true when the index increases, for example from 2 to 3, and false
						// when it goes back or stays the same.
						newSlideView.changeSlide(oValue<nValue);
						
					} else {
						showActivity.changeActiveSlideView(oValue, nValue, e.isTransition());
					}
					
				}
				
				showActivity.showSlideCount(nValue);	
				
			}
			
		});
	}
	
}
