/*
 * Keeps an Android Editable in step with a word-processing document model, so that edits, spans
 * and the selection agree between the text widget and the model. The two factories give Android's
 * text framework a fresh builder bound to one shared WriteSpannableModel and interceptor, and they
 * ignore the source text. The constructor registers each builder as a selection listener and a
 * document listener. Edits go through replace, which narrows deletions, detects IME composing and
 * may reset the undo stack before it delegates; innerInsert and innerDelete adjust run properties
 * around the base operation. Undo/redo events add up to an offset gap that shifts spans and places
 * the caret once the outermost event group closes, and selection spans and the model selection
 * update each other, with mEatSelectionChangeEvent stopping the echo.
 */
package com.tf.thinkdroid.write.viewer;

import android.text.Editable;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.view.inputmethod.BaseInputConnection;

import com.tf.common.util.format.AttributedString;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.undo.event.UndoRedoDocumentEvent;

public final class WriteSpannableStringBuilder extends TFSpannableStringBuilder
                                               implements Selection.OnSelectionChangeListener,
                                                          DocumentListener{
    /**
     * Set while this builder pushes a selection between its text spans and the model selection, so
     * the echo that comes back is not applied a second time; onSelectionChange clears it at its
     * end.
     */
    private boolean mEatSelectionChangeEvent = false;
    /**
     * Index of the model story this text mirrors; it starts at 0 and follows the current
     * selection's story in onSelectionChange.
     */
    private int mStory;
    
    /**
     * True when the text passed to the latest replace call carried a span with exactly
     * COMPOSING_SPAN_FLAG; innerInsert then marks the inserted run as composed text, and replace
     * skips its undo stack resets.
     */
    private boolean isComposing = false;
    private TextInterceptor mTextInterceptor;
    
    /**
     * Span flags are compared with == against this value, so a span matches only if it has exactly
     * these bits and no others.
     */
    private final int COMPOSING_SPAN_FLAG = (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE | Spannable.SPAN_COMPOSING);
    private final AttributedString COMPOSED_TEXT_ATTR = new AttributedString("undo");

    /**
     * Nesting depth of GROUPSTART/GROUPEND events; spans are shifted only when the depth is back
     * at 0.
     */
    private int mGroupCount=0;
    /**
     * Net characters inserted minus characters removed by undo/redo events since the last shift;
     * for example, an insert of 5 followed by a removal of 2 leaves 3.
     */
    private int mUndoRedoGap=0;
    /**
     * Model offset where the caret goes after the next shift; -1 means there is no pending caret
     * move.
     */
    private int mUndoRedoModelOffset = -1;

    /** factory */
    public static final class EditableFactory extends Editable.Factory {
        /**
         * Model shared by every builder this factory creates.
         */
        private WriteSpannableModel model;
        private TextInterceptor mTextInterceptor;

        /** get instance */
        public static EditableFactory getInstance(WriteSpannableModel model, TextInterceptor interceptor) {
            EditableFactory f = new EditableFactory();
            f.model = model;
            f.mTextInterceptor = interceptor;
            return f;
        }

        @Override
        public final Editable newEditable(CharSequence source) {
            // The source text is not copied, so each new builder is a fresh view on the same
            // model; the interceptor is set before the builder is returned, so replace sees it on
            // the first edit.
            WriteSpannableStringBuilder cs = new WriteSpannableStringBuilder(model);
            cs.setTextInterceptor(mTextInterceptor);
            return cs;
        }
    }
    
    /** factory */
    public static final class SpannableFactory extends Spannable.Factory {
        private WriteSpannableModel model;
        private TextInterceptor mTextInterceptor;

        /** get instance */
        public static SpannableFactory getInstance(WriteSpannableModel model, TextInterceptor interceptor) {
            SpannableFactory f = new SpannableFactory();
            f.model = model;
            f.mTextInterceptor = interceptor;
            return f;
        }

        @Override
        public final Spannable newSpannable(CharSequence source) {
            WriteSpannableStringBuilder cs = new WriteSpannableStringBuilder(model);
            cs.setTextInterceptor(mTextInterceptor);
            return cs;
        }
    }
    
    /** constructor */
    public WriteSpannableStringBuilder(WriteSpannableModel source){
        super(source);
        
        // add event listener to current state(document)
        AndroidDocument doc = source.mDocument;
        
        // add selection change listener 
        doc.getSelection().addOnSelectionChangeListener(this);
        
        // add document change listener
        doc.addDocumentListener(this);
    }
    
    /** process undo,redo gap*/
    private void processUndoRelativeGap(DocumentEvent event){
        // GROUPSTART only deepens the nesting and returns, so nothing moves until the matching
        // GROUPEND brings the count back to zero.
        if(event.getType() == DocumentEvent.EventType.GROUPSTART) {
            mGroupCount++;
            return;
        } else if(event.getType() == DocumentEvent.EventType.GROUPEND) {
            mGroupCount--;
        } else {
            // calculate relative gap
            final int modifyLength = event.getRange().getEndOffset() - event.getRange().getStartOffset();
            if(event.getType() == DocumentEvent.EventType.INSERT) { 
                mUndoRedoGap += modifyLength;
            } else if (event.getType() == DocumentEvent.EventType.REMOVE) {
                mUndoRedoGap -= modifyLength;
            } 
        }
        
        // Reached after the GROUPEND that closes the outermost group, or after an insert or remove
        // event with no group open.
        if (mGroupCount == 0) {
            // move every spans
            final WriteSpannableModel model = (WriteSpannableModel) super.getModel();
            final Story story = model.mDocument.getStory(mStory);
            
            // Story length after the change has been applied.
            final int untilV = story.getLength();
            // A removal makes the gap negative, so the span query extends past the new end by the
            // removed amount and still catches spans that reach the old end; for example, a length
            // of 10 and a gap of -3 query 0..13.
            final int until = mUndoRedoGap < 0 ? untilV - mUndoRedoGap : untilV;
            Object[] spans = getSpans(0, until, Object.class);
            
            for (Object span : spans) {
                int start = getSpanStart(span);
                int end = getSpanEnd(span);
                int flag = getSpanFlags(span);
                
                if (flag == COMPOSING_SPAN_FLAG) {
                    // composing spans are dropped instead of being moved
                    removeSpan(span);
                    continue;
                }
                
                boolean needsUpdate = false;
                // Each endpoint is shifted by the whole gap and clamped to 0..untilV; for example,
                // with a gap of 4 and a length of 20, a span at 18..19 becomes 20..20.
                if (start + mUndoRedoGap != start) {
                    final int ti = start + mUndoRedoGap;
                    final int t = ti < 0 ? 0 : (ti > untilV ? untilV : ti);
                    
                    if (start != t) {
                        start = t;
                        needsUpdate = true;
                    }
                }
                
                if (end + mUndoRedoGap != end) {
                    final int ti = end + mUndoRedoGap;
                    final int t = ti < 0 ? 0 : (ti > untilV ? untilV : ti);
                    
                    if (end != t) {
                        end = t;
                        needsUpdate = true;
                    }
                }
                
                // A span whose clamped endpoints did not change is not re-set.
                if (needsUpdate) {
                    // A span that is itself Spannable has its own composing spans stripped before
                    // it is re-set at the new range with its old flags.
                    if (span instanceof Spannable) {
                        BaseInputConnection.removeComposingSpans((Spannable) span);
                    }

                    setSpan(false, false, span, start, end, flag);
                }
            }
            
            // clear
            mUndoRedoGap = 0;
            
            // update cursor if model offset is valid.
            if (mUndoRedoModelOffset != -1) {
                // Once the spans are shifted, an undo or redo collapses the caret at the recorded
                // offset in this builder's story; the offset is then reset to -1 so it is applied
                // only once.
                final AndroidDocument doc = model.mDocument;
                final Selection selection = doc.getSelection();
                selection.addRange(
                        new Range(
                                mStory,
                                mUndoRedoModelOffset,
                                Position.Bias.Forward,
                                mUndoRedoModelOffset,
                                Position.Bias.Forward
                        ),
                        true
                );

                mUndoRedoModelOffset = -1;
            }
        }
    }
    
    /**
     * redo, undo, selection, insert/remove
     * 
     * @see DocumentListener#changedUpdate(DocumentEvent)
     */
    @Override
    public final void changedUpdate(DocumentEvent event) {
        // The range start becomes the caret target for undo/redo change events, and every change
        // event, undo/redo or not, then goes through processUndoRelativeGap, where group start and
        // end events are counted.
        if (event instanceof UndoRedoDocumentEvent) {
            mUndoRedoModelOffset = event.getRange().getStartOffset();
        }
        processUndoRelativeGap(event);
    }

    /**
     * @see TFSpannableStringBuilder#innerDelete(int, int)
     */
    @Override
    public final void innerDelete(final int st, final int en) {
        final WriteSpannableModel spannableModel = (WriteSpannableModel) super.getModel();
        AndroidDocument doc = spannableModel.mDocument;

        // model level delete
        final Story story = doc.getStory(mStory);

        final Selection selection = doc.getSelection();

        // To make deleting run property be same with existing run property,
        // we get a leaf element at the start point of deleting range.
        selection.setDeletingRunProperties(
                RunPropertiesResolver.getRunProperties(story.getLeafElement(st)).copyForInput());

        // The run properties of the leaf at st are copied in before the base delete runs and are
        // set back to null right after it, so they apply only to this one deletion.
        super.innerDelete(st, en);

        // we don't use it anymore.
        selection.setDeletingRunProperties(null);
    }

    /**
     * insert
     * 
     * @see TFSpannableStringBuilder#innerInsert(int, CharSequence, int, int)
     */
    @Override
    protected final void innerInsert(final int st, final CharSequence tb, final int s, final int en) {
        // set IME infos.
        final AndroidDocument doc = ((WriteSpannableModel) super.getModel()).mDocument;
        // The document's own input properties, so the composed text mark applies to the insertion.
        final RunProperties runProperties = doc.getInputRunProperties();
        // isComposing comes from the replace call that leads to this insert, so the composed text
        // mark is set or removed on the document's shared input properties for this insertion.
        if (isComposing) {
            runProperties.setComposedText(COMPOSED_TEXT_ATTR);
        } else if (runProperties.containsKey(RunProperties.COMPOSED_TEXT)) {
            runProperties.remove(RunProperties.COMPOSED_TEXT);
        }
        
        // The input context is taken out for the insertion and put back into the same properties
        // afterwards.
        final boolean containsIMECtx = runProperties.containsKey(RunProperties.INPUT_CONTEXT);
        Object ctx = null;
        if (containsIMECtx) {
            ctx = runProperties.get(RunProperties.INPUT_CONTEXT);
            runProperties.remove(RunProperties.INPUT_CONTEXT);
        }
        
        // containsIMECtx is captured before the removal, so the context is put back only if the
        // key was present before the insert.
        super.innerInsert(st, tb, s, en);
        
        if (containsIMECtx) {
            runProperties.put(RunProperties.INPUT_CONTEXT, ctx);
        }
    }

    /**
     * redo, undo, insert/remove
     * 
     * @see com.tf.write.model.event.DocumentListener#insertUpdate(com.tf.write.model.event.DocumentEvent)
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        // Only undo/redo inserts count toward the gap; the offset is assigned after
        // processUndoRelativeGap runs, so it is used by the next shift that runs with a zero group
        // count, such as the GROUPEND that closes the group.
        if (event instanceof UndoRedoDocumentEvent) {
            processUndoRelativeGap(event);
            mUndoRedoModelOffset = event.getRange().getStartOffset() + event.getRange().getLength();
        }
    }

    /**
     * @see Selection.OnSelectionChangeListener#onComposingChanged(int, int)
     */
    @Override
    public final void onComposingChanged(int start, int end) {
        // Model selection is sync.
        final Selection selection = ((WriteSpannableModel) super.getModel()).mDocument.getSelection();
        
        // A negative start or end clears the model's composing range; otherwise the range is built
        // in the current selection's story.
        if (start >= 0 && end >= 0) {
            final Range curRange = selection.current();
            final Range range = new Range(
                    curRange.mStory,
                    start, Position.Bias.Forward, 
                    end, Position.Bias.Forward);
            selection.setComposingRange(range);
        } else {
            selection.setComposingRange(null);
        }
    }

    /**
     * @see Selection.OnSelectionChangeListener#onSelectionChange(Selection)
     */
    @Override
    public final void onSelectionChange(Selection selection) {
        // When the selection moves to another story, the spans laid out for the old story are
        // fixed up before mStory is switched.
        if (mStory != selection.current().mStory) {
            final Story story = ((WriteSpannableModel) super.getModel()).mDocument.getStory(mStory);
            final Object[] spans = getSpans(0, story.getLength(), Object.class);
            
            for (Object span : spans) {
                int start = getSpanStart(span);
                int end = getSpanEnd(span);
                
                // this is possibly a collapsed/redundant span caused by composing span change.
                // update to a valid range.
                if (start == 0 && end == story.getLength()) {
                    setSpan(false, false, span, 0, length(), getSpanFlags(span));
                } else {
                    // remove spans reaching past the end of the text.
                    if (end > length()) {
                        removeSpan(false, span);
                    }
                }
            }
            
            // sync
            mStory = selection.current().mStory;
        }
        
        // don't return event for changed selection caused by changes on selection change :)
        if (!mEatSelectionChangeEvent) { 
            mEatSelectionChangeEvent = true;

            final Range range = selection.current();
            // The mark becomes SELECTION_START and the dot becomes SELECTION_END;
            // SPAN_INTERMEDIATE on the first span signals Android span watchers that another
            // change follows.
            setSpan(android.text.Selection.SELECTION_START, range.mMark, range.mMark, 
                    Spannable.SPAN_POINT_POINT | Spannable.SPAN_INTERMEDIATE);
        
            setSpan(android.text.Selection.SELECTION_END, range.mDot, range.mDot,
                    Spannable.SPAN_POINT_POINT);
        }
        
        // Reset unconditionally, which also clears a flag left set by an earlier setSpan call.
        mEatSelectionChangeEvent = false;
    }
    
    /**
     * @see TFSpannableStringBuilder#removeSpan(boolean, Object)
     */
    @Override
    protected final void removeSpan(boolean doLayout, Object obj) {
        super.removeSpan(doLayout, obj);
        
        // sync meta key states.
        final AndroidDocument doc = ((WriteSpannableModel) super.getModel()).mDocument;
        // MetaKeyKeyListener keeps the shift and alt states as spans on this text, so any removal
        // can change them; both states are read again and copied into the model selection.
        doc.getSelection().setShiftState(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_SHIFT_ON));
        doc.getSelection().setAltState(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_ALT_ON));
    }

    /**
     * redo, undo, insert/remove
     * 
     * @see com.tf.write.model.event.DocumentListener#removeUpdate(com.tf.write.model.event.DocumentEvent)
     */
    @Override
    public final void removeUpdate(DocumentEvent event) {
        if (event instanceof UndoRedoDocumentEvent) {
            processUndoRelativeGap(event);
            mUndoRedoModelOffset = event.getRange().getStartOffset();
        }
    }

    /**
     * @see TFSpannableStringBuilder#replace(boolean, int, int,
     *      CharSequence, int, int)
     */
    @Override
    public final Editable replace(boolean doLayout0, int st, int en, final CharSequence tb, final int s, final int e) {
        // check readonly.
        final AndroidDocument doc = ((WriteSpannableModel) super.getModel()).mDocument;
        final Selection selection = doc.getSelection();

        // check if the area is able to be edited. if not, narrow it to the removable range.
        if (st != en) {
            final Range curRange = selection.current();
            final Range interActiveDeletableRange = new Range(
                    curRange.mStory,
                    st, Position.Bias.Forward,
                    en, Position.Bias.Forward
            );
            
            final Range deletableRange = doc.getRemovableRange(interActiveDeletableRange);
            // A removable range that differs from the requested one means part of the range cannot
            // be edited; the edit is narrowed to the removable range, and both selection spans
            // collapse to one caret.
            final boolean isReadOnly = !interActiveDeletableRange.equals(deletableRange);
            if (isReadOnly) {
                st = deletableRange.getStartOffset();
                en = deletableRange.getEndOffset();

                // The caret goes one past the narrowed start when the range is non-empty, for
                // example 5..9 gives 6, and it goes at st when the range is empty.
                final int setAt4Caret = st + (st != en ? 1 : 0);
                
                // store span tick for caret-guard
                setSpan(true, false, android.text.Selection.SELECTION_START, setAt4Caret,
                        setAt4Caret, Spannable.SPAN_POINT_POINT | Spannable.SPAN_INTERMEDIATE);
                setSpan(true, false, android.text.Selection.SELECTION_END, setAt4Caret,
                        setAt4Caret, Spannable.SPAN_POINT_POINT);
            }
        }

        // calculate cursor position.
        // so you should never call/modify cursor somewhere else.
        final int cp = st + (e - s);
        // A single newline gets Forward bias so the caret goes to the new line; any other text
        // gets Backward bias.
        final Position.Bias posBias = (e - s == 1 && tb.subSequence(s, e).toString().equals(IDelimiterSymbols.NEW_LINE_STRING)) ? Position.Bias.Forward : Position.Bias.Backward;
                
        final Range curRange = selection.current();
        final Range nr = new Range(curRange.mStory, cp, posBias, cp, posBias);
        // The visible range is set only while the base replace runs and is cleared right after it.
        selection.setVisibleRange(nr);

        // deside if composing
        isComposing = false;
        if (tb instanceof Spannable) {
            final Spannable t = (Spannable) tb;
            final Object[] spans = t.getSpans(0, t.length(), Object.class);
            if (spans != null) {
                // Any one span with exactly the composing flags marks this replace as composing.
                for (int i=spans.length - 1; i>=0; i--) {
                    if (t.getSpanFlags(spans[i]) == COMPOSING_SPAN_FLAG) {
                        isComposing = true;
                        break;
                    }
                }
            }
        }

        // reset undo stack
        final boolean resetUndoStack = s == 0 && e == 0;
        final boolean structuralEvent = (en != st && (en - st) != (e - s)); // read only
        if (!isComposing && (resetUndoStack || structuralEvent)) {
            doc.getUndoManager().resetUndoStack();
        }
        
        Editable results = this;
        
        // An interceptor that returns true swallows the text, so the base replace is skipped and
        // this builder is returned unchanged.
        if(mTextInterceptor == null) {
            results = super.replace(doLayout0, st, en, tb, s, e);
        } else {
            if(!mTextInterceptor.interceptText(tb)) {
                results = super.replace(doLayout0, st, en, tb, s, e);
            }
        }
        
        // clear visible range
        selection.setVisibleRange(null);
        
        // reset undo stack
        if (structuralEvent && !isComposing) {
            // A structural edit resets the undo stack again after the edit, so it drops any
            // entries the edit itself recorded.
            doc.getUndoManager().resetUndoStack();
        }

        return results;
    }
    
    @Override
    protected final void setSpan(boolean doLayout0, boolean sendSpanChanged, Object what, int st, int en, int flags) {
        super.setSpan(doLayout0, sendSpanChanged, what, st, en, flags);
        
        // sync
        final AndroidDocument doc = ((WriteSpannableModel) super.getModel()).mDocument;
        final Selection selection = doc.getSelection();
        
        // Only calls that drive layout update the model, and only when they happen outside a model
        // group event and outside a selection echo.
        if (doLayout0 && !mEatSelectionChangeEvent && !doc.isInGroupEvent()) {
            // SELECTION_START moves the model mark and keeps the dot; SELECTION_END moves the dot
            // and keeps the mark.
            if (what == android.text.Selection.SELECTION_START) {
                // update when event is user interaction caused.
                mEatSelectionChangeEvent = true;
                final Range range = selection.current();
                final Range nrange = new Range(range.mStory, st, Position.Bias.Forward, range.mDot, range.mDotBias);

                // sendSpanChanged decides whether input attributes are updated for this one
                // addRange, and the setting is restored to true afterwards; the eat flag stays set
                // until onSelectionChange clears it.
                selection.setUpdateInputAttributes(sendSpanChanged);
                selection.addRange(nrange, true, true);
                selection.setUpdateInputAttributes(true);
            } else if (what == android.text.Selection.SELECTION_END) {
                mEatSelectionChangeEvent = true;
                final Range range = selection.current();
                final Range nrange = new Range(range.mStory, range.mMark, range.mMarkBias, st, Position.Bias.Forward);

                selection.setUpdateInputAttributes(sendSpanChanged);
                selection.addRange(nrange, true, true);
                selection.setUpdateInputAttributes(true);
            }
        }

        // NOTE: sync for shortcut keys
        selection.setShiftState(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_SHIFT_ON));
        selection.setAltState(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_ALT_ON));
    }

    public final void setTextInterceptor(TextInterceptor interceptor) {
        mTextInterceptor = interceptor;
    }
}
