/*
 * Keeps a list of undoable edits with a cursor, indexOfNextAdd, that splits done edits from undone
 * ones. Undo and redo walk from the cursor to the nearest significant edit and undo or redo every
 * edit on the way, so a run of insignificant edits moves as one step. Incoming events pass through
 * processAddEdit, which gathers group start/end events into one DefaultDocumentEvent. It also
 * makes typed inserts insignificant and adds DummySignificantMark entries at word separators or
 * font-locale changes. undoSize counts significant edits, and once it passes the limit the oldest
 * edits are dropped.
 */
package com.tf.write.model.undo;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.undo.event.AttributedUndoableEditEvent;
import com.tf.write.model.undo.event.ISignificantChangeable;
import com.tf.write.model.undo.event.UndoGroupEndEvent;
import com.tf.write.model.undo.event.UndoGroupEvent;
import com.tf.write.model.undo.event.UndoGroupStartEvent;
import com.tf.write.model.undo.event.UndoableEditEvent;
import com.tf.write.model.undo.event.UndoableEditListener;
import com.tf.write.util.CharacterUtil;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class UndoManager extends CompoundEdit implements UndoableEditListener {
    private static final long serialVersionUID = 6876218543843372965L;

    /**
     * Counts significant edits kept in the list; raised by addEdit and redo through
     * increaseUndoSize, lowered by undo, and compared against _limit.
     */
    private int undoSize = 0;

    /**
     * A compound edit representing a group
     */
    protected DefaultDocumentEvent groupEdits = null;
    
    /**
     * Last recent font locale
     */
    protected int lastFontLocale = -1;
    
    /**
     * the index of next edit 
     */
    protected int indexOfNextAdd = 0;

    /**
     * UndoManager upper-bound for edits
     */
    private final int _limit;
    
    /**
     * The document
     */
    Document doc;
    
    /**
     * Constructs an UndoManager with the specified Document and the default limit of 2048.
     * 
     * @param doc the doc should not be null
     */
    public UndoManager(Document doc) {
        this(doc, 2048);
    }

    /**
     * Constructs an UndoManager with the specified Document and limit
     * 
     * @param doc the doc should not be null
     * @param limit the maximum no of edits to be maintained 
     */
    public UndoManager(Document doc, int limit) {
        undoSize = 0;
        _limit = limit;
        this.doc = doc;
    }

    /**
     * Scans backward from the cursor and returns the nearest significant edit, or null if only
     * insignificant edits precede it; for [A sig, b, c] with cursor 3 it returns A.
     */
    private UndoableEdit editToBeUndone() {
        int i = indexOfNextAdd;
        while (i > 0) {
            UndoableEdit edit = edits.elementAt(--i);

            if (edit.isSignificant()) {
                return edit;
            }
        }
        return null;
    }

    /**
     * Scans forward from the cursor for the first significant edit.
     */
    private UndoableEdit editToBeRedone() {
        int count = edits.size();
        int i = indexOfNextAdd;
        while (i < count) {
            UndoableEdit edit = edits.elementAt(i++);

            if (edit.isSignificant()) {
                return edit;
            }
        }
        // With no significant edit ahead, a trailing insignificant last edit is still returned
        // while the cursor is before the end; for [A, b, c] with cursor 1 this returns c.
        if (edits.isEmpty() || edits.lastElement() == null ||
            edits.lastElement().isSignificant() || indexOfNextAdd >= edits.size()) {
            return null;
        }
        return edits.lastElement();
    }

    /**
     * Redoes edits from the cursor forward up to and including the target, advancing the cursor
     * each time; the target must lie at or after the cursor.
     */
    private void redoTo(UndoableEdit edit) throws CannotRedoException {
        boolean done = false;

        while (!done) {
            UndoableEdit next = edits.elementAt(indexOfNextAdd++);

            next.redo();
            done = (next == edit);
        }
    }

    public synchronized void undo() throws CannotUndoException {
        if (inProgress) {
            UndoableEdit edit = editToBeUndone();

            if (edit != null) {
                boolean done = false;
                // Undoes every edit from the cursor back to and including the significant target,
                // so insignificant edits after it go with it; [A, b, c] at cursor 3 undoes c, b,
                // then A and leaves the cursor at 0.
                while (!done) {
                    UndoableEdit next = edits.elementAt(--indexOfNextAdd);
                    next.undo();
                    done = (next == edit);
                }
                undoSize--;
                lastFontLocale = -1;
            }
        } else {
            super.undo();
        }
    }

    public final synchronized boolean canUndo() {
        if (inProgress) {
            UndoableEdit edit = editToBeUndone();

            return edit != null && edit.canUndo();
        } else {
            return super.canUndo();
        }
    }

    public synchronized void redo() throws CannotRedoException {
        UndoableEdit edit = editToBeRedone();
        // A mark is redone on its own first; the redo then runs to the next significant edit but
        // stops at the insignificant edit just before it. For [M1, b, c, M2, d] at cursor 0 with
        // M2 significant, M1 is redone, then b and c, and the cursor ends at 3.
        if (edit instanceof DummySignificantMark) {
            redoTo(edit);
            increaseUndoSize();
            edit = editToBeRedone();
            if (edit != null && edit.isSignificant()) {
                // indexOf finds the first occurrence of the edit in the list.
                int idx = edits.indexOf(edit);
                if (idx > 0 && (edits.elementAt(idx-1) != null) &&
                    !(edits.elementAt(idx-1).isSignificant())) {
                    edit = edits.elementAt(idx-1);
                } 
            }
        }
        if (edit != null) {
            redoTo(edit);
            if (edit.isSignificant()) {
                increaseUndoSize();
            }
            lastFontLocale = -1;
        }
    }

    /**
     * Increases the undo count and drops the oldest edits when the limit is exceeded.
     */
    private void increaseUndoSize() {
        // Past the limit, the oldest edit and then every following insignificant edit are removed,
        // so the list again starts with a significant edit and the count returns to the limit.
        undoSize++;
        if (undoSize > _limit) {
            edits.removeElementAt(0);
            undoSize--;
            while (! (edits.firstElement()).isSignificant()) {
                edits.removeElementAt(0);
            }
        }
    }

    public final synchronized boolean canRedo() {
        if (inProgress) {
            UndoableEdit edit = editToBeRedone();

            return edit != null && edit.canRedo();
        } else {
            return super.canRedo();
        }
    }

    /**
     * Discards all edits at and after the cursor, which clears the redo history, appends the new
     * edit, and moves the cursor to the end; it always returns true.
     */
    public final synchronized boolean addEdit(UndoableEdit edit) {
        int count = edits.size();

        if (count > indexOfNextAdd) {
            int extras = count - indexOfNextAdd;

            while (extras > 0) {
                edits.removeElementAt(indexOfNextAdd);
                extras--;
            }
        }
        edits.addElement(edit);
        if (edit.isSignificant()) {
            increaseUndoSize();
        }
        indexOfNextAdd = edits.size();
        return true;
    }

    public final synchronized void end() {
        super.end();
    }

    // UndoableEditListener
    public final void undoableEditHappened(UndoableEditEvent e) {
        processAddEdit(e);
    }
    
    /**
     * adds the edit
     */
    protected void processAddEdit(UndoableEditEvent e) {
        // fontFlags stays -1 when no run properties come with the edit, which skips the locale and
        // mark handling below.
        UndoableEdit edit = e.getEdit();
        int fontFlags = -1;
        // While a group is open, events that are not group events go to the last branch and are
        // collected there.
        if (edit instanceof UndoGroupStartEvent) {
            // 그룹 시작하면 group을 감싸는 event 생성
            groupEdits = new DefaultDocumentEvent(((UndoGroupStartEvent)edit).range, DocumentEvent.EventType.CHANGE, doc);
            
        } else if (edit instanceof UndoGroupEvent || groupEdits == null) {  // 전에 group이 없었다면
            // group 이 아닐 경우
            if (edit instanceof UndoGroupEndEvent) {
                // Closing a group hands on either its single edit unwrapped or the whole group,
                // together with the attributes the group collected.
                groupEdits.end();
                if (groupEdits.isSingleEdit()) {
                    edit = groupEdits.getLast();
                    fontFlags = groupEdits.attr;
                } else {
                    edit = groupEdits;
                    fontFlags = groupEdits.attr;
                }
                groupEdits = null;
            }

            // Attributes carried by the event itself take precedence over the group's.
            if (e instanceof AttributedUndoableEditEvent) {
                fontFlags = ((AttributedUndoableEditEvent)e).getAttributes();
            }
            if (fontFlags != -1) {
                // Composed text is made insignificant with no mark and no change to
                // lastFontLocale.
                if (doc.getPropertiesPool().getRunProperties(fontFlags).getComposedText() != null) {
                    edit = makeInsignificant(edit);
                } else if (edit instanceof DocumentEvent && ((DocumentEvent)edit).getType().equals(DocumentEvent.EventType.INSERT)) {
                    // The mark is added before the edit, which is appended at the end of this
                    // branch. Typing "ab c" in locale L: 'a' sets L and adds a mark, 'b' adds
                    // none, the space resets to -1, and 'c' adds a mark again.
                    edit = makeInsignificant(edit);
                    DocumentEvent docEvt = (DocumentEvent)edit;
                    Range repRange = docEvt.getRange();
                    if (docEvt.getType() == DocumentEvent.EventType.INSERT && isWordSeperatorDefined(repRange)) {
                        if (lastFontLocale < 0) {
                            addEdit(new DummySignificantMark());
                        } else {
                            lastFontLocale = -1;
                        }
                    } else {
                       int fontLocale = doc.getPropertiesPool().getRunProperties(fontFlags).getFontLocale();
                       if ((fontLocale != -1) && (lastFontLocale != fontLocale)) {
                           lastFontLocale = fontLocale;
                           addEdit(new DummySignificantMark());
                       }
                    }
                } else if (edit instanceof DocumentEvent && ((DocumentEvent)edit).getType().equals(DocumentEvent.EventType.REMOVE)) {
                    // A removal clears the locale so the next insert starts a new mark.
                    lastFontLocale = -1;
                }
            }
            
            if (edit instanceof DocumentEvent && ((DocumentEvent)edit).getType().equals(DocumentEvent.EventType.CHANGE)) {
                // reset the LocaleMark
                lastFontLocale = -1;
            }
            // Every non-group edit reaches the list here, after any mark added above.
            addEdit(edit);
        } else {
            // inside an open group: collect the edit into the group
            groupEdits.addEdit(edit);
            // The group keeps the latest attributes other than -1, used as fontFlags when the
            // group ends.
            if (e instanceof AttributedUndoableEditEvent
                    && ((AttributedUndoableEditEvent)e).getAttributes() != -1) {
                groupEdits.attr = ((AttributedUndoableEditEvent)e).getAttributes();
            }
        }
    }
    
    /**
     * Resets the locale mark
     */
    public final void resetUndoStack() {
        // Only clears the locale mark; the edit list and cursor are left as they are.
        lastFontLocale = -1;
    }
    
    /**
     * Marks the edit as insignificant, wrapping it if it cannot be changed itself.
     * 
     * @param edit the edit
     * @return the insignificant edit
     */
    protected static UndoableEdit makeInsignificant(UndoableEdit edit) {
        // Edits that allow it are changed in place; others are wrapped.
        if (edit instanceof ISignificantChangeable) {
            ((ISignificantChangeable)edit).setSignificant(false);
            return edit;
        } else {
            return new InsignificantEdit(edit);
        }
    }
    
    /**
     * Whether or not a word separator has been defined
     * 
     * @return whether or not a word-seperator has been defined
     */
    protected boolean isWordSeperatorDefined(Range pos) {
        try {
            // Reads the one character before mDot in the story; spaces count as separators, and
            // other word separators count unless they are one of the listed operator characters.
            // If the text cannot be read, the result is false.
            String repStr = doc.getStory(pos.mStory).getText(pos.mDot-1, 1);
            return (CharacterUtil.isSpaceChar(repStr.charAt(0)) ?
                true :
                CharacterUtil.isWordSeparator(repStr.charAt(0)) &&
                    "_+-*/^=&\\".indexOf(repStr.charAt(0)) < 0);
        } catch (BadLocationException e) {
        }
        return false;
    }
}
