/*
 * Keeps one Selection for the document and moves it on explicit select calls and on undo/redo
 * edits. The select overloads build a Range and add it to the shared Selection. The listener
 * callbacks react only to undo/redo events and place a collapsed caret where the change happened.
 */
package com.tf.write.model;

import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.undo.event.UndoRedoDocumentEvent;
import com.tf.write.model.Story.Element;

public final class SelectionUpdater implements DocumentListener {
	private Selection selection = new Selection();
	private Document doc;
	private int selectionType;
	
	public SelectionUpdater(Document doc) {
		this.doc = doc;
		this.selectionType = 0;
	}
	public final Selection getSelection() {
		return this.selection;
	}
	
	/**
	 * A null dot does nothing; without extend or a mark, the undo stack is reset and the dot alone
	 * becomes the selection; a mark in another story cancels the call.
	 */
	public final void select(Range mark, Range dot, boolean extend) {
		if(dot == null) return;
		
		if(!extend || mark == null) {
	        doc.getUndoManager().resetUndoStack();
	        selection.addRange(dot, true);
	        return;
		}
		
		if(mark.mStory != dot.mStory) {
			return;
		}
		// a backward bias refers to the character before the offset
		int markOffset = mark.mMark;
		Position.Bias markBias = mark.mMarkBias;
		// Clamping at zero keeps offset 0 from becoming -1; e.g. offset 5 with backward bias looks
		// up the leaf at 4.
		if(markBias == Position.Bias.Backward) markOffset = Math.max(0, markOffset - 1);
		
		int dotOffset = dot.mDot;
		Position.Bias dotBias = dot.mDotBias;
		if(dotBias == Position.Bias.Backward) dotOffset = Math.max(0, dotOffset - 1);
		
		// The adjusted offsets are used only to find leaf elements; the Range built below keeps
		// the original offsets.
		Story story = doc.getStory(mark.mStory);
		Element markElement = story.getLeafElement(markOffset);
		Element dotElement = story.getLeafElement(dotOffset);
		
		// only extend within the same table cell
		if(markElement.getParentElementByTag(XML.Tag.w_tc) != 
				dotElement.getParentElementByTag(XML.Tag.w_tc))
			return;
		
		// When both ends sit on one offset, the mark takes the dot's bias so the collapsed range
		// carries a single bias.
		if(mark.mMark == dot.mDot) {
			markBias = dot.mDotBias;
		}
		
		Range range = new Range(dot.mStory, mark.mMark, markBias, dot.mDot, dotBias);
		selection.addRange(range, true);
	}
	
	/**
	 * Collapsed caret at offset ma in story de, with forward bias on both ends.
	 */
	public final void select(int de, int ma) {
		Range range = new Range(de, ma, Position.Bias.Forward, ma, Position.Bias.Forward);
		selection.addRange(range, true);
	}
	
	public final void select(Range range) {
		selection.addRange(range, true);
	}
	
	@Override
	public final void insertUpdate(DocumentEvent event) {
	    // Group start and end markers are skipped; after an undone or redone insert the caret goes
	    // to the end of the range.
	    if(event instanceof UndoRedoDocumentEvent && event.getType() != DocumentEvent.EventType.GROUPSTART && event.getType() != DocumentEvent.EventType.GROUPEND) {
	        select(event.getRange().mStory, event.getRange().getEndOffset());
	    }
	}
	@Override
	public final void removeUpdate(DocumentEvent event) {
		if(event instanceof UndoRedoDocumentEvent && event.getType() != DocumentEvent.EventType.GROUPSTART && event.getType() != DocumentEvent.EventType.GROUPEND)  {
	        // After a removal the caret goes to the start of the removed range.
	        select(event.getRange().mStory, event.getRange().getStartOffset());
		}
	}
	@Override
	public final void changedUpdate(DocumentEvent event) {
		if(event instanceof UndoRedoDocumentEvent && event.getType() != DocumentEvent.EventType.GROUPSTART && event.getType() != DocumentEvent.EventType.GROUPEND)  {
		    
			// A change places the caret at the merged offset of the event's source instead of at
			// either range end.
			int cp = ((UndoRedoDocumentEvent)event).src.getMergedOffset();
			select(event.getRange().mStory, cp);
		}
	}
	
	public final void setSelectionType(int type) {
		selectionType = type;
	}
	
	public final int getSelectionType() {
		return selectionType;
	}
	
}
