/*
 * Lowers the outline level of each paragraph in the selection by one, stopping at zero, and gives
 * it the list style for its new level, all inside one undo update. If a paragraph defines its own
 * left indent or indent, that left indent is shifted by the difference between the new style's and
 * the old logical style's left indents. Afterwards the view is told the selection changed and the
 * document is marked modified.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;

public final class DecreaseIndentAction extends ShowEditTextAction {

	public DecreaseIndentAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_edit_text_paragraph_decrease_indent);
	}

@Override
protected final void doIt(Extras extras) {
    EditorRootView rootView = getRootView();
    Range sel = rootView.getSelection().current();
    
    getActivity().getUndoSupport().beginUpdate();
    DefaultStyledDocument doc = rootView.getDocument();
    ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), doc.getShapeObject());
    edit.end();
    getActivity().getUndoSupport().postEdit(edit);
	int i = sel.getStartOffset();
	// A do-while is used so a collapsed selection still processes the paragraph holding the caret.
	do {
	    // decrease level
	    Element el = doc.getParagraphElement(i);
	    int level = ShowStyleConstants.getLevel(el.getAttributes());
	    
	    // Paragraphs above level 9 are skipped unchanged.
	    if (level <= 9) {
	    	IShape shape = doc.getShapeObject();
	    	AttributeSet attr = el.getAttributes();
	        
	        // set current level's left indent
	        if(level > 0) {
	        	level = level - 1;
	        }
	        
	        if(level >= 0) {
				// This value is read from the paragraph's own attributes before anything is
				// changed.
				int oldLeftIndent = ShowStyleConstants.getLeftIndent(attr);
				SimpleAttributeSet set = new SimpleAttributeSet();
				ShowStyleConstants.setLevel(set, level);
				
		        Style logical = ShowTextEditUtils.getNewLevelStyle(this.getActivity().getCore().getDocumentController().getAsyncShowDoc().doc, shape, doc, i, level);
		
		        // get the original text's style.
		        Style orgLogical = doc.getLogicalStyle(i);
		        
		        if(logical != null) { 
			        boolean bDefinedLeftIndent = attr.isDefined(ShowStyleConstants.LeftIndent);
			        boolean bDefinedIndent = attr.isDefined(ShowStyleConstants.Indent);
			        
			        // The differences between the ListTab and the leftIndent will be changed, if the style of 
			        // the original text differs from the style of the list.
			        if(bDefinedLeftIndent || bDefinedIndent) { 
			        	// get the original text's left indent.
			        	int orgLeftIndent = ShowStyleConstants.getLeftIndent(orgLogical);
			        	// This keeps the paragraph's offset from the style's indent. For example,
			        	// own indent 500, old style 300 and new style 100 give 100 - 300 + 500 =
			        	// 300.
			        	int newIndent = ShowStyleConstants.getLeftIndent(logical) - orgLeftIndent + oldLeftIndent;
			        	
			        	ShowStyleConstants.setLeftIndent(set, newIndent);
			        }
				}

	            // apply the attribute.
		        if(set.getAttributeCount() > 0) {
		        	// Length 1 from the paragraph start confines the change to this paragraph.
		        	doc.setParagraphAttributes(i, 1, set, false);
		        }
		        
		        // apply a logical style.
		        if(logical != null) {
			        doc.setLogicalStyle(i, logical);
		        }
	        }
	        
	    }
        // Moves to the next paragraph. The loop ends once a paragraph ends at or past the
        // selection end.
        i = el.getEndOffset();
	} while (i < sel.getEndOffset());
	
    getActivity().getUndoSupport().endUpdate();
    rootView.onSelectionChange(rootView.getSelection());
    
    markModified();
}

}
