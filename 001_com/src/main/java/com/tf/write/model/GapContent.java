/*
 * Stores a story's text and its positions. The text is kept in one char array with the gap between
 * g0 and g1. insertString and remove first move the gap to the edit offset with moveGap, then
 * shift the marks, and return the undo edits of AbstractContent; those edits call back into
 * insertString, remove, getString and the two position hooks. getChars may also move the gap.
 * Because of that, a Segment filled earlier can show other characters after any later call.
 */
package com.tf.write.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.undo.UndoableEdit;

/**
 * Text storage of a story: a character array with a gap at the last edit, so that typing and
 * appending move little text. It starts with a single newline, which always stays last.
 * <p>
 * Positions are kept as marks that are moved on every insertion and removal. A mark at the
 * insertion offset moves behind the new text unless it leans backward, or it sits at offset 0
 * (the start of the content stays the start). Marks inside removed text collapse to the removal
 * offset. Positions nobody holds any more are dropped.
 */
public final class GapContent extends AbstractContent {

    /**
     * Text is array[0..g0) followed by array[g1..array.length); the slots in between are free.
     */
    private char[] array;
    private int g0;
    private int g1;

    private final ArrayList<WeakReference<Mark>> marks = new ArrayList<WeakReference<Mark>>();
    /**
     * Counts the createPosition calls since the last sweep of dead references.
     */
    private int marksSinceCleanup;

    public GapContent() {
        this(10);
    }

    public GapContent(int initialLength) {
        // Two slots hold the newline plus a free slot, so the gap starts out at least one
        // character wide.
        if (initialLength < 2) {
            initialLength = 2;
        }
        array = new char[initialLength];
        array[0] = '\n';
        g0 = 1;
        g1 = initialLength;
    }

    public int length() {
        return array.length - (g1 - g0);
    }

    public UndoableEdit insertString(int where, String str) throws BadLocationException {
        // where may equal length(), which appends after every character.
        if (where > length() || where < 0) {
            throw new BadLocationException("Invalid insert", length());
        }
        int len = str.length();
        if (len == 0) {
            return null;
        }
        moveGap(where, len);
        str.getChars(0, len, array, g0);
        g0 += len;
        updateMarksForInsert(where, len);
        return new InsertUndo(where, len);
    }

    public UndoableEdit remove(int where, int nitems) throws BadLocationException {
        // The last character can never be removed. For content "ab\n" of length 3, remove(1,1)
        // passes, but remove(2,1) gives 3 >= 3 and throws.
        if (where + nitems >= length()) {
            throw new BadLocationException("Invalid remove", length() + 1);
        }
        if (where < 0 || nitems < 0) {
            throw new BadLocationException("Invalid remove", where);
        }
        if (nitems == 0) {
            return null;
        }
        // Built before the gap moves, so that it still reads the text and the marks inside it.
        UndoableEdit edit = new RemoveUndo(where, getString(where, nitems));
        moveGap(where, 0);
        // With the gap at where, widening it over the next nitems characters deletes them without
        // copying.
        g1 += nitems;
        updateMarksForRemove(where, nitems);
        return edit;
    }

    public String getString(int where, int len) throws BadLocationException {
        Segment s = new Segment();
        getChars(where, len, s);
        return new String(s.array, s.offset, s.count);
    }

    public void getChars(int where, int len, Segment txt) throws BadLocationException {
        int end = where + len;
        if (where < 0 || end < 0) {
            throw new BadLocationException("Invalid location", -1);
        }
        if (end > length() || where > length()) {
            throw new BadLocationException("Invalid location", length() + 1);
        }
        // When the piece lies wholly before or wholly after the gap, it is already contiguous in
        // the array and nothing is moved.
        if (end <= g0) {
            txt.array = array;
            txt.offset = where;
        } else if (where >= g0) {
            txt.array = array;
            txt.offset = g1 + where - g0;
        } else {
            // the piece spans the gap: close the gap behind it, so one array range holds it all
            moveGap(end, 0);
            txt.array = array;
            txt.offset = where;
        }
        txt.count = len;
    }

    public Position createPosition(int offset) throws BadLocationException {
        return createPosition(offset, Position.Bias.Forward);
    }

    public Position createPosition(int offset, Position.Bias bias) throws BadLocationException {
        if (offset < 0 || offset > length()) {
            throw new BadLocationException("Invalid position", offset);
        }
        Mark m = new Mark(offset, bias == Position.Bias.Backward);
        // Dead references are swept on every 1025th call, which keeps the cost of the sweep spread
        // out.
        if (++marksSinceCleanup > 1024) {
            removeUnusedMarks();
        }
        marks.add(new WeakReference<Mark>(m));
        return m;
    }

    /**
     * Moves the gap to where and makes it at least need characters wide.
     */
    private void moveGap(int where, int need) {
        // Moving the gap left copies the characters between where and g0 to the end of the gap.
        // With g0=5, g1=9 and where=2, array[2..5) goes to [6..9), giving g0=2 and g1=6.
        if (where < g0) {
            int n = g0 - where;
            System.arraycopy(array, where, array, g1 - n, n);
            g0 = where;
            g1 -= n;
        } else if (where > g0) {
            int n = where - g0;
            System.arraycopy(array, g1, array, g0, n);
            g0 += n;
            g1 += n;
        }
        if (g1 - g0 < need) {
            int contentLen = length();
            // The array at least doubles in size. For length 10, content 8 and need 5, the new
            // size is max(20, 29) = 29.
            int newSize = Math.max(array.length * 2, contentLen + need + 16);
            char[] na = new char[newSize];
            int tail = array.length - g1;
            System.arraycopy(array, 0, na, 0, g0);
            // The text after the gap is copied to the end of the new array, so all the new space
            // joins the gap.
            System.arraycopy(array, g1, na, newSize - tail, tail);
            array = na;
            g1 = newSize - tail;
        }
    }

    private void updateMarksForInsert(int where, int len) {
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark m = marks.get(i).get();
            if (m == null) {
                continue;
            }
            // Inserting 3 characters at 4 moves a Forward mark at 4 to 7 and leaves a Backward
            // mark at 4 alone. When the insertion is at 0, a mark at 0 stays at 0 in either case.
            if (m.offset > where || (m.offset == where && !m.backward && where != 0)) {
                m.offset += len;
            }
        }
    }

    private void updateMarksForRemove(int where, int len) {
        int end = where + len;
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark m = marks.get(i).get();
            if (m == null) {
                continue;
            }
            // For remove(2,3), a mark at 6 becomes 3, a mark at 4 collapses to 2, and a mark at 2
            // stays.
            if (m.offset >= end) {
                m.offset -= len;
            } else if (m.offset > where) {
                m.offset = where;
            }
        }
    }

    protected Object getPositionsInRange(int offset, int length) {
        ArrayList<Object[]> positions = new ArrayList<Object[]>();
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark m = marks.get(i).get();
            // Both ends are included, so marks on the boundaries of the range are saved too.
            if (m != null && m.offset >= offset && m.offset <= offset + length) {
                positions.add(new Object[] { m, Integer.valueOf(m.offset) });
            }
        }
        return positions;
    }

    @SuppressWarnings("unchecked")
    protected void updateUndoPositions(Object positions) {
        // Marks that collapsed when the text was removed get back the offsets they had before.
        for (Object[] position : (ArrayList<Object[]>) positions) {
            ((Mark) position[0]).offset = ((Integer) position[1]).intValue();
        }
    }

    private void removeUnusedMarks() {
        marksSinceCleanup = 0;
        int j = 0;
        // Live references are packed to the front in their original order, and the dead tail is
        // then cut off from the end.
        for (int i = 0; i < marks.size(); i++) {
            WeakReference<Mark> r = marks.get(i);
            if (r.get() != null) {
                marks.set(j++, r);
            }
        }
        for (int i = marks.size() - 1; i >= j; i--) {
            marks.remove(i);
        }
    }

    /**
     * A position in this content.
     */
    private static final class Mark implements Position {
        /**
         * Changed only by the update methods of the enclosing content.
         */
        int offset;
        final boolean backward;

        Mark(int offset, boolean backward) {
            this.offset = offset;
            this.backward = backward;
        }

        public int getOffset() {
            return offset;
        }

        @Override
        public String toString() {
            return Integer.toString(offset);
        }
    }
}
