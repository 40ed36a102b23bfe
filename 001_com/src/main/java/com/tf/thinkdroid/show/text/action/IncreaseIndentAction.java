/*
 * Raises the outline level of every paragraph touched by the current selection, up to level 9,
 * inside one undo update. Each paragraph gets the logical style for its new level from
 * ShowTextEditUtils, and an explicit left indent is shifted so its offset from the style's indent
 * is kept. After the loop the selection listeners are told of the change and the document is
 * marked modified.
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

public final class IncreaseIndentAction extends ShowEditTextAction {

	public IncreaseIndentAction(ShowEditorActivity act, int pos) {
		super(act, R.id.show_action_edit_text_paragraph_increase_indent);
	}

	@Override
	protected final void doIt(Extras data) {
		EditorRootView rootView = getRootView();

		Range curRange = rootView.getSelection().current();
		// Opens an undo update that endUpdate closes after the loop; the compound edit for the
		// shape is created, ended and posted before any paragraph changes.
		getActivity().getUndoSupport().beginUpdate();
		DefaultStyledDocument doc = rootView.getDocument();
		ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), doc.getShapeObject());
		edit.end();
		getActivity().getUndoSupport().postEdit(edit);
		int pos = curRange.getStartOffset();
		// A do-while so a bare caret, whose start and end offsets match, still changes its own
		// paragraph.
		do {
			Element paragraph = doc.getParagraphElement(pos);
			int currLevel = ShowStyleConstants.getLevel(paragraph.getAttributes());
			// levels go up to 9
			if (currLevel < 9) {
				IShape shape = doc.getShapeObject();
				AttributeSet paraStyle = paragraph.getAttributes();
				int nextLevel = currLevel+1;
				if (nextLevel <= 9) {
					int lastLeftIndent = ShowStyleConstants.getLeftIndent(paraStyle);
					SimpleAttributeSet attrs = new SimpleAttributeSet();
					ShowStyleConstants.setLevel(attrs, nextLevel);
                    Style newStyle = ShowTextEditUtils.getNewLevelStyle(getActivity().getCore().getDocumentController().getAsyncShowDoc().doc, shape, doc, pos, nextLevel);
                    Style lastStyle = doc.getLogicalStyle(pos);
                    // Only paragraphs with their own LeftIndent or Indent get a new indent: the
                    // old explicit value minus the old style's indent plus the new style's.
                    // Example: 1000 with old style 500 and new style 800 gives 1300.
                    if (newStyle != null && (paraStyle.isDefined(ShowStyleConstants.LeftIndent) || paraStyle.isDefined(ShowStyleConstants.Indent))) { 
                        int newLeftIndent = ShowStyleConstants.getLeftIndent(newStyle);
                        lastLeftIndent -= ShowStyleConstants.getLeftIndent(lastStyle);
                        ShowStyleConstants.setLeftIndent(attrs, lastLeftIndent + newLeftIndent);
                    }
                    if (attrs.getAttributeCount() > 0) {
					    // The false argument merges the level and indent into the paragraph's
					    // attributes instead of replacing them.
					    doc.setParagraphAttributes(pos, 1, attrs, false);
                    }
			        if (newStyle != null) {
			            doc.setLogicalStyle(pos, newStyle);
			        }
				}
			}
			// Jumps to the next paragraph; the loop stops once this reaches or passes the
			// selection end.
			pos = paragraph.getEndOffset();
		} while (pos < curRange.getEndOffset());
		getActivity().getUndoSupport().endUpdate();

		// Announces the unchanged selection again so views reading paragraph attributes pick up
		// the new level.
		rootView.onSelectionChange(rootView.getSelection());
		markModified();
	}
}
