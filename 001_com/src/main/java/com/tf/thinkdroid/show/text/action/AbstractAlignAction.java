/*
 * Applies one paragraph alignment value, chosen by a subclass, to every paragraph the current
 * selection touches. The change is one undoable update. doIt opens the update and posts a
 * ShowTextCompoundEdit for the shape before changing anything. It then sets the alignment
 * attribute over the selection range, marks this action's toolbar item selected, closes the update
 * and scrolls the selection into view.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;

public abstract class AbstractAlignAction extends ShowEditTextAction {


	public AbstractAlignAction(ShowEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(Extras extras) {
	    getActivity().getUndoSupport().beginUpdate();
	    ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), getRootView().getDocument().getShapeObject());
	    edit.end();
	    getActivity().getUndoSupport().postEdit(edit);
	    
        SimpleAttributeSet attr = new SimpleAttributeSet();
        ShowStyleConstants.setAlignment(attr, getAlignment());
        
        Range sel = getRootView().getSelection().current();
        getRootView().getDocument().setParagraphAttributes(sel.getStartOffset(), sel.getEndOffset() - sel.getStartOffset(), attr, false);
        this.getActionbarManager().setSelected(this.getActionID(), true);
        getActivity().getUndoSupport().endUpdate();
        getRootView().ensureVisibility(sel);
	}
	
	/**
	 * This is the alignment code passed to ShowStyleConstants.setAlignment. The subclasses in this
	 * package return 0 for left, 1 for center, 2 for right and 3 for justify.
	 */
	protected abstract int getAlignment();
}
