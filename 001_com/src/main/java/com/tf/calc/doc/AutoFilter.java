package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVAutoFilter;

/**
 * The AutoFilter rule of one column of an editable sheet. Its state array (one flag per data
 * row below the header) follows rows inserted into or deleted from the filtered range.
 */
public final class AutoFilter extends CVAutoFilter {

    public AutoFilter(AutoFilterManager filterManager, int index, int size) {
        super(filterManager, index, size);
    }

    /**
     * Rows were inserted at <code>start</code> (an index into the state array): they come in
     * shown, the rows after them move down.
     */
    final void insertRow(int start, int count) {
        // start must lie in 0..state.length. For example, [t,f,t] with insertRow(1,2) gives
        // [t,t,t,f,t].
        boolean[] copy = new boolean[state.length + count];
        System.arraycopy(state, 0, copy, 0, start);
        for (int i = 0; i < count; i++) {
            copy[start + i] = true;
        }
        System.arraycopy(state, start, copy, start + count, state.length - start);
        state = copy;
    }

    /**
     * Rows were deleted at <code>start</code> (an index into the state array): the rows after them
     * move up.
     */
    final void deleteRow(int start, int count) {
        // start + count must not exceed state.length, or arraycopy throws.
        boolean[] copy = new boolean[state.length - count];
        System.arraycopy(state, 0, copy, 0, start);
        System.arraycopy(state, start + count, copy, start, state.length - start - count);
        state = copy;
    }

    /**
     * The filtered range became shorter: the flags of the rows beyond the new count are dropped.
     */
    final void decreaseState(int newRowCount) {
        // newRowCount must not exceed state.length, or arraycopy throws.
        boolean[] copy = new boolean[newRowCount];
        System.arraycopy(state, 0, copy, 0, newRowCount);
        state = copy;
    }
}
