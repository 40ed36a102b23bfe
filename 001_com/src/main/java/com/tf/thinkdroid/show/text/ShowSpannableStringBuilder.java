package com.tf.thinkdroid.show.text;

import android.text.Editable;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;

public final class ShowSpannableStringBuilder extends TFSpannableStringBuilder implements Selection.OnSelectionChangeListener {
    public static final class EditableFactory extends android.text.Editable.Factory {
        private ShowSpannableModel model;

        public static EditableFactory getInstance(ShowSpannableModel model) {
            EditableFactory factory = new EditableFactory();
            factory.model = model;
            return factory;
        }

        public final Editable newEditable(CharSequence source) {
            return new ShowSpannableStringBuilder(model);
        }
    }

    public static final class SpannableFactory extends android.text.Spannable.Factory {
        private ShowSpannableModel model;

        public static SpannableFactory getInstance(ShowSpannableModel model) {
            SpannableFactory factory = new SpannableFactory();
            factory.model = model;
            return factory;
        }

        public final Spannable newSpannable(CharSequence source) {
            return new ShowSpannableStringBuilder(model);
        }
    }

    private static final String NEW_LINE = String.valueOf('\n');
    private static final String VERTICAL_TAB = String.valueOf('\u000B');
    private boolean mEatSelectionChangeEvent;

    public ShowSpannableStringBuilder(ShowSpannableModel model) {
        super(model);
        mEatSelectionChangeEvent = false;
        model.mRootView.getSelection().addOnSelectionChangeListener(this);
    }

    public final Editable delete(int start, int end) {
        ShowSpannableModel model = (ShowSpannableModel) super.getModel();
        RootView rootView = model.mRootView;
        Selection selection = rootView.getSelection();
        Range range = selection.current();
        if (range != null && !range.isSelection() && end - start == 1 && range.getStartOffset() == end) {
            DefaultStyledDocument document = rootView.getDocument();
            Element pe = document.getParagraphElement(range.getStartOffset());
            if (pe.getEndOffset() - pe.getStartOffset() == 1 && ShowStyleConstants.isBulletOn(pe.getAttributes())) {
                //Deletes the list.
                range = rootView.getSelection().current();
                boolean bulletOn = !ShowStyleConstants.isBulletOn(rootView.getDocument()
                        .getParagraphElement(range.getStartOffset()).getAttributes());
                SimpleAttributeSet simpleattributeset = new SimpleAttributeSet();
                ShowStyleConstants.setBulletOn(simpleattributeset, bulletOn);
                rootView.getDocument().setParagraphAttributes(range.getStartOffset(), range.getEndOffset() -
                        range.getStartOffset(), simpleattributeset, false);

                selection.fireSelectionChange();
                return this;
            }
        }

        return super.delete(start, end);
    }

    protected final void innerDelete(int start, int end) {
        Selection selection = ((ShowSpannableModel) super.getModel()).mRootView.getSelection();
        Element characterElement = ((ShowSpannableModel) super.getModel()).mDocument.getCharacterElement(start);
        selection.setDeletingRunProperties(new SimpleAttributeSet(characterElement.getAttributes()));
        super.innerDelete(start, end);
        selection.setDeletingRunProperties(null);
    }

    public final void onComposingChanged(int s, int e) {
        Selection selection = ((ShowSpannableModel) super.getModel()).mRootView.getSelection();
        if (s >= 0 && e >= 0)
            selection.setComposingRange(new Range(s, Position.Bias.Forward, e, Position.Bias.Forward));
        else
            selection.setComposingRange(null);
    }

    public final void onSelectionChange(Selection selection) {
        if (!mEatSelectionChangeEvent) {
            mEatSelectionChangeEvent = true;
            Range range = selection.current();
            setSpan(android.text.Selection.SELECTION_START, range.mMark, range.mMark, 546);
            setSpan(android.text.Selection.SELECTION_END, range.mDot, range.mDot, 34);
        }
        mEatSelectionChangeEvent = false;
    }

    public final void removeSpan(Object what) {
        super.removeSpan(what);
        ShowSpannableModel model = (ShowSpannableModel) super.getModel();
        RootView rootView = model.mRootView;
        Selection selection = rootView.getSelection();
        int shiftStateType = MetaKeyKeyListener.getMetaState(this, 1);
        selection.setShiftState(shiftStateType);
        int altStateType = MetaKeyKeyListener.getMetaState(this, 2);
        selection.setAltState(altStateType);
    }

    /**
     * 
     * @param start 치환할 시작 오프셋
     * @param end 치환할 종료 오프셋
     * @param tb 치환할 문자열
     * @param tbstart 치환할 문자열의 시작 오프셋
     * @param tbend 치환할 문자열의 종료 오프셋
     */
    public final Editable replace(boolean updateSelection, int start, int end, CharSequence tb, int tbstart, int tbend) {
        CharSequence replacement = null;
        if (tb != null && tb.equals(NEW_LINE) && PlaceholderUtil.isTitlePlaceholder(((ShowSpannableModel) super.getModel()).mDocument.getShapeObject()))
            replacement = VERTICAL_TAB;
        else
            replacement = tb;
        if (start != end) {
            DefaultStyledDocument document = ((ShowSpannableModel) super.getModel()).mDocument;
            Range log = new Range(start, Position.Bias.Forward, end, Position.Bias.Forward);
            Range phy = null;
            if (log.isSelection()) {
                if (document.getEndPosition().getOffset() == log.getEndOffset()) {
                    phy = new Range(log.getStartOffset(), Position.Bias.Forward, log.getEndOffset() - 1, Position.Bias.Forward);
                }
            }
            if (phy == null) {
                phy = log;
            }
            if (!log.equals(phy)) {
                start = phy.getStartOffset();
                end = phy.getEndOffset();
                int s = start;
                int e = s == end ? s : s + 1;

                setSpan(true, false, android.text.Selection.SELECTION_START, e, e, 546);
                setSpan(true, false, android.text.Selection.SELECTION_END, e, e, 34);
            }
        }
        return super.replace(updateSelection, start, end, replacement, tbstart, tbend);
    }

    protected final void setSpan(boolean updateSelection, boolean updateInputAttributes, Object what, int start, int end, int flags) {
        super.setSpan(updateSelection, updateInputAttributes, what, start, end, flags);
        Selection selection = ((ShowSpannableModel) super.getModel()).mRootView.getSelection();
        if (updateSelection && !mEatSelectionChangeEvent) {
            if (what == android.text.Selection.SELECTION_START) {
                mEatSelectionChangeEvent = true;
                Range range = selection.current();
                Range newRange = new Range(start, Position.Bias.Forward, range.mDot, range.mDotBias);
                selection.setUpdateInputAttributes(updateInputAttributes);
                selection.addRange(newRange, true, true);
                selection.setUpdateInputAttributes(true);
            } else if (what == android.text.Selection.SELECTION_END) {
                mEatSelectionChangeEvent = true;
                Range range = selection.current();
                Range newRange = new Range(range.mMark, range.mMarkBias, start, Position.Bias.Forward);
                selection.setUpdateInputAttributes(updateInputAttributes);
                selection.addRange(newRange, true, true);
                selection.setUpdateInputAttributes(true);
            }
        }
        int shiftStateType = MetaKeyKeyListener.getMetaState(this, 1);
        selection.setShiftState(shiftStateType);
        int altStateType = MetaKeyKeyListener.getMetaState(this, 2);
        selection.setAltState(altStateType);
    }
}
