/*
 * Removes the content of the last selection range while the tracker view targets a shape, and
 * records the change for undo. The drawing undo manager brackets the change with beginEdit, then
 * endEdit and postEdit. The document's group event wraps the text replacement so it forms one undo
 * step. Afterwards the selection collapses to where the range began, and the action bar and view
 * are refreshed.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.undo.WriteUndoManager;

/**
 * Deletes shape for specified tracker view
 */
public final class DeleteShapeAction extends WriteEditModeAction {

    public DeleteShapeAction(WriteEditorActivity activity, int actionID) {
        super(activity, R.id.write_action_delete_shape);
    }

    @Override
    protected final void doIt(Extras extras) {
        WriteEditorActivity activity = getActivity();

        AndroidEditorRootView rootView = activity.getRootView();
        WriteTrackerView trackerView = activity.getRootView().getTrackerView();
        if (trackerView != null && trackerView.getTargetShape() != null) {

        	WriteEditorActivity currentActivity = getActivity();
            // The manager is read once through a direct chain and again through null-checked
            // steps; the second result, when found, is the one used.
            DrawingUndoManager drawingUndoManager = currentActivity.getRootView().getDocument().getUndoManager().getDrawingUndoManager();

            if (currentActivity != null) {
                AndroidRootView rootView1 = currentActivity.getRootView();
                if (rootView1 != null) {
                    AndroidDocument doc = rootView1.getDocument();
                    if (doc != null) {
                        WriteUndoManager undoManager = doc.getUndoManager();
                        if (undoManager != null) {
                            drawingUndoManager = undoManager.getDrawingUndoManager();
                        }
                    }
                }
            }

            if (drawingUndoManager != null) {
                drawingUndoManager.beginEdit();
            }

	        AndroidDocument document = getActivity().getDocument();
	        Range selection = document.getSelection().getLastRange();

	        // startGroupEvent must come before the replace, and endGroupEvent after the new
	        // selection, so the deletion and the caret move are grouped together.
	        document.startGroupEvent(selection);

	        int insertStart = selection.getStartOffset();
	        TFSpannableStringBuilder builder = (TFSpannableStringBuilder) getActivity().getRootView().getEditableText();

	        // Replacing the range with an empty string deletes it from the editable text; the
	        // zero-length range at insertStart then puts the caret where the deleted range
	        // started.
	        builder.replace(false, selection.getStartOffset(), selection.getEndOffset(), "", 0, 0); //$NON-NLS-1$
	        document.select(new Range(selection.mStory, insertStart, Position.Bias.Forward, insertStart, Position.Bias.Forward));
	        document.endGroupEvent();

	        if (drawingUndoManager != null) {
	            drawingUndoManager.endEdit();
	            drawingUndoManager.postEdit();
	        }

	        rootView.updateActionbar();
	        rootView.invalidate();
        }
    }
}
