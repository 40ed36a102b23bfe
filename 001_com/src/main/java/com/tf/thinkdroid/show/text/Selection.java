/*
 * Tracks the editor's selected ranges in a stack together with the index of the focused range,
 * plus editing state that travels with the selection: a magic range, an input-method composing
 * range, shift and alt meta states, a flag for updating input attributes, and the run properties
 * of text being deleted. Callers replace or extend the selection through addRange or select, which
 * push onto the stack and, when asked, call fireSelectionChange. That method first clears the
 * magic range and then notifies the registered listeners. The constructor starts with a collapsed
 * range at offset 0, so current has a range to return from the start.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Stack;

public final class Selection {
    public static interface OnSelectionChangeListener {

        public abstract void onSelectionChange(Selection selection);
    }

    public static final class SelectionException extends RuntimeException {
        public SelectionException() {
            super();
        }

        public SelectionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private Stack<Range> mRanges;
    private int mFocused;
    private Range mMagicRange;
    private Range mComposingRange;
    private int mShiftState;
    private int mAltState;
    private boolean mUpdateInputAttributes;
    private ArrayList<OnSelectionChangeListener> mOnSelectionChangeListeners;
    private SimpleAttributeSet mDeletingRunProperties;
    /**
     * Orders ranges by start offset only; two ranges with the same start compare as equal
     * regardless of their ends.
     */
    private Comparator<Range> mRangeComparator = new Comparator<Range>() {
        public final int compare(Range o1, Range o2) {
            if (o1.getStartOffset() > o2.getStartOffset())
                return 1;
            if (o1.getStartOffset() < o2.getStartOffset())
                return -1;
            return 0;
        }
    };
    private boolean using;

    public Selection() {
        mRanges = new Stack<Range>();
        // -1 marks "no focused range"; addRange sets it to 0 when the stack is empty, so after a
        // clear the newly pushed range becomes the focus.
        mFocused = -1;
        mMagicRange = null;
        mComposingRange = null;
        mShiftState = 0;
        mAltState = 0;
        mUpdateInputAttributes = true;
        mOnSelectionChangeListeners = null;
        mDeletingRunProperties = null;
        using = false;
        // The initial caret at offset 0 is added without notification; no listener list exists yet
        // at this point.
        addRange(new Range(0, Position.Bias.Forward, 0, Position.Bias.Forward), false, false);
    }

    public final synchronized void addOnSelectionChangeListener(OnSelectionChangeListener listener) {
        if (mOnSelectionChangeListeners == null)
            mOnSelectionChangeListeners = new ArrayList<OnSelectionChangeListener>();
        mOnSelectionChangeListeners.add(listener);
    }

    /**
     * Delegates to the three-argument form with clear and notify both set to true.
     */
    public final synchronized void addRange(Range range, boolean clear) {
        addRange(range, true, true);
    }

    /**
     * 현재 Selections에 Range를 추가합니다.
     * 
     * @param range
     *            추가할 선택입니다.
     * @param clear
     *            true 값일 경우 현재 선택범위를 모두 지우고 인수로 넘어온 Range 하나만을 선택한 상태가 됩니다.
     * @param notify
     *            true 값일 경우 선택이 변경되었음을 리스너 리스트에 등록된 리스너들에게 방송합니다.
     */
    public final synchronized void addRange(Range range, boolean clear, boolean notify) {
        // A null range is rejected with a SelectionException whose cause is a
        // NullPointerException, before any state is touched.
        if (range == null) {
            throw new SelectionException("null is not addable to the selected ranges.", new NullPointerException());
        }
        // If you want to set up a new range, all existing ranges have to be removed.
        if (clear && !mRanges.isEmpty()) {
            mRanges.clear();
            mFocused = -1;
        }
        // If there is no focused range, set the focused range as the new selection
        if (mRanges.isEmpty()) {
            // Focus is set only when the stack is empty, so later ranges pushed without clearing
            // leave the focus on the first one.
            mFocused = 0;
        }
        mRanges.push(range);
        if (notify) {
            fireSelectionChange();
        }

    }

    public final synchronized Range current() {
        Range range;
        // Returns null when the focus index is -1 or beyond the stack, for example after a clear
        // with nothing pushed yet.
        if (mFocused >= 0 && mFocused < mRanges.size())
            range = mRanges.get(mFocused);
        else
            range = null;
        return range;
    }

    public final void fireSelectionChange() {
        setMagicRange(null);
        if (mOnSelectionChangeListeners == null)
            return;
        OnSelectionChangeListener listener;
        // Listeners are called in the order they were registered; the loop's update clause makes
        // the call after each next().
        for (Iterator<OnSelectionChangeListener> iterator = mOnSelectionChangeListeners.iterator(); iterator.hasNext(); listener.onSelectionChange(this))
            listener = iterator.next();

    }

    public final synchronized int getAltState() {
        return mAltState;
    }

    public final synchronized Range getComposingRange() {
        return mComposingRange;
    }

    public final synchronized SimpleAttributeSet getDeletingRunProperties() {
        return mDeletingRunProperties;
    }

    public final synchronized Range getMagicRange() {
        return mMagicRange;
    }

    public final synchronized Range[] getRanges() {
        Range rangeArray[];
        if (mRanges.isEmpty()) {
            // An empty stack yields null rather than an empty array; otherwise the array lists
            // ranges in the order they were pushed.
            rangeArray = null;
        } else {
            rangeArray = new Range[mRanges.size()];
            rangeArray = mRanges.toArray(rangeArray);
        }
        return rangeArray;
    }

    public final synchronized int getShiftState() {
        return mShiftState;
    }

    public final synchronized boolean getUpdateInputAttributes() {
        return mUpdateInputAttributes;
    }

    public final synchronized boolean hasSelection() {
        Iterator<Range> iterator = mRanges.iterator();
        boolean found = false;
        do {
            if (!iterator.hasNext())
                break;
            Range range = iterator.next();
            // Only a range with distinct start and end counts, so a selection holding just
            // collapsed caret ranges reports false.
            if (range.getStartOffset() != range.getEndOffset()) {
                found = true;
                break;
            }
        } while (true);
        return found;
    }

    public final void select(Range anchor, Range focus, boolean extend) {
        // Does nothing when either range is null.
        if (anchor == null || focus == null)
            return;
        if (extend) {
            // Extending keeps the anchor's mark and moves the dot to the focus's dot; anchor mark
            // 3 and focus dot 8 give a range from 3 to 8 that replaces the current selection.
            int mark = anchor.mMark;
            Position.Bias markBias = anchor.mMarkBias;
            int dot = focus.mDot;
            Position.Bias dotBias = focus.mDotBias;
            Position.Bias bias = markBias;
            // When mark and dot coincide, the collapsed range uses the dot's bias instead of the
            // mark's.
            if (mark == dot)
                bias = dotBias;
            addRange(new Range(mark, bias, dot, dotBias), true);
        } else {
            addRange(focus, true);
        }
    }

    public final synchronized void setAltState(int altState) {
        mAltState = altState;
    }

    public final synchronized void setComposingRange(Range range) {
        mComposingRange = range;
    }

    public final synchronized void setDeletingRunProperties(SimpleAttributeSet properties) {
        mDeletingRunProperties = properties;
    }

    public final synchronized void setMagicRange(Range range) {
        mMagicRange = range;
    }

    public final synchronized void setShiftState(int shiftState) {
        mShiftState = shiftState;
    }

    public final synchronized void setUpdateInputAttributes(boolean updateInputAttributes) {
        mUpdateInputAttributes = updateInputAttributes;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Produces one line per range, in stack order.
        for (int i = 0; i < mRanges.size(); i++)
            builder.append((new StringBuilder()).append(mRanges.get(i).toString()).append("\n").toString());

        return builder.toString();
    }
}
