/*
 * Base for text-editing actions. Edits are marked by reporting the active slide as changed to the
 * document controller. The editor root view is reached through the activity's mode handler, and
 * the activity is narrowed to ShowEditorActivity.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.EditorRootView;

public abstract class ShowEditTextAction extends ShowAction {

	public ShowEditTextAction(ShowEditorActivity activity, int actionType) {
		super(activity, actionType);
	}
	
	@Override
	protected final void markModified() {
		ShowActivity activity = getActivity();
		Slide slide = activity.getActiveSlide();
		// The whole active slide is reported, not only the edited text range.
		activity.getCore().getDocumentController().shapeChanged(slide);
	}
	
	public final EditorRootView getRootView(){
		return getActivity().getModeHandler().getRootView();
	}
	
	public final ShowEditorActivity getActivity() {
		return (ShowEditorActivity) super.getActivity();
	}
}
