/*
 * Shows an alignment picker preset to the alignment of the paragraph at the selection start, and
 * applies the chosen alignment to the selected paragraphs as one undoable update. The dialog is
 * created lazily on the first call and kept, so the listener registered then serves every later
 * call. The dialog works in bit flags: 1 is left, 1<<1 center, 1<<2 right and 1<<3 justify. These
 * are translated to and from the document's alignment codes 0 to 3.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.AlignDialog;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;

public final class AlignAction extends ShowEditTextAction {

	/**
	 * This is null until the first doIt; after that the same dialog and listener are reused.
	 */
	private AlignDialog mDialog;
	
	public AlignAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_align);
	}

	@Override
	protected final void doIt(Extras extras) {
		if (mDialog == null) {
			mDialog = AlignDialog.create(getActivity(), 1, 1);
			mDialog.setOnAlignChangeListener(new AlignDialog.OnAlignChangeListener() {
				
				@Override
				public final void onAlignChange(int align) {
					// set align
					getActivity().getUndoSupport().beginUpdate();
					ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), getRootView().getDocument().getShapeObject());
					edit.end();
					getActivity().getUndoSupport().postEdit(edit);
				    
			        SimpleAttributeSet attr = new SimpleAttributeSet();
			        // Flags are tested in the order center, right, justify, so the first set bit
			        // wins. For example, 6 (bits 1 and 2) gives center. Any value without those
			        // bits, such as 1 or 0, becomes left.
			        if((align & (1 << 1)) != 0) {
			        	//CENTER
			        	ShowStyleConstants.setAlignment(attr, 1);
			        }
			        else if((align & (1 << 2)) != 0) {
			        	//RIGHT
			        	ShowStyleConstants.setAlignment(attr, 2);
			        }
			        else if((align & (1 << 3)) != 0) {
			        	//JUSTIFY
			        	ShowStyleConstants.setAlignment(attr, 3);
			        }
			        else {
			        	//LEFT
			        	ShowStyleConstants.setAlignment(attr, 0);
			        }
			        
			        Range sel = getRootView().getSelection().current();
			        getRootView().getDocument().setParagraphAttributes(sel.getStartOffset(), sel.getEndOffset() - sel.getStartOffset(), attr, false);
			        getActivity().getUndoSupport().endUpdate();
			        getRootView().ensureVisibility(sel);
				}
			});
		}

		DefaultStyledDocument doc = getRootView().getDocument();
		Element el = doc.getParagraphElement(getRootView().getSelection().current().getStartOffset());
		// Only the paragraph at the selection start sets the preset, even when the selection spans
		// paragraphs with different alignments.
		int alignment = ShowStyleConstants.getAlignment(el.getAttributes());
		
		// set align to dialog
		if(alignment == 1) {
			//CENTER
			mDialog.setAlign(1 << 1);
		}
		else if(alignment == 2) {
			//RIGHT
			mDialog.setAlign(1 << 2);
		}
		else if(alignment == 3) {
			//JUSTIFY
			mDialog.setAlign(1 << 3);
		}
		else {
			//LEFT
			mDialog.setAlign(1);
		}
		mDialog.show();
	}
}
