/*
 * Applies a caller-supplied character attribute set to the selected text as one undoable update,
 * and also merges it into the editor's input attributes. Subclasses build the set, store it with
 * setExtraContentAttributes, then call doIt here. With no extras or no stored set, only the
 * toolbar is refreshed. For a collapsed selection, ShowTextUtils.getTargetRange picks the range to
 * format. If it returns null, only the input attributes change.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.action.ShowTextUtils;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;

public class AbstractFont extends ShowEditTextAction {

	public AbstractFont(ShowEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * Set an attribute set to reuse this action with user defined attributes.
	 * 
	 * @param extras
	 * @param attributes
	 */
	public static void setExtraContentAttributes(Extras extras, AttributeSet attributes){
		// doIt reads the attributes back with this exact key, so the two strings must stay
		// identical.
		extras.put("show.text.action.font.rpr", attributes);
	}
	
	 @Override
	 protected void doIt(Extras extras) {		
		 AttributeSet attributes = null;
		if(null != extras){
			attributes = (AttributeSet)extras.get("show.text.action.font.rpr");
		}
		final EditorRootView rootView = getRootView();
		if(null != attributes){
			getActivity().getUndoSupport().beginUpdate();
		    DefaultStyledDocument doc = rootView.getDocument();
		    ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), doc.getShapeObject());
		    edit.end();
		    getActivity().getUndoSupport().postEdit(edit);			
			
			Range sel = rootView.getSelection().current();
			Range targetRange = sel;
			boolean changeInputOnly = false;
			
			//In case of collapsed selection
		    if (!sel.isSelection()) {

		        	// A caret covers no text of its own, so the range to format is taken from
		        	// getTargetRange instead.
		        	targetRange = ShowTextUtils.getTargetRange(doc, sel);
		        	if (targetRange == null) {
		        		// There is no text to apply the format. => changes to Input Attributes only
		        		changeInputOnly = true;
		        	}
		    }

		    if (changeInputOnly) {
		    	rootView.getInputAttributes().addAttributes(attributes);
		    }
		    else {
				//change attributes
		        doc.setCharacterAttributes(
		        		targetRange.getStartOffset(),
		        		targetRange.getEndOffset() - targetRange.getStartOffset(), 
		        		attributes, false);
		        
		        // The input attributes are merged in both branches, so they always match the
		        // format that was just applied.
		        rootView.getInputAttributes().addAttributes(attributes);
		    }			
			getActivity().getUndoSupport().endUpdate();
		}	
		// This runs even when no attributes were given, so the toolbar still shows the current
		// state.
		rootView.updateToolbar();
	}


}
