/*
 * Refreshes the save action in the action bar whenever the document model reports a change, and
 * posts that update with runOnUiThread so that the view work runs on the UI thread.
 */
package com.tf.thinkdroid.write.editor;

import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.event.DocumentModifiedListener;

public final class WriteDocumentModifiedListener implements DocumentModifiedListener {

	private WriteActivity writeActivity;
	public WriteDocumentModifiedListener(WriteActivity writeActivity){
		this.writeActivity = writeActivity;
	}
	
	@Override
	public final void documentModified() {
		// The cast requires the given activity to be a WriteEditorActivity; any other subclass
		// throws ClassCastException here.
		final WriteEditorActivity editorActivity = (WriteEditorActivity) writeActivity;
		if (editorActivity != null) {
			editorActivity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					// Only the save action's id is passed to the action bar update.
					int[] ids = new int[] { R.id.write_action_save };
					editorActivity.getRootView().updateActionbar(ids);
				}
			});
		}
	}

}
