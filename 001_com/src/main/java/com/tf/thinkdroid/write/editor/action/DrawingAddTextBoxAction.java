/*
 * Adds an empty text box to the shape whose run holds the caret. When the leaf at the selection
 * start is a run of type 2, the shape is found by the run's shape ID. A new text-box story is then
 * created with default structure, linked to the shape through a DrawingClientTextBox, and recorded
 * on the run. The views are reloaded and the caret moves to the start of the new story. The
 * document group event wraps the whole step, and the drawing undo manager brackets the shape
 * changes.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.drawing.IShape;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.undo.WriteUndoManager;
import com.tf.write.model.util.ModelUtils;

public final class DrawingAddTextBoxAction extends WriteEditModeAction {

	public DrawingAddTextBoxAction(WriteEditorActivity activity, int actionID) {
		super(activity, R.id.write_action_format_shape_add_textbox);
	}

	@Override
    protected final void doIt(Extras extras) {
        WriteEditorActivity activity = getActivity();
        AndroidDocument document = activity.getDocument();

        Range selection = document.getSelection().getLastRange();
        int docOffset = selection.getStartOffset();
        Story story = document.getStory(selection.mStory);
        Story.Element element = story.getLeafElement(docOffset);
        RunProperties runProps = RunPropertiesResolver.getRunProperties(element);

        // Start a group event manually
        document.startGroupEvent(selection);

        // Only type 2 runs are read for a shape ID; for any other run, or an ID with no matching
        // shape, nothing changes.
        if (runProps.getRunType() == 2) {
            long shapeID = runProps.getShape();

            IShape shape = document.getDrawingGroupContainer().findShape(shapeID);
            if (shape != null) {

	        	WriteEditorActivity currentActivity = getActivity();
	            DrawingUndoManager drawingUndoManager = currentActivity.getRootView().getDocument().getUndoManager().getDrawingUndoManager();

	            if (currentActivity != null) {
	                AndroidRootView rootView = currentActivity.getRootView();
	                if (rootView != null) {
	                    AndroidDocument doc = rootView.getDocument();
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

                XML.Tag tag = XML.Tag.w_txbxContent;
                // newStory returns an ID; the story is fetched and given its default structure
                // before it is tied to the shape.
                int storyID = document.newStory(tag);
                story = document.getStory(storyID);
                ModelUtils.createDefaultStructForStory(story);
                DrawingClientTextBox clientTextBox = new DrawingClientTextBox(shape) ;
                storyID = story.id;
                clientTextBox.setTextBoxStory(storyID);
                shape.setClientTextbox(clientTextBox);

                // loadChildren rebuilds the views so the new story is loaded before the caret is
                // placed in it at offset 0 and set to blink.
                AndroidEditorRootView rootView = getActivity().getRootView();
                rootView.loadChildren();
                // The run records the new story ID, the same story the client text box points to.
                runProps.setStoryID(storyID);

                document.select(storyID, 0);
                rootView.getCaret().setBlinkable(true);


                if (drawingUndoManager != null) {
                    drawingUndoManager.endEdit();
                    drawingUndoManager.postEdit();
                }
            }
        }

        // Finish the group event
        document.endGroupEvent();

        // Views are reloaded and invalidated on every call to doIt, whether or not a text box was
        // added.
        activity.getRootView().loadChildren();
        activity.getRootView().invalidate();
    }
}
