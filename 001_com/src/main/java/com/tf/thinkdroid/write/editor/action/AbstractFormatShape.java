/*
 * Base for actions that change the format of the shape selected in the tracker view. doIt turns
 * the chosen selection from Extras into format data via selectionToData, flattens the tracked
 * target into non-group shapes with getTargets, and hands them to the subclass changeFormat inside
 * a drawing-undo edit. The resulting compound edit is then registered with the document's undo
 * manager inside a document group event, and the view and action bar are refreshed. isEnabled also
 * depends on getTargets, so it is false whenever no shape is tracked.
 */
package com.tf.thinkdroid.write.editor.action;

import android.view.View;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.undo.WriteDrawingUndoManager;
import com.tf.write.model.undo.event.UndoableEditEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;

public abstract class AbstractFormatShape<Data, Selection> extends WriteEditModeAction {

	public AbstractFormatShape(WriteEditorActivity uiContext, int actionID) {
		super(uiContext, actionID);
	}
	
	/**
	 * Returns null when the root view has no document, in which case doIt skips the undo bracket.
	 */
	private DrawingUndoManager getDrawingUndoManager() {
    	AndroidDocument document = getActivity().getRootView().getDocument();
    	if (document != null) {
            return document.getUndoManager().getDrawingUndoManager();
        } else {
        	return null;
        }
	}
	
	/**
	 * recursive method which extracts shapes in the input shape into output list
	 */
	private static void getShapes(List<IShape> output, IShape inShape, boolean includeDeep) {
		if (inShape != null) {
			if (output == null) {
				output = new ArrayList<IShape>(1);
			}
			
			// Groups are walked recursively, so only non-group shapes are added. Example: a group
			// holding a rectangle and a nested group of two lines adds three shapes.
			if (inShape instanceof GroupShape) {
				ShapeRange inShapeRange = ((GroupShape)inShape).getChildren();
				int shapeCount = inShapeRange.size();
				
				for (int i=0; i<shapeCount; ++i) {
					IShape eachShape = inShapeRange.get(i);
					getShapes(output, eachShape, includeDeep);
				}
			} else {
				output.add(inShape);
			}
		}
	}
	
	/**
	 * Subclass should implement this method
	 * 	doIt of this class will call this method
	 */
	protected abstract boolean changeFormat(List<IShape> inShapes, Data format, Extras extras);

	/** {@inheritDoc} */
	@Override
	protected void doIt(Extras extras) {
		WriteEditorActivity activity = getActivity();
        if (activity.isEditMode()) {
    		Selection selection = (Selection) getExtraSelected(extras);
    		if (selection != null) {
    			// The selection is converted once, and the same format is applied to every target
    			// shape.
    			Data format = selectionToData(selection);
    			
    			List<IShape> shapesToChange = getTargets();
    			if (shapesToChange != null && !shapesToChange.isEmpty()) {
    				DrawingUndoManager drawingUndoManager = getDrawingUndoManager();
    				if (drawingUndoManager != null) {
    					// beginEdit and endEdit bracket changeFormat so that all shape changes
    					// gather into one drawing edit.
    					drawingUndoManager.beginEdit();
    				}
    				
    				changeFormat(shapesToChange, format, extras);
    				
    				if (drawingUndoManager != null) {
    					drawingUndoManager.endEdit();
    					drawingUndoManager.postEdit();
    				}
    				
    				// register the drawing edit inside a document group event
                    final CompoundEdit ce = this.getDrawingUndoManager().getCurrentCompoundEdit();
                    // The document group event below wraps the drawing edit together with a
                    // run-attribute write on the current selection.
                    final AndroidDocument document = getActivity().getDocument();
                    final AndroidEditorRootView rootView = getActivity().getRootView();
                    
                    final Range range = document.getSelection().current();

                    document.startGroupEvent(range);

                    // Looks up the run properties at the selection start and applies them to the
                    // selection inside the group event.
                    final int offset = rootView.getSelectionStart();
                    final Story story = document.getStory(range.mStory);
                    final Story.LeafElement run = story.getLeafElement(offset);
                    final RunProperties runProperties = document.getPropertiesPool().getRunProperties(run.attr);

                    document.setCharacterAttributes(range, runProperties, true);
                    
                    // When a compound edit exists, it is posted to the document undo manager as an
                    // UndoableEditEvent and then cleared from the drawing undo manager.
                    if (ce != null) {
                    	document.getUndoManager().undoableEditHappened(new UndoableEditEvent(this, ce));
                    	((WriteDrawingUndoManager)drawingUndoManager).clearDrawingUndoableEditV();
                    }
                    
                    document.endGroupEvent();

    				activity.getRootView().invalidate();
    				activity.getRootView().updateActionbar();
    			}
    		}
        }
	}

	/**
	 * return the shapes of the tracking shape, group shapes flattened  */
	protected final List<IShape> getTargets() {
		// Returns null, not an empty list, when there is no tracker view or no target shape.
		List<IShape> shapes = null;
		AndroidEditorRootView rootView = getActivity().getRootView();
		WriteTrackerView trackerView = rootView.getTrackerView();
        if (trackerView != null) {
        	IShape target = trackerView.getTargetShape();
        	if (target != null) {
        		shapes = new ArrayList<IShape>();
        		getShapes(shapes, target, true);
        	}
        }
        return shapes;
	}
	
	/**
	 * action is enabled when tracker view has a target shape
	 */
    @Override public boolean isEnabled() {
    	boolean enabled = super.isEnabled();
		enabled = enabled && (getTargets() != null);
		
		return enabled;
	}

	@Override
	public void onClick(View v) {
		// Runs the action with the popup kept open.
		Extras extras = new Extras();
		setExtraClosePopup(extras, false);
		action(extras);
	}

	/**
	 * Converts the raw selection from Extras into the Data that changeFormat receives.
	 */
	protected abstract Data selectionToData(Selection selecion);
}
