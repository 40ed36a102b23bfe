/*
 * Replays a single text document change for the show editor's undo stack. setRealUndoEdit reads
 * the document event once and stores its kind, offset, length and document, plus whatever text or
 * attribute runs are known at that point. Undo and redo later rebuild the change from these fields
 * instead of delegating to the stored event. Each replay sets the undo support's
 * isTextUndoProcessing flag, so the document events it causes are not recorded again. Text changes
 * go through the open editor view when that view shows the same document, or straight into the
 * document otherwise.
 */
package com.tf.thinkdroid.show.undo;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.Range;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

/**
 * A SHOW UndoableEdit specialized for the DefaultStyledDocument, which can redo
 * or undo edits to text documents.
 */
public final class ShowTextUndoableEdit extends SUndoableEdit {

    /**
     * Kind codes kept in type; redo's switch uses the literal values 0 to 3 for these same kinds.
     */
    private static final int INSERTION = 0;

    private static final int REMOVAL = 1;

    private static final int ATTR_EDIT = 2;

    private static final int STYLE_CHANGE = 3;

    /**
     * Document event given to setRealUndoEdit; undo acts only while this still reports canUndo.
     */
    private UndoableEdit m_undo;

    /**
     * Character attribute runs, taken from a removal or change event, or rebuilt during undo of an
     * insertion so redo can restore the inserted text's formatting.
     */
    ArrayList<AbstractDocument.ChangeAttribute> attrList;

    /**
     * Paragraph attribute runs of removed text, reapplied when a removal is undone.
     */
    ArrayList<AbstractDocument.ChangeAttribute> paraAttrList;

    /**
     * Attributes present just before an attribute edit is undone; undo captures them and redo
     * reapplies them, so redo depends on an earlier undo having filled this list.
     */
    ArrayList<AbstractDocument.ChangeAttribute> redoAttrList;

    private DefaultStyledDocument doc;

    private boolean isSignificant = true;

    /**
     * One of the kind codes, or -1 when the event matched none of them; in that case undo and redo
     * only change the done state and run the empty-document view check.
     */
    private int type = -1;

    private int offset = -1;

    private int length = -1;

    /**
     * Text to reinsert. It is set from the event for a removal, read back during undo of an
     * insertion or redo of a removal, and cleared once it has been reinserted.
     */
    private String string = null;

    public ShowTextUndoableEdit(ShowEditorActivity activity) {
        super(activity);
    }

    /**
     * Group wrapper bound to the currently active shape; ShowUndoSupport creates it for the first
     * edit of a group so that later typing joins the same group.
     */
    public final ShowTextCompoundEdit createCompoundEdit() {
        return new ShowTextCompoundEdit(activity.getCore(), activity.getActiveShape());
    }

    public final boolean isSignificant() {
        return this.isSignificant;
    }

    /**
     * Reapplies the change after an undo. For an insertion of three characters at offset 5, the
     * text goes back at 5 and the caret lands at 8. A removal rereads the text at offset and
     * length before deleting it, so a later undo has that text again.
     */
    public final void redo() {
        activity.getUndoSupport().isTextUndoProcessing = true;

        EditorRootView rootView = activity.getModeHandler().getRootView();

        // If the editor view shows some other document, edit mode is reset and the change is
        // written to the document directly instead of through the view.
        if (rootView != null && !rootView.getDocument().equals(doc)) {
            activity.getModeHandler().resetEditMode();
            rootView = null;
        }
        // Marks the edit as done; AbstractUndoableEdit throws CannotRedoException here when redo
        // is not allowed, before any text changes.
        super.redo();

        switch (this.type) {
            case 0:
                if (rootView != null) {
                    TFSpannableStringBuilder spannableStringBuilder = (TFSpannableStringBuilder) rootView
                            .getEditableText();
                    spannableStringBuilder.replace(false, offset, offset, string, 0, string.length());
                    int newCaretOffset = offset + string.length();
                    Range destRange = new Range(newCaretOffset, Position.Bias.Forward, newCaretOffset,
                            Position.Bias.Forward);

                    rootView.getSelection().addRange(destRange, true);
                } else {
                    TextDocumentUtilities.insertDocumentText(doc, offset, string);
                }

                // Restores the formatting of the reinserted text from the runs that undo read out
                // before it removed the text.
                for (int i = 0; i < attrList.size(); i++) {
                    AbstractDocument.ChangeAttribute change = attrList
                            .get(i);

                    doc.setCharacterAttributes(change.offset, change.length, change.attr, false);
                }
                // The text lives in the document again, and undo reads it back from there.
                string = null;
                break;
            case 1:
                string = TextDocumentUtilities.getDocumentText(doc, offset, length);
                if (rootView != null) {
                    TFSpannableStringBuilder spannableStringBuilder = (TFSpannableStringBuilder) rootView
                            .getEditableText();

                    spannableStringBuilder.replace(false, offset, offset + length, "", 0, 0);
                    Range destRange = new Range(offset, Position.Bias.Forward, offset, Position.Bias.Forward);
                    rootView.getSelection().addRange(destRange, true);
                } else {
                    TextDocumentUtilities.removeDocumentText(doc, offset, length);
                }
                break;
            case 2:
                // Reapplies the attributes captured by undo: character runs for leaf entries and
                // paragraph runs for the others.
                for (int i = 0; i < redoAttrList.size(); i++) {
                    AbstractDocument.ChangeAttribute change = redoAttrList
                            .get(i);

                    // Leaf changes carry character attributes, the others paragraph attributes.
                    if (change.isLeaf) {
                        int length = change.length;

                        // A character run as long as the whole document is widened by one, so on a
                        // 10-character document a run of length 10 is applied with length 11.
                        if (doc.getLength() == change.length) {
                            length++;
                        }
                        doc.setCharacterAttributes2(change.offset, length, change.attr, true);
                    } else {
                        doc.setParagraphAttributes1(change.offset, change.length, change.attr, true);
                    }
                }
                break;
            case 3:
                // A style change is redone by resolving the shape's text style again. A normal
                // slide takes the style from the matching layout placeholder, or from the show
                // document when no placeholder matches. A layout slide takes it from the edited
                // shape's own text document, and a master slide is left unchanged.
                IShape shape = doc.getShapeObject();
                Slide slide = (Slide) shape.getContainer();

                if (!slide.isLayout() && !slide.isMaster()) {
                    IShape foundShape = PlaceholderUtil.findPlaceholderShape(getShowDocument().getLayout(slide),
                            shape);
                    if (foundShape != null) {
                        TextDocumentUtilities.setResolverStyle(shape,
                                TextDocumentUtilities.getTextDoc(foundShape), null);
                    } else {
                        TextDocumentUtilities.setResolverStyle(shape, getShowDocument(), null);
                    }
                } else if (slide.isLayout()) {
                    IShape layoutShape = doc.getShapeObject();
                    if (layoutShape != null) {
                        TextDocumentUtilities.setResolverStyle(shape,
                                TextDocumentUtilities.getTextDoc(layoutShape), null);
                    }
                }
                break;
        }

        // An emptied document gets an explicit view update after the change.
        if (doc.getLength() == 0) {
            doc.updateView();
        }

        // Document events from here on are recorded again.
        activity.getUndoSupport().isTextUndoProcessing = false;
    }

    // Records the document event to replay; ignored while a text undo/redo is running.
    public final void setRealUndoEdit(UndoableEdit undo) {
        if (activity.getUndoSupport().isTextUndoProcessing) {
            return;
        }

        m_undo = undo;

        // The edit must be a DefaultDocumentEvent; any other type fails this cast with
        // ClassCastException.
        AbstractDocument.DefaultDocumentEvent undoEvt = (AbstractDocument.DefaultDocumentEvent) undo;

        DocumentEvent.EventType eventType = undoEvt.type;

        // An insertion keeps no text yet; undo reads that text from the document before removing
        // it.
        if (eventType.equals(DocumentEvent.EventType.INSERT)) {
            this.type = INSERTION;
        } else if (eventType.equals(DocumentEvent.EventType.REMOVE)) {
            // A removal takes the removed text and both attribute lists from the event, because
            // that content is no longer in the document.
            this.type = REMOVAL;
            string = undoEvt.text;
            attrList = undoEvt.attrList;
            paraAttrList = undoEvt.paraAttrList;
        } else if (eventType.equals(DocumentEvent.EventType.CHANGE)) // setAttributes 와
                                                                     // resolver에 영향이 미칠 경우.
        {
            this.attrList = undoEvt.attrList;
            Vector<UndoableEdit> edits = undoEvt.getEdits();

            // The kind follows the sub-edits: the last attribute edit or style-change edit in the
            // list decides it, and a change with neither leaves type at -1.
            for (int i = 0; i < edits.size(); i++) {
                UndoableEdit elem = edits.get(i);
                if (elem instanceof DefaultStyledDocument.AttributeUndoableEdit) {
                    this.type = ATTR_EDIT;
                } else if (elem instanceof DefaultStyledDocument.StyleChangeUndoableEdit) {
                    this.type = STYLE_CHANGE;
                }
            }
        }

        // Offset, length and document are stored for every kind, including unmatched ones.
        this.offset = undoEvt.offset;
        this.length = undoEvt.length;
        this.doc = (DefaultStyledDocument) undoEvt.getDocument();
    }

    public final void setSignificant(boolean isSignificant) {
        this.isSignificant = isSignificant;
    }

    /**
     * Reverses the change only while the stored event still allows undo; otherwise the call does
     * nothing, not even the done-state update.
     */
    public final void undo() {
        if (m_undo != null && m_undo.canUndo()) {
            activity.getUndoSupport().isTextUndoProcessing = true;

            EditorRootView rootView = activity.getModeHandler().getRootView();
            if (rootView != null && !rootView.getDocument().equals(doc)) {
                activity.getModeHandler().resetEditMode();
                rootView = null;
            }
            super.undo();

            if (type == INSERTION) {
                // Before removing inserted text, its characters and attribute runs are saved so
                // redo can put both back. For 3 characters inserted at offset 5, the range 5 to 8
                // is saved and cut, and the caret returns to 5.
                string = TextDocumentUtilities.getDocumentText(doc, offset, length);
                attrList = doc.makeAttributeList(offset, length);

                if (rootView != null) {
                    TFSpannableStringBuilder spannableStringBuilder = (TFSpannableStringBuilder) rootView
                            .getEditableText();

                    spannableStringBuilder.replace(false, offset, offset + length, "", 0, 0);
                    Range destRange = new Range(offset, Position.Bias.Forward, offset, Position.Bias.Forward);
                    rootView.getSelection().addRange(destRange, true);
                } else {
                    TextDocumentUtilities.removeDocumentText(doc, offset, length);
                }
            } else if (type == REMOVAL) {
                if (rootView != null) {
                    TFSpannableStringBuilder spannableStringBuilder = (TFSpannableStringBuilder) rootView
                            .getEditableText();
                    spannableStringBuilder.replace(false, offset, offset, string, 0, string.length());
                    // The caret goes after the restored text, at offset plus the removed length.
                    int newCaretOffset = offset + length;
                    Range destRange = new Range(newCaretOffset, Position.Bias.Forward, newCaretOffset,
                            Position.Bias.Forward);
                    rootView.getSelection().addRange(destRange, true);
                } else {
                    TextDocumentUtilities.insertDocumentText(doc, offset, string);
                }
                for (int i = 0; i < attrList.size(); i++) {
                    AbstractDocument.ChangeAttribute change = attrList
                            .get(i);

                    doc.setCharacterAttributes1(change.offset, change.length, change.attr, false);
                }
                // Paragraph attributes are restored after the character runs, each over its
                // recorded offset and length.
                for (int i = 0; i < paraAttrList.size(); i++) {
                    AbstractDocument.ChangeAttribute change = paraAttrList
                            .get(i);

                    doc.setParagraphAttributes1(change.offset, change.length, change.attr, false);
                }
                string = null;
            } else if (type == ATTR_EDIT) {
                // The first recorded run decides which attributes to capture for redo: paragraph
                // runs if it is not a leaf, character runs otherwise, both over the edit's offset
                // and length.
                if (attrList.size() > 0 && !attrList.get(0).isLeaf) {
                    redoAttrList = doc.makeParaAttributeList(offset, length);
                } else {
                    redoAttrList = doc.makeAttributeList(offset, length);
                }

                for (int i = 0; i < attrList.size(); i++) {
                    AbstractDocument.ChangeAttribute change = attrList
                            .get(i);

                    // Leaf changes carry character attributes, the others paragraph attributes.
                    if (change.isLeaf) {
                        int length = change.length;

                        // A run that ends exactly at the document end is widened by one; on a
                        // 10-character document, a run at offset 6 of length 4 is applied with
                        // length 5.
                        if (doc.getLength() == change.offset + change.length) {
                            length++;
                        }

                        doc.setCharacterAttributes1(change.offset, length, change.attr, true);
                    } else {
                        doc.setParagraphAttributes1(change.offset, change.length, change.attr, true);
                    }
                }
            } else if (type == STYLE_CHANGE) {
                // Style changes are undone the same way redo applies them, by resolving the style
                // again from the layout placeholder, the show document or the shape's own text
                // document.
                IShape shape = doc.getShapeObject();
                Slide currentSlide = (Slide) shape.getContainer();
                if (!currentSlide.isLayout() && !currentSlide.isMaster()) {
                    IShape foundShape = PlaceholderUtil.findPlaceholderShape(
                            getShowDocument().getLayout(currentSlide), shape);
                    if (foundShape != null) {
                        TextDocumentUtilities.setResolverStyle(shape,
                                TextDocumentUtilities.getTextDoc(foundShape), null);
                    } else {
                        TextDocumentUtilities.setResolverStyle(shape, getShowDocument(), null);
                    }
                } else if (currentSlide.isLayout()) {
                    IShape layoutShape = doc.getShapeObject();
                    if (layoutShape != null) {
                        TextDocumentUtilities.setResolverStyle(shape,
                                TextDocumentUtilities.getTextDoc(layoutShape), null);
                    }
                }
            }

            if (doc.getLength() == 0) {
                doc.updateView();
            }

            activity.getUndoSupport().isTextUndoProcessing = false;
        }
    }
}
