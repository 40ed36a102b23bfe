/*
 * Reads the bullet flag of the paragraph at the selection start and writes the opposite value to
 * all paragraphs in the selection range. The write happens inside one undo update, with a compound
 * edit for the shape posted before the change.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;

/**
 * Toggles the bullet of the selected paragraphs.
 */
public final class BulletAction extends ShowEditTextAction {


	public BulletAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_paragraph_bullet);
	}

@Override
protected final void doIt(Extras extras) {
    Range sel = getRootView().getSelection().current();
    Element el = getRootView().getDocument().getParagraphElement(sel.getStartOffset());
    // Only the first paragraph decides the new state. If the first paragraph is bulleted and the
    // second is not, both end up without bullets. If the first has none, all get bullets.
    boolean lastValue = ShowStyleConstants.isBulletOn(el.getAttributes());
    
    // The update begins after the read, so the undo step covers only the attribute change.
    getActivity().getUndoSupport().beginUpdate();
    ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), getRootView().getDocument().getShapeObject());
    edit.end();
    getActivity().getUndoSupport().postEdit(edit);
    
    SimpleAttributeSet attr = new SimpleAttributeSet();
    ShowStyleConstants.setBulletOn(attr, !lastValue);
    getRootView().getDocument().setParagraphAttributes(sel.getStartOffset(), sel.getEndOffset() - sel.getStartOffset(), attr, false);
    getActivity().getUndoSupport().endUpdate();
}

}
