/*
 * When the active shape changes, posts UI work that points the active slide view at the editor's
 * current active shape and refreshes the toolbar state only in edit mode. The event's values are
 * not read; the shape is fetched when the Runnable runs.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.widget.SlideView;

final class EditorActiveShapeChangeHandler implements StateChangeListener<Long> {

	private final ShowEditorActivity showEditorActivity;
	
	EditorActiveShapeChangeHandler(ShowEditorActivity showEditorActivity) {
		this.showEditorActivity = showEditorActivity;
	}
	
	@Override
	public final void stateChanged(StateChangeEvent<Long> event) {
		
		showEditorActivity.post(new Runnable() {
			
			@Override
			public final void run() {
				SlideView slideView = showEditorActivity.getActiveSlideView();
				// A null slide view skips only the target update; the toolbar refresh still runs.
				if (slideView != null) {
					slideView.setTargetShape(showEditorActivity.getActiveShape());
				}
				if (showEditorActivity.modeHandler.isEditMode()) {
					showEditorActivity.modeHandler.updateToolbarState();
				}
			}
			
		});
	}
	
}
