/*
 * Opens a document in the editor. Once the inherited load completes, it switches the activity into
 * editing. It then registers a listener so later changes to the loaded document are reported.
 */
package com.tf.thinkdroid.write.editor.action;

import android.content.Intent;

import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.WriteDocumentModifiedListener;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.viewer.action.Open;
import com.tf.write.model.AndroidDocument;

public final class EditorOpen extends Open {
    public EditorOpen(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_open);
    }

	@Override
    public final void loadCompleted(Intent intent) {
		super.loadCompleted(intent);
		WriteActivity activity = getActivity();
		// Runs after super.loadCompleted, and the edit action gets null extras.
		activity.getAction(R.id.write_action_edit).action(null);
		AndroidDocument doc = activity.getDocument();
		// Each completed load adds a new listener to the document returned at that point.
		doc.addDocumentModifiedListener(new WriteDocumentModifiedListener(
                activity));
	
	}
}
