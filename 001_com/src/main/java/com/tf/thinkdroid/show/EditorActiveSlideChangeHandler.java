/*
 * Editor version of the active-slide handler. Unless flow mode is on, a posted Runnable switches
 * slide views, always with the transition flag set, and then recomputes editability. In every mode
 * it shows the slide count for the new index.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

final class EditorActiveSlideChangeHandler implements StateChangeListener<Integer> {

	private final ShowEditorActivity showEditorActivity;
	
	EditorActiveSlideChangeHandler(ShowEditorActivity showEditorActivity) {
		this.showEditorActivity = showEditorActivity;
	}
	
	@Override
	public final void stateChanged(final StateChangeEvent<Integer> e) {
		showEditorActivity.post(new Runnable() {
			
			@Override
			public final void run() {
				int nValue = e.getNewState().intValue();
				
				if (!showEditorActivity.flowMode) {
					
					int oValue = e.getOldState().intValue();
					showEditorActivity.changeActiveSlideView(oValue, nValue, true);					
					// Editability is recomputed after the view switch so that it applies to the
					// slide that is now active.
					showEditorActivity.updateEditability();
				}
				
				showEditorActivity.showSlideCount(nValue);	
				
			}
			
		});
	}
	
}
